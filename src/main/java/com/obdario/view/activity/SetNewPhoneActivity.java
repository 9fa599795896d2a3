/*
 * Lets the user bind a new mobile number: they type the number, request a verification code
 * through the presenter, then enter the code and submit both for the change. The presenter answers
 * through showChangeResult, which starts a 30-second countdown on the code button. It also answers
 * through showChangeMobile, which shows a tips dialog that either finishes the screen after
 * broadcasting an event or resets the form. A send counter compared against a limit from the
 * launching intent decides whether the button offers a plain resend or the voice option, and that
 * label in turn picks the code type of the next request. Text watchers gate the submit button, and
 * a byte-counting filter caps the phone field.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.dialog.ChangeMobileTipsDialog;
import com.obdario.view.presenter.ChangeMobileView;
import com.obdario.view.presenter.MobileBindPresenter;
import com.obdario.view.presenter.MobileBindPresenterImpl;
import com.obdario.view.model.bean.ChangeMobileBean;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  更換手機號
 */
public class SetNewPhoneActivity extends BaseObdaRioActivity implements ChangeMobileView, View.OnClickListener {

    /**
     * Upper bound on the phone field in GB18030 bytes, as counted by phoneInputFilter; initData
     * replaces this default with CommonUtils.getMobileMaxLength() before the keyboard is shown.
     */
    private int maxPhoneBytes = 11;

    private EditText phoneEdit, codeEdit;
    private TextView phoneText, getCodeButton, nextButton, tipsText;
    /**
     * Raised by requestVerifyCode on every request and reset to 0 only by resetCodeState.
     */
    private int sentCount = 0; // 已发送次数
    /**
     * Stays 0 when the intent carries no KEY_DATA or the JSON is malformed, so canResendCode is
     * false from the start; otherwise initData uses the JSON maxCount, or 3 when that is missing
     * or not positive.
     */
    private int maxCount = 0; //最大获取次数，超过返回语音

    /**
     * Filled only through setPresenter; the click handlers call it without a null check, so they
     * rely on that callback having run.
     */
    private MobileBindPresenter presenter;

    /**
     * Called after a code request; the voice check below reads the button label before the new
     * timer starts, because onTick overwrites that label every second.
     */
    @Override
    public void showChangeResult(final BaseBean bean, String phone) {
        // 开始倒计时，设置获取按钮为不可点击，背景色为灰色
        cancelTimer();
        setCodeButtonState(false, Color.parseColor("#9C9C9C"));

        //如果是语音验证，提示已向xxx手机呼出语音验证码电话
        if (StringUtils2.isNotEmpty(phone) && "语音收听".equals(getCodeButton.getText().toString())) {
            // Reached only when the button still shows the voice label, so the code just requested
            // was a call; the next button is pushed down 21 dp to make room for the tip, and
            // onFinish restores 42 dp when it hides the tip again.
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("已向" + phone + "呼出语音验证码电话");
            LinearLayout.LayoutParams nextButtonLl = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            nextButtonLl.topMargin = DensityUtils.dipToPx(this, 21);
            nextButton.setLayoutParams(nextButtonLl);
        }

        // 添加定时器，设置时间为30秒，间隔1秒，并启动
        codeTimer = new CodeCountDownTimer(30000, 1000);
        codeTimer.start();
        // A null bean only skips the toast; the countdown still runs.
        if (null != bean)
            ToastUtils.show(bean.getContent());
        codeEdit.requestFocus();
    }

    @Override
    public void setPresenter(MobileBindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult result) {
        handleErrorAction(result);
    }


