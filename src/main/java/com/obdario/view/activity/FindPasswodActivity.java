/*
 * Runs a password-recovery screen: the user picks a country code, enters a phone number, requests
 * a verification code, then submits the code with a new password. Taps start TaskRunner jobs whose
 * ResultData carries a step number (1 check phone, 2 send code, 3 reset password). requestListener
 * switches on that number, calls ApiRequests synchronously and reports back only by posting
 * numbered messages to resultHandler. resultHandler owns the dialogs, toasts, the 30-second resend
 * countdown and closing the screen. A static send counter decides when the send button turns from
 * SMS into voice delivery, and step 3 also logs in with the new password and opens the next
 * screen.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.utils.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.common.dialog.CustomDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ResultCallback;
import com.obdario.control.task.ResultData;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.MessageHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.login.request.LoginRequest;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.network.util.NetworkUtil;
import com.obdario.tools.timer.Countdown;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;
import com.dorrerel.tools.SharePreferenceHelp;

import net.api.user.account.ApiRequests;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * View-based screen hosted by a Container_Activity; the constructor sets its layout and initViews
 * binds and wires its widgets, so no widget field holds a view before initViews runs.
 */
public class FindPasswodActivity extends BaseView {

    /**
     * Dialing code sent with every request; it starts as the domestic code and only a picker
     * result replaces it. Comparing it with "0086" turns on the 11-digit length check and the
     * SMS-before-voice rule.
     */
    private String countryCode = "0086";
    /**
     * Captured from phoneEdit when the send button is tapped, and read from the field again in
     * step 3.
     */
    private String phoneNumber;
    private String voiceType;
    /**
     * verifyCode and newPassword are filled from the inputs on submit, before step 3 runs and
     * reads them.
     */
    private String verifyCode;
    private String newPassword;

    /**
     * Static, so the count of send-code attempts is shared by every instance of this screen and
     * survives leaving and reopening it within the process. It rises by one after each step-2
     * request, and a non-domestic confirm forces it to 3.
     */
    private static int sendCount = 0;
    /**
     * Number of SMS sends allowed before switching to voice; initViews overwrites the default with
     * the stored "smscounts" value. Example with 2: sends at counts 0 and 1 go by SMS, the one at
     * count 2 goes by voice.
     */
    private int smsCountLimit = 2;

    /**
     * The timer, its task and the Countdown exist only while a resend countdown runs; each stop
     * path cancels both and nulls countdownTimer, which is what the null checks test.
     */
    private Timer countdownTimer;
    private Countdown countdown;
    private TimerTask countdownTask;

    /**
     * smsDialog spins during the phone check and is dismissed when the confirm dialog or an error
     * appears; progressDialog spins during code sending and the password reset.
     */
    CustomizecLoadingProgress progressDialog, smsDialog;

    EditText phoneEdit, codeEdit, passwordEdit;
    TextView countryCodeView, countryNameView;
    ImageView clearButton;
    Button submitButton;
    private Button backButton, sendCodeButton;
    private RelativeLayout countryLayout;

