package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.nearby.entity.AdInfo;

/**
 * 附近--广告
 */
public interface NearbyAdView extends MsBaseView<ChatPresenter> {
    /**
     * 展示广告
     * @param info
     */
    void showNearbyAd(AdInfo info);
}
