/*
 * Presenter contract for the invite-friends screens: one cached load and four network loads, two
 * of them paged, each keyed by a user id string.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface InviteFriendPresenter extends BasePresenter {

    /**
     * 加载邀请好友缓存
     */
    void loadCachedInviteFriends(String userid);

    /**
     * 加载邀请好友
     */
    void loadInviteFriends(String userid);

    /**
     * 加载邀请好友
     */
    void loadInviteInvite(int page, String userid);

    /**
     * 加载邀请好友
     */
    void loadInviteRank(String userid);

    /**
     * 加载邀请好友
     */
    void loadInviteProfit(int page, String userid);
}
