package com.obdario.network.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.model.service.IICallService;

/**
 * 网络恢复后启动长连接：IICallService 未创建时，按 ApplicationBase 启动时的规则以服务启动
 * （DorrerelInterface.checkIICallService 通过时）或在进程内由 IICallReceiver 接管
 */
public class NetworkServiceStarter {

    public static void start(Context context) {
        if (IICallService.isServiceCreated) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (DorrerelInterface.checkIICallService()) {
            Intent intent = new Intent(app, IICallService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
        } else if (app instanceof Application) {
            IICallReceiver.getInstance().init((Application) app);
        }
    }
}
