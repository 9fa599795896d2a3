/*
 * About-me screen callbacks: an implementor writes onDataLoaded, onConfLoaded, showRewardList,
 * onSubmitSuccess and onError. Each default the presenter can call forwards to one of them:
 * showData and showAboutMeData, showConf and showAboutMeConf, showTags and showRewardInfo, plus
 * onAboutMeSubmitted and showError. So each pair of names reaches the same handler.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.rensavio.android.sdk.net.NetResult;

import java.util.List;

public interface UserAboutMeView extends MsBaseView<UserAboutMePresenterContract> {

    void onDataLoaded(UserAboutMeDataBean.DataBean dataBean);

    void onConfLoaded(UserAboutMeDataBean.ConfBean confBean);

    void showRewardList(List<String> rewardList);

    void onSubmitSuccess();

    void onError(NetResult error);

    /**
     * Has an empty body, so a screen that does not override it ignores the call.
     */
    default void showEmpty() {
    }

    default void showTags(List<String> nicodkey) {
        showRewardList(nicodkey);
    }

    default void showConf(UserAboutMeDataBean.ConfBean confBean) {
        onConfLoaded(confBean);
    }

    default void showData(UserAboutMeDataBean.DataBean dataBean) {
        onDataLoaded(dataBean);
    }

    /** The presenter reports under these names. */
    default void showAboutMeData(UserAboutMeDataBean.DataBean dataBean) {
        onDataLoaded(dataBean);
    }

    default void showAboutMeConf(UserAboutMeDataBean.ConfBean confBean) {
        onConfLoaded(confBean);
    }

    default void showRewardInfo(List<String> rewardInfo) {
        showRewardList(rewardInfo);
    }

    default void onAboutMeSubmitted() {
        onSubmitSuccess();
    }

    @Override
    default void showError(NetResult result) {
        onError(result);
    }

}
