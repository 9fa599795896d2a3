/*
 * Creates an outgoing long-text chat message for the current user, stores it locally, records it
 * as a recent conversation and passes it to ChatMessageManager for sending. Both public methods
 * share this one path; the plain variant passes an empty room id.
 */
package com.obdario.chat.utils;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.UserExt;
import com.obdario.network.api.NetworkUtils;

public class MessageBuilder2 {

    public static String unsupportedVersionTip = "此条消息仅支持高版本查看，请升级版本";

    public static RecentMessage createRecentMessage(String showName, String msgBody, String toUserId, UserExt userExt) {
        return createRecentMessageInRoom(showName, msgBody, toUserId, userExt, "");
    }
    /**
     * The steps run in a fixed order. The message is inserted into the current user's
     * ChatMessageDao first, then the RecentMessage is derived from it and saved, and only then is
     * the message sent, so both local records exist before sending starts.
     */
    public static RecentMessage createRecentMessageInRoom(String showName, String msgBody, String toUserId, UserExt userExt, String roomId) {
        ChatMessage chatMessage = new ChatMessage();
        // The id is the user id joined with the current millisecond; user 1001 at 1234 ms gives
        // 10011234. Two messages created in the same millisecond share an id, and createTime comes
        // from a second clock read that may differ.
        String msgId = AppSession.getInstance().getUserId() + System.currentTimeMillis();
        chatMessage.setBody(StringUtils2.nullToEmpty(msgBody));
        chatMessage.setCreateTime(System.currentTimeMillis());
        chatMessage.setMsgID(msgId);
        chatMessage.setRoomID(StringUtils2.nullToEmpty(roomId));
        chatMessage.setState(0);
        chatMessage.setCommType(7);
        chatMessage.setFromUserid(AppSession.getInstance().getUserId());
        chatMessage.setToUserid(StringUtils2.nullToEmpty(toUserId));
        chatMessage.setMsgSendType("send");
        chatMessage.setShowName(StringUtils2.nullToEmpty(showName));
        chatMessage.setLocalFileName("");
        chatMessage.setFileLength(0L);
        chatMessage.setUserExt(userExt);

        // Without a connection, the state becomes 4 instead of 0 before the record is stored, and
        // the send call below is still made.
        if (!NetworkUtils.isConnected(true)) {
            chatMessage.setState(4);
        }

        ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).insert(chatMessage);

        RecentMessage recentMessage = CommonUtils.convertToRecentMessage(chatMessage, false);
        RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).saveRecentMessage(recentMessage);

        ChatMessageManager.sendDorrerelMessageByType("LongText", ChatMessageManager.buildClientMsgJson(chatMessage, "LongText", "1"), chatMessage.getToUserid());
        return recentMessage;
    }

}
