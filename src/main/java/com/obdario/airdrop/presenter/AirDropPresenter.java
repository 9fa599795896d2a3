/*
 * Presenter type for the airdrop screen, adding nothing to BasePresenter.
 */
package com.obdario.airdrop.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface AirDropPresenter extends BasePresenter {

}
