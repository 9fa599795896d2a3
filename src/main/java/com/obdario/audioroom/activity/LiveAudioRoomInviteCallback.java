/*
 * Handles the result of sending an audio room invite from LiveAudioRoomInviteActivity. On success
 * it sends the returned content to the activity's selectedUserId through ChatModuleManager, as
 * either a share message or a chat card, then shows the server text and closes the activity. On
 * error it only shows a toast.
 */
package com.obdario.audioroom.activity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomInviteSendResult;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.util.DeviceUiUtils;

class LiveAudioRoomInviteCallback implements AsyncTaskCallback<AudioRoomInviteSendResult> {

    final LiveAudioRoomInviteActivity activity;

    LiveAudioRoomInviteCallback(LiveAudioRoomInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doAfterAscTaskSuccess(AudioRoomInviteSendResult data) {
        if (data != null && data.getData() != null) {
            String isSend = data.getData().getIs_send();
            // An is_send of "1" sends a share message; any other value, null included, sends a
            // chat card built from content, msgid and chat_card.
            if ("1".equals(isSend)) {
                String message = data.getData().getContent();
                // Empty content skips DeviceUiUtils.decryptServerString and is sent unchanged.
                if (StringUtils2.isNotEmpty(message))
                    message = DeviceUiUtils.decryptServerString(data.getData().getContent());
                ChatModuleManager.getInstance().sendShareMessage(activity.selectedUserId, message);
            } else {
                ChatModuleManager.getInstance().sendChatCardMessage(activity.selectedUserId,
                        data.getData().getContent(), data.getData().getMsgid(), data.getData().getChat_card());
            }
        }

        // The toast and finish run even when data or its payload is null, so any success result
        // closes the screen.
        if (data != null)
            ToastUtils.showToast(data.getContent());
        activity.finish();
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        // Unlike the success path, the activity is not finished here.
        ToastUtils.showToast(netResult.getMessage());
    }
}
