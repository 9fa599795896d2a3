/*
 * Screen callback for verification info: showVerifyInfo forwards to onGetVerifyInfoSuccess, and
 * showError goes to onGetVerifyInfoFail, whose empty default means failures are ignored unless a
 * screen overrides it.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;

public interface VerifyInfoView extends MsBaseView<UserAboutMePresenterContract> {
    void onGetVerifyInfoSuccess(GetVerifyinfoAsyncTask.GetVerifyInfoBean verifyInfoBean);

    default void showVerifyInfo(GetVerifyinfoAsyncTask.GetVerifyInfoBean verifyInfoBean) {
        onGetVerifyInfoSuccess(verifyInfoBean);
    }

    /** The verification info request failed. */
    default void onGetVerifyInfoFail(NetResult result) {
    }

    @Override
    default void showError(NetResult result) {
        onGetVerifyInfoFail(result);
    }
}
