package com.obdario.control.reciver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

/**
 * 应用级广播：存储卡状态、亮屏熄屏，以及“重新登录 sip”（BoardCastManager.loginSip 发出）。
 * 收到重新登录 sip 时，用当前登录信息登录。
 */
public class AppReceiver extends ReceiverBase {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BroadcastActions.loginSip.equals(intent.getAction())) {
            return;
        }
        UserLoginInfo loginInfo = ApplicationBase.getCurrentLoginInfo();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUserid()) && !TextUtils.isEmpty(loginInfo.getToken())) {
            DorrerelInterface.loginSip(loginInfo.getLoginUserName(), loginInfo.getToken(), loginInfo.getUserid());
        }
    }
}
