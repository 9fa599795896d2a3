/*
 * Runs a password step in one of two modes, chosen by the "type_password" extra: 1 signs in with
 * the username and the typed password, and 2 sets a new password using a confirmation field and a
 * verification code. onCreate reads the extras and length limits, binds the views and text
 * watchers, and then shows the views for the current mode. The next buttons start
 * UserLoginSecureTask or LostPwdAsyncTask, and both report back to doAfterAscTask, which routes on
 * result type and errno. A successful reset immediately starts a login with the same username and
 * password fields, so a reset ends the same way as a plain login.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.LostPwdAsyncTask;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.pushlib.RomUtils;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * Implements AscTaskCallback because every task here is built with this activity and its outcome
 * arrives in doAfterAscTask.
 */
public class LoginEnterPasswordActivity extends BaseLoginActivity implements View.OnClickListener, AscTaskCallback {

    private LoginRegisterTitleView titleView;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * Only the value "1" is checked; it selects the LostPwdAsyncTask constructor that takes the
     * extra "9" argument.
     */
    private String keyType;

    /**
     * Verification code passed from the previous screen; it is sent unchanged to LostPwdAsyncTask
     * in reset mode.
     */
    private String verifyCode;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView nextButton;
    private TextView nextResetButton;
    private ImageView clearPasswordButton;
    private ImageView clearConfirmButton;
    private TextView forgetPasswordView;

    private ConstraintLayout resetContainer;
    /**
     * 1 means password login and 2 means reset, defaulting to 1; for any other value applyModeUi
     * changes nothing and the next buttons start no task.
     */
    private int passwordType;
    /**
     * 密码最小长度
     */
    private int minPasswordLength;
    /**
     *最大长度限制
     */
    private int maxPasswordLength;
    private View passwordUnderline;
    private View confirmUnderline;

    /**
     * Must run before initData, because updateNextButtonState compares against minPasswordLength.
     */
    private void loadIntentExtras() {
        verifyCode = getIntent().getStringExtra("verifycode");
        username = getIntent().getStringExtra("username");
        passwordType = getIntent().getIntExtra("type_password", 1);
        keyType = getIntent().getStringExtra("KEY_TYPE");
        minPasswordLength = LoginPrefs.getInstance().getPwdMin();
        // In login mode the configured minimum is replaced by a fixed 6, so only reset mode uses
        // the minimum from LoginPrefs; the maximum always comes from LoginPrefs.
        if (passwordType == 1) {
            minPasswordLength = 6;
        }
        maxPasswordLength = LoginPrefs.getInstance().getPwdMax();
    }

