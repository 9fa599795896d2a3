/*
 * Runs the phone-number step of login. onCreate reads offline-error extras from the launching
 * intent, then builds views and restores the saved username and agreement state. If an offline
 * reason was passed, it shows the error dialog. The next button first passes an agreement gate,
 * then a phone-state permission gate routed through a permission screen (request 9911), then
 * starts CheckLoginAsyncTask. The task's result returns to doAfterAscTask, which opens the
 * password or code screen according to errno. onActivityResult resumes the same flow after the
 * permission or agreement screens and hands QQ results to the Tencent SDK. EventBus messages can
 * trigger the third-party buttons or close the screen.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.CommonUrls;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.asynctask.PostInitDataTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionCheckUtil;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.asynctask.CheckLoginAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.custom.OtherLoginView;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页UI和逻辑
 */
@EventBusEnabled
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, AscTaskCallback {
    public static boolean sLoginFlag = false;
    /**
     * Starts true, so below API 23 the check never clears it. checkLocationPermission copies it to
     * PermissionUtils.permissionFlag.
     */
    private boolean hasLocationPermission = true;
    private LoginRegisterTitleView titleView;
    private OtherLoginView otherLoginView;
    private EditText phoneInput;
    private TextView agreementText;
    private View underline;
    private ImageView clearButton;
    private TextView nextButton;
    private ImageView agreeCheckBox;
    private LinearLayout bottomLayout;
    /**
     * True only when the stored login mode is "1" and loginType is not 2. It shows the checkbox,
     * switches the agreement wording and turns on the agreement gate before login.
     */
    private boolean agreementAgreed;
    /**
     * Mirrors the checkbox and is written to the LoginPrefs auto-login flag on every change. The
     * next-button gate reads that flag, not this field.
     */
    private boolean rememberChecked;
    /**
     * Taken from the intent and defaults to 1. Value 2 hides the third-party and bottom views,
     * skips the agreement gate and skips the one-time init calls.
     */
    private int loginType;
    /**
     * Set from the input just before CheckLoginAsyncTask starts, then passed on as the "username"
     * extra in doAfterAscTask.
     */
    private String username;

    private String errorContact; //离线原因
    private String errorToUrl; //申述链接
    private String popupDialogText; //弹窗字符串
    /**
     * In initData, errorIndex 5 or 6 resets the "checksn" preference. errorNo 612 selects the
     * appeal variant of the error dialog.
     */
    private int errorIndex;
    private int errorNo;

    /**
     * The keys are read exactly as the sender writes them. Missing string extras come back null
     * and missing int extras come back 0.
     */
    private void readIntentExtras() {
        errorContact = getIntent().getStringExtra("erronContact");
        errorToUrl = getIntent().getStringExtra("errToUrl");
        popupDialogText = getIntent().getStringExtra("popupDialogString");
        errorIndex = getIntent().getIntExtra("erronIndex", 0);
        errorNo = getIntent().getIntExtra("KEY_ERROR_NO", 0);
    }

    private void setupPhoneWatcher() {
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);

                    // The button enables once the length reaches the value from getTypeCode. For
                    // example, if that value is 11, ten digits leave it disabled at alpha 0.5 and
                    // the eleventh enables it at alpha 1.
                    boolean enabled = s.length() >= CommonDialogManager.getInstance().getTypeCode();
                    nextButton.setEnabled(enabled);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    underline.setBackgroundColor(getResources().getColor(R.color.color_80fdffff));
                    nextButton.setAlpha(enabled ? 1f : 0.5f);

                    // Cuts input to 15 characters. setText runs this watcher again with the
                    // shorter text, which passes this test, so the trim happens only once. The
                    // cursor is moved to the end because setText resets it.
                    if (s.length() > 15) {
                        phoneInput.setText(s.toString().substring(0, 15));
                        phoneInput.setSelection(phoneInput.getText().toString().length());
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    nextButton.setAlpha(0.5f);
                    underline.setBackgroundColor(getResources().getColor(R.color.color_4dfdffff));
                }
            }
        });
    }

    /**
     * Called only in checkbox mode. It writes the remembered checkbox state back into the
     * auto-login flag so the image, rememberChecked and the flag agree.
     */
    private void restoreAgreeState() {
        boolean shouldChecked = LoginPrefs.getInstance().isLoginCheckboxChecked();

        if (shouldChecked) {
            agreeCheckBox.setImageResource(R.drawable.ms_dynamic_photo_choice);
        } else {
            agreeCheckBox.setImageResource(R.drawable.ms_dynamic_photo_choice_1);
        }

        LoginPrefs.getInstance().setAutoLogin(shouldChecked);
        rememberChecked = shouldChecked;
    }

    /**
     * 检查Location权限
     */
    private void checkLocationPermission() {
        //android 6.0以上的权限管理
        if (Build.VERSION.SDK_INT > 22) {
            // Runtime permissions exist only from API 23, hence the SDK_INT > 22 test. On older
            // versions the field keeps its earlier value.
            int perm = PermissionCheckUtil.checkSelfPermission(ApplicationBase.instance, android.Manifest.permission.ACCESS_COARSE_LOCATION);

            if (perm == PackageManager.PERMISSION_GRANTED) {
                hasLocationPermission = true;
            } else {
                hasLocationPermission = false;
            }
        }

        PermissionUtils.permissionFlag = hasLocationPermission;
    }

    /**
     * Flips the checkbox and saves it at once as the auto-login flag. A checked box therefore lets
     * the next tap pass the agreement gate in onClick.
     */
    private void toggleAgree() {
        if (rememberChecked) {
            agreeCheckBox.setImageResource(R.drawable.ms_dynamic_photo_choice_1);
            rememberChecked = false;
        } else {
            agreeCheckBox.setImageResource(R.drawable.ms_dynamic_photo_choice);
            rememberChecked = true;
        }

        LoginPrefs.getInstance().setAutoLogin(rememberChecked);
    }

    /**
     * 用户协议和隐私权政策文案
     */
    private void setupAgreementText() {
        if (agreementAgreed) {
            // Span ranges come from prefix lengths so they stay aligned with the text. Here the
            // prefix is 10 characters, so the agreement link spans 10 to 14, and the privacy link
            // runs from 17 to the end at 22.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("我已阅读并同意星语 用户协议 和 隐私权政策");
            spannableBuilder.setSpan(new UnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    // The agreement link opens the help screen with helpName "agree". The privacy
                    // link below passes CommonUrls.privacyUrl as "url" instead.
                    Intent intent = new Intent(LoginActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "agree");
                    startActivity(intent);
                }
            }, "我已阅读并同意星语 ".length(), "我已阅读并同意星语 用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new UnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(LoginActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", CommonUrls.privacyUrl);
                    startActivity(intent);
                }
            }, "我已阅读并同意星语 用户协议 和 ".length(), spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(spannableBuilder);
        } else {
            // Used when no checkbox is shown. The prefix here is 11 characters, so the agreement
            // link spans 11 to 15 and the privacy link runs from 18 to 23.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("登录即代表你同意星语 用户协议 和 隐私权政策");
            spannableBuilder.setSpan(new UnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(LoginActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "agree");
                    startActivity(intent);
                }
            }, "登录即代表你同意星语 ".length(), "登录即代表你同意星语 用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new UnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(LoginActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", CommonUrls.privacyUrl);
                    startActivity(intent);
                }
            }, "登录即代表你同意星语 用户协议 和 ".length(), spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(spannableBuilder);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps. The highlight
        // color tints a link while it is pressed.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources().getColor(R.color.text_highlight_color));
    }

    /**
     * i chooses what resumes after the user accepts: 1 replays the next-button click, and 2
     * resumes third-party login with o. Accepting sets auto-login to true, so the replayed click
     * passes the gate. Declining only dismisses the dialog.
     */
    private void showAgreementDialog(int i, Object o) {
        final AgreementDialog agreementDialog = new AgreementDialog(this, 1);
        agreementDialog.setDialogListener(new AgreementDialog.OnAgreementDialogClickListener() {
            @Override
            public void onAgreementDialogClick(boolean b) {
                agreementDialog.dismiss();
                if (b) {
                    if (agreeCheckBox != null) {
                        agreeCheckBox.setImageResource(R.drawable.ms_dynamic_photo_choice);
                    }
                    LoginActivity.this.agreementAgreed = true;
                    LoginPrefs.getInstance().setAutoLogin(true);

                    if (i == 1) {
                        if (nextButton != null) {
                            nextButton.performClick();
                        }
                    } else if (i == 2) {
                        if (otherLoginView != null) {
                            otherLoginView.onOtherLoginClick(o);
                        }
                    }
                }
            }
        });
        agreementDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);

        loginType = getIntent().getIntExtra("intent_type_key", 1);
        //带登录入口埋点
        PreferenceManager2.getInstance().put("common_key_enter_login", "login");
        //1、取离线参数
        readIntentExtras();
        //2、控件初始化
        initView();
        //3、初始化数据
        initData();
        //4、初始化其它
        CommonUtils.initOnce(this);
        //5、校验是否有位置权限
        checkLocationPermission();

        // Type 2 is the reduced entry: only the phone field stays visible, and the keyboard is
        // requested 150 ms later instead of during onCreate.
        if (loginType == 2) {//type=2，隐藏第三方控件和底部控件，弹出键盘
            otherLoginView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            phoneInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(LoginActivity.this, phoneInput);
                }
            }, 150L);
        } else {
            // The one-time init calls run only on the full entry. The back icon that initView made
            // visible is hidden again here.
            PostInitDataTask.postInitDataOnce();
            ApplicationBase.initToutiaoConvert(); //头条基础标识

            ApplicationBase.initGdtConvert(); //广点通基础标识

            titleView.setIv_leftVisible(View.GONE);
        }
        // Clears the task-permission checked flag and sets the next button enabled and the bottom
        // layout styled through ViewHelper on each creation.
        TaskPermissionManager.getInstance().setChecked(false);
        ViewHelper.getInstance().setViewEnabled(true, nextButton);
        ViewHelper.getInstance().applyDefaultStyle(bottomLayout);
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setTitle("注册/登录");
        titleView.setLoginType(loginType);

        // The "slogan" preference is used as the logo source, and null or empty becomes "".
        String ico_url = PreferenceUtils.getString("slogan", "");
        if (TextUtils.isEmpty(ico_url)) {
            ico_url = "";
        }
        titleView.setLogo(ico_url);
        titleView.setIv_leftVisible(View.VISIBLE);

        otherLoginView = findViewById(R.id.otherLoginView);
        phoneInput = findViewById(R.id.editText);
        // Caps typed length at CommonUtils.getMobileMaxLength. The watcher's 15-character trim is
        // a second, separate cap.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CommonUtils.getMobileMaxLength())});
        agreementText = findViewById(R.id.tv_agreement);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        underline = findViewById(R.id.underline);
        agreeCheckBox = findViewById(R.id.iv_agree_checkbox);
        clearButton = findViewById(R.id.iv_clear);
        bottomLayout = findViewById(R.id.ll_login_bottom);

        clearButton.setOnClickListener(this);
        setupPhoneWatcher();

        // Must run after the views are found, because the visibility, click handling and
        // restoreAgreeState below all depend on it.
        agreementAgreed = "1".equals(LoginPrefs.getInstance().getLoginProviceMode());
        if (2 == loginType) {
            agreementAgreed = false;
        }

        if (agreementAgreed) {
            agreeCheckBox.setVisibility(View.VISIBLE);
        } else {
            agreeCheckBox.setVisibility(View.GONE);
        }

        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgree();
            }
        });
        // Tapping the agreement text toggles the checkbox only in checkbox mode. Otherwise only
        // its link spans react.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementAgreed) {
                    toggleAgree();
                }
            }
        });
        if (agreementAgreed) {
            restoreAgreeState();
        }
        // When third-party login needs consent, the agreement dialog opens in mode 2 and resumes
        // that login with the same permission object once accepted.
        otherLoginView.setLoginAgreementPrivacyListener(new OtherLoginView.LoginAgreementListener() {
            @Override
            public void onAgreementRequired(Object permission) {
                showAgreementDialog(2, permission);
            }
        });
    }

    private void initData() {
        // The hint comes from a preference with a phone-number default, and null is turned into
        // "".
        String placeHolder = PreferenceManager2.getInstance().getString("common_key_login_input_desc", "手机号");
        phoneInput.setHint(StringUtil2.nullToEmpty(placeHolder));

        String savedUsername = PreferenceManager2.getInstance().getString("common_key_login_username", "");
        phoneInput.setText(StringUtil2.nullToEmpty(savedUsername));

        // The input's length filter can make the shown text shorter than the saved name.
        // setSelection would then be out of range, which is why any exception here is ignored.
        try {
            if (!StringUtil2.isBlank(savedUsername)) {
                phoneInput.setSelection(savedUsername.length());
            }
        } catch (Exception ignored) {
        }

        setupAgreementText();

        // Only a non-empty offline reason triggers this. It clears "last_login_type", and for
        // errorIndex 5 or 6 it also resets "checksn" before the dialog shows.
        if (!TextUtils.isEmpty(errorContact)) {
            if (errorIndex == 5 || errorIndex == 6) {
                PreferenceUtils.putString("checksn", "0");
            }

            PreferenceUtils.putBoolean("last_login_type", false);

            showErrorDialog(errorContact, errorNo, errorToUrl, popupDialogText);
        }

        String shanyanSwitch = PreferenceUtils.getString("open_shanyan", "0");
        if ("1".equals(shanyanSwitch)) {
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Only the next and clear buttons are handled. Clear empties both the field and the saved
        // username.
        if (vId != R.id.tv_next) {
            if (vId != R.id.iv_clear) {
                return;
            }

            phoneInput.setText("");
            PreferenceManager2.getInstance().putString("common_key_login_username", "");
            return;
        }

        //埋点统计
        AnalyticsEvents.onEvent(AnalyticsEvents.LoginRegistration_next);

        // This is the agreement gate: in checkbox mode with auto-login off, and not on the type-2
        // entry, the dialog opens first and replays this click once accepted.
        if (agreementAgreed && !LoginPrefs.getInstance().isAutoLogin() && loginType != 2) {
            showAgreementDialog(1, null);
            return;
        }

        // When phone-state permission is needed but missing, the request time is stored and the
        // routed permission screen opens with request code 9911. onActivityResult continues the
        // flow from there.
        if (!CommonUtils.shouldRequestPhoneState()) {
            //不用申请电话权限
        } else if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.READ_PHONE_STATE).navigation(LoginActivity.this, 9911);
            return;
        }

        // username is assigned inside the condition. An empty field does nothing and shows no
        // loading.
        if (!TextUtils.isEmpty(username = phoneInput.getText().toString())) {
            showLoading();
            // The task reports back to doAfterAscTask, which dismisses the loading shown here.
            new CheckLoginAsyncTask(this, username, PhoneInfo.getSerialNumber()).executeTask(new String[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.onEvent(AnalyticsEvents.LoginRegistration);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);

        String eventCode = eventMessage.getEventCode();
        // The numeric hashCode tests narrow the code before the equals checks. Only
        // EVENT_CODE_0024, which closes this screen, and EVENT_CODE_0035 with a View payload act.
        // The latter forwards a click to the WeChat, Weibo or QQ button whose id matches the
        // payload view.
        if (eventCode.hashCode() != -1593872433) {
            if (eventCode.hashCode() != -1593872401 || !eventCode.equals("EVENT_CODE_0035")) {
            } else {
                if (eventMessage.getPayload() instanceof View) {
                    int id = ((View) eventMessage.getPayload()).getId();
                    if (id == R.id.loginbutton_weixin) {
                        if (otherLoginView.getIvWeChat() != null) {
                            otherLoginView.getIvWeChat().performClick();
                        }
                    } else if (id == R.id.loginbutton_weibo) {
                        if (otherLoginView.getLoginbutton_weibo() != null) {
                            otherLoginView.getLoginbutton_weibo().performClick();
                        }
                    } else if (id == R.id.loginbutton_qq) {
                        if (otherLoginView.getIvQQ() != null) {
                            otherLoginView.getIvQQ().performClick();
                        }
                    }
                }
            }
        } else if (eventCode.equals("EVENT_CODE_0024")) {
            finish();
        }
    }

    /**
     * 显示离线原因对话框
     */
    public void showErrorDialog(String errorContact, int errorNo, String errorToUrl, String popupDialogString) {
        // An empty reason shows nothing. This holds both for intent extras and for server replies.
        if (TextUtils.isEmpty(errorContact)) {
            return;
        }

        // For errno 612 with popup JSON, the parsed DialogButton is handled by DialogButtonHandler
        // and made non-cancelable. If parsing yields null, the standard dialog below is shown
        // instead.
        if (612 == errorNo && StringUtils2.isNotEmpty(popupDialogString)) {
            DialogButton dialogButton = new GsonParser().parse(popupDialogString, DialogButton.class);
            if (dialogButton != null) {
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.handleDialogButton(this, 5, "", dialogButton);
                if (dialogButtonHandler.customDialog != null) {
                    dialogButtonHandler.customDialog.setCancelable(false);
                }
                return;
            }
        }

        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("温馨提示");
        dialog.setPlainMessage(errorContact);
        // 点击其他地方，对话框不消失
        dialog.setCancelable(false);

        // Errno 612 gets a confirm button and an appeal button. The appeal button reports as the
        // cancel pick and opens errorToUrl when it is set.
        if (612 == errorNo) {
            dialog.setButtonTexts("确认", "去申诉", null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object sender, Object data) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {

                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        if (StringUtils2.isNotEmpty(errorToUrl)) {
                            ConfigResponseParser.openLink(errorToUrl, LoginActivity.this);
                        } else {
                            AppPaths.ServerUrls serverUrls = null;
                            String appealUrl = serverUrls.appealUrl;
                            ConfigResponseParser.openLink("webview://" + appealUrl, LoginActivity.this);
                        }
                    }
                }
            });
        } else {
            // Any other errno gets a single confirm button that only closes the dialog.
            dialog.setButtonTexts("确认", null, null);
            dialog.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object sender, Object data) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {

                    }
                }
            });
            dialog.setButtonSize(121, 0);
        }

        dialog.show();
    }

    //接口回调
    @Override
    public void doAfterAscTask(BaseBean resultObject) {
        // Loading is dismissed and the login time saved for every result before it is inspected.
        // CheckMobileBean comes from the number check, and UserLoginInfo from a login reply.
        dismissLoading();
        CommonUtils.saveLoginTime();
        if (resultObject instanceof CheckLoginAsyncTask.CheckMobileBean) {
            CheckLoginAsyncTask.CheckMobileBean tResultInfo = (CheckLoginAsyncTask.CheckMobileBean) resultObject;
            String str_show_retrieve_account = tResultInfo.getShow_retrieve_account();
            PreferenceManager2.getInstance().put("login_KEY_SHOW_RETRIEVE_ACCOUNT", str_show_retrieve_account);
            Intent intent = null;
            // Errno 0 sends the number to the password screen and 103 to the code screen. 303
            // shows a toast, 304 shows the server popup if present, and other values do nothing.
            switch (tResultInfo.getErrno()) {
                case 0:
                    intent = new Intent(this, LoginEnterPasswordActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("type_password", 1);
                    startActivity(intent);
                    break;
                case 103:
                    intent = new Intent(this, LoginEnterCodeActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("type_code", 1);
                    startActivity(intent);
                    break;
                case 303:
                    ToastUtils.show(tResultInfo.getContent());
                    break;
                case 304:
                    if (tResultInfo.getPopup() != null) {
                        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                        dialogButtonHandler.handleDialogButton(this, 1, "", tResultInfo.getPopup());
                    }
                    break;
                default:
                    break;

            }
        } else if (resultObject instanceof UserLoginInfo) {
            UserLoginInfo tResultInfo = (UserLoginInfo) resultObject;
            Intent intent = null;
            // On errno 0 the next screen depends on the "isblank" preference: 0 opens the main
            // tabs and any other value opens the default user page. This screen then finishes.
            // Errno 612 opens the appeal dialog, and every other errno shows the server content as
            // a toast.
            switch (tResultInfo.getErrno()) {
                case 0:
                    if (ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0) {
                        intent = new Intent(this, MainTabActivity.class);
                        startActivity(intent);
                    } else {
                        RankAndUserNavigator.openDefaultUserPage(this);
                    }
                    finish();
                    break;
                case 403:
                    ToastUtils.show(tResultInfo.getContent());
                    break;
                case 305:
                    ToastUtils.show(tResultInfo.getContent());
                    break;
                case 312:
                    ToastUtils.show(tResultInfo.getContent());
                    break;
                case 612:
                    showErrorDialog(tResultInfo.getContent(), 612, tResultInfo.getTo_url(), tResultInfo.getPopupDialogString());
                    break;
                default:
                    ToastUtils.show(tResultInfo.getContent());
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 11101 and 10102 go to the Tencent SDK with the QQ listener. Otherwise only
        // RESULT_OK (-1) is handled: 9911 resumes the next-button flow and 101 resumes third-party
        // login.
        if (requestCode != 11101 && requestCode != 10102) {
            if (resultCode == -1 && requestCode == 9911) {
                // Repeats the gates from onClick in the same order. If the permission is still
                // missing it returns silently, and an empty field does nothing.
                if (agreementAgreed && !LoginPrefs.getInstance().isAutoLogin() && loginType != 2) {
                    showAgreementDialog(1, null);
                } else if (CommonUtils.shouldRequestPhoneState() && !PermissionUtils.hasPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
                    return;
                } else {
                    if (phoneInput != null) {
                        username = phoneInput.getText().toString();
                        if (!TextUtils.isEmpty(username)) {
                            showLoading();
                            new CheckLoginAsyncTask(this, username, PhoneInfo.getSerialNumber()).executeTask(new String[]{});
                        }
                    }
                }
            } else if (resultCode == -1 && requestCode == 101) {
                if (otherLoginView != null) {
                    if (otherLoginView.getPermission() != null) {
                        otherLoginView.onOtherLoginClick(otherLoginView.getPermission());
                    }
                }
            }
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginView.qqUiListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets otherLoginView release what it holds once the activity is destroyed.
        otherLoginView.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Forces an underline on both agreement links. Its empty onClick makes the super.onClick calls
     * above do nothing.
     */
    private static class UnderlineClickableSpan extends ClickableSpan {
        UnderlineClickableSpan() {
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }
}
