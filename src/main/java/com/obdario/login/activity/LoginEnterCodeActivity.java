/*
 * Collects the verification code on the login screen and runs one of three flows chosen by the
 * integer type passed in the intent. For type 1, it registers the phone number, decrypts the
 * password the server returns, and logs in with it. For type 2, it checks the code and then moves
 * to password entry. For type 3, it runs a secure login with the password passed in. A 30-second
 * resend countdown drives the next button. After enough resends, that button switches to a
 * voice-call option. Results of the background tasks all return through one callback, which picks
 * the branch by the bean's class.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.MediaDownloader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.network.api.json.JsonUtils;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.login.view.CodeLayout;
import com.obdario.login.view.VerificationView;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Acts as the AscTaskCallback for every async task it starts, so VerifyCodeTask,
 * VerifyCodeComparisonAsyncTask and UserLoginSecureTask all report back through doAfterAscTask on
 * this instance.
 */
public class LoginEnterCodeActivity extends BaseLoginActivity implements View.OnClickListener, AscTaskCallback {

    /**
     * 标题
     */
    private LoginRegisterTitleView titleView;

    /**
     *  保存從上一個页面傳遞的 String 參數
     */
    private String userName;

    /**
     * Read from the "key_password" extra and used only by the type 3 secure-login task, where null
     * becomes an empty string.
     */
    private String password;

    /**
     *  驗證碼,保存用戶輸入的驗證碼
     */
    private String verifyCode;

    /**
     * 傳递的类型
     */
    private int verifyType;

    //清空id檢查
    private ImageView clearButton;
    //驗證碼輸入框
    private EditText codeInput;

    /**
     * Shows the voice-call notice after a successful send in voice mode, and is emptied again when
     * the countdown ends.
     */
    private TextView tipsView;

    /**
     * Doubles as the resend button and the countdown display. Its text is also read back as state:
     * when it shows the voice label, requestVerifyCode asks for a voice code and the success tip
     * mentions a call.
     */
    private TextView nextButton;

    private View contentView;

    /**
     * Custom code input whose completion callback starts verification. It is cleared on every
     * resend and on destroy, so stale digits never get resubmitted.
     */
    private VerificationView verificationView;
    /**
     * Counts every requestVerifyCode call, including the automatic one from initData. The first
     * three calls give 1, 2, 3; once it passes 2, the finished countdown offers voice instead of
     * another SMS.
     */
    private int retryCount = 0;

    /**
     * Link to account recovery, shown only for type 2 when a stored flag allows it.
     */
    private TextView retrieveAccountView;

    /**
     * 重新发送验证码
     */
    private ResendTimer resendTimer;

    /**
     * Order matters here: the extras must be loaded before initView, which picks the subtitle from
     * verifyType, and before initData, which sends the first code request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_code);

        // Reads the username, the password and the verify type. The type defaults to 2 when the
        // extra is missing.
        loadIntentExtras();
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping the countdown here keeps onTick and onFinish from touching the button after the
        // screen is gone.
        cancelResendTimer();

        if (verificationView != null) {
            verificationView.clearAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from another screen logs the view again.
        AnalyticsEvents.onEvent(AnalyticsEvents.VerificationCode);
    }

    /**
     * 加載 intent
     */
    private void loadIntentExtras() {
        //获取手机号码：userName
        userName = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("key_password");
        // Type 1 registers and type 3 is the extra-security login, per the branches below. Any
        // value other than 1, 2 or 3 makes requestVerifyCode send nothing and the completion
        // listener do nothing.
        verifyType = getIntent().getIntExtra("type_code", 2);
    }

    private void initView() {
        titleView = findViewById(R.id.title_v);
        titleView.setTitle("输入验证码");
        // Type 3 gets a security-check subtitle; every other type says the code was sent to the
        // phone.
        if (verifyType == 3) {
            titleView.setLogo("为了保障您的账号安全，请输入验证码");
        } else {
            titleView.setLogo("验证码已发送至您的手机");
        }

        //清空id檢查
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        codeInput = findViewById(R.id.ai_input_code);
        tipsView = findViewById(R.id.tv_tips);

        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        contentView = findViewById(R.id.fl_content);
        verificationView = findViewById(R.id.vv_code);

        retrieveAccountView = findViewById(R.id.tv_no_receive_code);
        retrieveAccountView.setOnClickListener(this);

        setCodeListener();
    }

