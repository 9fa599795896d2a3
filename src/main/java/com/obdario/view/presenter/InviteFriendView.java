package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.InviteFriendBean;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.view.model.bean.InviteFriendRankBean;

/**
 * 我的邀请好友
 */
public interface InviteFriendView extends MsBaseView<InviteFriendPresenter> {

    /**
     * 初始化邀请好友缓存
     */
    void showCachedInviteFriends(InviteFriendBean result);

    /**
     * 展示邀请好友
     */
    void showInviteFriends(InviteFriendBean data);

    /**
     * 展示邀请好友
     */
    void showInviteInvite(InviteFriendInviteBean data);

    /**
     * 展示邀请错误
     */
    void showInviteError();

    /**
     * 展示邀请好友
     */
    void showInviteRank(InviteFriendRankBean data);

    /**
     * 展示邀请错误
     */
    void showRankError();

    /**
     * 展示邀请好友
     */
    void showInviteProfit(InviteFriendProfitBean data);

    /**
     * 展示邀请错误
     */
    void showProfitError();
}
