package com.obdario.view.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.control.util.ToastHelper;
import com.obdario.network.util.NetworkUtil;

/**
 * 注册页"语音收听"按钮：短信验证码发过两次后改为请求语音验证码（codetype 2），服务器打电话读出验证码。
 */
class VoiceCodeListener implements View.OnClickListener {

    final RegisterActivity activity;

    VoiceCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.getInstance().show(activity, "网络异常，请检查网络");
            return;
        }
        activity.codeType = "2";
        RegisterActivity.requestVerifyCode(activity);
        activity.progressDialog = new CustomizecLoadingProgress(activity);
        activity.progressDialog.init();
        activity.progressDialog.showLoading();
    }
}
