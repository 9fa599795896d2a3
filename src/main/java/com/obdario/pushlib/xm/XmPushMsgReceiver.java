/*
 * Handles Xiaomi push callbacks through NIM's MiPushMessageReceiver. Its lasting effect comes from
 * a successful "register" command, meaning result code 0: the first command argument is then
 * written to the static PushRegister.pushToken, by either onCommandResult or
 * onReceiveRegisterResult. The three message callbacks record the message's topic, or its alias
 * when the topic is empty, in instance fields; two of them also log the message.
 */
package com.obdario.pushlib.xm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obdario.pushlib.PushRegister;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class XmPushMsgReceiver extends MiPushMessageReceiver {

    /**
     * The topic wins: an alias is recorded only when the topic is empty. Each field keeps the last
     * value written.
     */
    private String mTopic;
    private String mAlias;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.i("XmPushMsgReceiver", "onCommandResult:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null instead of throwing. For example, a list of one
        // item sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Only the register command is acted on; other commands are only logged above.
        if (command.equals("register")) {//只处理注册信息
            if (message.getResultCode() == 0) {
                // The token becomes null if the SDK sent no arguments.
                PushRegister.pushToken = cmdArg1;
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // When both topic and alias are empty, neither field changes.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Log.i("XmPushMsgReceiver", "onNotificationMessageClicked:" + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Log.i("XmPushMsgReceiver", "onNotificationMessageArrived:" + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i("XmPushMsgReceiver", "onReceiveRegisterResult:" + message.getResultCode());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // The constant comes first in the comparison, so a null command is simply skipped.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                // Same write as in onCommandResult; if both callbacks fire, whichever runs later
                // sets the token last.
                PushRegister.pushToken = cmdArg1;
                Log.i("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=7=" + PushRegister.pushToken);
                Log.i("XmPushMsgReceiver", "onReceiveRegisterResult:" + PushRegister.pushToken);
            }
        }
    }
}
