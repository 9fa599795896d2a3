/*
 * View contract for user search: shows the result list and banners by location, and offers two
 * error callbacks, showError and onFailure.
 */
package com.obdario.f0.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.nearby.model.bean.SearchUserListResult;

public interface SearchView2 extends BaseView<SearchPresenter> {
    /**
     * 显示搜索结果
     */
    void showSearchResult(SearchUserListResult result);

    /**
     * 显示网络请求出错
     */
    void showError(NetResult error);

    void showBanner(String location, DynamicBannerResult result);

    void onFailure(NetResult error);
}
