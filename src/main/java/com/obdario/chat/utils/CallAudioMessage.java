/*
 * Records one one-to-one voice call as a chat record plus a recent-conversation entry and moves
 * both through the call's states. setIntentBean must come first: startCallIn or startCallOut then
 * creates both records under a new message id, and without a bean they do nothing. Each ending
 * method (busy, cancel, hang up, reject, no answer, offline, do-not-disturb) writes its state code
 * only if no other ending has run before it. handleCallFinish then posts the refreshed recent
 * entry with its unread count and, for match calls with a non-contact, may delete the records.
 */
package com.obdario.chat.utils;

import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.RecentMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 数据管理
 */
public class CallAudioMessage {
    /**
     * Describes the peer. Ending methods only touch the recent entry while this is set.
     */
    private AudioChatActivity.IntentBean intentBean;
    /**
     * Read once when the object is built, so both DAOs below stay bound to the user who was logged
     * in at that moment.
     */
    private String userId = ApplicationBase.getCurrentUserInfo().getUserid();
    public ChatMessageDao chatDao = ChatMessageDao.getInstance(userId);
    private RecentMessageDao contactDao = RecentMessageDao.getInstance(userId);
    private ChatMessage callMessage;
    private RecentMessage recentMessage;
    private String callMessageId;
    /**
     * State code of the call record. Each step writes its own code: 6 incoming, 12 outgoing, 14
     * connected, 16 hung up, and so on.
     */
    private int callState = 0;
    /**
     * Set by the first ending method and never cleared, even by startCallIn/startCallOut, so one
     * instance records at most one ending.
     */
    private boolean callEnded = false;
    /**
     * Only ever set to true. A later checkContact that finds nothing leaves an earlier true in
     * place.
     */
    private boolean contactKnown = false;
    private boolean outgoing;
    /**
     * Reset by both start methods and set at the end of handleCallFinish, so the finish work runs
     * once per call.
     */
    private boolean handled = false;

    //判断是否是联系人
    public void checkContact() {
        // Needs intentBean to be set. The start methods call this only after checking it for null.
        if (contactDao.findRecentByUserIdWithRoom(StringUtils2.nullToEmpty(intentBean.getUserid())) != null) {
            //联系人
            contactKnown = true;
        }
    }

    /**
     * 更新最近消息的状态
     */
    private void updateRecentState(int state) {
        // Does nothing before a start method has built recentMessage. The recent entry stores
        // incoming state 6 as 5 and keeps every other code unchanged.
        if (recentMessage != null) {
            recentMessage.setState(state == 6 ? 5 : state);
            recentMessage.setCreateTime(System.currentTimeMillis());
            contactDao.saveRecentMessage(recentMessage);
        }
    }

    /**
     * 忙音
     */
    public void markBusy() {
        Logger.debugTagged("ChatCallAudioMessage", "busy");
        // The first ending wins: a later markBusy, hangUp, reject and so on returns here without
        // changing the records.
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (chatDao == null) {
            return;
        }
        callState = 18;
        chatDao.updateFlowerNumberSafe(callMessageId, callState);
        if (intentBean != null) {
            updateRecentState(callState);
        }
    }

    public void startCallIn() {
        Logger.debugTagged("ChatCallAudioMessage", "callIn");
        if (intentBean == null) {
            return;
        }
        checkContact();
        this.outgoing = false;
        handled = false;
        callMessageId = userId + String.valueOf(System.currentTimeMillis());
        callState = 6;
        //生成接收的数据库记录
        callMessage = ChatMessageManager.createChatMessageWithRoom(intentBean.getUserid(), userId, intentBean.getNickname(), callMessageId, "一对一语音", 3, "", 0L, callState, "receiver");
        // Stored under callMessageId, which every later state update uses to find this row.
        chatDao.insert(callMessage);
        //生成接收的最近消息
        recentMessage = CommonUtils.convertToRecentMessage(callMessage, false);
        // Stores the audio SDK's current room id with this message twice: as an "av_call" extra
        // value and as the room-to-message mapping.
        ChatStateManager.getInstance().saveExtraValue(callMessageId, RensaVioAVChatManager.getInstance().getRoomId(), "av_call");
        ChatStateManager.getInstance().mapRoomToMessage(callMessageId, RensaVioAVChatManager.getInstance().getRoomId());
    }

    /**
     * 发送方 保存呼叫状态数据
     */
    public void startCallOut() {
        Logger.debugTagged("ChatCallAudioMessage", "callOut");
        if (intentBean == null) {
            return;
        }
        checkContact();
        this.outgoing = true;
        handled = false;
        // The id is the user id followed by the current millisecond clock, so two calls started in
        // the same millisecond get the same id.
        callMessageId = userId + String.valueOf(System.currentTimeMillis());
        callState = 12;
        //生成呼叫的数据库记录
        callMessage = ChatMessageManager.createChatMessageWithRoom(userId, intentBean.getUserid(), intentBean.getNickname(), callMessageId, "一对一语音", 3, "", 0L, callState, "send");
        chatDao.insert(callMessage);
        //生成呼叫的最近消息
        recentMessage = CommonUtils.convertToRecentMessage(callMessage,false);
        // Unlike the incoming path, only the room mapping is saved here and no "av_call" extra.
        ChatStateManager.getInstance().mapRoomToMessage(callMessageId, RensaVioAVChatManager.getInstance().getRoomId());
    }

