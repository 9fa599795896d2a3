/*
 * Handles the server's answer to registering an uploaded file. On errno 0 the message takes the
 * returned mid as its body, is marked sent, is delivered to the peer through ChatMessageManager,
 * persisted, and announced with chat_EVENT_CODE_040; any other errno marks it failed. Both
 * outcomes then call removeSentMessage to start the next queued message. A non-null network error
 * either blocks uploads (code 619), clears the queues (404) or skips only this message, and posts
 * chat_EVENT_CODE_043.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;

class UploadResultCallback implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final UploadCallback outer;

    UploadResultCallback(UploadCallback callback) {
        this.outer = callback;
    }

    @Override
    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean resultBean) {
        // Results that arrive after the queues were cleared are ignored, and the queue is not
        // advanced.
        if (ListUtils.isEmpty(outer.sender.getVideoQueue()) &&
                ListUtils.isEmpty(outer.sender.getPrivateQueue())) {
            return;
        }
        if (resultBean.getErrno() == 0) {
            if(outer.message.getCommType() == 1
                    && !TextUtils.isEmpty(outer.message.getBody())
                    && outer.message.getBody().startsWith("http://")){
                outer.message.setLocalFileName(outer.message.getBody());
                outer.sender.markAsGif(outer.message);
                if (!TextUtils.isEmpty(outer.message.getLocalFileName())) {
                    outer.sender.getChatDao().updateLocalFileName(outer.message.getMsgID(), outer.message.getLocalFileName());
                }
            }
            String body = StringUtil2.nullToEmpty(resultBean.getMid());
            outer.message.setBody(body);
            outer.message.setPace("100");
            outer.message.setState(1);

            // Types other than 1, 9 and 10 are sent with an empty command type.
            String commandType = "";
            if (outer.message.getCommType() == 1) {
                commandType = "Image";
            } else if (outer.message.getCommType() == 9) {
                commandType = "PrivateImage";
            } else if (outer.message.getCommType() == 10) {
                commandType = "Video";
            }

            String friendsId = outer.message.getToUserid();
            ChatMessageManager.sendDorrerelMessageByType(commandType,
                    ChatMessageManager.buildClientMsgJson(outer.message,commandType,outer.sender.sourceType), friendsId);

            if (!TextUtils.isEmpty(outer.message.getBody())) {
                if (outer.sender.getChatDao() != null) {
                    outer.sender.getChatDao().updateBody(outer.message.getMsgID(), outer.message.getBody());
                }
            }

            // Images are announced one second later; the no-argument Handler posts on the calling
            // thread's Looper, so this callback must run on a thread that has one.
            if (outer.message.getCommType() == 10){
                EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_040", outer.message));
            }else {
                Handler handler = new Handler();
                handler.postDelayed(() -> EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_040", outer.message)), 1000L);
            }
        } else {
            // A nonzero errno marks the message failed as UploadCallback.onFailure does, and it is
            // still removed from the queue below.
            outer.message.setPace("0");
            outer.message.setState(4);
            if (null != outer.sender.getChatDao()) {
                outer.sender.getChatDao().updateState(outer.message.getMsgID(), 4);
            }
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_042", outer.message));
        }

        outer.sender.removeSentMessage(outer.message);
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        if (ListUtils.isEmpty(outer.sender.getVideoQueue()) &&
                ListUtils.isEmpty(outer.sender.getPrivateQueue())) {
            return;
        }

        // A null result changes nothing and does not advance the queue.
        if (netResult != null) {
            // 619: drop everything queued and start the cooldown
            if (netResult.getCode() == 619) {
                // The blocked dialog is shown only when the top activity is a NewChatActivity.
                if (ActivityStack.getInstance().getTopActivityRef() != null && ActivityStack.getInstance().getTopActivityRef().get() != null) {
                    if (ActivityStack.getInstance().getTopActivityRef().get() instanceof NewChatActivity) {
                        CommonUtils.showUploadBlockedDialog((Context) ActivityStack.getInstance().getTopActivityRef().get());
                    }
                }

                // Recording the time opens the two-second window checked by isInCooldown;
                // clearQueues(false) keeps this value, which clearQueues(true) would reset.
                outer.sender.lastBlockedTime = System.currentTimeMillis();
                outer.sender.clearQueues(false);

                EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_043"));
            } else {
                if (StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.show(netResult.getMessage());
                }

                // A 404 drops every queued message; any other code skips only the current one and
                // moves on to the next.
                if (netResult.getCode() != 404) {
                    outer.sender.removeSentMessage(outer.message);
                } else {
                    outer.sender.clearQueues(false);
                }

                EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_043"));
            }
        }

    }
}
