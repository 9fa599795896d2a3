/*
 * Presenter contract for loading one page of the follow list.
 */
package com.obdario.mainlive.followview;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface FollowPresenter extends BasePresenter {
    void loadFollowList(int pageIndex, String roomId);
}
