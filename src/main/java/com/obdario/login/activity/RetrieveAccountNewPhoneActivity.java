/*
 * Collects a new phone number and a verification code from a user recovering an account, then
 * passes both to the presenter together with the user id, username and card number taken from the
 * launching intent. Tapping the code button calls sendVerifyCode. Its success callback,
 * onChangePhoneSuccess, disables the button and runs a 30-second countdown. When the countdown
 * ends the button is relabelled, and it switches to the voice label once three sends have been
 * made. Tapping next calls retrieveChangePhone, whose callback opens the password screen and
 * closes this one, with the presenter, timer and send counter shared across these callbacks.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.login.contract.ChangePhoneView;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.login.data.bean.RetrieveChangePhoneResult;
import com.obdario.network.api.NetworkUtils;

/** 找回账号时验证新手机号 */
public class RetrieveAccountNewPhoneActivity extends BaseLoginActivity implements ChangePhoneView, View.OnClickListener {

    private EditText   phoneInput;
    private EditText   codeInput;
    private TextView   codeButton;
    private TextView   tipsText;
    private TextView   nextButton;

    /**
     * Default only, since initData replaces it with CommonUtils.getMobileMaxLength(). The filter
     * reads this field on every edit, so the new value applies even though the filter is installed
     * earlier, in initView.
     */
    private int        maxPhoneLength = 11;
    private String     username;
    private String     userId;
    private String     userCardNum;

