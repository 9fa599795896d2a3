/*
 * Runnable that OssUploadCallback.onFailure posts to the UI thread after setting state 4, so
 * refreshMessages redraws the activity's list on the main thread.
 */
package com.obdario.chatroom.activity;

/**
 * 阿里Oss上传失败
 */
class ChatRoomChatActivity$OssUploadCallback$OssFailRunnable implements Runnable {
    final ChatRoomChatActivity$OssUploadCallback ossCallback;

    ChatRoomChatActivity$OssUploadCallback$OssFailRunnable(ChatRoomChatActivity$OssUploadCallback ossCallback) {
        this.ossCallback = ossCallback;
    }

    @Override
    public void run() {
        // 刷新聊天列表，显示发送失败
        ossCallback.activity.refreshMessages();
    }
}
