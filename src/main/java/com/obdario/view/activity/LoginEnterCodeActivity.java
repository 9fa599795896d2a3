/*
 * Drives the verification-code step of sign-in: on creation it requests a code through
 * SendVerifyCodeTask, and doAfterAscTask handles both the send result and the code-comparison
 * result. Each successful send starts a 30-second ResendCountDownTimer that disables the resend
 * button and shows the seconds left on it; when the timer ends, the button offers voice delivery
 * once more than two requests have been made. A matching code forwards the phone number and code
 * to LoginEnterPasswordActivity in reset-password mode. register and loginWithEncryptedPassword
 * send device identifiers and a double-MD5 signature to the user server; on login success the
 * second one stores the credentials, signs in to SIP, writes the user row and opens
 * UserDetailActivity.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.common.dialog.CustomDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.ConnectionUtil;
import com.obdario.common.util.DeviceIdUtil;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.MessageHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.db.dao.UserInfoDao;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.network.http.HttpRequests;
import com.obdario.network.util.NetworkUtil;
import com.obdario.network.config.ResponseDecoder;
import com.obdario.network.http.ServerConfig;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.SendVerifyCodeTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import net.api.user.account.ApiRequests;

/**
 * 登录注册提交验证码
 */
public class LoginEnterCodeActivity extends BaseObdaRioActivity implements View.OnClickListener, AscTaskCallback {

    private LoginRegisterTitleView titleView;
    ImageView               clearButton;
    private EditText        codeInput;
    TextView                resendButton;
    /**
     * Phone number taken from the "username" extra; it is sent as the mobile field, shown after
     * "+86" in the voice hint and passed on to the password screen.
     */
    String                  username;
    /**
     * Taken from the "type_code" extra (default 2) and passed as the third argument of
     * SendVerifyCodeTask; only the values 1 and 2 lead to a request.
     */
    int                     codeType;
    /**
     * Code that register requires to be non-empty and that is forwarded to
     * LoginEnterPasswordActivity after a successful comparison.
     */
    String                  verifyCode;
    /**
     * Raw login response; it is written on the OkHttp callback thread and then replaced by its
     * decoded form on the UI thread.
     */
    String                    responseBody;

    /**
     * Holds at most one running timer: it is replaced on each successful send and set to null in
     * onFinish and onDestroy.
     */
    private ResendCountDownTimer countDownTimer;
    private TextView             voiceHintText;

    View hintView;
    /**
     * Counts every request, including the automatic one from onCreate, so the first user-triggered
     * resend makes it 2.
     */
    private int sendCount = 0;