    /**
     * Built during construction, so it runs on that thread's looper and applies ticks posted from
     * the Timer's own thread to the button there. Message 1 carries the remaining seconds as an
     * Integer.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendCodeButton.setText(new StringBuilder().append((Integer) msg.obj).append("s").toString());
                // At zero the countdown ends: the timer is torn down, the button gets back its
                // active look, and updateSendButton relabels it from sendCount for the next
                // attempt.
                if ((Integer) msg.obj == 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTask.cancel();
                        countdownTimer = null;
                    }
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackgroundResource(R.drawable.reg_btn_sms);
                    sendCodeButton.setTextColor(Color.parseColor("#904bff"));
                    updateSendButton();
                }
            }
        }
    };

    /**
     * Receives step outcomes by code: 1 number not registered, 2 show the send confirmation, 3
     * show the error text in obj, 4 code sent so start the countdown, 5 reset done so close.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The check reported the number as unregistered; OK opens registration with the
                // number prefilled as "userName" and finishes this screen, while cancel only
                // closes the dialog so recovery can go on.
                case 1:
                    if (smsDialog != null) {
                        smsDialog.dismiss();
                    }
                    CustomDialog alert = new CustomDialog(getBaseActivity());
                    alert.setTitle("手机号码未注册");
                    alert.setContentText("你填写的号码" + phoneNumber + "尚未注册，请先注册账号");
                    alert.setCancelable(true);
                    alert.setTouchOutsideCancelable(true);
                    alert.setButtonTexts("马上注册", "继续找回", "");
                    alert.setDialogType(CustomzieHelp.DialogType.ok_cancel, new CustomDialog.CustomDialogCallback() {
                        @Override
                        public void onPick(CustomzieHelp.DialogPick dialogPick, CustomDialog customDialog, Object view, Object param) {
                            if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                                Intent intent = new Intent(getBaseActivity(), RegisterActivity.class);
                                intent.putExtra("userName", phoneNumber);
                                getBaseActivity().launchActivity(intent);
                                getBaseActivity().finish();
                            } else if (CustomzieHelp.DialogPick.cancel.equals(dialogPick)) {
                                customDialog.cancel();
                            }
                        }
                    });
                    alert.show();
                    break;
                // The number is registered; showSendConfirm dismisses the check spinner itself.
                case 2:
                    showSendConfirm();
                    break;
                // Both spinners are dismissed because this error can come from the check, the send
                // or the reset step.
                case 3:
                    if (smsDialog != null) {
                        smsDialog.dismiss();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String message = (String) msg.obj;
                    ToastHelper.show(getBaseActivity(), message, Toast.LENGTH_SHORT);
                    break;
                // Greys out and disables the button for the countdown; the 30s label is set before
                // the first tick, which runs at once.
                case 4:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(R.drawable.reg_btn_sms_no);
                    sendCodeButton.setTextColor(Color.parseColor("#888888"));
                    sendCodeButton.setText("30s");
                    countdown = new Countdown();
                    countdown.setSeconds(30);
                    // A new named Timer runs the task at once and then every 1000 ms; each run
                    // asks the Countdown for the next value and posts it as message 1, and any
                    // exception there makes the task stop its own timer.
                    countdownTimer = new Timer("smscode");
                    countdownTask = new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = countdown.countDown();
                                countdownHandler.sendMessage(msg);
                            } catch (Exception e) {
                                try {
                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                        countdownTask.cancel();
                                        countdownTimer = null;
                                    }
                                } catch (Exception e2) {
                                }
                            }
                        }
                    };
                    countdownTimer.schedule(countdownTask, 0, 1000);
                    break;
                // Reset and login succeeded; this screen closes here while the callback starts the
                // next screen.
                case 5:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    getBaseActivity().finish();
                    break;
            }
        }

    };

    // 所有输入都有内容时才可提交
    static void refreshSubmitButton(FindPasswodActivity activity) {
        // Enabled only when the country code and the country name (ignoring any plus sign) are
        // non-empty and the phone, code and password fields each hold at least one character.
        activity.submitButton.setEnabled(!"".equals(activity.countryCodeView.getText())
                && !"".equals(activity.countryNameView.getText().toString().replace("+", ""))
                && activity.phoneEdit.getText().length() > 0
                && activity.codeEdit.getText().length() > 0 && activity.passwordEdit.getText().length() > 0);
        // The background is drawn at half opacity (127 of 255) while disabled and fully opaque
        // when enabled.
        if (!activity.submitButton.isEnabled())
            activity.submitButton.getBackground().setAlpha(127);
        else
            activity.submitButton.getBackground().setAlpha(255);
    }

    /**
     * Relabels the send button from sendCount after a countdown ends or a non-domestic send is
     * confirmed; at count 0 the button is left as it is.
     */
    private void updateSendButton() {
        if (sendCount == 1) {
            sendCodeButton.setText("重新发送");
        } else if (sendCount == 2) {
            sendCodeButton.setText("语音收听");
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceType = "2";
                    showSendConfirm();
                }
            });
        } else if (sendCount >= 3) {
            sendCodeButton.setText("重新收听");
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceType = "2";
                    showSendConfirm();
                }
            });
        }
    }

    /**
     * Also used by the title bar back button and the host's back-press callback.
     */
    public void close() {
        getBaseActivity().finish();
    }

    /**
     * Asks for confirmation before sending a code. Its wording matches the delivery step 2 picks:
     * voice for any non-domestic code or once sendCount reaches smsCountLimit, SMS otherwise.
     * Non-domestic numbers also jump sendCount to 3 so the button stays in voice mode. OK starts
     * step 2 and a spinner.
     */
    public void showSendConfirm() {
        // Dismisses the phone-check spinner left by the send button path.
        if (smsDialog != null) {
            smsDialog.dismiss();
        }
        CustomDialog alert = new CustomDialog(getBaseActivity());
        alert.setTitle("提示信息");
        if (!"0086".equals(countryCode)) {
            sendCount = 3;
            updateSendButton();
            alert.setContentText(new StringBuilder().append("我们将发送语音验证到这个手机号：").append(countryCode).append(phoneNumber).toString());
        } else if (sendCount >= smsCountLimit) {
            alert.setContentText(new StringBuilder().append("我们将发送语音验证到这个手机号：").append(countryCode).append(phoneNumber).toString());
        } else {
            alert.setContentText(new StringBuilder().append("我们将发送验证码到这个手机号：").append(countryCode).append(phoneNumber).toString());
        }
        alert.setCancelable(true);
        alert.setTouchOutsideCancelable(true);
        alert.setDialogType(CustomzieHelp.DialogType.ok_cancel, new CustomDialog.CustomDialogCallback() {
            @Override
            public void onPick(CustomzieHelp.DialogPick dialogPick, CustomDialog customDialog, Object view, Object param) {
                // Starts step 2 and then shows the spinner; the result comes back as message 4 or
                // 3, and both dismiss progressDialog.
                if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                    sendRequest(new ResultData(2), requestListener);
                    progressDialog = new CustomizecLoadingProgress(getBaseActivity());
                    progressDialog.setup();
                    progressDialog.showLoading();
                    customDialog.cancel();
                } else if (CustomzieHelp.DialogPick.cancel.equals(dialogPick)) {
                    customDialog.cancel();
                }
            }
        });
        alert.show();
    }

    /**
     * Stops a running countdown so the timer thread no longer posts to this screen once it is
     * destroyed.
     */
    @Override
    public void onDestroy(Object param) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTask.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Only sets the layout; widgets are looked up later in initViews.
     */
    public FindPasswodActivity(Context context, Container_Activity activity) {
        super(context, activity);
        setContentLayout(R.layout.find_password);
    }

    @Override
    public void initViews(Object params) {
        // Reads the stored SMS limit each time the screen is initialised, falling back to 2.
        smsCountLimit = PreferenceHelper.getInt("smscounts", 2);
        //		行政区域
        countryNameView = (TextView) getViewById(R.id.country_name);
        //		国家地区代码
        countryCodeView = (TextView) getViewById(R.id.country_num);
        //发送验证码
        sendCodeButton = (Button) getViewById(R.id.send_btn);
        sendCodeButton.setOnClickListener(clickListener);
        //		点击跳转到国家地区选择界面
        countryLayout = (RelativeLayout) getViewById(R.id.country_selection);
        //		手机号输入框
        phoneEdit = (EditText) getViewById(R.id.account_edit);
        //		验证码输入框
        codeEdit = (EditText) getViewById(R.id.code_edit);
        //		设置密码
        passwordEdit = (EditText) getViewById(R.id.password_edit);
        //		登录
        submitButton = (Button) getViewById(R.id.submit_btn);
        //		返回按钮
        backButton = (Button) getViewById(R.id.titlebar_back_btn);
        //		清除输入框按钮
        clearButton = (ImageView) getViewById(R.id.clear_account);

        // 登录按钮判断
        if (!submitButton.isEnabled())
            submitButton.getBackground().setAlpha(127);
        else
            submitButton.getBackground().setAlpha(255);
        // The watchers and the editor listener are handed this screen, and are built here because
        // the fields they read now exist.
        phoneEdit.setOnEditorActionListener(new EditorActionListener(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeInputWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
        //获取特定结果 ----非特定结果(界面，fragment)中得不到onActivityResult的结果
        getBaseActivity().setActivityResultCallback(countryPickListener);
        countryNameView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        countryLayout.setOnClickListener(clickListener);
        countryCodeView.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);

        // Hardware back closes the screen the same way as the title bar back button.
        getBaseActivity().setBackPressedCallback(new ResultCallback() {
            @Override
            public void onResult(ResultData data) {
                close();
            }
        });
    }

    /**
     * Routes the screen's taps; send and submit validate input here before starting TaskRunner
     * jobs.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.country_selection:
                case R.id.country_num:
                    // Request code 0; the result reaches countryPickListener through the host
                    // activity.
                    Intent intent = new Intent(getBaseActivity(), CounryPositionActivity.class);
                    getBaseActivity().startActivityForResult(intent, 0);
                    break;
                case R.id.send_btn:
                    // Stops before any request when no network is available.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        MessageHelper.getInstance().showToast(getBaseActivity(), "网络异常，请检查网络");
                        return;
                    }
                    phoneNumber = phoneEdit.getText().toString();
                    if (StringUtil.isEmpty(phoneNumber)) {
                        ToastHelper.show(getBaseActivity(), "请输入手机号码", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Only domestic numbers get a length check, and only a lower bound: 10 digits
                    // is rejected, 11 or more passes. Other country codes only need a non-empty
                    // number.
                    if ("0086".equals(countryCode) && phoneNumber.length() < 11) {
                        ToastHelper.show(getBaseActivity(), "请输入11位手机号码", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Step 1 checks registration; smsDialog stays up until message 1, 2 or 3
                    // arrives.
                    sendRequest(new ResultData(1), requestListener);
                    smsDialog = new CustomizecLoadingProgress(getBaseActivity());
                    smsDialog.setup();
                    smsDialog.showLoading();
                    break;
                case R.id.clear_account:
                    phoneEdit.getText().clear();
                    break;
                case R.id.titlebar_back_btn:
                    close();
                    break;
                case R.id.submit_btn:
                    verifyCode = codeEdit.getText().toString();
                    newPassword = passwordEdit.getText().toString();
                    if (StringUtil.isEmpty(verifyCode) || StringUtil.isEmpty(newPassword)) {
                        MessageHelper.getInstance().showToast(getBaseActivity(), "验证码和密码不能为空");
                        return;
                    }
                    // Password length must be 6 to 12 characters inclusive; 5 or 13 is rejected
                    // before any request.
                    if (newPassword.length() < 6 || newPassword.length() > 12) {
                        MessageHelper.getInstance().showToast(getBaseActivity(), "密码只能为6-12位");
                        return;
                    }
                    PreferenceHelper.putString("checksn", "0");
                    progressDialog = new CustomizecLoadingProgress(getBaseActivity());
                    progressDialog.setup();
                    progressDialog.showLoading();
                    // Same as sendRequest with step 3, built inline.
                    TaskRunner runner = new TaskRunner();
                    runner.setData(new ResultData(3));
                    runner.setCallback(requestListener);
                    runner.execute();
                    break;
            }
        }
    };

    /**
     * Applies a picker result only when both the "name" and "num" extras are non-empty; otherwise
     * countryCode and both labels keep their previous values.
     */
    ResultCallback countryPickListener = new ResultCallback() {
        @Override
        public void onResult(ResultData resultData) {
            Intent resultIntent = (Intent) resultData.getData();
            if (resultIntent != null) {
                String name = resultIntent.getStringExtra("name");
                String num = resultIntent.getStringExtra("num");
                if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(num)) {
                    countryCode = num;
                    countryNameView.setText(name);
                    countryCodeView.setText(num);
                }
            }
        }
    };
    /**
     * Runs each numbered step for TaskRunner. The network calls return ResultData whose data is a
     * success flag and whose extra is the JSON text, and every visible effect goes through
     * resultHandler messages. Cancelled results are ignored.
     */
    ResultCallback requestListener = new ResultCallback() {
        @Override
        public void onResult(ResultData resultData) {
            if (!resultData.cancelled) {
                switch ((Integer) resultData.getData()) {
                    case 1:
                        try {
                            // A successful check with errno 0 means the number is free, so message
                            // 1 offers registration; a failed check with errno 301 means it
                            // exists, and recovery goes on with message 2. Any other failure shows
                            // the server's content, and an exception shows a generic failure
                            // toast.
                            ResultData result = ApiRequests.checkPhone(countryCode, phoneNumber);
                            if ((Boolean) result.getData()) {
                                JSONObject smsObject = JsonParser.parseJson((String) result.getExtra(), false);
                                int errno = JsonParser.getInt(smsObject, "errno", -1);
                                if (errno == 0) {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    resultHandler.sendMessage(msg);
                                }
                            } else {
                                JSONObject jsonObject = JsonParser.parseJson((String) result.getExtra(), false);
                                int errno = JsonParser.getInt(jsonObject, "errno", -1);
                                if (errno == 301) {
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    resultHandler.sendMessage(msg);
                                } else {
                                    String content = JsonParser.getString(jsonObject, "content");
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.obj = content;
                                    resultHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            AppLogs.logException(e);
                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.obj = "操作失败";
                            resultHandler.sendMessage(msg);
                        }
                        break;
                    case 2:
                        ResultData result;
                        // The fourth argument is "1" with the SMS wording and "2" with the voice
                        // wording, chosen by the same test as in showSendConfirm. Example with
                        // limit 2: counts 0 and 1 send "1", count 2 sends "2"; a non-domestic code
                        // always sends "2".
                        if (countryCode.equals("0086")) {
                            if (sendCount >= smsCountLimit) {
                                result = ApiRequests.sendVerifyCode(countryCode, phoneNumber, "2", "2");
                            } else {
                                result = ApiRequests.sendVerifyCode(countryCode, phoneNumber, "2", "1");
                            }
                        } else {
                            result = ApiRequests.sendVerifyCode(countryCode, phoneNumber, "2", "2");
                        }

                        // Only errno 0 on a successful call starts the countdown; any other errno
                        // shows the server's content.
                        if ((Boolean) result.getData()) {
                            JSONObject smsObject = JsonParser.parseJson((String) result.getExtra(), false);
                            int errno = JsonParser.getInt(smsObject, "errno", -1);
                            if (errno == 0) {
                                Message msg = Message.obtain();
                                msg.what = 4;
                                resultHandler.sendMessage(msg);
                            } else {
                                String content = JsonParser.getString(smsObject, "content");
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.obj = content;
                                resultHandler.sendMessage(msg);
                            }
                        } else {
                            // A failed call shows the server's content when the JSON has one,
                            // otherwise a fixed send-failure text.
                            try {
                                JSONObject jsonObject = JsonParser.parseJson((String) result.getExtra(), false);
                                if (jsonObject != null) {
                                    String content = JsonParser.getString(jsonObject, "content");
                                    if (!StringUtil.isEmpty(content)) {
                                        Message msg = Message.obtain();
                                        msg.what = 3;
                                        msg.obj = content;
                                        resultHandler.sendMessage(msg);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.obj = "验证码发送失败";
                                        msg.what = 3;
                                        resultHandler.sendMessage(msg);
                                    }
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.obj = "验证码发送失败";
                                    resultHandler.sendMessage(msg);
                                }

                            } catch (Exception e2) {
                                AppLogs.logException(e2);
                            }
                        }
                        // Counted after every attempt that gets here, failed or not, so failures
                        // also move the button toward voice.
                        sendCount++;
                        break;
                    case 3:
                        // Re-reads the phone field, so the reset uses the number in the field now,
                        // which may differ from the one that received the code.
                        phoneNumber = phoneEdit.getText().toString();
                        ResultData modifyResult = ApiRequests.resetPassword(countryCode, phoneNumber, verifyCode, newPassword);
                        if ((Boolean) modifyResult.getData()) {
                            JSONObject modifyObject = JsonParser.parseJson((String) modifyResult.getExtra(), false);
                            int errno = JsonParser.getInt(modifyObject, "errno", -1);
                            if (errno == 0) {
                                // After a successful reset, logs in with the new password; a null
                                // bean or a non-zero errno shows the bean's content or a generic
                                // failure.
                                BaseBean bean = new LoginRequest().login(countryCode, phoneNumber, newPassword, true);
                                if (bean == null || bean.errno != 0) {
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.obj = bean != null && StringUtil.isNotEmpty(bean.getContent()) ? bean.getContent() : "操作失败";
                                    resultHandler.sendMessage(msg);
                                } else {
                                    // On login success the new password is stored under
                                    // "setPassword" and message 5 closes this screen. The next
                                    // screen depends on the stored "isblank" flag: 0 opens
                                    // MainTabActivity, any other value opens UserDetailActivity.
                                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setPassword", newPassword);
                                    Message msg = Message.obtain();
                                    msg.what = 5;
                                    resultHandler.sendMessage(msg);
                                    if (ApplicationBase.preferences.getInt("isblank", 0) == 0) {
                                        Intent intent = new Intent(getBaseActivity(), MainTabActivity.class);
                                        getBaseActivity().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getBaseActivity(), UserDetailActivity.class);
                                        getBaseActivity().startActivity(intent);
                                    }
                                }
                            } else {
                                String content = JsonParser.getString(modifyObject, "content");
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.obj = content;
                                resultHandler.sendMessage(msg);
                            }
                        } else {
                            // If the failure JSON cannot be parsed or read, a generic failure
                            // toast replaces the server text.
                            try {
                                JSONObject modifyObject = JsonParser.parseJson((String) modifyResult.getExtra(), false);
                                String content = JsonParser.getString(modifyObject, "content");
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.obj = content;
                                resultHandler.sendMessage(msg);
                            } catch (Exception e) {
                                AppLogs.logException(e);
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.obj = "操作失败";
                                resultHandler.sendMessage(msg);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Runs one step on a new TaskRunner; the integer inside param selects the branch in the
     * callback.
     */
    public void sendRequest(ResultData param, ResultCallback callback) {
        TaskRunner runner = new TaskRunner();
        runner.setData(param);
        runner.setCallback(callback);
        runner.execute();
    }

}
