/*
 * Signals a finished cancellation through onCancelled, which carries no result data.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface CpCancelView extends MsBaseView<CpPresenter> {

    void onCancelled();

}
