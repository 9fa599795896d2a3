/*
 * View side of the follow list: it receives a loaded page together with its index, or a load
 * error.
 */
package com.obdario.mainlive.followview;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.mainlive.bean.result.MainLiveFollowResult;

public interface FollowView extends MsBaseView<FollowPresenter> {
    void showFollowList(MainLiveFollowResult dataList,int pageIndex);
    void showLoadError();
}
