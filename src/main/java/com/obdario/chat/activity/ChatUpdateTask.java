/*
 * Hands a batch of messages to the gift-message sender, but only while the chat activity is still
 * alive and the given user is still the chat partner held in NewChatActivity's static chatUserId.
 */
package com.obdario.chat.activity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.view.dialog2.MedalGiftUtils;

import java.util.List;

/**
 * 当前聊天对象未变化时处理消息列表
 */
class ChatUpdateTask implements Runnable {
    final NewChatActivity activity;
    final String userId;
    final List messageList;

    ChatUpdateTask(NewChatActivity activity, String userId, List messageList) {
        this.activity = activity;
        this.userId = userId;
        this.messageList = messageList;
    }

    @Override
    public void run() {
        if (DeviceHelper.isActivityFinished(activity))
            return;
        if(StringUtils2.nullToEmpty(userId).equals(NewChatActivity.chatUserId)) {
            MedalGiftUtils.sendGiftMessages(messageList, userId);
        }
    }
}
