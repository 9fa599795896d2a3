/*
 * Receives filtered-list pages together with the page number they were requested for, and the
 * outcome of deleting a wish, each with its own error callback.
 */
package com.obdario.starwish.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.starwish.model.StarWishListBean;

public interface StarWishManageView  extends MsBaseView<StarWishPresenter> {

    void onFilteredListLoaded(StarWishListBean bean, int page);

    void onDeleteSuccess(BaseBean bean);

    void onDeleteError(NetResult netResult);

    void onFilteredListError(NetResult netResult);
}
