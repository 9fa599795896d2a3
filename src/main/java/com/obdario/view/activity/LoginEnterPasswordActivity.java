/*
 * Takes a password either to log in (type_password 1, the default) or to reset a forgotten
 * password (type_password 2, with the code forwarded by LoginEnterCodeActivity). Submitting runs
 * UserLoginSecureTask or LostPwdAsyncTask, and doAfterAscTask handles both results. A successful
 * reset immediately logs in with the new password, so both paths end in the UserLoginInfo branch.
 * There, a successful login opens MainTabActivity or UserDetailActivity depending on the stored
 * isblank value, posts an event and finishes.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.common.dialog.CustomDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.MessageHelper;
import com.obdario.control.util.ToastHelper;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.LostPwdAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;

/**
 * 登录注册输入密码界面
 */
public class LoginEnterPasswordActivity extends BaseObdaRioActivity implements View.OnClickListener, AscTaskCallback {
    private LoginRegisterTitleView titleView;
    ImageView clearButton;
    private TextView  voiceLoginButton;
    TextView  submitButton;
    EditText  passwordInput;
    View      hintView;

    /**
     * Chosen once in onCreate from the intent; it decides the title, the hint, whether the voice
     * button shows, and which task the submit button runs.
     */
    private int    passwordType;//1:登录 2:重置密码
    /**
     * Captured on submit and reused for the login that follows a successful reset.
     */
    private String password;
    /**
     * Only meaningful in reset mode, where it is sent with LostPwdAsyncTask.
     */
    private String verifyCode;
    private String username;

    @Override
    public void doAfterAscTask(BaseBean result) {
        dismissLoading();
        if (result instanceof UserLoginInfo) {
            UserLoginInfo userInfo = (UserLoginInfo) result;
            switch (userInfo.getErrno()) {
                case 0:
                    // isblank is written by LoginEnterCodeActivity on login; 0 (also the default
                    // when absent) opens the main tabs, and any other value opens the profile
                    // screen with a prompt to complete it.
                    if (ApplicationBase.preferences.getInt("isblank", 0) == 0) {
                        startActivity(new Intent(this, MainTabActivity.class));
                    } else {
                        startActivity(new Intent(this, UserDetailActivity.class));
                        MessageHelper.getInstance().showMessage(this, "需要完善资料");
                    }
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                // Codes 403, 312 and 305 show the server's content as a toast, the same as the
                // default branch.
                case 403:
                    ToastHelper.show( userInfo.getContent());
                    break;
                case 312:
                    ToastHelper.show( userInfo.getContent());
                    break;
                case 305:
                    ToastHelper.show( userInfo.getContent());
                    break;
                // 612 shows a modal dialog instead of a toast.
                case 612:
                    showErrorDialog(userInfo.getContent());
                    break;
                default:
                    ToastHelper.show( userInfo.getContent());
                    break;
            }
        } else if (result instanceof LostPwdAsyncTask.LostPwdBean) {
            // After a successful reset, logs in with the same username and the password just
            // submitted; its result comes back through this method.
            if (result.getErrno() == 0) {//密码重置成功 登录
                new UserLoginSecureTask(LoginEnterPasswordActivity.this).executeTask("", username, password);
            } else {
                // Falls back to a fixed failure message when the server sends no content.
                ToastHelper.show(TextUtils.isEmpty(result.getContent()) ? "密码重置失败" : result.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearButton://删除一条记录
                passwordInput.setText("");
                break;
            case R.id.voiceLoginButton:
                // Opens the code screen with type_code 2; it sends a code at once, and a matching
                // code returns here in reset mode.
                Intent intent = new Intent(this, LoginEnterCodeActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("type_code", 2);
                startActivity(intent);
                break;
            case R.id.actionButton: //提交输入的按钮
                // Sets checksn to "0" and LoginActivity.isLoginShown to true before either task
                // starts.
                PreferenceHelper.putString( "checksn", "0");
                LoginActivity.isLoginShown = true;
                // Reads the password at submit time, so the value used is exactly what the field
                // holds when tapped.
                password = passwordInput.getText().toString();
                showLoading();
                if (passwordType == 1) {//登录
                    new UserLoginSecureTask(this).executeTask("", username, password);
                    AnalyticsEvents.onEvent("Password_login");
                } else if (passwordType == 2) {//忘记密码
                    new LostPwdAsyncTask(this).executeTask("", username, verifyCode, password);
                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_password);
        verifyCode = getIntent().getStringExtra("verifycode");
        username = getIntent().getStringExtra("username");
        // Defaults to login mode (1) when the caller gives no type_password.
        passwordType = getIntent().getIntExtra("type_password", 1);
        titleView = (LoginRegisterTitleView) findViewById(R.id.titleView);
        titleView.setLogo("6-12位字符");
        clearButton = (ImageView) findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);
        voiceLoginButton = (TextView) findViewById(R.id.voiceLoginButton);
        voiceLoginButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
        submitButton = (TextView) findViewById(R.id.actionButton);
        submitButton.setOnClickListener(this);
        hintView = findViewById(R.id.hintView);
        // Enables submit only at six or more characters; an empty field on a fresh screen starts
        // disabled.
        if (passwordInput.getText() != null && passwordInput.getText().length() < 6) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }


        // Login mode shows the voice-login button; reset mode hides it and uses the confirmation
        // hint.
        if (passwordType == 1) {//登录
            titleView.setTitle("输入密码");
            passwordInput.setHint(getResources().getText(R.string.text_hint_practicecode));
            voiceLoginButton.setVisibility(View.VISIBLE);
        } else if (passwordType == 2) {//忘记密码
            titleView.setTitle("重置密码");
            passwordInput.setHint(getResources().getText(R.string.text_hint_confirmcode));
            voiceLoginButton.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing for empty content; otherwise shows the message unchanged in a non-cancelable
     * dialog with one confirm button.
     */
    public void showErrorDialog(String content) {
        if (!TextUtils.isEmpty(content)) {
            CustomDialog customDialog = new CustomDialog(this);
            customDialog.setTitle("温馨提示");
            customDialog.setMessage(content);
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
}
