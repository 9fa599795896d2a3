/*
 * Receives the result of uploading one message's file to OSS and, on success, starts registering
 * that file with the server through UploadOssFileAsynacTask, whose answer goes to
 * UploadResultCallback; on failure it marks the message failed, persists that, advances the queue
 * and posts chat_EVENT_CODE_042.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class UploadCallback implements AliOssHelper.UploadCallback {
    final ChatMessageSender sender;
    final ChatMessage message;

    UploadCallback(ChatMessageSender sender, ChatMessage message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void onFailure(String objectName, String msg) {
        // State 4 with pace "0" is the failed state, the same values UploadResultCallback sets on
        // a nonzero errno.
        message.setPace("0");
        message.setState(4);
        if (null != sender.getChatDao()) {
            sender.getChatDao().updateState(message.getMsgID(), 4);
        }

        sender.removeSentMessage(message);
        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_042", message));
    }

    @Override
    public void onSuccess(String URL, String path, String filename) {
        // A result arriving after both queues were cleared, for example after a 619 block, is
        // dropped without advancing anything.
        if (ListUtils.isEmpty(sender.getVideoQueue()) && ListUtils.isEmpty(sender.getPrivateQueue())) {
            return;
        }

        Logger.debugTagged("NewChatMessageHelper", "URL===" + URL + " path==" + path + " filename==" + filename);
        filename = "/" + filename;

        int commType = message.getCommType();
        String type = "";
        String uploadUserType = "";
        // commTypes 1 and 9 are registered as images with photo type chat, 10 as video; any other
        // type leaves all three strings empty.
        switch (commType) {
            case 1:
            case 9:
                uploadUserType = "chat_image";
                type = "image";
                break;
            case 10:
                uploadUserType = "chat_video";
                type = "video";
                break;
        }
        String photoType = "image".equals(type) ? "chat" : "";

        new UploadOssFileAsynacTask(type,
                filename, photoType, false, message.getToUserid(), uploadUserType, new UploadResultCallback(UploadCallback.this)).start(new String[0]);
    }
}
