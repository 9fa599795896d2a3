/*
 * Binds a phone number to the signed-in account, either by one-tap carrier verification or by a
 * typed number plus an SMS code. onCreate reads the entry mode, bind type and call type from the
 * intent, then initView builds the screen. When the stored phone-config switch allows it and the
 * entry mode is not 1, initView pre-fetches the carrier number through OneLoginHelper or FlyVerify
 * and shows the one-key layout on success or the manual layout otherwise. The one-key button runs
 * startVerify, which gets a token and starts a bind task; the manual path starts a code task and
 * then a bind task. Both kinds of task report back to doAfterAscTask, which runs the resend
 * countdown or stores the bind result and closes the screen.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.VerifyResult;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.ReportUtilsV2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.obdario.R;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.asynctask.SetMobileAltTask;
import com.obdario.view.asynctask.SetMobileTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.SetMobileBean;
import com.obdario.view.model.bean.VerifycodeBean;
import com.dorrerel.http.MyCrpty;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Passing this activity to the async tasks as their callback is how results reach doAfterAscTask.
 */
public class BindMobileActivity extends BaseFragmentActivity implements AscTaskCallback, View.OnClickListener {
    /**
     * Compared against bindType; onBackPressed uses the literal 1, so this same mode also blocks
     * the back key.
     */
    private static final int BIND_TYPE_USER_CENTER = 1;
    /**
     * Read from the intent, default 0. In mode 1 the back arrow is hidden, back is ignored, the
     * "binding_mobile" tag is sent with the bind request and per-user preferences are written on
     * success.
     */
    private int bindType;
    private Button bindButton;
    private EditText codeInput;
    private ImageView clearButton;
    private EditText mobileInput;
    private Button sendCodeButton;
    private TextView descText;
    private CommonTitleView titleView;
    /**
     * Read from the "INDEXFROM" extra, default 0. A value of 0 picks the saved call-config slogan,
     * and 1 skips the carrier pre-fetch entirely.
     */
    private int fromIndex;
    /**
     * Sent to the bind tasks as a string. After a successful bind, 1 updates the cached call
     * switch and any other value broadcasts an event instead.
     */
    private int voipType = 1;
    private GsonParser jsonParser = new GsonParser();

    // 手机号码可以输入的最大字节数
    private int maxByteLength = 11;
    private LinearLayout manualInputLayout;
    private LinearLayout oneKeyLayout;
    /**
     * Non-null only while a countdown is running; cancelCountDown cancels it and sets it back to
     * null.
     */
    private SendCodeTimer countDownTimer;
    private TextView phoneNumberText;
    private TextView operatorText;
    private TextView manualInputButton;