    private LoginContract presenter;
    /**
     * Incremented on every tap that sends a request, before the result is known, and compared with
     * maxSendCount when a countdown ends.
     */
    private int        sendCount    = 0;
    private int   maxSendCount = 0;
    /**
     * Non-null only while a countdown runs; cancelCountDown cancels it and clears the reference.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses nextButton and phoneInput.
        setContentView(R.layout.retrieve_new_phone_layout);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        // Stopping the timer keeps onTick and onFinish from touching views after the screen is
        // destroyed.
        cancelCountDown();
    }

    private void setCodeButtonState(boolean enabled, int colorInt) {
        codeButton.setEnabled(enabled);
        codeButton.setTextColor(colorInt);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private boolean hasSendsLeft() {
        // Example: with maxSendCount 3, after the second send 2 < 3 is true, and after the third
        // send 3 < 3 is false.
        return sendCount < maxSendCount;
    }

    private void sendVerifyCode() {
        sendCount++;
        // The last argument is "2" while the button shows the voice label and "1" otherwise, so
        // the request mode follows whatever label the last countdown left behind.
        presenter.updateUserInfo(phoneInput.getText().toString(), "9",
                "语音收听".equals(codeButton.getText().toString()) ? "2" : "1");
        // Clears any previously typed code so it is not mixed up with the new one.
        codeInput.setText("");
    }

    private void initData() {
        // 由 presenter 通过 setPresenter 回传自身
        new LoginPresenter(this);
        maxPhoneLength = CommonUtils.getMobileMaxLength();
        userId = getIntent().getStringExtra("KEY_USER_ID");
        username = getIntent().getStringExtra("username");
        userCardNum = getIntent().getStringExtra("KEY_USER_CARD_NUM");
        maxSendCount = 3;
        // Next stays disabled until InputWatcher sees a phone number and a code of at least four
        // characters.
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);
        // Waits 200 ms before showing the keyboard, and returns early if the activity was
        // destroyed during the wait.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isContextDestroyed(RetrieveAccountNewPhoneActivity.this)) {
                    return;
                }
                showInputMethod(RetrieveAccountNewPhoneActivity.this, phoneInput);

            }
        }, 200L);
    }

    private void initView() {
        phoneInput = findViewById(R.id.et_input);
        codeInput  = findViewById(R.id.et_code);
        codeButton = findViewById(R.id.tv_getverify);
        nextButton = findViewById(R.id.tv_next);
        tipsText   = findViewById(R.id.tv_tips);
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneInput.setFilters(new InputFilter[]{phoneLengthFilter});
        phoneInput.addTextChangedListener(new InputWatcher());
        codeInput.addTextChangedListener(new InputWatcher());
    }

    @Override
    public void onChangePhoneSuccess(BaseBean result, String phone) {
        cancelCountDown();
        // Disabled for the whole countdown; only onFinish enables it again.
        setCodeButtonState(false, Color.parseColor("#9C9C9C"));
        // The label is read here, before the timer starts, because onTick overwrites it with the
        // remaining seconds.
        if (StringUtils2.isNotEmpty(phone) && "语音收听".equals(codeButton.getText().toString())) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("已向" + phone + "呼出语音验证码电话");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            // The margin drops to 21 dp while the tip line is shown, and onFinish restores 42 dp
            // when it hides the tip.
            layoutParams.topMargin = DensityUtils.dp2px(this, 21);
            nextButton.setLayoutParams(layoutParams);
        }
        countDownTimer = new CodeCountDownTimer(30 * 1000, 1000);
        countDownTimer.start();
        if (result != null) {
            ToastUtils.showToast(result.getContent());
        }
        codeInput.requestFocus();
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult response) {
        // Error handling is left to handleErrorAction from the base activity.
        handleErrorAction(response);
    }

    @Override
    public void onRetrieveChangePhone(RetrieveChangePhoneResult result, String phone, String code) {
        // A null result returns without feedback, so the user stays on this screen.
        if (result == null) {
            return;
        }
        ToastUtils.showToast(result.getContent());
        Intent intent = new Intent(this, LoginEnterPasswordActivity.class);
        intent.putExtra("username", phone);
        intent.putExtra("verifycode", code);
        intent.putExtra("KEY_TYPE", "1");
        intent.putExtra("type_password", 2);
        startActivity(intent);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0208", null));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // Repeated taps are ignored before any network or input check runs.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showTips("网络异常，请稍后再试");
                return;
            }
            // The phone is only checked for emptiness. The code needs at least 4 characters, the
            // same threshold InputWatcher uses to enable the button.
            if (phoneInput.getText().toString().length() == 0) {
                ToastUtils.showTips("手机号格式错误");
            } else if (codeInput.getText().toString().length() < 4) {
                ToastUtils.showTips("请输入正确验证码");
            } else {
                presenter.retrieveChangePhone(
                        phoneInput.getText().toString(),
                        codeInput.getText().toString(),
                        userId, username, userCardNum);
            }
        } else if (view.getId() == R.id.tv_getverify) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String phone = phoneInput.getText().toString();
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showTips("网络异常，请稍后再试");
                return;
            }
            // Any non-empty phone number goes straight to sendVerifyCode; no format check is done
            // here.
            if (StringUtils2.isEmpty(phone)) {
                ToastUtils.showTips("手机号格式错误");
            } else {
                sendVerifyCode();
            }
        }
    }

    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the timer reference so that a later onChangePhoneSuccess starts with no timer
            // held.
            cancelCountDown();
            // Example: after the third send sendCount is 3 and hasSendsLeft is false, so the
            // button shows the voice label and the next send uses mode "2".
            codeButton.setText(hasSendsLeft() ? "重新获取" : "语音收听");
            setCodeButtonState(true, Color.parseColor("#b368ff"));
            if (tipsText.getVisibility() == View.VISIBLE) {
                tipsText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(RetrieveAccountNewPhoneActivity.this, 42);
                nextButton.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onTick(long timeLeft) {
            // timeLeft is in milliseconds, and integer division turns it into whole seconds, so 12
            // 500 ms shows 12.
            codeButton.setText("重新获取(" + (timeLeft / 1000) + "秒)");
        }
    }

    /**
     * One class serves both fields because afterTextChanged reads both inputs rather than the
     * changed Editable.
     */
    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            // Example: with a phone entered and the code "123", next stays disabled at half
            // opacity; typing a fourth digit enables it at full opacity.
            if (StringUtils2.isNotEmpty(phone) && StringUtils2.isNotEmpty(code) && code.length() >= 4) {
                nextButton.setEnabled(true);
                nextButton.setAlpha(1.0f);
            } else {
                nextButton.setEnabled(false);
                nextButton.setAlpha(0.5f);
            }
        }
    }

    // 限制手机号输入长度
    private InputFilter phoneLengthFilter = (source, start, end, dest, dstart, dend) -> {
        // Counts the whole current text plus the insert. With a limit of 11 and 10 characters
        // present, pasting 2 digits is dropped entirely rather than cut to 1.
        if (dest.toString().length()+source.toString().length() > maxPhoneLength) {
            return "";
        }
        // An empty source with a non-empty replaced range is a deletion, and returning an empty
        // string lets it go through unchanged.
        if (source.length() < 1 && (dend - dstart) >= 1) {
            return "";
        }
        return source;
    };
}
