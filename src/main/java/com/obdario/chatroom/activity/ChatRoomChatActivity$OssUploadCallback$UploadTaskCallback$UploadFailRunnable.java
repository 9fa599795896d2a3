/*
 * Runnable posted to the UI thread when the backend task succeeds but returns a nonzero errno. It
 * walks from taskCallback through ossCallback to the activity and calls refreshMessages, so the
 * list shows the state 4 set just before.
 */
package com.obdario.chatroom.activity;

class ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback$UploadFailRunnable implements Runnable {
    final ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback taskCallback;

    ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback$UploadFailRunnable(
            ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override
    public void run() {
        // 阿里Oss上传图片成功，但是服务端返回失败，刷新列表重新显示发送失败
        taskCallback.ossCallback.activity.refreshMessages();
    }
}