    /**
     * Counts the request before sending, even when codeType is neither 1 nor 2 and nothing is
     * sent. The delivery mode comes from the button's current label: the voice label sends "2" as
     * the last argument and any other label sends "1".
     */
    private void requestVerifyCode() {
        this.sendCount++;
        if (codeType == 2) {
            if ("语音收听".equals(resendButton.getText().toString())) {
                new SendVerifyCodeTask(LoginEnterCodeActivity.this).executeTask("", username, "2", "2");//发送语音验证码
            } else {
                new SendVerifyCodeTask(LoginEnterCodeActivity.this).executeTask("", username, "2", "1");//发送短信验证码
            }
            return;
        }

        if (codeType == 1) {
            if ("语音收听".equals(resendButton.getText().toString())) {
                new SendVerifyCodeTask(LoginEnterCodeActivity.this).executeTask("", username, "1", "2");//发送语音验证码
            } else {
                new SendVerifyCodeTask(LoginEnterCodeActivity.this).executeTask("", username, "1", "1");//发送短信验证码
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        dismissLoading();
        if (result instanceof VerifycodeBean) {
            if (result.getErrno() == 0) {
                // Cancels the previous timer before creating a new one, so two timers never both
                // write to the resend button.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Runs for 30000 ms with 1000 ms ticks; onTick shows the whole seconds left and
                // onFinish re-enables the button.
                countDownTimer = new ResendCountDownTimer(30000, 1000);
                countDownTimer.start();
                // The label still holds the text it had when the request was made, because the
                // timer's first tick is delivered later through its handler; so the call notice
                // appears only for a voice request, and an SMS request clears the hint.
                voiceHintText.setText("语音收听".equals(resendButton.getText().toString()) ? "已向+86 " + username + "呼出语音验证码电话" : "");
            }
            // The server's message is shown both on success and on failure.
            ToastHelper.show(result.getContent());
        } else if (result instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {
            if (result.getErrno() == 0) {
                // type_password 2 makes the password screen reset the password with this code
                // instead of logging in.
                Intent intent = new Intent(this, LoginEnterPasswordActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("verifycode", verifyCode);
                intent.putExtra("type_password", 2);//1:登录 2:重置密码
                startActivity(intent);
            } else {
                // A rejected code is cleared from the field and the server's message is shown.
                codeInput.setText("");
                ToastHelper.show(result.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearButton://删除
                codeInput.setText("");
                break;
            case R.id.actionButton://重新发送
                AnalyticsEvents.onEvent("VerificationCode_Resend");
                requestVerifyCode();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_code);
        username = getIntent().getStringExtra("username");
        codeType = getIntent().getIntExtra("type_code", 2);
        titleView = (LoginRegisterTitleView) findViewById(R.id.titleView);
        titleView.setTitle("输入验证码");
        titleView.setLogo("验证码已发送至您的手机");
        clearButton = (ImageView) findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);
        codeInput = findViewById(R.id.codeInput);
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
        voiceHintText = findViewById(R.id.voiceHintText);
        resendButton = findViewById(R.id.actionButton);
        resendButton.setOnClickListener(this);
        hintView = findViewById(R.id.hintView);
        // Sends the first code right away, so sendCount is 1 before the user can tap anything.
        requestVerifyCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.onEvent("VerificationCode");
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Inner class, so its callbacks read and write the activity's countDownTimer, sendCount and
     * views directly.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            resendButton.setText(sendCount<=2? "重新发送" : "语音收听");
            resendButton.setEnabled(true);
            voiceHintText.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendButton.setText(millisUntilFinished / 1000 + "秒");
            resendButton.setEnabled(false);
        }
    }

    /**
     * 注册
     */
    final void register() {
        // Stops before showing loading when the network is unavailable or the code is empty, so
        // neither failure leaves the indicator on screen.
        AnalyticsEvents.trackEventById(5);
        if (!NetworkUtil.isNetworkAvailable()) {
            MessageHelper.getInstance().showMessage(this, "网络异常，请检查网络");
            return;
        }
        if (StringUtil.isEmpty(verifyCode)) {
            ToastHelper.show("请输入验证码");
            return;
        }
        showLoading();
        String capture = verifyCode;

        // Registration endpoint built on the current server domain from ServerConfig.
        String url = "https://user." + ServerConfig.getDomain() + "/register.php";
        ResponseDecoder.RequestParams requestParams = new ResponseDecoder.RequestParams();
        requestParams.put("areacode", "");
        requestParams.put("mobile", username);
        requestParams.put("verifycode", capture);
        String imei = DeviceInfo.getImei();//设备IMEI码
        requestParams.put("imei", imei);
        String imsi = DeviceInfo.getImsi();//设备IMSI码
        requestParams.put("imsi", imsi);
        String mac = NetworkUtil.getMacAddress();//MAC 地址
        requestParams.put("mac", mac);
        //加密
        String devicestr = MyCrpty.serverCrptyEncrypt(ApplicationBase.getDeviceString(""), "YOUR_SERVER_CRYPT_KEY");

        // devicestr is the device string encrypted with the same key that is later appended before
        // the outer MD5.
        requestParams.put("devicestr", devicestr);
        String udid = DeviceInfo.getUdid();// 系统id
        requestParams.put("udid", udid);
        // The signature input is the concatenation of these fields in this exact order; changing
        // the order or any one field gives a different digest.
        String pwd = username + capture + udid + imei + mac + imsi + devicestr;
        // Double hash: MD5 of (MD5 of the concatenation followed by the key).
        requestParams.put("pwd", MyCrpty.MD5(MyCrpty.MD5(pwd) + "YOUR_SERVER_CRYPT_KEY"));
        requestParams.put("did", DeviceIdUtil.getDid());
        requestParams.put("deviceToken", ApiRequests.getDeviceToken());
        // have_sim is "1" when a SIM card is present and "0" otherwise.
        requestParams.put("have_sim", DeviceInfo.hasSimCard() ? "1" : "0");//SIM卡情况,有SIM卡：have_sim=1  没有：have_sim=0

        // The response is handed to RegisterCallback, which is given this activity.
        HttpRequests.post(url, requestParams, new RegisterCallback(this));
    }


    //连接服务器，传送设备信息，转换为用户信息
    final void loginWithEncryptedPassword(String encryptedPassword) {
        // Decrypts the server-issued password, stores it, encrypts it again and sends it with the
        // device identifiers and a signature in a GET request; an exception before the request is
        // sent dismisses loading in the outer catch.
        try {
            final String password = MyCrpty.serverCrptyDecryp(encryptedPassword, "YOUR_SERVER_CRYPT_KEY");
            //保存一个密码
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("setPassword", password);
            // The "isFirstRegiser" flag is stored as the string "true", not as a boolean.
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("isFirstRegiser", "true");
            final String pwdEncry = MyCrpty.serverCrptyEncrypt(password, "YOUR_SERVER_CRYPT_KEY");
            String udid = DeviceInfo.getUdid();//系统id
            String imei = DeviceInfo.getImei();//设备IMEI码
            String mac = NetworkUtil.getMacAddress();//MAC 地址
            String imsi = DeviceInfo.getImsi();//设备IMSI码
            // Same double-MD5 scheme as register, but over username, the encrypted password and
            // the four device identifiers, in this order.
            final String pwd = MyCrpty.MD5(MyCrpty.MD5(username + pwdEncry + udid + imei + mac + imsi) + "YOUR_SERVER_CRYPT_KEY");
            // All parameters travel in the query string; the areacode parameter is sent empty.
            String url = "https://user." + ServerConfig.getDomain() + "/login.php?areacode=&mobile=" + username + "&password=" + pwdEncry +
                    "&udid=" + udid + "&imei=" + imei + "&imsi=" + imsi + "&mac=" + mac + "&pwd=" + pwd + "&did=" + DeviceIdUtil.getDid() + "&deviceToken=" + ApiRequests.getDeviceToken();
            HttpRequests.get(url, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastHelper.show("网络异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the background thread because string() does I/O and
                    // can consume a body only once; a missing body becomes "", which skips parsing
                    // below.
                    if (response != null && response.body() != null) {
                        responseBody = response.body().string();
                    } else {
                        responseBody = "";
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            try {
                                // The decoded text replaces the raw body before it is parsed as
                                // JSON.
                                responseBody = ResponseDecoder.decode(responseBody);
                                UserLoginInfo userInfo = null;
                                if (StringUtil.isNotEmpty(responseBody)) {
                                    try {
                                        final JSONObject jsonObject = JsonParser.parse(responseBody, false);//解析json字符串
                                        // An unparsable body returns silently; loading has already
                                        // been dismissed above.
                                        if (jsonObject == null) return;
                                        // A missing errno becomes -1 and falls into the default
                                        // branch, which shows the content as a toast.
                                        int errno = JsonParser.getInt(jsonObject, "errno", -1);
                                        switch (errno) {
                                            case 0: {
                                                //成功
                                                try {
                                                    userInfo = new UserLoginInfo();
                                                    String context = JsonParser.getString(jsonObject, "content");
                                                    userInfo.errno = errno;
                                                    userInfo.content = context;
                                                    String context_userId = JsonParser.getString(jsonObject, "userid");
                                                    String token = JsonParser.getString(jsonObject, "token");
                                                    String isblank = JsonParser.getString(jsonObject, "isblank");
                                                    String gender = JsonParser.getString(jsonObject, "gender");
                                                    String avatar = JsonParser.getString(jsonObject, "avatar");
                                                    // Credentials, SIP sign-in and the database row are
                                                    // handled only when both userid and token are
                                                    // non-empty; the move to UserDetailActivity below
                                                    // happens either way.
                                                    if (!StringUtil.isEmpty(context_userId) && !StringUtil.isEmpty(token)) {
                                                        userInfo.setUserCountry("");
                                                        userInfo.setLoginUserName(username);
                                                        userInfo.setUserPassword(password);
                                                        userInfo.setUserid(context_userId);
                                                        userInfo.setToken(token);
                                                        userInfo.setGender(gender);
                                                        userInfo.setAvatar(avatar);
                                                        userInfo.setIsblank(isblank);
                                                        // isGirl is true for any gender value other than
                                                        // "1", including an empty one.
                                                        PreferenceHelper.putBoolean("isGirl", !"1".equals(gender));
                                                        // isblank is stored as a number only when it is all
                                                        // digits: "1" gives 1, while "" or "x" gives 0.
                                                        // LoginEnterPasswordActivity reads this value to
                                                        // choose its next screen.
                                                        ApplicationBase.preferences.edit().putInt("isblank", !TextUtils.isEmpty(isblank) && TextUtils.isDigitsOnly(isblank) ? Integer.parseInt(isblank) : 0).commit();
                                                        //保存文件
                                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setArea", "", "setUserName", username, "setPassword", password);
                                                        // Set before the next statement, which reads the
                                                        // userid back through ApplicationBase.getUserInfo().
                                                        ApplicationBase.userLoginInfo = userInfo;
                                                        //保存userid
                                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("userid", ApplicationBase.getUserInfo().getUserid());
                                                        //登录sip
                                                        String sip = userInfo.getLoginUserName();
                                                        // SIP sign-in uses the login name, the token and the
                                                        // user id.
                                                        String sipps = userInfo.getToken();
                                                        String linphone = userInfo.getUserid();
                                                        DorrerelInterface.loginSip(sip, sipps, linphone);
                                                        //根据userid创建数据库写入数据
                                                        String mUserid = userInfo.getUserid();
                                                        // The DAO is looked up by the userid just stored in
                                                        // preferences; the row is updated when it exists and
                                                        // inserted otherwise, and a null DAO skips the
                                                        // write.
                                                        UserInfoDao userInfoDao = UserInfoDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                                        boolean isExists = userInfoDao != null && userInfoDao.exists(mUserid);
                                                        if (isExists) {
                                                            UserInfoDao userInfoDao2 = UserInfoDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                                            if (userInfoDao2 != null) {
                                                                userInfoDao2.update(userInfo);
                                                            }
                                                        } else {
                                                            UserInfoDao userInfoDao2 = UserInfoDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                                            if (userInfoDao2 != null) {
                                                                userInfoDao2.insert(userInfo);
                                                            }
                                                        }
                                                        // Flushes the PreferenceHelper puts made above, such
                                                        // as isGirl.
                                                        PreferenceHelper.commit();
                                                        CrashReport.setUserId(ApplicationBase.appContext, context_userId);
                                                        if (ConnectionUtil.isConnected(ApplicationBase.appContext)) {
                                                            try {
                                                                // The crash-report scene tag is set only while a
                                                                // connection exists, and any exception from it is
                                                                // ignored.
                                                                CrashReport.setUserSceneTag(ApplicationBase.appContext, 7);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }
                                                    // Opens the profile screen flagged as a new
                                                    // registration and finishes this screen.
                                                    Intent intent = new Intent(LoginEnterCodeActivity.this, UserDetailActivity.class);
                                                    intent.putExtra("isRegister",true);
                                                    startActivity(intent);
                                                    finish();
                                                } catch (Exception e) {
                                                    AppLogs.logException(e);
                                                }
                                            }
                                            break;
                                            // Code 612 shows the content in a modal dialog, and
                                            // only when the content is non-empty.
                                            case 612:
                                                String errorMessage = JsonParser.getString(jsonObject, "content");
                                                if (!TextUtils.isEmpty(errorMessage)) {
                                                    showErrorDialog(errorMessage);
                                                }
                                                break;
                                            default: {
                                                ToastHelper.show(JsonParser.getString(jsonObject, "content"));
                                            }
                                            break;
                                        }
                                    } catch (Exception e) {
                                        AppLogs.logException(e);
                                    }
                                }
                            } catch (Exception e) {
                                AppLogs.logException(e);
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            // Reached when decryption, preference writes or request building throws; the stack
            // trace is printed.
            dismissLoading();
            e.printStackTrace();
        }

    }

    /**
     * Builds a non-cancelable dialog with one confirm button, passing the message through
     * StringUtils.formatText; unlike the password screen's version, it does not check for empty
     * content.
     */
    public void showErrorDialog(String content) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(StringUtils.formatText(content));
        customDialog.setCancelable(false);
        customDialog.setButtonText("确认", null, null);
        customDialog.setDialogCallback(CustomzieHelp.DialogType.ok, new CustomDialog.CustomDialogCallback() {

            @Override
            public void onDialogClick(CustomzieHelp.DialogPick dialogPick, CustomDialog dialog, Object param0, Object param1) {
                CustomzieHelp.DialogPick.ok.equals(dialogPick);
            }

        });
        customDialog.setType(121, 0);
        customDialog.show();
    }

}