    /**
     * 非联系人且通话时长小于匹配时长时，清除通话数据
     */
    public boolean clearCallData(int duration) {
        if (chatDao == null || contactDao == null) {
            return false;
        }
        // Known contacts always keep their records, whatever the duration.
        if (!contactKnown) {
            int matchDuration = StringUtil2.toInt(ApplicationBase.getAfterBean().getMatch_duration());
            // Example: with a match duration of 30 and a call of 12, the record and the
            // conversation are removed and true is returned. A call of 45 keeps both and returns
            // false.
            if (duration < matchDuration) {
                if (!StringUtils2.isEmpty(callMessageId)) {
                    chatDao.deleteByMsgId(callMessageId);
                }

                if (intentBean != null) {
                    contactDao.removeConversation(StringUtils2.nullToEmpty(intentBean.getUserid()));
                }

                Logger.debugTagged("ChatCallAudioMessage", "clearData_match_duration==" + matchDuration + " timeSecond==" + duration + " true");
                return true;
            }
        }
        Logger.debugTagged("ChatCallAudioMessage", "clearData_timeSecond==" + duration + " false");
        return false;
    }

    /**
     * 主动挂电话，取消对方，等待接听
     */
    public void cancelCallOut(boolean is_positive_active) {
        Logger.debugTagged("ChatCallAudioMessage", "cancelCallOut : " + is_positive_active);
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (chatDao == null) {
            return;
        }
        //(对方无应答)未接听
        callState = is_positive_active ? 17 : 13;
        chatDao.updateFlowerNumberSafe(callMessageId, callState);
        if (intentBean != null && recentMessage != null) {
            updateRecentState(callState);
        }
    }

    /**
     * 获取通话记录ID
     */
    public String getCallMessageId() {
        return callMessageId;
    }

    /**
     * 获取最近消息的数据
     */
    public RecentMessage getRecentMessageWithUnread() {
        if (recentMessage != null) {
            // Counts unread messages with a DAO looked up by the user id in shared preferences,
            // not with the chatDao field.
            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            int currentUnReadCount = chatMessageDao.getNewCountByUseridReal(recentMessage.getUserid());
            //保存Unread值
            recentMessage.setNewNum(currentUnReadCount);
            // The entry goes into RecentMessageManager only when it has unread messages, but the
            // stored flag below is updated even when the count is 0.
            if (currentUnReadCount > 0) {
                RecentMessageManager.getInstance().add(recentMessage);
            }
            contactDao.updateFlagByUserId(recentMessage.getUserid(), currentUnReadCount);
        }
        return recentMessage;
    }

