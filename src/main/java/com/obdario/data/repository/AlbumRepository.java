package com.obdario.data.repository;

import android.content.Context;
import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;

/**
 * 应用进入后台：通知 IICallReceiver（停止定位、收起软键盘、标记后台状态）
 */
public class AlbumRepository {

    public static void onAppBackground(Context context) {
        context.getApplicationContext().sendBroadcast(new Intent(BroadcastActions.ACTION_ENTER_BACKGROUND));
    }
}
