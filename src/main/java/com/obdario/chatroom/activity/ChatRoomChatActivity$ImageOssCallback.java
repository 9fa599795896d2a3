/*
 * Upload callback for image messages. On success it hands the stored file name to the backend
 * through UploadOssFileAsynacTask and passes itself to ImageUploadTaskCallback, which reaches the
 * same activity and message through it. On failure it logs both paths.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class ChatRoomChatActivity$ImageOssCallback implements AliOssHelper.UploadCallback {
    final ChatRoomChatActivity activity;
    final ChatMessage message;

    ChatRoomChatActivity$ImageOssCallback(ChatRoomChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFailure(String filePath, String fileName) {
        Logger.debugTagged("ChatRoomChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
    }

    @Override
    public void onSuccess(String url, String path, String fileName) {
        Logger.debugTagged("ChatRoomChatActivity", "URL===" + url + " path==" + path + " filename==" + fileName);
        // The backend receives the name with a leading slash, so "a.jpg" becomes "/a.jpg".
        String ossFileName = "/" + fileName;
        // Only commType 1 gets file type "image" and an ossName; for other types both stay empty
        // strings.
        String fileType = message.getCommType() == 1 ? "image" : "";
        String ossName = "";
        if ("image".equals(fileType)) {
            int roomType = activity.roomType;
            // roomType 0 maps to "family", 2 maps to "myroom", and any other value maps to
            // "roomchat".
            ossName = roomType == 0 ? "family" : roomType == 2 ? "myroom" : "roomchat";
        }
        new UploadOssFileAsynacTask(fileType,
                ossFileName, ossName, true,
                activity.roomId, new ChatRoomChatActivity$ImageOssCallback$ImageUploadTaskCallback(this))
                .executeTask();
    }
}
