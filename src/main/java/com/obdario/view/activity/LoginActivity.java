/*
 * Handles the account-entry step of sign-in. The user types an account and taps next, and a
 * CheckLoginAsyncTask checks it. Its result comes back through doAfterAscTask, which opens the
 * password screen or the verification-code screen, or shows a toast. The screen also hosts the
 * third-party login buttons of OtherLoginView, so onActivityResult forwards their results to them,
 * and it shows a terms line with two clickable spans. When the starting intent carries an error
 * message, onCreate resets stored login preferences and shows a warning dialog that cannot be
 * cancelled, and an EventBus message with code EVENT_CODE_0024 closes the screen.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.common.dialog.CustomDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.ToastHelper;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.CheckLoginAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.custom.OtherLoginView;
import com.sina.weibo.sdk.widget.LoginButton;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：登陆
 */
@BindEventMsg
public class LoginActivity extends BaseObdaRioActivity implements View.OnClickListener, AscTaskCallback {

    private LoginRegisterTitleView titleView;
    View                 footerView;
    EditText             accountInput;
    ImageView            clearButton;
    TextView             nextButton;
    private TextView agreementText;
    private OtherLoginView otherLoginView;
    /**
     * Set in onClick just before the check task starts, and read again in doAfterAscTask to pass
     * the same account on to the next screen.
     */
    private String       username;
    public static boolean isLoginShown;