    /**
     * The password watcher sets both next buttons from its length, while the confirm watcher only
     * toggles its clear icon and underline, so a mismatched confirmation is caught only on click.
     */
    private void bindTextWatchers() {
        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    // With minPasswordLength 6, five characters leave both buttons disabled at
                    // alpha 0.5, and the sixth character enables them at alpha 1.
                    boolean enabled = s.length() >= minPasswordLength;
                    nextButton.setEnabled(enabled);
                    nextResetButton.setEnabled(enabled);
                    nextButton.setAlpha(enabled ? 1f : 0.5f);
                    nextResetButton.setAlpha(enabled ? 1f : 0.5f);

                    // 下划线状态改变
                    passwordUnderline.setBackgroundColor(getResources().getColor(2131100453));

                    // Over-long input is cut to maxPasswordLength and the cursor is moved to the
                    // end; setText fires this watcher again with the shorter text, which then
                    // passes. With a maximum of 16, pasting 20 characters keeps the first 16.
                    if (s.length() > maxPasswordLength) {
                        passwordInput.setText(s.toString().substring(0, maxPasswordLength));
                        passwordInput.setSelection(passwordInput.getText().toString().length());
                    }
                } else {
                    // 下划线状态改变
                    passwordUnderline.setBackgroundColor(getResources().getColor(2131099852));
                    // For empty or null text both buttons are disabled and dimmed and the clear
                    // icon is hidden.
                    nextButton.setEnabled(false);
                    nextResetButton.setEnabled(false);
                    clearPasswordButton.setVisibility(View.GONE);
                    nextButton.setAlpha(0.5f);
                    nextResetButton.setAlpha(0.5f);
                }
            }
        });


        confirmPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s!=null&&s.length() > 0){
                    clearConfirmButton.setVisibility(View.VISIBLE);
                    confirmUnderline.setBackgroundColor(getResources().getColor(2131100453));
                }else {
                    clearConfirmButton.setVisibility(View.GONE);
                    confirmUnderline.setBackgroundColor(getResources().getColor(2131099852));
                }
            }
        });
    }

    /**
     * Sets the state before any typing: an empty field has length 0, which is below any positive
     * minimum, so nextButton is disabled and both buttons are dimmed. The enabled state of
     * nextResetButton is left untouched here.
     */
    private void updateNextButtonState() {
        // 检查密码长度限制

        if (passwordInput.getText() != null && passwordInput.getText().length() < minPasswordLength) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
            nextResetButton.setAlpha(0.5f);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Login mode shows the forgot-password link and nextButton, while reset mode shows the confirm
     * container and nextResetButton and sets the title logo from getPwdHint.
     */
    private void applyModeUi() {
        if (passwordType == 1) {// 密码登录
            titleView.setTitle("输入密码");
            passwordInput.setHint("请填写密码");
            passwordInput.requestFocus();
            forgetPasswordView.setVisibility(View.VISIBLE);
            resetContainer.setVisibility(View.GONE);
            nextResetButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (passwordType == 2) {// 重置密码
            String logoUrl = LoginPrefs.getInstance().getPwdHint();
            titleView.setLogo(logoUrl);
            titleView.setTitle("重置密码");
            passwordInput.setHint("请填写新密码");
            passwordInput.requestFocus();
            forgetPasswordView.setVisibility(View.GONE);
            resetContainer.setVisibility(View.VISIBLE);
            nextResetButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * The initial button state is set before the mode views are shown.
     */
    private void initData() {
        updateNextButtonState();
        applyModeUi();
    }

    /**
     * bindTextWatchers runs before the buttons and underlines are looked up; the watchers read
     * those fields only when text changes, so no text may be set before this method returns.
     */
    private void initView() {
        titleView = findViewById(R.id.titleview);
        resetContainer = findViewById(R.id.two_password);
        clearPasswordButton = findViewById(R.id.iv_clear);
        clearPasswordButton.setOnClickListener(this);
        clearConfirmButton = findViewById(R.id.iv_clear_two);
        clearConfirmButton.setOnClickListener(this);
        forgetPasswordView = findViewById(R.id.tv_forget_send);
        forgetPasswordView.setOnClickListener(this);
        passwordInput = findViewById(R.id.num);
        confirmPasswordInput = findViewById(R.id.num_two);
        bindTextWatchers();
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        nextResetButton = findViewById(R.id.tv_next_two);
        nextResetButton.setOnClickListener(this);
        passwordUnderline = findViewById(R.id.view_underline);
        confirmUnderline = findViewById(R.id.view_underline_two);
    }

    /**
     * Used for errno 612. If popupDialogString parses to a DialogButton, DialogButtonHandler shows
     * it, made non-cancelable when it created customDialog, and the default dialog is skipped.
     * Empty content shows nothing at all, even when popupDialogString is set.
     */
    public void showPopupDialog(String content, final String to_url, String popupDialogString) {
        if (!TextUtils.isEmpty(content)) {
            if(StringUtils2.isNotEmpty(popupDialogString)){
                GsonParser gsonParser = new GsonParser();
                DialogButton dialogButton = gsonParser.parse(popupDialogString,DialogButton.class);
                if(dialogButton!=null){
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.handleDialogButton(this, 5, "", dialogButton);
                    if(dialogButtonHandler.customDialog!=null){
                        dialogButtonHandler.customDialog.setCancelable(false);
                    }
                    return;
                }
            }
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setTitle("温馨提示");
            dialog.setPlainMessage(content);
            dialog.setCancelable(false);
            dialog.setButtonTexts("确认", "去申诉", null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs source,
                                           Object eventArgs, Object tag) {
                    if (DialogEnum.DialogPick.ok.equals(which)) {

                    } else if (DialogEnum.DialogPick.cancel.equals(which)) {
                        if (StringUtils2.isNotEmpty(to_url)) {
                            ConfigResponseParser.handleUrl(to_url, LoginEnterPasswordActivity.this);
                        } else {
                            ConfigResponseParser.handleUrl("webview://" + ((AppPaths.ServerUrls) null).appealUrl, LoginEnterPasswordActivity.this);
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Runs for either task's result, so the loading indicator is hidden before the type check.
        hideLoading();
        //用户验证操作
        if (baseBean instanceof UserLoginInfo) {
            UserLoginInfo userLoginInfo = (UserLoginInfo) baseBean;
            switch (userLoginInfo.getErrno()) {
                // Success records the login time and stores 4 as the last login type. An "isblank"
                // value of 0 opens MainTabActivity, and any other value goes through
                // RankAndUserNavigator with 1. Either way EVENT_CODE_0024 is posted and this
                // screen finishes.
                case 0:
                    CommonUtils.saveLoginTime();
                    PreferenceManager2.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);
                    if (ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0) {
                        SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "");
                        LoginPrefs.getInstance().setOneKeyLogin(false);
                        startActivity(new Intent(this, MainTabActivity.class));
                    } else {
                        RankAndUserNavigator.navigateByRegisterStatus(
                                this, 1);
                    }
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0024"));
                    finish();
                    break;
                case 101:
                    // Errno 101 opens code entry with type_code 3, passing the username and the
                    // password captured on click; this screen stays open.
                    Intent intent = new Intent(this, LoginEnterCodeActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("key_password", password);
                    intent.putExtra("type_code", 3);
                    startActivity(intent);
                    break;
                case 305:
                case 312:
                case 403:
                case 612:
                    // Of the grouped codes only 612 gets the dialog; 305, 312 and 403 show the
                    // same toast as the default branch.
                    if (userLoginInfo.getErrno() == 612) {
                        showPopupDialog(userLoginInfo.getContent(), userLoginInfo.getTo_url(), userLoginInfo.getPopupDialogString());
                    } else {
                        ToastUtils.showToast(userLoginInfo.getContent());
                    }
                    break;
                default:
                    ToastUtils.showToast(userLoginInfo.getContent());
                    break;
            }
        } else if (baseBean instanceof LostPwdAsyncTask.LostPwdBean) {
            if (baseBean.getErrno() == 0) { // 重置成功，使用新密码登录
                // Reuses the password field from the click, and the login result comes back here
                // as UserLoginInfo.
                new UserLoginSecureTask(this).executeTask(new String[]{"", username, password});
            } else {// 獲取結果失敗
                ToastUtils.showToast(baseBean.getContent());
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_clear:
                passwordInput.setText("");
                break;
            case R.id.iv_clear_two:
                confirmPasswordInput.setText("");
                break;
            case R.id.tv_next_two:
            case R.id.tv_next:
                // Before any task starts, "checksn" is stored as "0", sLoginFlag is set and
                // password is captured; doAfterAscTask later reuses password for the code screen
                // and the post-reset login.
                PreferenceUtils.putString("checksn", "0");
                LoginActivity.sLoginFlag = true;
                password = passwordInput.getText().toString();
                // The keyboard is hidden explicitly only on the "sys_emui" ROM at API 28 or above.
                if ("sys_emui".equals(RomUtils.getRomType()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    KeyboardUtils.hideKeyboard(this, v);
                }
                switch (passwordType) {
                    case 1:
                        showLoading();
                        new UserLoginSecureTask(this).executeTask(new String[]{"", username, password});
                        AnalyticsEvents.onEvent(AnalyticsEvents.Password_login);
                        break;
                    case 2:
                        String two_password = confirmPasswordInput.getText().toString();
                        // The confirmation must be non-empty and exactly equal to the password,
                        // with a null password treated as empty. Loading is shown only after both
                        // checks pass, so a rejected click leaves no indicator.
                        if (StringUtil2.isEmpty(two_password)) {
                            ToastUtils.showToast("您还未输入确认新密码");
                            return;
                        }
                        if (!StringUtil2.nullToEmpty(password).equals(two_password)) {
                            ToastUtils.showToast("两次输入密码不一致，请重新输入");
                            return;
                        } else {
                            showLoading();
                            // A null or any other keyType uses the default constructor.
                            if ("1".equals(keyType)) {
                                new LostPwdAsyncTask(this, "9").executeTask(new String[]{"", username, verifyCode, password});
                            } else {
                                new LostPwdAsyncTask(this).executeTask(new String[]{"", username, verifyCode, password});
                            }
                        }
                        break;
                }
                break;
            case R.id.tv_forget_send:
                // 忘记密码验证用户名
                intent = new Intent(this, LoginEnterCodeActivity.class);
                // The forgot-password path uses type_code 2 and sends no password.
                intent.putExtra("username", username);
                intent.putExtra("type_code", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must load before initView and initData; both buttons are styled last, after they
        // have been looked up.
        setContentView(2131493057);
        loadIntentExtras();
        initView();
        initData();
        ViewHelper
                .getInstance()
                .applyButtonStyle(true, nextButton, nextResetButton);
    }

}
