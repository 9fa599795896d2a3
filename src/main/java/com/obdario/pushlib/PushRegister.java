package com.obdario.pushlib;

import android.content.Context;

/**
 * 厂商推送的注册信息。厂商通道由云信 SDK 按启动时的 MixPushConfig 注册，
 * 各厂商的接收器（如 XmPushMsgReceiver）注册成功后写入 pushToken
 */
public class PushRegister {

    /** 厂商推送 token，上报给服务端 */
    public static String pushToken;
    public static String PUSH_TOKEN;
    /** 服务端下发的机型，非空时代替本机识别的系统类型 */
    public static String customRomType = "";

    private static PushRegister instance;

    public static synchronized PushRegister getInstance() {
        if (instance == null) {
            instance = new PushRegister();
        }
        return instance;
    }

    /** 登录后调用：同步已取得的 token */
    public void registerPush(Context context) {
        if (pushToken != null) {
            PUSH_TOKEN = pushToken;
        }
    }
}
