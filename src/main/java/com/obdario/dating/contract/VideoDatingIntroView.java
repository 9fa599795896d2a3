/*
 * Callbacks through which the presenter delivers the loaded introduction page, or the failed
 * request's result, to the intro screen.
 */
package com.obdario.dating.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dating.model.result.VideoDatingIntroducePageResult;
import com.rensavio.android.sdk.net.NetResult;

public interface VideoDatingIntroView extends MsBaseView<VideoDatingPresenter> {

    void showIntroPage(VideoDatingIntroducePageResult pageResult);

    void onRequestError(NetResult result);
}
