package com.obdario.view.activity;

import android.os.Message;

import com.obdario.base.http.HttpUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.model.net.entry.JsonParser;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 注册页请求验证码（verifycode.php）的回复，交给页面的 smsResultHandler：errno 0 为已发送（1，开始倒计时），
 * 301 为号码已注册（2，转到登录页），其他为失败（3，显示服务器的提示）。
 */
final class SendCodeCallback implements Callback {

    /** The errno of a number that is registered already. */
    static final int ERRNO_REGISTERED = 301;

    private final RegisterActivity activity;

    SendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        post(3, "网络异常");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response != null && response.body() != null ? response.body().string() : "";
        try {
            body = HttpUtil.decode(body);
            JSONObject json = StringUtil.isNotEmpty(body) ? JsonParser.parse(body, false) : null;
            if (json == null) {
                post(3, "验证码发送失败");
                return;
            }
            int errno = JsonParser.getInt(json, "errno", -1);
            if (errno == 0) {
                post(1, null);
            } else if (errno == ERRNO_REGISTERED) {
                post(2, null);
            } else {
                String content = JsonParser.getString(json, "content");
                post(3, StringUtil.isNotEmpty(content) ? content : "验证码发送失败");
            }
        } catch (Exception e) {
            AppLogs.logException(e);
            post(3, "验证码发送失败");
        }
    }

    private void post(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        activity.smsResultHandler.sendMessage(message);
    }
}
