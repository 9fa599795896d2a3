/*
 * Receives notice pages with the page number they were requested for, or the network result when
 * loading fails.
 */
package com.obdario.starwish.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.starwish.model.StarWishNoticeBean;

public interface StarWishNoticeView extends MsBaseView<StarWishPresenter> {

    void onNoticesLoaded(StarWishNoticeBean bean, int page);

    void onNoticesError(NetResult netResult);
}
