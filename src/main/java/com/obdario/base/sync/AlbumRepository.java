package com.obdario.base.sync;

import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;

/**
 * 位置上报：到了上报间隔时请求 IICallReceiver 重新定位并上传经纬度
 */
public class AlbumRepository {

    public static void upload() {
        if (ApplicationBase.instance != null) {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_LOCATION));
        }
    }
}
