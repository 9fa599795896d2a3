/*
 * View contract the presenter reports to, with one method per result or failure; list and banner
 * results carry back the type they were requested with.
 */
package com.obdario.discover.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.dynamic.bean.DynamicBannerResult;

/**
 * 功能：发现
 */
public interface DiscoverView extends BaseView<DiscoverPresenter> {
    void showDiscoverData(DiscoverBean data);
    void showDiscoverList(DiscoverBean data, String type);

    void showBannerError(NetResult data);

    void showDynamicBanner(String type, DynamicBannerResult data);

    void showListError(NetResult data);

    void onRequestError(NetResult data);

}