    public void handleCallFinish(AudioChatActivity.IntentBean intentBean) {
        // The parameter hides the intentBean field, so the checks below use the bean passed in.
        if (handled) return;
        //发送接收消息刷新的EventBus
        RecentMessage recentMessage = getRecentMessageWithUnread();
        if (recentMessage != null) {
            RecentMessageEvents.postRecentMessage(recentMessage);//当前未读数
            // The broadcast that refreshes the total unread count is sent only when the bean
            // reports the call is no longer in progress.
            if (intentBean != null && !intentBean.isCalling()) {
                //发送未读总数的Action
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));

            }
        }
        if (intentBean != null && !StringUtils2.isEmpty(intentBean.getUserid())) {
            // clearCallData keeps or removes the data by the bean's time compared with the match
            // duration. The event below is sent only when no recent conversation with the peer
            // remains afterwards.
            if (intentBean.isFromMatch() && !isContactKnown()) {
                clearCallData(intentBean.getTime());
                boolean findRecent = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).findRecentByUserIdWithRoom(intentBean.getUserid()) != null;
                // Searches with the AppSession user id, which may be a different DAO instance from
                // contactDao.
                if (!findRecent) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", intentBean.getUserid()));
                }
            }
        }
        handled = true;
    }

    /**
     * 主动挂电话，取消对方，已经接听
     */
    public void hangUp(String message) {
        Logger.debugTagged("ChatCallAudioMessage", "hangUp : " + message);
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (chatDao == null) {
            return;
        }
        // callMessage exists only after a start method. Without it callEnded is already set, so
        // this call is still counted as the ending.
        if (callMessage == null) {
            return;
        }
        //挂断
        callState = 16;

        // Prefers the body already stored for the call. The message argument is used only when no
        // row exists or the stored body is still the placeholder or empty.
        ChatMessage csm = chatDao.getMessageByMsgId(callMessageId);
        String callmsg;
        if (csm != null){
            callmsg = csm.getBody();
        }else {
            callmsg = message;
        }
        if (outgoing){
            // Outgoing and incoming calls get the same body update.
            if (csm!= null && ("一对一语音".equals(csm.getBody()) || StringUtils2.isEmpty(csm.getBody()))) {
                chatDao.updateBody(callMessageId, message);
                callmsg = message;
            }
        }else {
            if (csm!= null && ("一对一语音".equals(csm.getBody()) || StringUtils2.isEmpty(csm.getBody()))) {
                chatDao.updateBody(callMessageId, message);
                callmsg = message;
            }
        }
        // The length is whole seconds since the record was created. Example: created 95,400 ms ago
        // gives 95.
        chatDao.updateStateAndLength(callMessageId, callState, (System.currentTimeMillis() - callMessage.getCreateTime()) / 1000);

        if (intentBean != null && recentMessage != null) {
            // Kept inline rather than through updateRecentState because the recent entry's text
            // must change as well.
            recentMessage.setState(callState == 6 ? 5 : callState);
            recentMessage.setMessage(callmsg);
            recentMessage.setCreateTime(System.currentTimeMillis());
            contactDao.saveRecentMessage(recentMessage);
        }
    }

    public boolean isContactKnown() {
        return contactKnown;
    }

    public void notDisturb() {
        Logger.debugTagged("ChatCallAudioMessage", "notDisturb");
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (chatDao == null) {
            return;
        }
        // Stores state 21.
        callState = 21;
        chatDao.updateFlowerNumberSafe(callMessageId, callState);
        if (intentBean != null) {
            updateRecentState(callState);
        }
    }

    public void markOffline() {
        Logger.debugTagged("ChatCallAudioMessage", "offline");
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (chatDao == null) {
            return;
        }
        // Stores state 19.
        callState = 19;
        chatDao.updateFlowerNumberSafe(callMessageId, callState);
        if (intentBean != null) {
            updateRecentState(callState);
        }
    }

    /**
     * 保存通话状态数据
     */
    public void onThePhone() {
        Logger.debugTagged("ChatCallAudioMessage", "onThePhone");
        // Not guarded by callEnded, so it still writes state 14 after an ending has been recorded.
        if (chatDao == null) {
            return;
        }
        // Saves the current room id under "av_call_time" for this message.
        ChatStateManager.getInstance().saveExtraValue(callMessageId, RensaVioAVChatManager.getInstance().getRoomId(), "av_call_time");
        callState = 14;
        chatDao.updateFlowerNumberSafe(callMessageId, callState);
        if (intentBean != null) {
            updateRecentState(callState);
        }
    }

    public void refreshMsg() {
        Logger.debugTagged("ChatCallAudioMessage", "refreshMsg");
        if (chatDao != null) {
            // Passes the call message id to deleteMessagesByUser.
            chatDao.deleteMessagesByUser(callMessageId);
        }
        if (recentMessage != null && contactDao != null) {
            recentMessage.setCreateTime(System.currentTimeMillis());
            // Gives state 6 the same 6-to-5 mapping that updateRecentState applies.
            if (recentMessage.getState() == 6) {
                recentMessage.setState(5);
            }
            contactDao.saveRecentMessage(recentMessage);
        }
    }

    /**
     * 拒绝接听 true=状态5并标记未应答，false=状态15
     */
    public void reject(boolean byManual) {
        Logger.debugTagged("ChatCallAudioMessage", "rejiect : " + byManual);
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (chatDao == null) {
            return;
        }
        // A manual reject stores 5 and replaces the body with the fixed text. Otherwise only state
        // 15 is stored.
        if (byManual) {
            callState = 5;
            chatDao.updateBody(callMessageId, "未应答");
            chatDao.updateFlowerNumberSafe(callMessageId, callState);
        } else {
            callState = 15;
            chatDao.updateFlowerNumberSafe(callMessageId, callState);
        }
        if (intentBean != null) {
            updateRecentState(callState);
        }
    }

    /**
     * Must be called before startCallIn or startCallOut, which return early when no bean is set.
     */
    public void setIntentBean(AudioChatActivity.IntentBean intentBean) {
        this.intentBean = intentBean;
    }

    /**
     * 未接听 ===》ChatMessageDao状态 17
     */
    public void unAnswer() {
        Logger.debugTagged("ChatCallAudioMessage", "unAnswer");
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (chatDao == null) {
            return;
        }
        // Stores state 17, the same code as cancelCallOut(true).
        callState = 17;
        chatDao.updateFlowerNumberSafe(callMessageId, callState);
        if (intentBean != null) {
            updateRecentState(callState);
        }
    }

    public void resendCallState() {
        // Maps the SDK's current room id to callMessageId again. This is only meaningful after a
        // start method has set the id.
        ChatStateManager.getInstance().mapRoomToMessage(callMessageId, RensaVioAVChatManager.getInstance().getRoomId());
    }

}
