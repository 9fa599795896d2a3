package com.obdario.control.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播接收器的基类
 */
public abstract class ReceiverBase extends BroadcastReceiver {

    /** 发送应用内广播 */
    public static void send(Context context, Intent intent) {
        if (context != null && intent != null) {
            context.sendBroadcast(intent);
        }
    }
}
