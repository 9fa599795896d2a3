/*
 * Finishes sending a chat message after its file upload. A zero errno stores the returned mid as
 * the map URL when position info exists, sends the message as LongText, and saves it with its
 * local path restored. A nonzero errno or a task error instead sets state 4 in memory and in the
 * DAO, then refreshes the list on the UI thread. The listener gives access to both the activity
 * and the message.
 */
package com.obdario.chat.activity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.StringUtil2;

class UploadFileCallback implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final OssUploadListener listener;
    final String path;

    UploadFileCallback(OssUploadListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean bean) {
        if (bean.getErrno() == 0) {
            String mapUrl = StringUtil2.nullToEmpty(bean.getMid());
            // Both the user ext and its position info can be null, so the map URL is set only when
            // both exist.
            if (this.listener.message.getUserExt() != null && this.listener.message.getUserExt().getPositionInfo() != null) {
                this.listener.message.getUserExt().getPositionInfo().setMapUrl(mapUrl);
            }

            // Send without the local file name, then restore it for the local record
            this.listener.message.setLocalFileName("");
            String toUserId = this.listener.message.getToUserid();
            // An empty recipient on the message falls back to the activity's static chatUserId.
            if (StringUtils2.isEmpty(toUserId)) {
                toUserId = NewChatActivity.chatUserId;
            }

            // The message is built with the activity's draft cache while its local file name is
            // still empty.
            ChatMessageManager.sendMessage("LongText", ChatMessageManager.buildMessage(this.listener.message, "LongText", this.listener.activity.draftCache), toUserId);
            // path is the value OssUploadListener received with the upload success, so the saved
            // record keeps that path.
            this.listener.message.setLocalFileName(this.path);
            if (this.listener.activity.chatDao != null) {
                // This branch posts no UI refresh; only the two failure paths do.
                this.listener.activity.chatDao.updateMessage(this.listener.message);
            }
        } else {
            // Mark the message as failed
            this.listener.message.setState(4);
            if (this.listener.activity.chatDao != null) {
                this.listener.activity.chatDao.updateMessageState(this.listener.message.getMsgID(), 4);
            }

            this.listener.activity.runOnUiThread(new RefreshOnSuccessRunnable(this));
        }

    }

    @Override
    public void doAfterAscTaskError(NetResult result) {
        // The error is shown first. The message is then marked the same way as in the
        // nonzero-errno branch, in memory and in storage when a DAO exists.
        this.listener.activity.handleErrorAction(result);
        this.listener.message.setState(4);
        if (this.listener.activity.chatDao != null) {
            this.listener.activity.chatDao.updateMessageState(this.listener.message.getMsgID(), 4);
        }

        this.listener.activity.runOnUiThread(new RefreshOnErrorRunnable(this));
    }
}
