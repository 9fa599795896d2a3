/*
 * Lets the user bind a mobile number to the account, either in one tap from a carrier number
 * pre-fetch or by typing the number and an SMS code. During setup, a stored config flag decides
 * whether a pre-fetch is tried or manual entry is shown at once. The pre-fetch goes through
 * OneLoginHelper when ApplicationBase reports it enabled and through FlyVerify otherwise, and its
 * outcome picks which of the two layouts is visible. Both the code request and the bind request
 * are async tasks that report back through doAfterAscTask. That callback either starts the
 * 30-second resend countdown or posts an event and closes the screen. A byte-length input filter
 * caps the phone field at a limit read in onCreate.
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
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.luck.picture.lib.R;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.asynctask.SetMobileTask;
import com.obdario.view.asynctask.SetMobileAltTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.SetMobileBean;
import com.obdario.view.model.bean.VerifycodeBean;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Serves as the callback for the async tasks it starts, and as the click handler for the submit,
 * send-code, clear, manual-bind and one-click views.
 */
public class BindMobileActivityNew extends BaseFragmentActivity implements AscTaskCallback, View.OnClickListener {

    private CommonTitleView     titleView;  //title控件
    private Button              codeButton;
    private TextView            submitText; //提交按钮
    private EditText            phoneEdit;  //手机号
    private EditText            codeEdit;   //验证码
    private ImageView           clearIcon;
    private String              loginFastType = "login_fast_type";

    /**
     * Holds the running resend countdown, or null when none runs; cancelCountDown cancels it and
     * resets it to null.
     */
    private SendCodeTimer       countDownTimer;
    /************************ 极验一键登录 start ********************************/
    private TextView        manualBindText;   //手动绑定
    private TextView        numberText; //手机号
    private TextView        operatorText; //运营商

    private LinearLayout manualLayout; //手动输入
    private LinearLayout oneClickLayout; //一键绑定
    /************************ 极验一键登录 end ********************************/

    private int maxByteLength = 11;

