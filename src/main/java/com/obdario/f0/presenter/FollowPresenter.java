/*
 * Presenter contract of four requests keyed by user id, whose results FollowPresenterImpl passes
 * to a FollowView.
 */
package com.obdario.f0.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface FollowPresenter extends BasePresenter {

    void followUser(String userId, String followId, String from);

    void queryFollowStatus(String userId);

    void addFollow(String userId);

    void queryUserDetail(String userId);
}
