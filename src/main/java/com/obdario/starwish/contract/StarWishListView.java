/*
 * Receives the result of a wish list load: the loaded bean, or the network result on failure.
 */
package com.obdario.starwish.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.starwish.model.StarWishListBean;

public interface StarWishListView extends MsBaseView<StarWishPresenter> {

    void onWishListLoaded(StarWishListBean bean);

    void onWishListError(NetResult netResult);
}
