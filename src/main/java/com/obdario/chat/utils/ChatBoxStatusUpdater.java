/*
 * Writes a new box status into a stored chat-box message and saves it. It does nothing when either
 * argument is empty, when the message cannot be found or has another id, when it is not a chat-box
 * message, or when its box status is already "1".
 */
package com.obdario.chat.utils;

import com.misalia.StringUtils2;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatBoxStatusUpdater {

    /**
     * 更新消息盒子状态
     * @param msg_id 消息id
     * @param status 消息状态
     */
    public static void updateBoxStatus(String msg_id, String status) {
        String msgId = "";
        if (StringUtils2.isEmpty(status)) return;
        if (!StringUtils2.isEmpty(msg_id)) {
            msgId = msg_id;
        } else {
            return;
        }
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        ChatMessage chatMessage = chatMessageDao.getMessageByMsgId(msgId);
        if (chatMessage == null) return;
        if (!msgId.equals(chatMessage.getMsgID())) return;
        if (!ChatMessageUtils.isChatBoxMessage(chatMessage)) return;
        // Once "1" is stored, this method never overwrites it.
        if ("1".equals(chatMessage.getUserExt().getChatBox().getBox_info().getStatus())) return;
        chatMessage.getUserExt().getChatBox().getBox_info().setStatus(status);
        chatMessageDao.addOrUpdate(chatMessage);
    }
}
