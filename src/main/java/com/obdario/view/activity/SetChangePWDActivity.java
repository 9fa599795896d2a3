/*
 * Lets the user either set a first password or change an existing one, depending on the login
 * preference flag read when the page is built. onCreate reads the intent, then builds the title,
 * the views and the initial state, then attaches the submit listener, in that order. Both input
 * paths validate length and matching entries, then call changePassword. changePassword runs
 * SetPasswordTask in the background and handles the JSON reply on the main thread. On success it
 * saves the password state and either logs the user out and clears static caches or posts success
 * events, depending on needLogin.
 */
package com.obdario.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.broadcast.state.BroadcastState;
import com.obdario.album.dao.AlbumDao;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.model.entity.FirstSettingPasswordBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.PwdView;
import com.obdario.view.custom.ModifyPwdView;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.pushlib.RomUtils;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class SetChangePWDActivity extends BaseActivity {

    private CommonTitleView titleView; // 标题栏
    private RelativeLayout setPwdLayout;
    private ModifyPwdView modifyPwdView;
    private TextView submitButton;  // 设置密码按钮
    private PwdView createPwdView;
    private PwdView confirmPwdView;
    // 密码低长度
    private int minLength;
    // 密码最大长度
    private int maxLength;
    private TextView tipsText;
    /**
     * Taken from the intent extra with a default of 0, so callers that pass nothing get the
     * logout-after-change path in onPostExecute.
     */
    private int needLogin;

    /**
     * Handles the set-password form; each failed check shows a toast and returns before any
     * network call.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == com.luck.picture.lib.R.id.commonButton) { // 设置密码
                try {
                    // 获取创建密码框的密码
                    String createPwd = createPwdView.passwordInput.getText().toString();
                    // 获取二次输入密码框的密码
                    String confirmPwd = confirmPwdView.passwordInput.getText().toString();
                    if (StringUtil2.isEmpty2(createPwd)) {
                        showToast3("您还未输入密码");
                        return;
                    }
                    // Runs only after the empty check, so an empty entry gets the "not entered"
                    // message rather than the length message; e.g. with a 6–16 range, "abc"
                    // (length 3) stops here.
                    if (createPwd.length() < minLength || createPwd.length() > maxLength) {
                        showToast3("输入密码必须为" + minLength + "-" + maxLength + "位");
                        return;
                    }
                    if (StringUtil2.isEmpty2(confirmPwd)) {
                        showToast3("您还未输入确认密码");
                        return;
                    }
                    if (!createPwd.equals(confirmPwd)) {
                        showToast3("两次输入密码不一致，请重新输入");
                        return;
                    }

                    // The keyboard is hidden before the toast on both the offline and the submit
                    // paths.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        KeyboardUtils.hideKeyboard(SetChangePWDActivity.this, createPwdView.passwordInput);
                        showToast3("网络不可用，密码设置失败");
                        return;
                    }
                    KeyboardUtils.hideKeyboard(SetChangePWDActivity.this, createPwdView.passwordInput);
                    // In set mode the old password sent to the server is the one held in the
                    // current login info, not one the user typed.
                    changePassword(ApplicationBase.getCurrentLoginInfo().getUserPassword(), createPwd);
                } catch (Exception e) {
                    // Any exception thrown during validation or submission is only logged, so the
                    // page stays open with no message.
                    AppLogs.logException(e);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_psw);
        // Must be read before any reply reaches onPostExecute, which branches on it.
        needLogin = getIntent().getIntExtra("KEY_NEEDGOLOGIN", 0);
        // initTitle must run before initData, because initData writes to titleView's right button.
        initTitle();
        init();
        initData();
        bindListeners();
    }

    private void init() {
        // Must be loaded before the hint and the validators use them; the hint text itself comes
        // from a separate preference.
        minLength = LoginPrefs.getInstance().getPwdMin();
        maxLength = LoginPrefs.getInstance().getPwdMax();

        setPwdLayout = (RelativeLayout) findViewById(R.id.set_pwd_layout);
        modifyPwdView = (ModifyPwdView) findViewById(R.id.modifyPwdView);
        submitButton = (TextView) findViewById(com.luck.picture.lib.R.id.commonButton);

        createPwdView = (PwdView) findViewById(R.id.createPwdView);
        createPwdView.titleView.setText("创建密码");
        createPwdView.passwordInput.setHint("设置密码(" + LoginPrefs.getInstance().getPwdHint() + ")");

        confirmPwdView = (PwdView) findViewById(R.id.confirmPwdView);
        confirmPwdView.titleView.setText("确认密码");
        confirmPwdView.passwordInput.setHint("确认密码");

        tipsText = (TextView) findViewById(R.id.tips_text);

        updateButtonAlpha();
        createPwdView.setOnPwdViewClickListenre(new PwdView.PwdTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                onPasswordChanged();
            }
        });
        confirmPwdView.setOnPwdViewClickListenre(new PwdView.PwdTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                onPasswordChanged();
            }
        });

        // Handles the change-password form: old password, new password, and the repeated new
        // password, checked in that order.
        modifyPwdView.setOnModifyPwdClickListener( new ModifyPwdView.ModifyPwdListener() {
            @Override public void OnModifyPwdClick( String s, String newPwd, String rePwd ) {
                if ( StringUtil2.isBlank( s ) ) {
                    showToast3( "请输入旧密码" );
                    return;
                }
                if ( StringUtil2.isBlank( newPwd ) ) {
                    showToast3( "请输入新密码" );
                    return;
                }

                // nullToEmpty keeps a null entry from throwing here; a null newPassword has
                // already been stopped by the blank check above.
                if ( StringUtil2.nullToEmpty( newPwd ).length() < minLength || StringUtil2.nullToEmpty( newPwd ).length() > maxLength ) {
                    showToast3( "输入新密码必须为" + minLength + "-" + maxLength + "位" );
                    return;
                }
                if ( StringUtil2.isBlank( rePwd ) ) {
                    showToast3( "请再次输入新密码" );
                    return;
                }
                // Comparison is exact and case-sensitive, so entries that differ only in
                // surrounding spaces are rejected.
                if ( !StringUtil2.nullToEmpty( newPwd ).equals( rePwd ) ) {
                    showToast3( "两次输入密码不一致，请重新输入" );
                    return;
                }
                if ( !NetworkUtils.isNetworkAvailable( ) ) {
                    KeyboardUtils.hideKeyboard( SetChangePWDActivity.this, createPwdView.passwordInput );
                    showToast3( "网络不可用，密码设置失败" );
                    return;
                }
                // Unlike the set form, the old password comes from the user's own input.
                changePassword( StringUtil2.nullToEmpty( s ), StringUtil2.nullToEmpty( newPwd ) );
            }
        } );
    }

    private void initData() {
        // The same preference flag chooses the title text in initTitle and the password type in
        // changePassword, so all three stay in step.
        if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
            setPwdLayout.setVisibility(View.VISIBLE);
            modifyPwdView.setVisibility( View.GONE );
            // Focus is requested 450 ms after layout so the keyboard opens on the create field
            // once the view is on screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { // 弹出输入密码键盘
                    createPwdView.passwordInput.setFocusable(true);
                    createPwdView.passwordInput.setFocusableInTouchMode(true);
                    createPwdView.passwordInput.requestFocus();
                }
            }, 450);
            // The cached first-setting config is applied only when the caller passes "1" under
            // this key; otherwise the tips text and the hidden right button stay as they are.
            if ("1".equals(getIntent().getStringExtra("me_SETTING_PASSWORD_KEY"))) {
                String json = PreferenceManager2.getInstance().getString("common_KEY_FIRST_SETTING_PASSWORD");
                if (StringUtils2.isNotEmpty(json)) {
                    // A parse that returns null leaves the page in its default state.
                    FirstSettingPasswordBean firstSettingPasswordBean = new GsonParser().parse(json, FirstSettingPasswordBean.class);
                    if (firstSettingPasswordBean != null) {
                        if (StringUtils2.isNotEmpty(firstSettingPasswordBean.getTips_text())) {
                            tipsText.setText(firstSettingPasswordBean.getTips_text());
                        }

                        if (StringUtils2.isNotEmpty(firstSettingPasswordBean.getRight_button())) {
                            titleView.getTv_right().setVisibility(View.VISIBLE);
                            titleView.getTv_right().setText(firstSettingPasswordBean.getRight_button());
                            // The tag is set only when the exit-dialog list is non-empty; the
                            // right button's click handler reads this tag.
                            if (CollectionUtils.isNotEmpty(firstSettingPasswordBean.getExit_dialog())) {
                                titleView.getTv_right().setTag(firstSettingPasswordBean.getExit_dialog());
                            }
                        }
                    }
                }
            }
        } else {
            setPwdLayout.setVisibility(View.GONE);
            modifyPwdView.setVisibility( View.VISIBLE );
        }
    }


    /**
     * init title
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.getTv_title().setText(LoginPrefs.getInstance().isPasswordRequiredAfterLogout() ? "设置密码" : "修改密码");
        titleView.getTv_right().setVisibility(View.GONE);
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag decides the branch: a DialogButton tag opens the confirmation dialog,
                // and any other tag, or none, skips setting the password at once.
                if (v.getTag() instanceof DialogButton) { // 退出提示弹框
                    showExitDialog((DialogButton) v.getTag());
                } else {
                    skipPasswordSetting();
                }
            }
        });
    }

    private void bindListeners() {
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Performs the password request off the main thread and returns the parsed reply body.
     */
    private class SetPasswordTask extends CallbackAsyncTask2<String, Void, JSONObject> {
        private String oldPassword;
        private String newPassword;
        private String passwordType = "";

        public SetPasswordTask(String oldPassword, String newPassword, String passwordType) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.passwordType = passwordType;
        }

        @Override
        protected JSONObject doInBackground(String... paramVarArgs) {
            HttpClient.ApiResponse response = ApiRequests.changePassword(StringUtil2.nullToEmpty(oldPassword), StringUtil2.nullToEmpty(newPassword), passwordType);
            // Returns null unless the request succeeded with HTTP 200 and the body parses as JSON;
            // onPostExecute treats null as a silent failure and only closes the progress dialog.
            if (response.success && response.statusCode == 200) {
                try {
                    return new JSONObject(response.body);
                } catch (JSONException e) {
                }
            }
            return null;
        }
    }

    /**
     * 修改密码
     *
     * @param newPassword new password
     */
    private void changePassword(String oldPassword, final String newPassword) {
        // An empty type is sent in set mode and "1" in change mode.
        String passwordType = "";
        if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
            passwordType = "";
        } else {
            passwordType = "1";
        }
        SetPasswordTask task = new SetPasswordTask(oldPassword, newPassword, passwordType);
        task.setListener(new CallbackAsyncTask2.Listener<Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                // The dialog cannot be dismissed by back or by touch, so the user waits for the
                // reply; each branch of onPostExecute cancels it.
                CustomizecProgress progress = getProgressDialog();
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                if (result != null) {
                    try {
                        // A missing errno reads as -1, so only an explicit 0 counts as success.
                        if (JsonUtils.getInt(result, "errno", -1) == 0) {
                            UserInfo currentInfo = ApplicationBase.getCurrentUserInfo();
                            if (currentInfo != null) {
                                // Locally stored album rows for the current user are removed after
                                // a successful change.
                                AlbumDao.deleteByUserId(currentInfo.getUserid());
                            }

                            if (result.has("content")) {
                                showToast3(JsonUtils.getString(result, "content"));
                            } else {
                                showToast3(getResources().getString(R.string.me_setting_pwd_change_success));
                            }

                            // The new password is saved before logout, so it survives the session
                            // clear below.
                            savePasswordState(newPassword, false);
                            // With the default needLogin of 0 the session ends: fast-login
                            // sessions only clear login data, others fully log out, then the
                            // static caches are reset.
                            if (needLogin == 0) {
                                if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
                                    CommonUtils.clearLoginData();
                                } else {
                                    CommonUtils.logout();
                                }
                                clearCaches(newPassword);
                            } else {
                                UserInfo info = ApplicationBase.getCurrentUserInfo();
                                // Marks the cached user as having a password so later checks of
                                // set_pwd see "1" without refetching.
                                if (info != null && "0".equals(info.getSet_pwd())) {
                                    info.setSet_pwd("1");
                                }
                                /**
                                 * 通知IICallService,修改密码成功
                                 */
                                RxEventBus.getInstance().post("IICallService",
                                        new EventMsg<>(1, null));
                                /**
                                 * 通知附近界面广播
                                 */
                                EventBus2.getInstance().sendEvent(
                                        new EventMessage<>("nearby_EVENT_CODE_028"));
                            }
                            // 发送密码修改成功的广播
                            EventBus2.getInstance().sendEvent(
                                    new EventMessage<>("EVENT_CODE_0047"));
                            // Reached only on success; on failure the page stays open so the user
                            // can retry.
                            finish();
                        } else if (result.has("content")) {
                            // 修改密码失败
                            showToast(JsonUtils.getString(result, "content"));
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    } finally {
                        // Runs whether or not parsing threw, so the progress dialog always closes
                        // on a non-null reply.
                        getProgressDialog().cancel();
                    }
                } else {
                    getProgressDialog().cancel();
                }
            }
        });
        task.execute();
    }

    /**
     * Resets static session state held by other classes so the next login starts without the
     * previous user's data.
     */
    private void clearCaches(String newPassword) {

        // 清空缓存
        NewChatActivity.quickMessageList = null;
        NewChatActivity.defaultQuickMessage = null;

        if (MessageNotifyManager.instance != null) {
            MessageNotifyManager.instance = null;
        }
        // Later callers of getCurrentLoginInfo or getCurrentUserInfo see null until a new login
        // fills these fields again.
        ApplicationBase.userLoginInfo = null;
        ApplicationBase.userInfo = null;

        BroadcastState.lastAction = "";
        BroadcastState.lastPayload = "";
        BroadcastState.lastExtra = "";
    }

    private void onPasswordChanged() {
    }
    
    /**
     * Leaves setting without a password: ends the session the same way as a successful change,
     * clears the setting flags, and closes the page.
     */
    private void skipPasswordSetting() {
        if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
            CommonUtils.clearLoginData();
        } else {
            CommonUtils.logout();
        }
        savePasswordState("", true);
        finish();
    }
    
    /**
     * Both branches clear the first-register marker and the logout-password flag; only a real
     * change also stores the password through UserLoginBiz and under "setPassword". One-key login
     * is turned off in either case.
     */
    private void savePasswordState(String Password, boolean fromSkip) {
        if (fromSkip) {
            SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "");
            PreferenceManager2.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false);
        } else {
            new UserLoginBiz().saveUserValue(Password);
            SharePreferenceHelp.getInstance(this).setStringValue("setPassword", Password);
            SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "");
            PreferenceManager2.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false);
        }

        LoginPrefs.getInstance().setOneKeyLogin(false);
    }
    
    /**
     * Alpha 127 of 255 shows the button at about half opacity while disabled; a button without a
     * background is left unchanged.
     */
    private void updateButtonAlpha() {
        if (!submitButton.isEnabled()) {
            if (submitButton.getBackground() != null) {
                submitButton.getBackground().setAlpha(127);
            }
        } else {
            if (submitButton.getBackground() != null) {
                submitButton.getBackground().setAlpha(255);
            }
        }
    }
    
    private void showToast3(String str) {
        // On EMUI at Android P or later the keyboard is hidden before the toast is shown.
        if ("sys_emui".equals(RomUtils.getRomType()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyboardUtils.hideKeyboard(this, createPwdView.passwordInput);
        }
        ToastUtils.show(str);
    }
    
    /**
     * Shows a non-cancelable dialog built from the server-supplied button config; only a button
     * whose tag is the confirm tag skips setting, and other choices simply close it.
     */
    private void showExitDialog(DialogButton button) {
        DialogButtonHandler handler = new DialogButtonHandler();
        handler.setCallback(new ResultCallback() {
            @Override
            public void callback(int action, Object result) {

            }

            @Override
            public void callback(int action, Object result, Object data, Object data2) {
                if (data2 instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) data2).getTag())) {
                    skipPasswordSetting();
                }
            }
        });
        // showDialog must run before customDialog is read on the next lines.
        handler.showDialog(this, 5, "", button);
        handler.customDialog.setCanceledOnTouchOutside(false);
        handler.customDialog.setCancelable(false);
    }
}