    private void initData() {
        requestVerifyCode();

        // The recovery link appears only when the type is 2 and the stored preference is exactly
        // "1". A missing value or any other value hides it, as do the other types.
        if (verifyType == 2) {
            String show = PreferenceManager2.getInstance().getString("login_KEY_SHOW_RETRIEVE_ACCOUNT");
            if ("1".equals(show)) {
                retrieveAccountView.setVisibility(View.VISIBLE);
            } else {
                retrieveAccountView.setVisibility(View.GONE);
            }
        } else {
            retrieveAccountView.setVisibility(View.GONE);
        }
    }

    private void setCodeListener() {
        // The completion callback fires once the verification view holds a full code. The
        // incomplete callback is left empty on purpose.
        verificationView.setCodeBack(new CodeLayout.CodeInputListener() {
            @Override
            public void onCodeIncomplete() {
            }

            @Override
            public void onCodeComplete(String content) {

                verifyCode = content;
                // Type 2 shows loading and compares the code on the server. On success,
                // doAfterAscTask forwards the username and code to the password screen.
                if (verifyType ==  2) {
                    showLoading();
                    // The arguments are an empty first value, the phone number, the type string
                    // "2" and the code. The result arrives as a VerifyCodeComparisonBean.
                    new VerifyCodeComparisonAsyncTask(LoginEnterCodeActivity.this).execute("", userName, "2", verifyCode);

                } else if (verifyType == 1) { // 如果是注册

                    submitVerifyCode();
                } else if (verifyType == 3) {
                    showLoading();
                    // The login result comes back as a UserLoginInfo and is handled in the errno
                    // switch of doAfterAscTask.
                    new UserLoginSecureTask(LoginEnterCodeActivity.this, verifyCode).execute("", userName, StringUtil2.nullToEmpty(password));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {


        // The next button resends the code, the clear icon empties the plain EditText, and the
        // no-code link opens account recovery with the same username.
        switch (v.getId()) {
            case R.id.tv_next: {
                AnalyticsEvents.onEvent(AnalyticsEvents.VerificationCode_Resend);
                requestVerifyCode();
                break;
            }
            //清空id
            case R.id.iv_clear: {
                // Clears only codeInput, not the verificationView that actually triggers
                // submission.
                codeInput.setText("");
                break;
            }

            case R.id.tv_no_receive_code: {
                Intent intent = new Intent(LoginEnterCodeActivity.this, RetrieveAccountActivity.class);
                intent.putExtra("username", userName);
                startActivity(intent);
                break;
            }
        }
    }

    private void requestVerifyCode() {
        // The counter goes up before the type switch, so even an unhandled type uses up a retry.
        retryCount++;
        switch (verifyType) {
            case 1: // 如果是注册
                // The third argument maps the screen type to a request type: 1 becomes "1", 2
                // becomes "2", and 3 becomes "4". The fourth argument is "2" only when the button
                // currently reads as the voice option, otherwise "1".
                new VerifyCodeTask(this).execute("", userName, "1", "语音收听".equals(nextButton.getText().toString()) ? "2" : "1");
                break;
            case 2:
                new VerifyCodeTask(this).execute("", userName, "2", "语音收听".equals(nextButton.getText().toString()) ? "2" : "1");
                break;
            case 3:
                new VerifyCodeTask(this).execute("", userName, "4", "语音收听".equals(nextButton.getText().toString()) ? "2" : "1");
                break;
            default:
                break;
        }
        // Wipes any partly entered digits so the new code is typed fresh.
        if (verificationView != null) {
            verificationView.clearAll();
        }
    }

    private boolean canRetry(){
        // True while at most two requests have gone out. After the third, onFinish switches the
        // button to voice.
        return retryCount <= 2;
    }

    /**
     * 提交验证码并获取 password
     */
    private void submitVerifyCode() {
        // Logs event 5, then checks the network and the code before showing loading, so a failed
        // check never leaves a spinner on screen.
        AnalyticsEvents.trackEventById(5);
        //先判断网络是否有异常
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }

        if (StringParseUtil.isEmpty(verifyCode)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        showLoading();
        registerWithCode(verifyCode);
    }

    /**
     * Shared by both network callbacks. It first holds the raw body, read on the OkHttp thread,
     * and is then overwritten with the decrypted text on the UI thread.
     */
    private String responseBody;
    private void registerWithCode(final String code){
        // The register endpoint sits on the "u." subdomain of the configured base domain. The area
        // code is always sent empty.
        String url = "https://u." + ApiRequests.getBaseDomain() + "/register.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.add("areacode", "");
        params.add("mobile", userName);
        params.add("verifycode", code);
        params.add("imei", PhoneInfo.getDeviceId());
        params.add("imsi", PhoneInfo.getSimSerial());
        params.add("mac", NetworkUtils.getMacAddress());
        // devicestr is the device-info JSON encrypted with MyCrpty. The same encrypted string is
        // folded into the pwd digest below, so both must come from this one value.
        String value = MyCrpty.serverCrptyEncrypt(ApplicationBase.buildDeviceInfoJson(""), "CRYPTO_KEY_PLACEHOLDER");
        params.add("devicestr", value);
        params.add("udid", PhoneInfo.getSerialNumber());
        // pwd is MD5(MD5(userName + code + serial + device id + MAC + SIM serial + devicestr) +
        // key). Changing the order or any input changes the digest.
        String md5 = MyCrpty.MD5(MyCrpty.MD5(userName + code + PhoneInfo.getSerialNumber() + PhoneInfo.getDeviceId() +
                NetworkUtils.getMacAddress() + PhoneInfo.getSimSerial() + value) + "CRYPTO_KEY_PLACEHOLDER");
        params.add("pwd", md5);
        params.add("did", CommonUtils.getCachedValue());
        params.add("oaid", DeviceIdUtil.getOaid());
        params.add("deviceToken", DeviceIdUtil.getShumeiDeviceId());
        params.add("yd_device_token", DeviceIdUtil.getYidunToken());
        params.add("have_sim", PhoneInfo.hasSimCard() ? "1" : "0");

        // OkHttp calls back on a background thread, so both branches hop to the UI thread before
        // touching the loading state or toasts.
        MediaDownloader.post(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure just ends loading and shows a generic network error. The user
                // can enter the code again.
                runOnUiThread(new Runnable() {@Override public void run() {
                    dismissLoading();
                    ToastUtils.show("网络异常");
                }});
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // The body is reset and then read once on the callback thread, since an OkHttp
                // response body can only be consumed once.
                responseBody = "";
                if (response != null && response.body() != null) {
                    responseBody = response.body().string();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 解密返回数据
                            responseBody = HttpClient.decryptResponse(responseBody, url);
                            // An empty decrypted body or unparseable JSON just ends loading
                            // silently, with no message.
                            if (!StringParseUtil.isNotEmpty(responseBody)) {
                                dismissLoading();
                                return;
                            }
                            JSONObject jsonObject = JsonUtils.parseJson(responseBody, false);
                            if (jsonObject == null) {
                                dismissLoading();
                                return;
                            }
                            // A missing errno counts as -1 and so takes the error path.
                            int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                            if (errno != 0){
                                dismissLoading();

                                // Errno 301 sends the user to the password login screen with the
                                // number prefilled and a fromSmsCode flag, then closes this
                                // screen. Every other nonzero errno shows the server's content as
                                // a toast.
                                if (errno == 301) {
                                    Intent intent = new Intent(LoginEnterCodeActivity.this, LoginActivity.class);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("fromSmsCode", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.show(JsonUtils.getString(jsonObject, "content"));
                                }
                                return;
                            }
                            // getString throws if "password" is missing. The catch below then ends
                            // loading. On success, loading stays up until loginWithPassword's
                            // callback dismisses it.
                            String password = jsonObject.getString("password");
                            loginWithPassword(password);
                        } catch (Exception e) {
                            dismissLoading();
                            AppLogs.printException(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Completes a type 1 registration: it decrypts the returned password, saves it, then calls
     * login.php with device fingerprints and a digest. On success it fills the session, caches the
     * account and navigates on.
     */
    private void loginWithPassword(String password1) {
        try {
            String decryPassword = MyCrpty.serverCrptyDecryp(password1, "CRYPTO_KEY_PLACEHOLDER");
            //将注册密码放到sp中
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("setPassword", decryPassword);
            // These flags mark a first registration and a password-based login for other screens
            // that read these keys.
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("isFirstRegiser", "true");
            LoginActivity.sLoginFlag = false;

            PreferenceUtils.putBoolean("last_login_type", false);

            // The login digest is MD5(MD5(userName + re-encrypted password + serial + device id +
            // MAC + SIM serial) + key). The order differs from the register digest: here the
            // device fields come serial first and SIM last.
            String serverMD5String = MyCrpty.MD5(userName + MyCrpty.serverCrptyEncrypt(decryPassword, "CRYPTO_KEY_PLACEHOLDER") +
                    PhoneInfo.getSerialNumber() + PhoneInfo.getDeviceId() + NetworkUtils.getMacAddress() + PhoneInfo.getSimSerial());
            String md5 = MyCrpty.MD5(serverMD5String + "CRYPTO_KEY_PLACEHOLDER");
            // The account fields travel in the query string, while the device tokens below go in
            // the POST body.
            String url = "https://u." + ApiRequests.getBaseDomain() + "/login.php?areacode=&mobile=" + userName + "&password=" + MyCrpty.serverCrptyEncrypt(decryPassword, "CRYPTO_KEY_PLACEHOLDER") + "&udid=" +
                    PhoneInfo.getSerialNumber() + "&imei=" + PhoneInfo.getDeviceId() + "&imsi=" + PhoneInfo.getSimSerial() + "&mac=" +
                    NetworkUtils.getMacAddress() + "&pwd=" + md5;

            HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
            params.add("oaid", DeviceIdUtil.getOaid());
            params.add("did", CommonUtils.getCachedValue());
            params.add("deviceToken", DeviceIdUtil.getShumeiDeviceId());
            params.add("yd_device_token", DeviceIdUtil.getYidunToken());
            // p reports the shared permission flag: "1" when it is set, "0" otherwise.
            if (PermissionUtils.permissionFlag) {
                params.add("p", "1");
            } else {
                params.add("p", "0");
            }
            MediaDownloader.post(url, params, new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    runOnUiThread(new Runnable() {@Override public void run() {
                        dismissLoading();
                        ToastUtils.show("网络异常");
                    }});
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // Same body handling as in registration: read once off the UI thread, then
                    // decrypted on it.
                    responseBody = "";
                    if (response != null && response.body() != null) {
                        responseBody = response.body().string();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loading is dismissed first in this branch, so every early return
                            // below leaves the screen usable.
                            dismissLoading();
                            try {
                                // 解密返回数据
                                responseBody = HttpClient.decryptResponse(responseBody, url);
                                if (!StringParseUtil.isNotEmpty(responseBody)) {
                                    return;
                                }
                                JSONObject jsonObject = JsonUtils.parseJson(responseBody, false);
                                if (jsonObject == null) {
                                    return;
                                }
                                int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                                // Errno 612 shows the restriction popup only when content is
                                // non-empty. Any other nonzero errno shows the content as a toast.
                                // In both cases the user stays on this screen.
                                if (errno == 612) {
                                    String content = JsonUtils.getString(jsonObject, "content");
                                    String to_url = JsonUtils.getString(jsonObject, "to_url");
                                    String popupDialogString = JsonUtils.getString(jsonObject, "popup_dialog");
                                    if (!TextUtils.isEmpty(content)) {
                                        showPopupDialog(content, to_url, popupDialogString);
                                    }
                                    return;
                                } else if (errno != 0){
                                    ToastUtils.show(JsonUtils.getString(jsonObject, "content"));
                                    return;
                                }
                                // The session is saved only when both userid and token are
                                // non-empty. Otherwise nothing is stored, but the code still falls
                                // through to navigation and finish.
                                UserLoginInfo mUserLoginInfo = new UserLoginInfo();
                                String content = JsonUtils.getString(jsonObject, "content");
                                String userid = JsonUtils.getString(jsonObject, "userid");
                                String token = JsonUtils.getString(jsonObject, "token");
                                String isblank = JsonUtils.getString(jsonObject, "isblank");
                                String gender = JsonUtils.getString(jsonObject, "gender");
                                String avatar = JsonUtils.getString(jsonObject, "avatar");

                                mUserLoginInfo.errno = errno;
                                mUserLoginInfo.content = content;

                                if (!StringParseUtil.isEmpty(userid) && !StringParseUtil.isEmpty(token)) {
                                    mUserLoginInfo.setUserCountry("");
                                    mUserLoginInfo.setLoginUserName(userName);
                                    mUserLoginInfo.setUserPassword(decryPassword);
                                    mUserLoginInfo.setUserid(userid);
                                    mUserLoginInfo.setToken(token);
                                    mUserLoginInfo.setGender(gender);
                                    mUserLoginInfo.setAvatar(avatar);
                                    mUserLoginInfo.setIsblank(isblank);
                                    // Any gender other than "1" is stored as isGirl true,
                                    // including an empty or missing value.
                                    PreferenceUtils.putBoolean("isGirl", !"1".equals(gender));
                                    // isblank is stored as an int: "1" becomes 1, while "" or
                                    // "abc" becomes 0. The isEmpty check comes first because
                                    // isDigitsOnly accepts an empty string.
                                    ApplicationBase.defaultPrefs.edit().putInt("isblank", !TextUtils.isEmpty(isblank) && TextUtils.isDigitsOnly(isblank) ? Integer.parseInt(isblank) : 0).commit();
                                    //保存地区、账号、密码缓存
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setArea", "", "setUserName", userName, "setPassword", decryPassword);

                                    // The saved avatar default is keyed by userid, so it must be
                                    // written before another account logs in.
                                    CommonUtils.saveAvatarVerifyDefault(userid, JsonUtils.getString(jsonObject, "default_avatar_verify"));
                                    ApplicationBase.userLoginInfo = mUserLoginInfo;

                                    // The userid is read back from the global login info set just
                                    // above. ApplicationBase.userLoginInfo must therefore be
                                    // assigned first, or these calls would see the previous user.
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getCurrentLoginInfo().getUserid());
                                    AppSession.getInstance().setUserId(ApplicationBase.getCurrentLoginInfo().getUserid());
                                    AppSession.getInstance().setUserToken(ApplicationBase.getCurrentLoginInfo().getToken());

                                    // The call service login uses the same username, token and
                                    // userid just stored.
                                    DorrerelInterface.loginSip(mUserLoginInfo.getLoginUserName(), mUserLoginInfo.getToken(), mUserLoginInfo.getUserid());
                                    UserLoginBiz userLoginBiz = new UserLoginBiz();
                                    // Updates the existing record when this userid is already the
                                    // current user, and saves a new one otherwise.
                                    if (userLoginBiz.isCurrentUser(mUserLoginInfo.getUserid())) {
                                        userLoginBiz.persistLoginInfo(mUserLoginInfo);
                                    } else {
                                        userLoginBiz.saveLoginInfo(mUserLoginInfo);
                                    }

                                    AlbumRepository.refresh();

                                    // Tags crash reports with the user, plus scene tag 7 when
                                    // notifications are blocked. A failure to set the tag is
                                    // ignored so it cannot stop the login.
                                    CrashReport.setUserId(ApplicationBase.instance, userid);
                                    if (DeviceUiUtils.isNotificationBlocked(ApplicationBase.instance)) {
                                        try {
                                            CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }

                                // Logs phone registration and routes by register status 1 whether
                                // or not the session was saved.
                                AnalyticsEvents.onEvent(AnalyticsEvents.registerPhone);
                                RankAndUserNavigator.navigateByRegisterStatus(LoginEnterCodeActivity.this, 1);
                                finish();
                            } catch (Exception e) {
                                AppLogs.printException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Reached when decryption or URL building throws before the request is sent, so
            // loading must be cleared here.
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking notice for errno 612. A server-supplied button config takes priority;
     * otherwise a fixed two-button dialog is used.
     */
    public void showPopupDialog(String content, String to_url, String dialog) {
        if(StringUtils2.isNotEmpty(dialog)){
            // When the dialog JSON parses to a DialogButton, the handler builds the dialog with
            // source 5 and an empty extra. It is made non-cancelable whenever the handler created
            // one.
            DialogButton dialogButton = new GsonParser().parse(dialog, DialogButton.class);
            if(dialogButton != null){
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.handleDialogButton(this, 5, "", dialogButton);
                if (dialogButtonHandler.customDialog != null){
                    dialogButtonHandler.customDialog.setCancelable(false);
                }
                return;
            }
        }
        // Fallback dialog: it cannot be dismissed by back or outside taps, and its second button
        // leads to an appeal.
        CustomObdarioDialogs dialog1 = new CustomObdarioDialogs(LoginEnterCodeActivity.this);
        dialog1.setTitle("温馨提示");
        dialog1.setPlainMessage(StringUtil2.nullToEmpty(content));
        dialog1.setCancelable(false);
        dialog1.setButtonTexts("确认", "去申诉", null);
        dialog1.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs dialog, Object obj, Object tag) {
                if (DialogEnum.DialogPick.ok.equals(result)) {
                } else if (DialogEnum.DialogPick.cancel.equals(result)) {
                    // The appeal button opens the server's to_url when one is given, otherwise the
                    // configured appeal page inside a webview link. The confirm button does
                    // nothing else.
                    if(StringUtils2.isNotEmpty(to_url)){
                        ConfigResponseParser.openLink(to_url, LoginEnterCodeActivity.this);
                    }else {
                        ConfigResponseParser.openLink("webview://"+((AppPaths.ServerUrls) null).appealUrl, LoginEnterCodeActivity.this);
                    }
                }
            }
        });
        dialog1.show();
    }

    /**
     * Receives results from all three async tasks on this screen. Loading is dismissed first for
     * every bean type.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        dismissLoading();
        if (baseBean instanceof VerifycodeBean) {
            if (baseBean.getErrno() == 0) {
                cancelResendTimer();
                // A successful send replaces any running countdown with a fresh one of 30 seconds
                // at 1-second ticks, then dims the button.
                resendTimer = new ResendTimer(30*1000,1000);
                resendTimer.start();
                nextButton.setAlpha(0.5f);
                // In voice mode, the tip says a call was placed to the number. Otherwise it is
                // cleared.
                tipsView.setText("语音收听".equals(nextButton.getText().toString()) ? "已向" + "" + userName + "呼出语音验证码电话" : "");
            }
            // The server message shows on success and on failure alike.
            ToastUtils.show(baseBean.getContent());

        } else if (baseBean instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {
            // A matching code opens password entry with type 2 and keeps this screen on the back
            // stack. A mismatch clears only the plain input field.
            if (baseBean.getErrno() == 0) {
                Intent intent = new Intent(LoginEnterCodeActivity.this, LoginEnterPasswordActivity.class);
                intent.putExtra("username", userName);
                intent.putExtra("verifycode", verifyCode);
                intent.putExtra("type_password", 2);
                startActivity(intent);
            } else {
                codeInput.setText("");
                ToastUtils.show(baseBean.getContent());
            }
        } else if (baseBean instanceof UserLoginInfo) {
            // Handles the type 3 secure-login result. Codes 312, 305 and 403 only show the server
            // message, just like the default branch.
            UserLoginInfo info = (UserLoginInfo) baseBean;
            switch (info.getErrno()) {
                case 0: {
                    // Records the login time and marks the last login as kind 4 before leaving.
                    CommonUtils.saveLoginTime();
                    PreferenceManager2.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);
                    // Reads the isblank value stored in default preferences: 0 goes straight to
                    // the main tabs, anything else goes through register-status routing.
                    if (ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0) {
                        startActivity(new Intent(LoginEnterCodeActivity.this, MainTabActivity.class));
                    } else {
                        RankAndUserNavigator.navigateByRegisterStatus(this, 1);
                    }
                    // Broadcasts event "EVENT_CODE_0024" before closing so that listeners can
                    // react to the completed login.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                }
                case 312: {
                    ToastUtils.show(info.getContent());
                    break;
                }
                case 305:
                    ToastUtils.show(info.getContent());
                    break;
                case 403:
                    ToastUtils.show(info.getContent());
                    break;
                // Errno 612 reuses the same popup as the registration login, fed from the bean's
                // URL and dialog JSON.
                case 612: {
                    showPopupDialog(info.getContent(), info.getTo_url(), info.getPopupDialogString());
                    break;
                }
                default:
                    ToastUtils.show(info.getContent());
                    break;
            }
        }
    }

    /**
     * A non-static inner class, so it can reach nextButton and tipsView directly.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Nulls the field, so a later cancelResendTimer call or a new send sees no running
            // timer.
            cancelResendTimer();

            // Offers another SMS while canRetry holds. After the third request it switches to the
            // voice label, which requestVerifyCode and the tip text then read back.
            nextButton.setText(canRetry() ? "重新获取" : "语音收听");
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
            tipsView.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds come from integer division, so 29999 ms shows as 29. The button is
            // disabled again on every tick.
            nextButton.setText("重新获取(" + millisUntilFinished/1000 + "秒)");
            nextButton.setEnabled(false);
        }
    }

    /**
     * Safe to call repeatedly: it cancels only when a timer exists and then drops the reference.
     */
    private void cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }
}
