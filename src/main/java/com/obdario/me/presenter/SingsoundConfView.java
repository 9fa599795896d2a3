/*
 * Screen callbacks for the singing configuration loaded by the about-me presenter;
 * showSingsoundConf and showError are defaults that forward to onSignSoundConfLoaded and
 * onLoadError, so an implementor handles success and failure under those names.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.SingsoundConfBean;

/**
 * 查询K歌返回的结果显示
 */
public interface SingsoundConfView extends MsBaseView<UserAboutMePresenterContract> {
    default void showSingsoundConf(SingsoundConfBean singsoundConfBean) {
        onSignSoundConfLoaded(singsoundConfBean);
    }

    /** The screen takes the result and the failure under these names. */
    void onSignSoundConfLoaded(SingsoundConfBean singsoundConfBean);

    void onLoadError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onLoadError(result);
    }
}
