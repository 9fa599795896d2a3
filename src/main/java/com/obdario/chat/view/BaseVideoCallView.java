/*
 * Base FrameLayout for the video call screen that listens for chat events. Each instance adds
 * itself to the static listener list of MessageNotifyManager when it is built and stays there
 * until unregister is called. The current user id is read from shared preferences at that time.
 * Incoming messages are only logged and read receipts are ignored.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 视频聊天界面
 */
public class BaseVideoCallView extends FrameLayout implements MessageNotifyManager.MessageListener {

    /**
     * Empty until the constructor replaces it with the stored "userid" preference.
     */
    protected       String userId    = "";

    public BaseVideoCallView(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so each instance is registered exactly once. The static
        // list then holds it until unregister runs.
        MessageNotifyManager.chatListeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    /**
     * 取消监听
     */
    public void unregister() {
        MessageNotifyManager.chatListeners.remove(this);
    }

    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        AppLogs.printLog("Dana", "chatMessage===" + chatMessage.toString());
    }

    @Override
    public void onReadMessage(String messageId) {

    }

}