    @Override
    public void showChangeMobile(final ChangeMobileBean changeMobileBean) {
        // A null bean is ignored; otherwise the server message is always toasted, and the dialog
        // appears only when the bean carries data.
        if (changeMobileBean == null) {
            return;
        }
        ToastUtils.show(changeMobileBean.getContent());
        if (changeMobileBean.getData() != null) {
            ChangeMobileTipsDialog changeMobileTipsDialog = new ChangeMobileTipsDialog(this);
            changeMobileTipsDialog.bindData(changeMobileBean);
            changeMobileTipsDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResult(int result) {
                    changeMobileTipsDialog.dismiss();
                    // Only the string "1" counts as success: the event is broadcast and the screen
                    // closes; any other value clears the form for a new attempt.
                    if ("1".equals(changeMobileBean.getData().getChange_succeed())) {//换绑成功
                        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_022"));
                        finish();
                    } else {
                        resetCodeState();
                    }
                }

                @Override
                public void onResultWithData(int result, Object obj) {
                    if (obj instanceof String) {
                        String url = (String) obj;
                        // A URL with this close prefix just dismisses and resets; any other URL is
                        // handed to ConfigResponseParser with this activity, then the same event
                        // is sent and the screen finishes. Non-string data is ignored and leaves
                        // the dialog open.
                        if (url.startsWith("obdario://close")) {
                            changeMobileTipsDialog.dismiss();
                            resetCodeState();
                        } else {
                            ConfigResponseParser.handleUrl(url, SetNewPhoneActivity.this);
                            changeMobileTipsDialog.dismiss();
                            EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_022"));
                            finish();
                        }
                    }
                }
            });
            changeMobileTipsDialog.show();
        }

    }

    /**
     * Calling onFinish directly cancels any running countdown and re-enables the button; the label
     * is then overwritten with the initial send text, both fields are cleared and sentCount
     * restarts at 0, so the resend limit is counted afresh.
     */
    private void resetCodeState() {
        if (codeTimer != null) {
            codeTimer.onFinish();
        }
        getCodeButton.setText("发送验证码");
        phoneEdit.setText("");
        codeEdit.setText("");
        sentCount = 0;
        phoneEdit.requestFocus();
    }

    private void initData() {
        // The constructed presenter is not stored here; the field is populated only when
        // setPresenter is called with it.
        new MobileBindPresenterImpl(this);
        maxPhoneBytes = CommonUtils.getMobileMaxLength();
        String dataStr = this.getIntent().getStringExtra("KEY_DATA");
        if (StringUtils2.isNotEmpty(dataStr)) {
            // All keys are read with opt methods, so a missing key yields an empty string or 0
            // instead of throwing; only malformed JSON reaches the catch, which leaves the
            // defaults in place.
            try {
                JSONObject dataJson = new JSONObject(dataStr);
                String phoneStr = dataJson.optString("phone");
                String submitStr = dataJson.optString("submit");
                String codePlaceholder = dataJson.optString("code_placeholder");
                String mobilePlaceholder = dataJson.optString("mobile_placeholder");
                maxCount = dataJson.optInt("maxCount");
                if (maxCount <= 0) {
                    maxCount = 3;
                }
                // The phone text and submit label are applied even when empty, while the two hints
                // are replaced only when present.
                phoneText.setText(phoneStr);
                nextButton.setText(submitStr);
                if (StringUtils2.isNotEmpty(codePlaceholder)) {
                    codeEdit.setHint(codePlaceholder);
                }
                if (StringUtils2.isNotEmpty(mobilePlaceholder)) {
                    phoneEdit.setHint(mobilePlaceholder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Submit starts disabled and half transparent; InputWatcher is the only place that enables
        // it.
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);

        // 显示输入法
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The keyboard is requested 200 ms later; if the activity was destroyed in the
                // meantime the runnable does nothing.
                if (DeviceHelper.isContextDestroyed(SetNewPhoneActivity.this)){
                    return;
                }
                showInputMethod(SetNewPhoneActivity.this, phoneEdit);
            }
        }, 200);
    }

    private void initView() {
        phoneText = findViewById(R.id.tv_already_phone);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.tv_code);
        nextButton = findViewById(R.id.tv_next);
        tipsText = findViewById(R.id.tv_tips);

        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Only the phone field gets the byte filter; both fields get a watcher, so an edit to
        // either re-evaluates the submit button.
        phoneEdit.setFilters(new InputFilter[]{phoneInputFilter});
        phoneEdit.addTextChangedListener(new InputWatcher());
        codeEdit.addTextChangedListener(new InputWatcher());
    }

    /**
     * Rejects an edit whole rather than truncating it: the bytes of the text that will remain
     * (current text minus the replaced range) plus the inserted source must not exceed
     * maxPhoneBytes. With a limit of 11 and ten digits present, typing one digit gives 10 + 1 = 11
     * and is kept, while pasting "12" gives 12 and returns "", so nothing is inserted. If the
     * encoding is unsupported, every edit is refused.
     */
    private InputFilter phoneInputFilter = (source, start, end, dest, dstart, dend) -> {
        try {
            int destLength = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
            int sourceLength = source.toString().getBytes("GB18030").length;
            if (destLength + sourceLength > maxPhoneBytes) {
                return "";
            } else {
                // An empty source over a non-empty range is a deletion; returning "" lets it
                // proceed.
                return source.length() < 1 && dend - dstart >= 1 ? "" : source;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    };

    @Override
    public void onClick(View v) {
        // Both buttons share the ClickUtils fast-click guard, so a rapid second tap is dropped
        // before any other check.
        if (v.getId() == R.id.tv_next) {
            // 切换手机按钮
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showError("网络异常，请稍后再试");
                return;
            }
            // The phone check only requires non-empty text; the code must have at least 4
            // characters, the same threshold InputWatcher uses.
            if (phoneEdit.getText().toString().length() == 0) {
                ToastUtils.showError("请输入正确的手机号码");
            } else if (codeEdit.getText().toString().length() < 4) {
                ToastUtils.showError("请输入正确验证码");
            } else {
                presenter.changeMobile(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        } else if (v.getId() == R.id.tv_code) {
            // 获取验证码按钮
            if (ClickUtils.isFastClick()) {
                return;
            }
            String phone = phoneEdit.getText().toString();
            // With no network only the toast is shown and nothing is requested; an empty number
            // stops here too.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showError("网络异常，请稍后再试");
            } else if (StringUtils2.isEmpty(phone)) {
                ToastUtils.showError("请输入正确的手机号码");
                return;
            } else {
                // 请求验证码
                requestVerifyCode();
            }
        }
    }

    /**
     * The count rises before the request is sent, so it counts attempts rather than confirmed
     * sends. The code type comes from the button label: "2" when it shows the voice label that
     * onFinish sets once the limit is reached, otherwise "1". For example, with maxCount 3 the
     * second and third requests use "1" and the fourth uses "2". The code field is cleared so an
     * earlier code is not submitted with the new one.
     */
    private void requestVerifyCode() {
        // 次数加一
        sentCount++;
        String phone = phoneEdit.getText().toString();
        String verifyType = "语音收听".equals(getCodeButton.getText().toString()) ? "2" : "1";
        presenter.sendVerifyCode(phone, "8", verifyType);
        codeEdit.setText("");
    }

    /**
     * 设置获取验证码按钮是否可点击及背景色
     */

    private void setCodeButtonState(boolean isEnabled, int color) {
        getCodeButton.setEnabled(isEnabled);
        getCodeButton.setTextColor(color);
    }


    private class InputWatcher implements TextWatcher {

        /**
         * Recomputed from both fields on every edit of either; the non-empty test on the code is
         * covered by its length test, so the rule is a non-empty phone plus a code of at least 4
         * characters.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // 手机号和验证码都不为空且验证码至少4位时，下一步按钮可点击
            String phoneStr = phoneEdit.getText().toString();
            String codeStr = codeEdit.getText().toString();
            if (StringUtils2.isNotEmpty(phoneStr) && StringUtils2.isNotEmpty(codeStr) && codeStr.length() >= 4) {
                nextButton.setEnabled(true);
                nextButton.setAlpha(1f);
            } else {
                nextButton.setEnabled(false);
                nextButton.setAlpha(0.5f);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Null whenever no countdown is running; cancelTimer is the one place that clears it, which
     * lets showChangeResult, onFinish and onDestroy call it unconditionally.
     */
    private CodeCountDownTimer codeTimer;


    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Also invoked directly by resetCodeState, where cancelling stops ticks that would
            // otherwise keep overwriting the label.
            cancelTimer();
            //获取次数限制
            getCodeButton.setText(canResendCode() ? "重新获取" : "语音收听");
            setCodeButtonState(true, Color.parseColor("#b368ff"));
            if (tipsText.getVisibility() == View.VISIBLE) {
                tipsText.setVisibility(View.GONE);
                LinearLayout.LayoutParams nextButtonLl = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
                nextButtonLl.topMargin = DensityUtils.dipToPx(SetNewPhoneActivity.this, 42);
                nextButton.setLayoutParams(nextButtonLl);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, e.g. 15400 ms remaining shows 15.
            getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);

        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    private boolean canResendCode() {
        return sentCount < maxCount;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps ticks from touching views after destroy; the presenter is
        // detached only when one was set.
        if (presenter != null) {
            presenter.detach();
        }
        cancelTimer();
    }
}
