/*
 * Callbacks for the publish screen, fed by the presenter, with one success and one failure method
 * for loading initial data and for publishing.
 */
package com.obdario.threestone.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.threestone.model.PublishBean;
import com.obdario.threestone.model.ThreeStoneInitBean;

public interface ThreeStonePublishView extends MsBaseView<ThreeStonePresenter> {

    void onPublishSuccess(PublishBean publishBean);

    void onInitFailed(NetResult error);

    void onPublishFailed(NetResult error);

    void onInitSuccess(ThreeStoneInitBean threeStoneBean);
}
