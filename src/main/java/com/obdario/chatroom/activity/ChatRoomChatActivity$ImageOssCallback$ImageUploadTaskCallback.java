/*
 * Receives the result of the backend task started after an image reaches object storage, then
 * either sends the chat message or marks it with state 4. When errno is 0, the message body
 * becomes the returned mid, progress becomes "100" and state becomes 1. ChatMessageManager then
 * builds the message and sends it to the activity's roomKey. A nonzero errno or a task error
 * resets progress to "0", sets state 4, saves that state through chatDao when one exists, and may
 * show a network toast.
 */
package com.obdario.chatroom.activity;

import com.obdario.network.api.NetworkUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

/**
 * 图片上传到后台
 */
class ChatRoomChatActivity$ImageOssCallback$ImageUploadTaskCallback
        implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final ChatRoomChatActivity$ImageOssCallback ossCallback;

    ChatRoomChatActivity$ImageOssCallback$ImageUploadTaskCallback(ChatRoomChatActivity$ImageOssCallback ossCallback) {
        this.ossCallback = ossCallback;
    }

    @Override
    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {
        if (uploadFileBean.getErrno() == 0) {
            String fileName = StringUtil2.safeString(uploadFileBean.getMid());
            ossCallback.message.setBody(fileName);
            ossCallback.message.setPace("100");
            ossCallback.message.setState(1);
            String functionType = "";
            // Only commType 1 selects the "Image" function type; any other value passes an empty
            // string to both the build and the send call.
            if (ossCallback.message.getCommType() == 1) {
                functionType = "Image";
            }
            ChatMessageManager.sendDorrerelMessageByType(functionType,
                    ChatMessageManager.buildClientMsgWithBean(
                            ossCallback.message, functionType, ossCallback.activity.sendBean.init.role, null),
                    ossCallback.activity.roomKey);
        } else {
            ossCallback.message.setPace("0");
            ossCallback.message.setState(4);
            // chatDao may be null, and then state 4 stays only on the in-memory message.
            if (ossCallback.activity.chatDao != null)
                ossCallback.activity.chatDao.updateState(ossCallback.message.getMsgID(), 4);
            // On a server-side errno the toast appears only when no network is available, whereas
            // doAfterAscTaskError shows it every time.
            if (!NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
                ToastUtils.showMessage("网络异常，请检查网络");
            }
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        ossCallback.message.setPace("0");
        ossCallback.message.setState(4);
        if (ossCallback.activity.chatDao != null)
            ossCallback.activity.chatDao.updateState(ossCallback.message.getMsgID(), 4);
        ToastUtils.showMessage("网络异常，请检查网络");
    }

}
