/*
 * Handles the upload result for one chat message. On failure, it reports a network error, sets the
 * message to state 4 in memory and in the DAO, and refreshes the message list on the UI thread. On
 * success, it passes the uploaded file name, prefixed with "/", to an UploadOssFileAsynacTask.
 * UploadFileCallback finishes the send from there.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssUploadListener implements AliOssHelper.UploadCallback {
    final NewChatActivity activity;
    final ChatMessage message;

    OssUploadListener(NewChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFailure(String filePath, String fileName) {
        Logger.debugTagged("NewChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
        this.activity.handleErrorAction(new NetResult(404, "网络异常，请检查网络"));
        // Mark the message as failed
        this.message.setState(4);
        // chatDao can be null, so the stored state is updated only when it exists. The in-memory
        // message is changed either way.
        if (this.activity.chatDao != null) {
            this.activity.chatDao.updateMessageState(this.message.getMsgID(), 4);
        }

        // The adapter refresh is posted to the UI thread, because this callback is not assumed to
        // arrive there.
        this.activity.runOnUiThread(new RefreshChatRunnable(this));
    }

    @Override
    public void onSuccess(String url, String path, String fileName) {
        Logger.debugTagged("NewChatActivity", "URL===" + url + " path==" + path + " filename==" + fileName);
        // Example: fileName "a.jpg" is sent as "/a.jpg". The local path is handed to
        // UploadFileCallback for later.
        String remoteName = "/" + fileName;
        (new UploadOssFileAsynacTask(
                "image", remoteName, "chat", false, this.message.getToUserid(), new UploadFileCallback(this, path))
        ).executeTask(new String[0]);
    }
}
