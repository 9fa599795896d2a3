/*
 * Callbacks the video-dating presenter uses to hand the home screen its page data, the result of
 * opening or switching the feature, and request failures, each after one network request finishes.
 */
package com.obdario.dating.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dating.model.result.VideoDatingHomePageResult;
import com.obdario.me.model.bean.CommonTagBean;

public interface VideoDatingHomeView extends MsBaseView<VideoDatingPresenter> {

    void showHomePage(VideoDatingHomePageResult homePageResult);

    void showOpenResult(CommonTagBean data,String uid);

    void showHomeError(NetResult errorMsg);

    void onRequestError(NetResult result);

    void onSwitchFailed(NetResult result);
}
