/*
 * Receives the init data and the result of a successful publish; this interface has no callback
 * for publish failures.
 */
package com.obdario.starwish.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.starwish.model.StarWishInitBean;
import com.obdario.starwish.model.StarWishPublishBean;

public interface StarWishPublishView extends MsBaseView<StarWishPresenter> {

    void onInitLoaded(StarWishInitBean bean);

    void onPublishSuccess(StarWishPublishBean bean);
}