    /**
     * Shows the seconds left on the send-code button and re-enables the button when time runs out.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the field here means a later successful send finds no stale timer to
            // cancel.
            BindMobileActivity.this.cancelCountDown();
            BindMobileActivity.this.sendCodeButton.setText("");
            BindMobileActivity.this.setSendButtonState(true, R.drawable.yellow_rect_round3dp_btn_normal, Color.parseColor(""));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, so 29500 ms remaining shows as 29.
            BindMobileActivity.this.sendCodeButton.setText((millisUntilFinished / 1000) + "");
        }
    }

    /**
     * Must run before the bindType branch in initView, because that branch uses titleView to hide
     * the back arrow.
     */
    private void initTitle() {
        titleView = (CommonTitleView)findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(fromIndex == 0 ? "" : "");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.nav_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitle();

        bindButton = (Button) findViewById(R.id.btn_bindmobile);
        bindButton.setOnClickListener(this);

        descText = (TextView)findViewById(R.id.tv_desc);
        String slogan = "";
        // In this mode the back arrow is hidden and the back key is ignored, so the skip button,
        // when the server config enables it, is the only way out without binding.
        if (BIND_TYPE_USER_CENTER == bindType) {
            bindButton.setText("");
            titleView.getIv_left().setVisibility(View.GONE);

            AfterBean.BindingNumberPopup bindingNumberPopup = ApplicationBase.getAfterBean().getBinding_number_popup();
            if (bindingNumberPopup != null) {
                slogan = bindingNumberPopup.getSlogan();
                // The skip button is shown only when the popup's skip flag is exactly "1".
                boolean skipButtonVisible = "1".equals(bindingNumberPopup.getSkip_button());
                if (skipButtonVisible) {
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                    titleView.getTv_right().setText("");
                    titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writes the same two per-user preference values that a successful
                            // bind writes in doAfterAscTask.
                            PreferenceManager2.getInstance().putInt("common_key_bind_mobile_showed_" + AppSession.getInstance().getUserId(), 1);
                            PreferenceManager2.getInstance().putInt("common_key_sip_bind_mobile_show_" + AppSession.getInstance().getUserId(), 0);
                            BindMobileActivity.this.finish();
                        }
                    });
                }
            }
        } else {
            bindButton.setText("");

            VoipConfig voipConfig = loadVoipConfig();
            // For entry mode 0, the tips from the saved call config are preferred, with the
            // built-in text used when the config is missing or its tips are empty.
            boolean isLogin = fromIndex == 0;
            if (isLogin) {
                if (null != voipConfig && !TextUtils.isEmpty(voipConfig.getSet_mobile_tips())) {
                    slogan = voipConfig.getSet_mobile_tips();
                } else {
                    slogan = "\u5b8c\u6210\u7ed1\u5b9a\u5373\u53ef\u4f7f\u7528\u547c\u53eb\u4e0d\u901a\u8f6c\u624b\u673a\u7b49\u66f4\u591a\u529f\u80fd";
                }
            } else {
                // For other entry modes, the slogan shows the account's currently bound number,
                // decrypted from the cached user info, after a fixed label.
                String serverCrptyDecryp = MyCrpty.serverCrptyDecryp(ApplicationBase.getUserInfo().getMobile(), "YOUR_DECRYPT_KEY");
                slogan = new StringBuilder().append("\u5f53\u524d\u624b\u673a\u53f7\uff1a").append(serverCrptyDecryp).toString();
            }
        }
        // The slogan can be null when the popup config returns none, so it goes through
        // StringUtil2.nonNull before display.
        descText.setText(StringUtil2.nonNull(slogan));

        sendCodeButton = (Button) findViewById(R.id.btn_sendcode);
        sendCodeButton.setOnClickListener(this);
        clearButton = (ImageView)findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        codeInput = (EditText)findViewById(R.id.et_code);
        codeInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        mobileInput = (EditText)findViewById(R.id.et_mobile);
        // byteLengthFilter is a field initializer, so it already exists here before onCreate runs.
        mobileInput.setFilters(new InputFilter[] { byteLengthFilter });
        mobileInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear icon is shown only while the mobile field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        phoneNumberText = findViewById(R.id.txt_phone_number);
        operatorText = findViewById(R.id.txt_operator);
        manualInputLayout = findViewById(R.id.layout_manual_input);
        oneKeyLayout = findViewById(R.id.layout_one_key);
        findViewById(R.id.btn_one_key).setOnClickListener(this);
        manualInputButton = findViewById(R.id.txt_manual_input);
        manualInputButton.setOnClickListener(this);

        // The preference defaults to "1", so the pre-fetch runs unless a different value has been
        // stored.
        boolean verifySwitch = "1".equals(PreferenceManager2.getInstance().getString("common_key_phone_config", "1"));

        // Entry mode 1 always goes straight to manual input. The loading indicator shown here is
        // dismissed at the start of every pre-fetch callback.
        if (verifySwitch && fromIndex != 1) {
            showLoading();

            if (ApplicationBase.isOneLoginEnabled()) {
                OneLoginHelper.with().deletePreResultCache();
                OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        dismissLoading();

                        if (jsonObject != null) {
                            int code = jsonObject.optInt("status");
                            // Only a status of 200 counts as success. Any other status reports the
                            // error code and falls through to manual input, as does a null result.
                            if (code == 200) {
                                fillOneKeyResult(jsonObject);
                                oneKeyLayout.setVisibility(View.VISIBLE);
                                manualInputLayout.setVisibility(View.GONE);
                                // Returning here skips the showManualInput call at the end of the
                                // callback.
                                return;
                            } else {
                                String errorCode = jsonObject.optString("errorCode");
                                ReportUtilsV2.errorLogin("" + errorCode, "" + jsonObject.toString());
                                ReportUtilsV2.sdkHint("" + errorCode);
                            }
                        }
                        showManualInput();
                    }
                });
            } else {
                // 预取号
                FlyVerify.preVerify(new OperationCallback<PreVerifyResult>() {
                    @Override
                    public void onComplete(PreVerifyResult data) {
                        dismissLoading();

                        // Success requires a non-empty masked number in the pre-fetch result;
                        // anything else falls back to manual input.
                        if (data != null && StringUtils2.isNotEmpty(data.getSecurityPhone())) {
                            fillPreVerifyResult(data);
                            oneKeyLayout.setVisibility(View.VISIBLE);
                            manualInputLayout.setVisibility(View.GONE);
                            return;
                        }
                        showManualInput();
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        dismissLoading();

                        if (e != null) {
                            ReportUtilsV2.sdkHint("" + e.getCode());
                        }
                        showManualInput();
                    }
                });
            }
        } else {
            showManualInput();
        }
    }

    /**
     * Runs when the one-key button is tapped and requests a token from the same SDK that initView
     * used. A non-empty token starts a bind task. The task also carries whatever is in the mobile
     * and code fields, which may be empty in the one-key layout. Failures are only reported, so
     * the screen stays on the one-key layout with no message.
     */
    private void startVerify() {
        if (ApplicationBase.isOneLoginEnabled()) {
            OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            String token = jsonObject.optString("token");
                            String processId = jsonObject.optString("process_id");
                            String authcode = jsonObject.optString("authcode");

                            if (StringUtils2.isNotEmpty(token)) {
                                // Arguments in order: the fixed country code, the typed mobile,
                                // the typed code, the purpose tag (set only in bind type 1), the
                                // token, the call type, and the process id and auth code from the
                                // token result.
                                AsyncTask asyncTask = new SetMobileTask(BindMobileActivity.this, "0086", mobileInput.getText().toString(), codeInput.getText().toString(), bindType == BIND_TYPE_USER_CENTER ? "binding_mobile" : "", token, voipType + "", processId, authcode);
                                asyncTask.execute(new String[0]);
                            } else {
                                String errorCode = jsonObject.optString("errorCode");
                                ReportUtilsV2.errorLogin("" + errorCode, "" + jsonObject.toString());
                                ReportUtilsV2.sdkHint("" + errorCode);
                            }
                        } catch (Exception e) {
                            // Exceptions are only printed, and no bind is attempted.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // 授权取号
            FlyVerify.verify(new OperationCallback<VerifyResult>() {
                @Override
                public void onComplete(VerifyResult data) {
                    if (data != null) {
                        try {
                            String token = data.getToken();
                            String operator = data.getOperator();
                            String opToken = data.getOpToken();

                            if (StringUtils2.isNotEmpty(token)) {
                                // This path uses SetMobileAltTask, which takes the SDK token, op
                                // token and operator in place of the process id and auth code.
                                AsyncTask asyncTask = new SetMobileAltTask(BindMobileActivity.this, "0086", mobileInput.getText().toString(), codeInput.getText().toString(), bindType == BIND_TYPE_USER_CENTER ? "binding_mobile" : "", token, opToken, operator, voipType + "");
                                asyncTask.execute(new String[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final VerifyException e) {
                    if (e != null) {
                        ReportUtilsV2.sdkHint("" + e.getCode());
                    }
                }
            });
        }
    }

    /**
     * 加载保存的通话配置
     */
    private VoipConfig loadVoipConfig() {
        String confJson = PreferenceUtils.getString("voip_conf", "");
        if (!TextUtils.isEmpty(confJson)) return jsonParser.fromJson(confJson, VoipConfig.class);
        return null;
    }

    /**
     * Rejects an edit when the byte count of the whole current text plus the incoming text exceeds
     * maxByteLength. For example, with a maximum of 11, current text of 10 bytes and a pasted 2
     * bytes, the total of 12 is over the limit, so nothing is inserted. The current text still
     * counts the range being replaced, so replacing a selection while the field is full is also
     * rejected.
     */
    InputFilter byteLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // 限制输入内容的长度不能超过maxByteLength个字节
                int totalLen = dest.toString().getBytes("").length + source.toString().getBytes("").length;
                if (totalLen > maxByteLength) {
                    return "";
                }

                // An empty source over a non-empty range is a deletion, and returning an empty
                // replacement lets it proceed.
                if (source.length() < 1 && (dend - dstart) >= 1) {
                    return "";
                }

                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only when the encoding lookup throws; the empty replacement rejects the
            // edit.
            return "";
        }
    };

    /**
     * Runs from an asynchronous SDK callback, so it returns early if the activity is finishing or
     * destroyed. An empty number switches to manual input, and any exception does the same.
     */
    private void fillOneKeyResult(JSONObject jsonObject) {
        if (this.isFinishing() || this.isDestroyed()) return;

        if (phoneNumberText == null || operatorText == null) return;

        try {
            String number = jsonObject.optString("number");
            String operator = jsonObject.optString("operator");

            if (!TextUtils.isEmpty(number)) {
                phoneNumberText.setText(number);
            } else {
                showManualInput();
            }

            if (!TextUtils.isEmpty(operator)) {
                int operatorIndex = -1;
                // The hash comparison picks a candidate, and equals must confirm it. Indexes 0, 1
                // and 2 choose an operator label, while an unmatched operator stays at -1 and
                // hides the label.
                int hashCode = operator.hashCode();
                if (hashCode != 2154) {
                    if (hashCode != 2161) {
                        if (hashCode == 2162 && operator.equals("")) {
                            operatorIndex = 1;
                        }
                    } else if (operator.equals("")) {
                        operatorIndex = 2;
                    }
                } else if (operator.equals("")) {
                    operatorIndex = 0;
                }
                switch (operatorIndex) {
                    case 0:
                        operatorText.setText("\u4e2d\u56fd\u79fb\u52a8\u63d0\u4f9b\u8ba4\u8bc1\u670d\u52a1");
                        break;
                    case 1:
                        operatorText.setText("");
                        break;
                    case 2:
                        operatorText.setText("");
                        break;
                    default:
                        operatorText.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showManualInput();
        }
    }

    /**
     * Same as fillOneKeyResult, but reads the masked number and operator from the FlyVerify
     * pre-fetch result, which uses its own operator codes.
     */
    private void fillPreVerifyResult(PreVerifyResult result) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }

        if (phoneNumberText == null || operatorText == null) return;

        try {
            String number = result.getSecurityPhone();
            String operator = result.getOperator();

            if (!TextUtils.isEmpty(number)) {
                phoneNumberText.setText(number);
            } else {
                showManualInput();
            }

            if (!TextUtils.isEmpty(operator)) {
                int operatorIndex = -1;
                int hashCode = operator.hashCode();
                // As above: the hash selects a candidate and equals confirms it, and an unmatched
                // operator hides the label.
                if (hashCode != 2072138) {
                    if (hashCode != 2078865) {
                        if (hashCode == 2079826 && operator.equals("CUCC")) {
                            operatorIndex = 1;
                        }
                    } else if (operator.equals("")) {
                        operatorIndex = 2;
                    }
                } else if (operator.equals("")) {
                    operatorIndex = 0;
                }
                switch (operatorIndex) {
                    case 0:
                        operatorText.setText("\u4e2d\u56fd\u79fb\u52a8\u63d0\u4f9b\u8ba4\u8bc1\u670d\u52a1");
                        break;
                    case 1:
                        operatorText.setText("");
                        break;
                    case 2:
                        operatorText.setText("");
                        break;
                    default:
                        operatorText.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showManualInput();
        }
    }

    /**
     * 设置验证码按钮状态和样式
     *
     * @param enable        是否可以点击
     * @param backgroundRes 背景样式
     * @param textColor     字体颜色
     */
    private void setSendButtonState(boolean enable, int backgroundRes, int textColor) {
        // Called with false when a countdown starts and with true when it finishes, so the button
        // cannot send again during the countdown.
        this.sendCodeButton.setEnabled(enable);
        this.sendCodeButton.setTextColor(textColor);
    }

    /**
     * Switches to the manual layout and opens the keyboard on the mobile field. The keyboard call
     * is posted to the view with a 150 ms delay, so it runs on the UI thread after the layout
     * change.
     */
    private void showManualInput() {
        mobileInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(BindMobileActivity.this, mobileInput);
            }
        }, 150);

        oneKeyLayout.setVisibility(View.GONE);
        manualInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 清除发送验证码倒计时
     */
    private void cancelCountDown() {
        // Repeat calls do nothing once the field is null.
        if (null != this.countDownTimer) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * Branches on the result bean's type. A successful code send starts a 30-second countdown that
     * ticks every second, and a successful bind saves state and closes the screen. In both cases
     * the server's message is shown as a toast whether or not the request succeeded.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof VerifycodeBean) {
            if (baseBean.getErrno() == 0) {
                // Any running timer is cancelled first, so two timers never write to the button at
                // once.
                cancelCountDown();
                setSendButtonState(false, R.drawable.color_c9c9c9_round3dp_btn_disable, Color.parseColor(""));
                this.countDownTimer = new SendCodeTimer(30000, 1000);
                this.countDownTimer.start();
            }
            ToastUtils.show(baseBean.getContent());
        } else if (baseBean instanceof SetMobileBean) {
            if (baseBean.getErrno() == 0) {
                // In bind type 1, a successful bind marks the prompt as shown for this user, the
                // same as the skip button does.
                if (bindType == BIND_TYPE_USER_CENTER) {
                    PreferenceManager2.getInstance().putInt("common_key_bind_mobile_showed_" + AppSession.getInstance().getUserId(), 1);
                    PreferenceManager2.getInstance().putInt("common_key_sip_bind_mobile_show_" + AppSession.getInstance().getUserId(), 0);
                }
                // Call type 1 copies the returned call switch into the cached user info, which is
                // skipped if no user info is cached; other call types broadcast an event instead.
                if (voipType == 1) {
                    // 绑定通话设置手机号，更新本地通话开关
                    if (ApplicationBase.getUserInfo() != null) {
                        ApplicationBase.getUserInfo().setVoip_switch(((SetMobileBean)baseBean).getVoip_switch());
                    }
                } else {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_019"));
                }
                // The screen closes only on success; on failure it stays open so the user can
                // retry.
                this.finish();
            }
            ToastUtils.show(baseBean.getContent());
        }
    }

    @Override
    public void finish() {
        try {
            hideInputMethod(this, mobileInput);
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In bind type 1 the back key does nothing, so the screen can only be left by binding or
        // skipping.
        if (bindType == 1) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Bind requires a network, a non-empty mobile and a code of at least 4 characters, and it
        // sends empty token fields. Send-code requires a network and a non-empty mobile, and it
        // passes fixed parameters to VerifyCodeTask.
        switch (view.getId()) {
            case R.id.btn_bindmobile:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showWarning("");
                    return;
                } else if (mobileInput.getText().toString().length() == 0) {
                    ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                    return;
                } else if (codeInput.getText().toString().length() < 4) {
                    ToastUtils.show("");
                    return;
                } else {
                    AsyncTask asyncTask = new SetMobileTask(this, "0086", mobileInput.getText().toString(), codeInput.getText().toString(), bindType == BIND_TYPE_USER_CENTER ? "binding_mobile" : "", "", voipType + "", "", "");
                    asyncTask.execute(new String[0]);
                    return;
                }
            case R.id.btn_sendcode:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showWarning("");
                    return;
                } else if (mobileInput.getText().toString().length() == 0) {
                    ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                    return;
                } else {
                    new VerifyCodeTask(this).execute(new String[]{"0086", mobileInput.getText().toString(), "5", "1"});
                    return;
                }
            case R.id.iv_clear:
                mobileInput.setText("");
                break;
            case R.id.txt_manual_input:
                showManualInput();
                break;
            case R.id.btn_one_key:
                startVerify();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        this.fromIndex = getIntent().getIntExtra("INDEXFROM", 0);
        this.bindType = getIntent().getIntExtra("KEY_BIND_MOBILE_TYPE", 0);
        this.voipType = getIntent().getIntExtra("KEY_BIND_VOIP_TYPE", 1);

        // Replaces the field's initial value before initView wires up the byte-length filter that
        // reads it.
        this.maxByteLength = CommonUtils.getMobileMaxLength();
        initView();
        // Must run after initView, because that is where sendCodeButton is assigned.
        ViewHelper.getInstance().applyStyle(sendCodeButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so it no longer updates the button after the activity is
        // destroyed.
        cancelCountDown();
    }

}
