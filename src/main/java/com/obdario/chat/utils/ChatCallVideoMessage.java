/*
 * Records one one-to-one video call in the current user's local chat history and in the
 * recent-conversation list. A caller first sets the peer (setPeer or setPeerUserId) and the room
 * (setRoomId). It then calls startIncomingCall or startOutgoingCall, which creates callId, inserts
 * the call message and builds the matching recent message. The ending methods onBusy,
 * cancelCallOut, hangUp, notDisturb, offline, reject and unAnswer share the finished flag, so only
 * the first of them to run writes a final state keyed by callId. The clearData methods can later
 * remove a short call's records, and the send methods post room messages under roomChatKey.
 */
package com.obdario.chat.utils;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.RecentMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatCallVideoMessage {
    private ChatMessage chatMessage;
    private RecentMessage recentMessage;
    private static final String TAG = "ChatCallVideoMessage";
    /** 用户Id */
    private String userId = ApplicationBase.getCurrentUserInfo().getUserid();
    public ChatMessageDao chatDao = ChatMessageDao.getInstance(userId);
    private RecentMessageDao recentDao = RecentMessageDao.getInstance(userId);
    private String peerUserId;
    private String peerNickname;
    private int state;
    private String roomChatKey;
    private String roomId;
    private String callId;
    /**
     * Set by the first ending method to run; each of those returns at once afterwards, so a later
     * event cannot overwrite the final state. onThePhone, refreshMsg and cancelCall never check or
     * set it.
     */
    private boolean finished = false;
    private boolean isOutgoing;
    /**
     * Only checkHistory sets this, and only to true, so before a start method runs the clearData
     * methods treat the call as having no history.
     */
    private boolean hasHistory = false;
    /**
     * Runs before a start method builds its own recent message, so it sees only conversations that
     * already existed with the peer.
     */
    private void checkHistory() {
        RecentMessage recentMessage = recentDao.getRecentMessageByUserId(StringUtils2.safeString(peerUserId));
        if (recentMessage != null) {
            hasHistory = true;
        }
    }
    /**
     * Command type 13 goes out as a join_room message and type 0 as Text; any other type sends
     * nothing. Both use roomChatKey, which is null until setRoomId has run.
     */
    private void sendCommandMessage(ChatMessage chatMessaged) {
        if (chatMessaged.getCommType() == 13) {
            ChatMessageManager.sendDorrerelMessageByType("join_room", ChatMessageManager.buildJoinAudioRoomMsg(chatMessaged, "1", "", "", "", null, null, null, false), roomChatKey);
        } else if (chatMessaged.getCommType() == 0) {
            ChatMessageManager.sendDorrerelMessageByType("Text", ChatMessageManager.buildClientMsgWithExtras(chatMessaged, "Text", "", "", null, null, null, null, false), roomChatKey);
        }
    }



    /**
     * 更新状态到最近会话
     */
    private void updateRecentState(int actualState) {
        Logger.errorTagged(TAG, "updateState : " + actualState);
        if (recentMessage != null) {
            // State 6 is stored as 5 in the recent list and every other value is kept, e.g. 18
            // stays 18; the new time moves the conversation to the latest position.
            recentMessage.setState(actualState == 6 ? 5 : actualState);
            recentMessage.setCreateTime(System.currentTimeMillis());
            recentDao.saveRecentMessage(recentMessage);
        }
    }

    public void onBusy() {
        Logger.errorTagged(TAG, "busy");
        // A repeated or late busy event after any ending method changes nothing.
        if (finished)
            return;
        finished = true;
        state = 18;
        chatDao.updateFlowerNumberSafe(callId, state);
        if (StringUtils2.isNotEmpty(peerUserId)) {
            updateRecentState(state);
        }

    }


    public void startIncomingCall() {
        Logger.errorTagged(TAG, "callIn");
        if (StringUtils2.isEmpty(peerUserId))
            return;
        // A second incoming start on the same object is ignored, so only one record is inserted
        // per call.
        if (null != chatMessage) {
            return;
        }
        checkHistory();
        this.isOutgoing = false;
        // The id is the user id followed by the current millisecond count, e.g. "u42" and 1234567
        // give "u421234567"; the ending methods and clearData use it as the message key.
        callId = userId + String.valueOf(System.currentTimeMillis());
        state = 6;
        chatMessage = ChatMessageManager.createChatMessageWithRoom(peerUserId, userId, StringUtils2.safeString(peerNickname), callId, "一对一视频", 16, "", 0, state, "receiver");
        chatDao.insert(chatMessage);
        recentMessage = CommonUtils.convertToRecentMessage(chatMessage, false);
        // An incoming call stores the av_call extra at start; an outgoing call stores only
        // av_call_time, in onConnected.
        ChatStateManager.getInstance().saveExtraValue(callId, RensaVioAVChatManager.getInstance().getRoomId(), "av_call");
        ChatStateManager.getInstance().mapRoomToMessage(callId, RensaVioAVChatManager.getInstance().getRoomId());

    }

    public void startOutgoingCall() {
        Logger.errorTagged(TAG, "callOut");

        if (StringUtils2.isEmpty(peerUserId))
            return;
        //检查是否有联系过
        checkHistory();
        this.isOutgoing = true;
        callId = userId + String.valueOf(System.currentTimeMillis());
        state = 12;
        chatMessage = ChatMessageManager.createChatMessageWithRoom(userId, peerUserId, StringUtils2.safeString(peerNickname), callId, "一对一视频", 16, "", 0, state, "send");
        chatDao.insert(chatMessage);
        recentMessage = CommonUtils.convertToRecentMessage(chatMessage, false);
        // Unlike the incoming start, nothing stops a repeat here, so each call inserts a new
        // record with a fresh callId.
        ChatStateManager.getInstance().mapRoomToMessage(callId, RensaVioAVChatManager.getInstance().getRoomId());
    }
    /**
     * 根据时长清除数据
     */
    public boolean clearDataByMatchDuration(int timeSecond){
        if (chatDao==null||recentDao==null) {
            return false;
        }
        //有历史记录
        if (hasHistory){
            Logger.debugTagged(TAG, "clearData_timeSecond=="+timeSecond+" false");
            return false;
        }
        //是否是匹配时长
        int match_duration = StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getMatch_duration());
        if (timeSecond < match_duration){
            if (!StringUtils2.isEmpty(callId)){
                //清除数据
                chatDao.deleteByMsgId(callId);
            }
            if (StringUtils2.isNotEmpty(peerUserId)){
                recentDao.removeConversation(StringUtils2.safeString(peerUserId));
            }
            Logger.debugTagged(TAG, "clearData_match_duration=="+match_duration+" timeSecond=="+timeSecond+" true");
            return true;
        }
        Logger.debugTagged(TAG, "clearData_timeSecond=="+timeSecond+" false");
        return false;
    }
    /**
     * 根据时长清除数据
     */
    public boolean clearDataByDatingDuration(int timeSecond){
        if (chatDao==null||recentDao==null) {
            return false;
        }
        //有历史记录
        if (hasHistory){
            Logger.debugTagged(TAG, "clearData_timeSecond=="+timeSecond+" false");
            return false;
        }
        //是否小于视频约会最短时长
        int min_duration = 0;
        if (ApplicationBase.getMsgListCfg().getVideo_dating_conf() != null) {
            // The configured minimum is read as milliseconds and turned into whole seconds; a
            // missing value gives 10000, i.e. 10 s. With no dating config the limit stays 0, so no
            // non-negative timeSecond is cleared.
            min_duration = StringUtil2.parseIntOrDefault(ApplicationBase.getMsgListCfg().getVideo_dating_conf().getMin_duration(), 10000) / 1000;
        }
        if (timeSecond < min_duration){
            if (!StringUtils2.isEmpty(callId)){
                //清除数据
                chatDao.deleteByMsgId(callId);
            }
            if (StringUtils2.isNotEmpty(peerUserId)){
                recentDao.removeConversation(StringUtils2.safeString(peerUserId));
            }
            Logger.debugTagged(TAG, "clearData_match_duration=="+min_duration+" timeSecond=="+timeSecond+" true");
            return true;
        }
        Logger.debugTagged(TAG, "clearData_timeSecond=="+timeSecond+" false");
        return false;
    }
    /**
     * @param unanswered 是否是超时
     */
    public void cancelCallOut(boolean unanswered) {
        Logger.errorTagged(TAG, "cancelCallOut : " + unanswered);
        if (finished)
            return;
        finished = true;
        // A timeout ending is stored as 17, the same state unAnswer writes, and a user cancel as
        // 13.
        int actualState = unanswered ? 17 : 13;
        state = actualState;
        chatDao.updateFlowerNumberSafe(callId, actualState);
        if (StringUtils2.isNotEmpty(peerUserId)) {
            updateRecentState(actualState);
        }

    }

    public void onConnected() {
        Logger.errorTagged(TAG, "connect");
        // The connect time extra is saved only for outgoing calls here; onThePhone saves it for
        // either direction.
        if (isOutgoing) {
            ChatStateManager.getInstance().saveExtraValue(callId, RensaVioAVChatManager.getInstance().getRoomId(), "av_call_time");
        }

    }
    public String getCallId(){
        return this.callId;
    }
    public RecentMessage getRecentMessage() {
        if (recentMessage != null) {
            // The unread count is recomputed from the database on every call, read through the
            // user id kept in shared preferences.
            ChatMessageDao db = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            int num = db.getNewCountByUseridReal(recentMessage.getUserid());
            recentMessage.setNewNum(num);
            Logger.debugTagged(TAG, "getmRecentMessage : " + num);
            // The conversation is pushed to the in-memory recent list only when it has unread
            // messages, but the stored flag is updated with the count either way, including 0.
            if (num > 0)
                RecentMessageManager.getInstance().add(recentMessage);
            recentDao.updateFlagByUserId(recentMessage.getUserid(), num);
        }
        return recentMessage;
    }

    /**
     * @param reason 消息内容为默认或为空时写入的挂断文案
     */
    public void hangUp(String reason) {
        Logger.errorTagged(TAG, "hangUp : " + reason);
        if (finished) return;
        finished = true;
        state=16;
        ChatMessage msgInfo = chatDao.getMessageByMsgId(this.callId);
        // The shown text starts as reason and becomes the stored body when a record exists. It is
        // replaced by reason only when that body is still the default call text or empty; any
        // other stored body is kept.
        String body = reason;
        if (msgInfo != null) {
            body = msgInfo.getBody();
        }
        if (isOutgoing) {
            if (msgInfo != null && ("一对一视频".equals(msgInfo.getBody()) || StringUtils2.isEmpty(msgInfo.getBody()))) {
                chatDao.updateBody(callId, reason);
                body = reason;
            }
        } else {
            if (msgInfo != null && ("一对一视频".equals(msgInfo.getBody()) || StringUtils2.isEmpty(msgInfo.getBody()))) {
                chatDao.updateBody(callId, reason);
                body = reason;
            }
        }

        // State and length are written only when a start method has created chatMessage.
        // Length is whole seconds since creation, e.g. 95,400 ms gives 95.
        if (chatMessage != null) {
            chatDao.updateStateAndLength(callId, state, (System.currentTimeMillis() - chatMessage.getCreateTime()) / 1000);
        }
        // The peer check is on peerUserId, while the recent entry exists only if a start method
        // ran, so both must hold before the ending is shown in the list.
        if (StringUtils2.isNotEmpty(peerUserId)){
            if (recentMessage != null) {
                recentMessage.setState(state == 6 ? 5 : state);
                recentMessage.setMessage(body);
                recentMessage.setCreateTime(System.currentTimeMillis());
                recentDao.saveRecentMessage(recentMessage);
            }
    }
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public void notDisturb() {
        Logger.errorTagged(TAG, "notDisturb");
        if (finished)
            return;
        finished = true;
        state = 21;
        chatDao.updateFlowerNumberSafe(callId, state);
        if (StringUtils2.isNotEmpty(peerUserId)) {
            updateRecentState(state);
        }
    }

    public void offline() {
        Logger.errorTagged(TAG, "offline");
        if (finished)
            return;
        finished = true;
        state=19;
        chatDao.updateFlowerNumberSafe(callId, state);
        if (StringUtils2.isNotEmpty(peerUserId)) {
            updateRecentState(state);
        }
    }

    public void onThePhone() {
        Logger.errorTagged(TAG, "onThePhone");
        if (chatDao != null) {
            ChatStateManager.getInstance().saveExtraValue(callId, RensaVioAVChatManager.getInstance().getRoomId(), "av_call_time");
            state=14;
            chatDao.updateFlowerNumberSafe(callId, state);
            if (StringUtils2.isNotEmpty(peerUserId)) {
            updateRecentState(state);
            }
        }

    }

    /**
     * 刷新消息
     */
    public void refreshMsg(){
        Logger.errorTagged(TAG, "refreshMsg");
        if (chatDao != null) {
            // Clears the messages stored under callId, then refreshes the recent entry so it moves
            // to the top with state 6 shown as 5.
            chatDao.deleteMessagesByUser(callId);
        }
        if (recentMessage != null && recentDao != null) {
            if (recentMessage.getState() == 6) {
                recentMessage.setState(5);
            }
            recentMessage.setCreateTime(System.currentTimeMillis());
            recentDao.saveRecentMessage(recentMessage);
        }
    }
    /**
     * @param reserve true 为未应答，false 为拒绝
     */
    public void reject(boolean reserve) {
        Logger.errorTagged(TAG, "rejiect");
        if (finished)
            return;
        finished = true;
        // Only the unanswered branch also replaces the message body; a refusal keeps the body and
        // stores state 15.
        if (reserve) {
            state=5;
            chatDao.updateBody(callId, "未应答");
            chatDao.updateFlowerNumberSafe(callId, state);
        } else {
            state=15;
            chatDao.updateFlowerNumberSafe(callId, state);
        }
        if (StringUtils2.isNotEmpty(peerUserId)) {
            updateRecentState(state);
        }

    }


    public void sendChatMessage(String body, int commType, String receiverId, long roomId) {
        String userName = ApplicationBase.getCurrentUserInfo().getNickname();
        String senderUserId = ApplicationBase.getCurrentUserInfo().getUserid();
        String msgId = senderUserId + String.valueOf(System.currentTimeMillis());
        // The field this.roomId goes in as the recipient and the long roomId parameter goes into
        // the room slot; command types other than 13 and 0 build and send nothing.
        if (commType == 13) {
            ChatMessage chatMessaged =  ChatMessageManager.createChatMessageWithRoom(senderUserId, this.roomId, userName, msgId, body, commType, receiverId, roomId, 0, "send");
            sendCommandMessage(chatMessaged);
        } else if (commType == 0) {
            ChatMessage chatMessaged =  ChatMessageManager.createChatMessageWithRoom(senderUserId, this.roomId, userName, msgId, body, commType, receiverId, roomId, 0, "send");
            sendCommandMessage(chatMessaged);
        }

    }

    /**
     * 发送房间文本消息
     */
    public void sendTextMessage(String receiver_userId, String data) {
        String userName = ApplicationBase.getCurrentUserInfo().getNickname();
        String senderUserId = ApplicationBase.getCurrentUserInfo().getUserid();
        String msgId = senderUserId + String.valueOf(System.currentTimeMillis());
        // The message is built with an empty body, and the warning builder adds the receiver and
        // data before it is sent as Text.
        ChatMessage mCurrentMessage = ChatMessageManager.createChatMessageWithRoom(senderUserId, roomId, userName, msgId, "", 0, "", 0, 0, "send");
        ChatMessageManager.sendDorrerelMessageByType("Text", ChatMessageManager.buildWarningMessage(mCurrentMessage, "Text", receiver_userId, data), roomChatKey);
    }


    public void setPeerUserId(String peerUserId) {
        this.peerUserId = peerUserId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // The key joins the room id and the logged-in user id, e.g. room "88" and user "u42" give
        // "roomchat_88_u42"; every room send depends on it.
        this.roomChatKey="roomchat_"+roomId+"_"+ApplicationBase.getCurrentLoginInfo().getUserid();
    }

    /**
     * 设置对方用户信息
     */
    public void setPeer(UserInfo userInfo) {
        // A null user or an empty user id leaves the previous peer and nickname unchanged.
        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getUserid())) {
            this.peerUserId = userInfo.getUserid();
            this.peerNickname = userInfo.getNickname();
        }
    }



    public void unAnswer() {

        Logger.errorTagged(TAG, "unAnswer");
        if (finished) return;
        finished = true;
        state=17;
        chatDao.updateFlowerNumberSafe(callId, state);
        if (StringUtils2.isNotEmpty(peerUserId)) {
            updateRecentState(state);
        }
    }

    public void cancelCall(){
        // Only maps the room to callId again; it neither sets finished nor writes a state, so an
        // ending method can still record one.
        ChatStateManager.getInstance().mapRoomToMessage(callId, RensaVioAVChatManager.getInstance().getRoomId());
    }
}
