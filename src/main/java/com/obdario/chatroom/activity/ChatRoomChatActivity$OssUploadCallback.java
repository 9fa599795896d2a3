/*
 * Storage upload callback for messages that carry a file URL. On success it registers the uploaded
 * file with the backend through UploadOssFileAsynacTask, always with type "image", and chains to
 * UploadTaskCallback with the local path. On failure it reports a 404 NetResult, sets state 4 and
 * posts OssFailRunnable to redraw on the UI thread. The nested callbacks read activity, message
 * and fileUrl through this instance.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

/**
 * 阿里图片Oss信息回调
 */
class ChatRoomChatActivity$OssUploadCallback implements AliOssHelper.UploadCallback {
    final ChatRoomChatActivity activity;
    final ChatMessage message;
    final String fileUrl;

    ChatRoomChatActivity$OssUploadCallback(ChatRoomChatActivity activity, ChatMessage message, String fileUrl) {
        this.activity = activity;
        this.message = message;
        this.fileUrl = fileUrl;
    }

    @Override
    public void onFailure(String filePath, String fileName) {
        Logger.debugTagged("ChatRoomChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
        // A NetResult built here with code 404 lets handleErrorAction treat the storage failure
        // like a network error.
        activity.handleErrorAction(new NetResult(404, "网络异常，请检查网络"));
        message.setState(4);
        activity.runOnUiThread(new ChatRoomChatActivity$OssUploadCallback$OssFailRunnable(this));
    }

    @Override
    public void onSuccess(String url, String path, String fileName) {
        Logger.debugTagged("ChatRoomChatActivity", "URL===" + url + " path==" + path + " filename==" + fileName);
        // The leading slash turns "a.jpg" into "/a.jpg" for the backend.
        String ossFileName = "/" + fileName;
        int roomType = activity.roomType;
        // roomType 0 gives "family", 2 gives "myroom", and any other value gives "roomchat".
        String ossName = roomType == 0 ? "family" : roomType == 2 ? "myroom" : "roomchat";
        new UploadOssFileAsynacTask("image",
                ossFileName, ossName, true,
                activity.roomId, new ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback(this, path))
                .executeTask();
    }

}