    /**
     * Counts down the wait before another SMS code may be requested, writing the whole seconds
     * left onto codeButton at each tick.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the timer reference first, so the next successful code request starts from a
            // null field, then re-enables the button.
            cancelCountDown();
            codeButton.setText("");
            setCodeButtonState(true, R.drawable.common_bottom_button_bg, Color.parseColor(""));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29,400 ms left shows 29.
            codeButton.setText((millisUntilFinished / 1000) + "");
        }
    }

    /**
     * 初始化标题
     */
    /**
     * The number is pre-fetched for one-click binding; the loading dialog shows until the
     * pre-fetch answers, whose callbacks dismiss it.
     */
    private void initOneClickLogin() {
        showLoading();
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleview);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_white_comback_icon);
        // The back arrow closes the screen without binding anything.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     *  界面组件初始化
     */
    private void initView() {
        initTitle();

        submitText = (TextView) findViewById(R.id.tv_submit);//提交按钮
        submitText.setOnClickListener(this);

        codeButton = (Button) findViewById(R.id.bt_send_code);
        codeButton.setOnClickListener(this);

        clearIcon = findViewById(R.id.iv_clear);//清除手机号
        clearIcon.setOnClickListener(this);

        codeEdit = (EditText) findViewById(R.id.et_code);//验证码
        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        phoneEdit = (EditText) findViewById(R.id.et_phone);//手机号
        // setFilters replaces the field's whole filter array, so any filter set in the layout is
        // dropped in favour of phoneInputFilter.
        phoneEdit.setFilters(new InputFilter[]{phoneInputFilter});
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear icon is shown only while the field has text; clearing the field from
                // the clear icon comes back through here and hides it.
                if (TextUtils.isEmpty(s.toString())) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        manualBindText = findViewById(R.id.tv_bind_manual);//手动绑定
        manualBindText.setOnClickListener(this);

        numberText = findViewById(R.id.tv_number);
        operatorText = findViewById(R.id.tv_operator);
        manualLayout = findViewById(R.id.layout_manual_input);
        oneClickLayout = findViewById(R.id.layout_one_click_quick);

        findViewById(R.id.tv_one_click_bind).setOnClickListener(this);
        // The flag defaults to "1" when absent, so one-click binding is tried unless the config
        // has stored another value.
        if("1".equals(PreferenceManager2.getInstance().getString("common_key_phone_config", "1"))) {
            // Raises the loading dialog before the async pre-fetch; each branch below dismisses it
            // in its callbacks.
            initOneClickLogin();
            // Picks the pre-fetch provider. bindByOperatorToken makes the same check, so the token
            // requested later comes from the same provider as long as the flag does not change in
            // between.
            if(ApplicationBase.isOneLoginEnabled()){
                /************************ 极验一键登录 start ********************************/
                OneLoginHelper.with().deletePreResultCache();
                OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
                    @Override
                    public void onResult(final JSONObject o) {
                        // Loading is dismissed first on every answer, including a null one.
                        dismissLoading();
                        if (o != null) {
                            final int status = o.optInt("status");
                            // Status 200 shows the one-click layout and returns before the manual
                            // fallback; any other status is logged with its errorCode and the raw
                            // response.
                            if (status == 200) {//success
                                fillOneLoginInfo(o);
                                oneClickLayout.setVisibility(View.VISIBLE);
                                manualLayout.setVisibility(View.GONE);
                                return;
                            } else {
                                String errorCode = o.optString("errorCode");
                                BuglyHelper.logError("" + errorCode, "" + o.toString());
                                BuglyHelper.reportHint("" + errorCode);
                            }
                        }

                        // Reached for a null response or a non-200 status.
                        showManualInput();
                    }
            });
            /************************ 极验一键登录 end ********************************/
            }else{
                FlyVerify.preVerify(new OperationCallback<PreVerifyResult>(){

                    @Override
                    public void onComplete(PreVerifyResult data) {
                        dismissLoading();
                        // A result is usable only with a non-empty security phone; anything else
                        // falls back to manual entry.
                        if(data != null && StringUtils2.isNotEmpty(data.getSecurityPhone())){
                            fillPreVerifyInfo(data);
                            oneClickLayout.setVisibility(View.VISIBLE);
                            manualLayout.setVisibility(View.GONE);
                            return;
                        }
                        showManualInput();
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        dismissLoading();
                        // The error code is reported only when an exception object is present;
                        // manual entry follows either way.
                        if(e != null){
                            BuglyHelper.reportHint("" + e.getCode());
                        }
                        showManualInput();
                    }
                });
            }

            // The manual-bind link in the one-click layout shows only when this stored value is
            // exactly "1"; an absent value hides it.
            if(TextUtils.equals("1", PreferenceManager2.getInstance().getValue("common_key_bind_phone_show_manual"))){
                manualBindText.setVisibility(View.VISIBLE);
            }else{
                manualBindText.setVisibility(View.GONE);
            }
        }else{
            // With the config flag off, no pre-fetch runs and no loading dialog is raised.
            showManualInput();
        }
    }
    /**
     * Requests the carrier token for the pre-fetched number and submits the bind with it. The
     * phone and code fields are passed as they stand, holding whatever manual entry left in them.
     */
    private void bindByOperatorToken(){
        if(ApplicationBase.isOneLoginEnabled()){

            OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {

                @Override
                public void onResult(JSONObject jsonObject) {
                    // A null response ends the attempt with no message to the user.
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        String token = jsonObject.optString("token");
                        String processId = jsonObject.optString("process_id");
                        String authCode = jsonObject.optString("authcode");
                        // Without a token, only the errorCode and raw response are logged, and the
                        // one-click layout stays on screen.
                        if(StringUtils2.isNotEmpty(token)){
                            SetMobileTask setMobileTask = new SetMobileTask(BindMobileActivityNew.this, "0086", phoneEdit.getText().toString(), codeEdit.getText().toString(), "binding_mobile", token, processId, authCode);
                            setMobileTask.executeTask(new String[0]);
                        }else {
                            String errorCode = jsonObject.optString("errorCode");
                            BuglyHelper.logError("" + errorCode, "" + jsonObject.toString());
                            BuglyHelper.reportHint("" + errorCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // In this branch the FlyVerify op token takes the slot that process_id fills above,
            // and the operator name takes the auth code's slot, through SetMobileAltTask.
            FlyVerify.verify(new OperationCallback<VerifyResult>() {

                @Override
                public void onComplete(VerifyResult data) {
                    if (data != null) {
                        try {
                            String token = data.getToken();
                            String process_id = data.getOpToken();
                            String operator = data.getOperator();
                            // An empty token is dropped with nothing logged, unlike the OneLogin
                            // branch.
                            if (StringUtils2.isNotEmpty(token)) {
                                SetMobileAltTask setMobileTask = new SetMobileAltTask(BindMobileActivityNew.this, "0086", phoneEdit.getText().toString(), codeEdit.getText().toString(), "binding_mobile", token, process_id, operator, "");
                                setMobileTask.executeTask(new String[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VerifyException e) {
                    if (e != null) {
                        BuglyHelper.reportHint("" + e.getCode());
                    }
                }
            });
        }
    }
    /**
     * 填充极验登录信息
     */
    private void fillOneLoginInfo(JSONObject o) {
        // The pre-fetch answers asynchronously, so the screen may already be closing; views are
        // left alone in that case.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The views are null only if initView has not bound them, and then nothing is filled.
        if(numberText == null || operatorText == null){
            return;
        }

        try {
            String number = o.optString("number");
            String operator = o.optString("operator");

            // An empty number switches to manual entry, but the operator label below is still
            // filled.
            if (!TextUtils.isEmpty(number)) {
                numberText.setText(number);
            } else {
                showManualInput();
            }
            // An empty operator leaves operatorText untouched.
            if (!TextUtils.isEmpty(operator)) {
                // 按运营商代码的哈希值匹配
                int operatorIndex = -1;
                // Matching on hashCode and then equals works like a string switch: the hash picks
                // a candidate case, equals confirms it, and operatorIndex stays -1 when neither
                // agrees.
                switch (operator.hashCode()) {
                    case 2154:
                        if (operator.equals("")) {
                            operatorIndex = 0;
                        }
                        break;
                    case 2162:
                        if (operator.equals("")) {
                            operatorIndex = 1;
                        }
                        break;
                    case 2161:
                        if (operator.equals("")) {
                            operatorIndex = 2;
                        }
                        break;
                }
                switch (operatorIndex) {
                    case 0:
                        operatorText.setText("中国移动提供认证服务");
                        break;
                    case 1:
                        operatorText.setText("");
                        break;
                    case 2:
                        operatorText.setText("");
                        break;
                    // An unrecognised carrier hides the label rather than showing some provider
                    // name.
                    default:
                        operatorText.setVisibility(View.GONE);
                        break;
                }
            }
        }catch (Exception e){
            // Any runtime failure while reading or showing the info falls back to manual entry.
            e.printStackTrace();
            showManualInput();
        }
    }

    /**
     * 填充预取号信息
     */
    private void fillPreVerifyInfo(PreVerifyResult o) {
        // Same guards and fallback as fillOneLoginInfo, but reading the FlyVerify result's
        // security phone and operator code.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if(numberText == null || operatorText == null){
            return;
        }

        try {
            String number = o.getSecurityPhone();
            String operator = o.getOperator();

            if (!TextUtils.isEmpty(number)) {
                numberText.setText(number);
            } else {
                showManualInput();
            }
            if (!TextUtils.isEmpty(operator)) {
                // 按运营商代码的哈希值匹配
                int operatorIndex = -1;
                // Same hash-then-equals match, against this provider's own carrier codes; for
                // example "CUCC" selects index 1 once its hash case is hit.
                switch (operator.hashCode()) {
                    case 2072138:
                        if (operator.equals("")) {
                            operatorIndex = 0;
                        }
                        break;
                    case 2079826:
                        if (operator.equals("CUCC")) {
                            operatorIndex = 1;
                        }
                        break;
                    case 2078865:
                        if (operator.equals("")) {
                            operatorIndex = 2;
                        }
                        break;
                }
                switch (operatorIndex) {
                    case 0:
                        operatorText.setText("中国移动提供认证服务");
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
        }catch (Exception e){
            e.printStackTrace();
            showManualInput();
        }
    }

    /**
     * 设置验证码按钮状态
     */
    private void setCodeButtonState(boolean enable, int bg, int color) {
        // Disabling while the countdown runs blocks a second code request until onFinish turns the
        // button back on.
        codeButton.setEnabled(enable);
        codeButton.setTextColor(color);
    }

    /**
     * 显示手动输入
     */
    private void showManualInput() {
        // 弹出输入状态信息
        phoneEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(BindMobileActivityNew.this, phoneEdit);
            }
        }, 150);

        // These run before the delayed keyboard request, so the manual layout is already visible
        // when the keyboard opens for phoneEdit.
        oneClickLayout.setVisibility(View.GONE);
        manualLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 取消计时器
     */
    private void cancelCountDown() {
        // Repeated calls do nothing once the field is null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer write to codeButton after the activity is
        // gone.
        cancelCountDown();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Receives the parsed result of each task this activity starts; bean types other than
        // these two are ignored.
        if (baseBean instanceof VerifycodeBean) {
            if (baseBean.getErrno() == 0) {
                // Any earlier timer is cancelled before the new one, so two timers never write to
                // the button at once.
                cancelCountDown();
                setCodeButtonState(false, R.drawable.ms_btn_bg_60, Color.parseColor(""));
                // 30000 ms in total with 1000 ms ticks: the button shows a seconds count until
                // onFinish re-enables it.
                countDownTimer = new SendCodeTimer(30000, 1000);
                countDownTimer.start();
            }
            // The returned message is toasted on success and failure alike.
            ToastUtil.showToast(baseBean.getContent());
        }else if (baseBean instanceof SetMobileBean) {
            if (baseBean.getErrno() == 0) {
                // On errno 0 the event is posted before the screen closes; a non-zero errno keeps
                // the screen open with only the toast.
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
                finish();
            }
            ToastUtil.showToast(baseBean.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear: //清除手机号输入
                phoneEdit.setText("");
                break;
            case R.id.tv_submit: //提交
                // No request is built while the network is unavailable.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShort("");
                    return;
                }

                // Only emptiness is checked for the phone, since phoneInputFilter already caps its
                // length; codes shorter than 4 characters are rejected.
                if (phoneEdit.getText().toString().length() == 0) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                } else if (codeEdit.getText().toString().length() < 4) {
                    ToastUtil.showToast("");
                    return;
                }
                // Manual bind sends the typed phone and code with the three carrier-token slots
                // left blank; the result comes back through doAfterAscTask.
                new SetMobileTask(BindMobileActivityNew.this, "0086", phoneEdit.getText().toString(), codeEdit.getText().toString(), "binding_mobile", "", "", "").executeTask(new String[0]);
                break;
            case R.id.bt_send_code:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShort("");
                    return;
                }
                if (phoneEdit.getText().toString().length() == 0) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                // A successful reply to this request starts the resend countdown in
                // doAfterAscTask.
                new VerifyCodeTask(this).executeTask(new String[]{"0086", phoneEdit.getText().toString(), "5", "1"});
                break;
            case R.id.tv_bind_manual://手动绑定
                showManualInput();
                break;
            case R.id.tv_one_click_bind://一键绑定
                bindByOperatorToken();
                break;
        }
    }

    // 限制最大长度
    InputFilter phoneInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int destSize = dest.toString().getBytes("").length;
                int srcSize = source.toString().getBytes("").length;
                if ((destSize + srcSize) > maxByteLength) {
                    return "";
                }
                // A pure deletion (no source text, a non-empty replaced range) returns an empty
                // replacement, so the selected characters are removed.
                if (source.length() < 1 && dend - dstart >= 1) {
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return source;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmobile_new);
        // Read before initView, so the filter sees the configured limit from the first keystroke.
        maxByteLength = CommonUtils.getMobileMaxLength();
        initView();
        // Styling comes after initView because codeButton is bound only there.
        ViewHelper.getInstance().applyButtonStyle(codeButton);
    }
}
