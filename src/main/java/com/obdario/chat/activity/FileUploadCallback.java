/*
 * Upload callback that, once a video's file URL comes back, makes the sender's pending video
 * message its current private message, posts the receiver over the event bus and uploads the head
 * of the video queue with the URL as its file.
 */
package com.obdario.chat.activity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.entity.ChatMessage;

class FileUploadCallback implements ChatMessageSender.PathCallback {
    final ChatMessageSender owner;

    FileUploadCallback(ChatMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String url) {
        // Empty URLs and an empty queue are ignored; when the queue holds items,
        // currentVideoMessage must already be set, because its receiver is read before any null
        // check.
        if (!StringUtils2.isEmpty(url) && ListUtils.isNotEmpty(owner.videoQueue)) {
            String userId = owner.currentVideoMessage.getToUserid();
            owner.currentPrivateMessage = owner.currentVideoMessage;
            owner.currentVideoMessage = null;
            if (StringUtils2.isNotEmpty(userId)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0140", userId));
            }
            owner.videoQueue.get(0).setLocalFileName(url);
            owner.uploadMessage(owner.videoQueue.get(0));
        }
    }
}
