/*
 * Runnable posted to the UI thread by UploadTaskCallback.doAfterAscTaskError after it sets state
 * 4. It reaches the activity through taskCallback, then ossCallback, and refreshes its messages.
 */
package com.obdario.chatroom.activity;

/**
 * 阿里Oss上传成功，但是服务端请求出错
 */
class ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback$UploadErrorRunnable implements Runnable {
    final ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback taskCallback;

    ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback$UploadErrorRunnable(
            ChatRoomChatActivity$OssUploadCallback$UploadTaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override
    public void run() {
        // 刷新聊天列表
        taskCallback.ossCallback.activity.refreshMessages();
    }
}