    @Override
    public void doAfterAscTask(BaseBean bean) {

        // The loading indicator shown in onClick is hidden for every result, including ones that
        // are not a CheckMobileBean.
        hideLoading();
        if (bean instanceof CheckLoginAsyncTask.CheckMobileBean) {
            CheckLoginAsyncTask.CheckMobileBean checkMobileBean = (CheckLoginAsyncTask.CheckMobileBean) bean;

            // Errno 0 opens password entry with type_password 1, 103 opens code entry with
            // type_code 1, and 303 toasts the server's content. Any other errno is ignored,
            // leaving the user on this screen.
            switch (checkMobileBean.getErrno()) {
                case 0:
                    Intent mIntent = new Intent(LoginActivity.this,
                            LoginEnterPasswordActivity.class);
                    mIntent.putExtra("username", username);
                    mIntent.putExtra("type_password", 1);
                    startActivity(mIntent);
                    break;
                case 303:
                    ToastHelper.show(checkMobileBean.getContent());
                    break;
                case 103:
                    Intent mIntent1 = new Intent(LoginActivity.this,
                            LoginEnterCodeActivity.class);
                    mIntent1.putExtra("username", username);
                    mIntent1.putExtra("type_code", 1);
                    startActivity(mIntent1);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Read from the extra "erronContact"; when it is non-empty, onCreate shows it in the warning
     * dialog.
     */
    private String errorContact;

    /**
     * Read from the extra "erronIndex" with a default of 0; only the values 5 and 6 trigger the
     * checksn reset in onCreate.
     */
    private int errorIndex;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For these two request codes, the result is handed to the Tencent SDK together with the
        // QQ listener that OtherLoginView holds.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.otherLoginView.qqUiListener);
        }

        // The Weibo button may be either of two SDK widget types, so it is cast to whichever one
        // it is before its a method is given the result.
        if (otherLoginView != null && otherLoginView.weiboLoginButton != null) {
            if (otherLoginView.weiboLoginButton instanceof LoginButton) {
                ((LoginButton) otherLoginView.weiboLoginButton).a(requestCode, resultCode, data);
            } else if (otherLoginView.weiboLoginButton instanceof LoginoutButton) {
                ((LoginoutButton) otherLoginView.weiboLoginButton).a(requestCode, resultCode, data);
            }
            // Clearing the reference after one forward means a later activity result is not
            // delivered to the same button again.
            otherLoginView.weiboLoginButton = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation always opens LoginNewActivity first, and then the default handling
        // closes this screen.
        Intent intent = new Intent(LoginActivity.this,LoginNewActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbt_interface_error:
                accountInput.setText("");
                break;
            case R.id.btn_next:
                AnalyticsEvents.onEvent("LoginRegistration_next");
                username = accountInput.getText().toString();
                // An empty field starts no request and shows no loading, so tapping next does
                // nothing visible.
                if (!TextUtils.isEmpty(username)) {
                    showLoading();
                    // The task reports back through this activity's doAfterAscTask, which is where
                    // the loading shown just above is hidden.
                    new CheckLoginAsyncTask(this).execute(new String[]{username});
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_login);

        errorContact = getIntent().getStringExtra("erronContact");
        errorIndex = getIntent().getIntExtra("erronIndex", 0);

        titleView = findViewById(R.id.title);
        titleView.setTitle("注册/登录");
        // A stored slogan overrides the built-in text; an empty or missing value falls back to the
        // hard-coded line.
        String slogan = PreferenceHelper.getString("slogan", "");
        if (TextUtils.isEmpty(slogan)) {
            slogan = "想脱单，上陌声";
        }
        titleView.setLogo(slogan);
        titleView.setIv_leftVisible(View.VISIBLE);

        otherLoginView = findViewById(R.id.other_login_view);
        accountInput = findViewById(R.id.username);
        agreementText = findViewById(R.id.txv_agreement);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        footerView = findViewById(R.id.footerView);
        clearButton = findViewById(R.id.ivbt_interface_error);
        clearButton.setOnClickListener(this);
        accountInput.addTextChangedListener(new PhoneTextWatcher(this));

        // The span offsets below are character indices into this exact string, so they must be
        // recomputed if the wording changes.
        SpannableStringBuilder builder = new SpannableStringBuilder("登录即代表你同意陌声 用户协议 和 隐私权政策");

        ClickableSpan userAgreementSpan = new AgreementClickSpan(this);
        // Indices 11 to 15 (end exclusive) cover the four characters after the first space, which
        // is the user-agreement phrase.
        builder.setSpan(userAgreementSpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new PrivacyClickSpan(this);
        // Runs from index 18 to the end, 23, covering the five-character privacy-policy phrase
        // after the last space.
        builder.setSpan(privacySpan, 18, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would draw but would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        int hightColor = getResources().getColor(R.color.white);
        // A white highlight keeps the pressed span from showing the default tap background on this
        // screen.
        agreementText.setHighlightColor(hightColor);

        if (!TextUtils.isEmpty(errorContact)) {
            // For example, errorIndex 5 with a non-empty message resets checksn to 0, while
            // errorIndex 3 leaves checksn unchanged; both still clear last_login_type and show the
            // dialog.
            if (errorIndex == 5 || errorIndex == 6) {
                PreferenceHelper.putString("checksn", "0");
            }
            PreferenceHelper.putBoolean("last_login_type", false);
            showWarningDialog(errorContact);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets OtherLoginView let go of what it holds for third-party login when the screen is
        // destroyed.
        otherLoginView.release();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {

        // The base activity sees every event first; this screen only adds handling for the one
        // code below.
        super.onMessageEvent(eventMessage);

        String eventCode = eventMessage.getEventCode();

        switch (eventCode) {
            case "EVENT_CODE_0024":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.onEvent("LoginRegistration");
    }

    /**
     * Draws its text underlined and does nothing when tapped.
     */
    static class UnderlineClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    /**
     * Empty or null content shows nothing. Otherwise the dialog cannot be dismissed by back and
     * has a single confirm button.
     */
    public void showWarningDialog(final String content) {

        if (!TextUtils.isEmpty(content)) {
            CustomDialog dialog = new CustomDialog(LoginActivity.this);
            dialog.setTitle("温馨提示");
            dialog.setMessage(content);
            dialog.setCancelable(false);
            dialog.setButtons("确认", null, null);
            dialog.setCallback(CustomzieHelp.DialogType.ok, new CustomDialog.CustomDialogCallback() {

                @Override
                public void onDialogPick(CustomzieHelp.DialogPick dpick,
                                         CustomDialog dialog, Object data, Object outsideData) {
                    CustomzieHelp.DialogPick.ok.equals(dpick);
                }
            });
            dialog.setExtra(121, 0);
            dialog.show();
        }

    }
}
