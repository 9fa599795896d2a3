/*
 * Handles the backend result for a file first uploaded through OssUploadCallback. When errno is 0,
 * the returned mid becomes the map URL of the message's position info, and the message is built as
 * "LongText" with the callback's fileUrl and sent to roomKey. Any other errno, or a task error,
 * sets state 4 and posts a runnable that refreshes the list on the UI thread. localPath holds the
 * path reported by the storage success callback.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.StringUtil2;

/**
 * 上传后台逻辑回调
 */
class ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback
        implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final ChatRoomChatActivity$OssUploadCallback ossCallback;
    final String localPath;

    ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback(ChatRoomChatActivity$OssUploadCallback ossCallback,
            String localPath) {
        this.ossCallback = ossCallback;
        this.localPath = localPath;
    }

    @Override
    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {
        if (uploadFileBean.getErrno() == 0) {
            String mapUrl = StringUtil2.safeString(uploadFileBean.getMid());
            // 上传阿里Oss并且后台成功，发送图片信息
            if (ossCallback.message.getUserExt() != null
                    && ossCallback.message.getUserExt().getPositionInfo() != null) {
                ossCallback.message.getUserExt().getPositionInfo().setMapUrl(mapUrl);
            }

            // The local file name is empty only while the outgoing message is built, then it is
            // set to localPath. The built text therefore carries no local name, while the
            // in-memory message keeps the local path.
            ossCallback.message.setLocalFileName("");
            ChatMessageManager.sendDorrerelMessageByType("LongText", ChatMessageManager.buildClientMsgWithVipAndPendant(
                    ossCallback.message, "LongText", ossCallback.activity.sendBean.init.role, ossCallback.fileUrl, null, false),
                    ossCallback.activity.roomKey);
            ossCallback.message.setLocalFileName(localPath);
        } else {
            // State is set before the runnable is posted, so the refresh it triggers sees the new
            // value.
            ossCallback.message.setState(4);
            ossCallback.activity.runOnUiThread(
                    new ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback$UploadFailRunnable(this));
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        // Unlike the nonzero errno branch, a task error is also passed to the activity's
        // handleErrorAction.
        ossCallback.activity.handleErrorAction(netResult);
        ossCallback.message.setState(4);
        ossCallback.activity.runOnUiThread(
                new ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback$UploadErrorRunnable(this));
    }
}
