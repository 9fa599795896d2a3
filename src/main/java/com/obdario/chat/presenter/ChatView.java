/*
 * Callbacks through which the chat presenter delivers request results and errors to the chat
 * screen; the presenter calls them only while this view is still attached.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chatroom.entity.ChatRoomSetTopMessageResult;
import com.obdario.chatroom.entity.ChatRoomTaskRefreshResult;
import com.obdario.common.entity.MenuData;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.marry.bean.result.MarryApplyPopupResult;
import com.obdario.user.model.UserInfo;

import java.util.List;

public interface ChatView extends MsBaseView<ChatPresenter> {
    void showRedPacket(LiveRedPacket redPacket , CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean);
    void showMarryApplyPopup(MarryApplyPopupResult result);
    void onUserFound(UserInfo userInfo,Gift gift,String gaveMsg, boolean fromSubGift);
    void showResult(String result);
    void showBottomMenu(List<MenuData> menuData , boolean isshow);
    void showQuickMessages(List<MatchQuickMessageBean> quickMessages);
    void showAirDrop(CallAirDropBean bean);
    void onAirDropError(NetResult result);
    /**
     * Called for air drop action failures with a code above 5000; msg carries the
     * airdropHasReceived value that was passed to loadBaseBean.
     */
    void showCodedError(String msg, String message, int error_code);
    /**
     * price receives that same airdropHasReceived value, together with the server bean.
     */
    void onActionSuccess(String price, BaseBean bean);
    void showGameInfo(GameInfoEntity.GameInfo data);
    void showGame(GameEntity.Game data);
    void showTaskRefresh(ChatRoomTaskRefreshResult result);
    /**
     * message receives the id of the message that was set on top.
     */
    void showSetTopMessage(ChatRoomSetTopMessageResult data, String message);
    /**
     * Sent when a "check" game lookup returns, before any popup or follow-up load.
     */
    void onCheckFinished();
    void onJoinFamily(JoinFamilyEntity entity);

    /** A request of the presenter failed. */
    void onRequestError(NetResult netResult);
}
