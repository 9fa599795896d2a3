/*
 * Contract for requesting the mix list, given a flag string.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface MixListPresenter extends BasePresenter {
    void loadMixList(String isHeJi);
}
