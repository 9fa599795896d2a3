package com.obdario.view.activity;

import android.os.Message;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.network.config.ResponseDecoder;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The answer to register.php on the old code screen. errno 0 carries the new account's password
 * (encrypted), with which the screen logs in; any other errno shows the server's text. The
 * answer is handled on the main thread.
 */
public class RegisterCallback implements Callback {

    private final LoginEnterCodeActivity codeActivity;
    /** The old register screen, when it sent the request (then codeActivity is null). */
    private final RegisterActivity registerActivity;

    public RegisterCallback(LoginEnterCodeActivity activity) {
        this.codeActivity = activity;
        this.registerActivity = null;
    }

    /**
     * For the old register screen: errno 0 logs in with the new account's password, any other
     * answer goes to its countdownHandler (3, which closes the loading dialog and shows the text).
     */
    public RegisterCallback(RegisterActivity activity) {
        this.codeActivity = null;
        this.registerActivity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (registerActivity != null) {
            postToRegisterScreen("网络异常");
            return;
        }
        codeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codeActivity.dismissLoading();
                ToastHelper.show("网络异常");
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body = response != null && response.body() != null ? response.body().string() : "";
        if (registerActivity != null) {
            registerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRegisterScreenAnswer(ResponseDecoder.decode(body));
                }
            });
            return;
        }
        codeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRegisterAnswer(ResponseDecoder.decode(body));
            }
        });
    }

    private void onRegisterAnswer(String body) {
        try {
            JSONObject jsonObject = StringUtil.isNotEmpty(body) ? JsonParser.parse(body, false) : null;
            if (jsonObject == null) {
                codeActivity.dismissLoading();
                ToastHelper.show("网络异常");
                return;
            }
            int errno = JsonParser.getInt(jsonObject, "errno", -1);
            if (errno == 0) {
                // The loading dialog stays up until the login that follows answers.
                codeActivity.loginWithEncryptedPassword(JsonParser.getString(jsonObject, "password"));
            } else {
                codeActivity.dismissLoading();
                ToastHelper.show(JsonParser.getString(jsonObject, "content"));
            }
        } catch (Exception e) {
            codeActivity.dismissLoading();
            AppLogs.logException(e);
        }
    }

    private void onRegisterScreenAnswer(String body) {
        try {
            JSONObject jsonObject = StringUtil.isNotEmpty(body) ? JsonParser.parse(body, false) : null;
            if (jsonObject == null) {
                postToRegisterScreen("网络异常");
                return;
            }
            if (JsonParser.getInt(jsonObject, "errno", -1) == 0) {
                // The loading dialog stays up until the login that follows answers.
                RegisterActivity.loginAfterRegister(registerActivity, JsonParser.getString(jsonObject, "password"));
            } else {
                postToRegisterScreen(JsonParser.getString(jsonObject, "content"));
            }
        } catch (Exception e) {
            AppLogs.logException(e);
            postToRegisterScreen("");
        }
    }

    private void postToRegisterScreen(String content) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = content;
        registerActivity.countdownHandler.sendMessage(message);
    }
}
