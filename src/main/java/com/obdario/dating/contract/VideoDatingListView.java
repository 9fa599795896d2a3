/*
 * Callbacks for the list screen: the presenter hands it each loaded page along with its page
 * number and tag, a successful call invite, or a request failure.
 */
package com.obdario.dating.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dating.model.VideoDatingListDataBean;
import com.obdario.dating.model.VideoDatingListItem;
import com.rensavio.android.sdk.net.NetResult;

public interface VideoDatingListView extends MsBaseView<VideoDatingPresenter> {

    void showVideoList(VideoDatingListDataBean dataBean, int pageNum,String finishTag);

    void onUserCalled(VideoDatingListItem user);

    void onRequestError(NetResult result);
}
