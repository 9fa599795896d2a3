/*
 * Runs the quick-login screen. It holds first use behind an agreement dialog and prefetches the
 * device's masked phone number through OneLoginHelper or FlyVerify, chosen by
 * ApplicationBase.isNormalLoginMode. On tap it exchanges a carrier token for a login through the
 * presenter. onCreate decides whether the panel appears at once or after the dialog, and
 * showAgreementDialog, onClick and onActivityResult share the type codes 1, 2, 4, 5, 6 and 7 to
 * resume the interrupted action once the user agrees. The phone switcher's tag chooses the login
 * path: an empty tag, set after a successful prefetch, means quick login, while the other-login
 * text opens LoginActivity.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.VerifyResult;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.view.LottieImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.obdario.R;
import com.obdario.common.CommonUrls;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.asynctask.PostInitDataTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.ToastUtil;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.login.contract.UserLoginView;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.login.view.LoginLoadingDialog;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.custom.OtherLoginView;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 登录页面
 */
@EventBusEnabled
public class LoginQuickActivity extends BaseObdaRioActivity implements View.OnClickListener, UserLoginView {

    /**
     * Assigned only in setPresenter. onCreate builds a LoginPresenter with this view but keeps no
     * reference to it, so this field stays null unless that constructor hands itself back through
     * setPresenter.
     */
    private LoginContract presenter;

    /**
     * Holds 5 or 6 once the matching first-use dialog has been answered, so onActivityResult for
     * request 9911 knows whether to show the full panel or only replay the animations and icons.
     */
    private int agreementType;
    /**
     * Shows the prefetched number. Its tag drives onClick: "" after a successful prefetch selects
     * quick login, and the other-login text selects LoginActivity.
     */
    private TextSwitcher phoneSwitcher;
    private LinearLayout agreeLayout;
    private TextView agreementText;
    private ImageView agreeCheckBox;
    private RelativeLayout loginButton;
    /**
     * Mirrors the checkbox image. toggleAgree flips it and writes the same value to LoginPrefs,
     * and the login paths check LoginPrefs, not this field.
     */
    private boolean agreeChecked;
    private String agreementContent;
    /**
     * Recomputed from LoginPrefs in refreshAgreement. When true, each login path first checks
     * LoginPrefs for the agreement flag and shows the agreement dialog if it is unchecked.
     */
    private boolean agreementRequired;
    /**
     * "1" enables the quick-login path, and any other value hides it. refreshLoginConfig compares
     * the stored preference with this copy to detect a change and start a new prefetch.
     */
    private String loginConfig;
    private OtherLoginView otherLoginView;
    private RelativeLayout quickLoginLayout;
    private LinearLayout animLayout;
    private LottieImageView heartAnimView;
    private LoginLoadingDialog loadingDialog;
    private TextSwitcher otherLoginSwitcher;
    private ImageView topIcon;
    private ImageView bottomIcon;
    private View maskView;

    private String agreementName = "";
    private String privacyName = "";
    /**
     * Carrier terms name and link, filled from each prefetch result and appended to the agreement
     * text as an extra link. The click span reads protocolUrl when tapped, so a later prefetch
     * changes where an earlier link leads.
     */
    private String protocolName;
    private String protocolUrl;

    public LoginQuickActivity() {
        // Default "1" until onCreate overwrites it from the preference with the same key, so a
        // fresh instance assumes quick login is enabled.
        this.loginConfig = "1";
    }

    /**
     * Does nothing before showLoadingDialog has run, because the dialog is created lazily there.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles every failed token request. It logs the event, then resetPreLogin re-arms the
     * prefetch and closes the loading dialog. Only when KEY_FAST_LOGIN_FAIL_DO is "1" does it also
     * tell the user and move on. With that flag at its default "0", the user stays on this screen
     * and the quick-login button is ready again.
     */
    private void fallbackToOtherLogin() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("flash_login_status", "");
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.FlashLogin, params);
        resetPreLogin();
        if ("1".equals(PreferenceManager2.getInstance().getString("KEY_FAST_LOGIN_FAIL_DO", "0"))) {
            ToastUtils.show("一键登录失败，请使用其他方式登录");
            // If the main tab screen already exists, no new LoginActivity is opened and the
            // failure is only reported. Otherwise the user is sent to LoginActivity.
            if (MainTabActivity.instance != null) {
                BuglyHelper.reportTagged("", "主页面存在，极验失败");
            } else {
                startLoginActivity();
            }
        }
    }

    /**
     * Exchanges the prefetched number for a one-time token; callers show the loading dialog first.
     * Success hands the token to the presenter, and the outcome comes back through onUserLogin or
     * onRequestError. Every null, empty-token, exception or failure branch ends in
     * fallbackToOtherLogin, which closes the dialog.
     */
    private void startQuickLogin() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("flash_login_status", "");
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.FlashLogin, params);
        if (ApplicationBase.isNormalLoginMode()) {
            // OneLogin path: token, process_id and authcode are read from the JSON result and
            // passed in that order to presenter.quickLogin.
            OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject jSONObject) {
                    if (jSONObject != null) {
                        try {
                            String anToken = jSONObject.optString("token");
                            String processId = jSONObject.optString("process_id");
                            String auth_code = jSONObject.optString("authcode");
                            // An empty token means the SDK reported an error. Its errorCode and
                            // the full JSON are logged before falling back.
                            if (StringUtils2.isNotEmpty(anToken)) {
                                presenter.quickLogin(anToken, processId, auth_code);
                            } else {
                                String errorCode = jSONObject.optString("errorCode");
                                BuglyHelper.logError("" + errorCode, "" + jSONObject.toString());
                                BuglyHelper.reportHint("" + errorCode);
                                fallbackToOtherLogin();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fallbackToOtherLogin();
                        }
                    } else {
                        fallbackToOtherLogin();
                    }
                }
            });
        } else {
            // FlyVerify path: token, op token and operator are mapped onto the same three
            // arguments, but this path calls presenter.passwordLogin instead of quickLogin.
            FlyVerify.verify(new OperationCallback<VerifyResult>() {
                @Override
                public void onComplete(@Nullable VerifyResult verifyResult) {
                    if (verifyResult != null) {
                        try {
                            String anToken = verifyResult.getToken();
                            String processId = verifyResult.getOpToken();
                            String auth_code = verifyResult.getOperator();
                            if (StringUtils2.isNotEmpty(anToken)) {
                                presenter.passwordLogin(anToken, processId, auth_code);
                            } else {
                                fallbackToOtherLogin();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fallbackToOtherLogin();
                        }
                    } else {
                        fallbackToOtherLogin();
                    }
                }

                @Override
                public void onFailure(@Nullable VerifyException e) {
                    if (e != null) {
                        BuglyHelper.reportHint("" + e.getCode());
                    }
                    fallbackToOtherLogin();
                }
            });
        }
    }

    /**
     * Asks the active SDK for the masked number without logging in. Results go to
     * handleOneLoginPreResult or handleFlyPreResult, which fill the phone switcher. Failures are
     * only reported, so the switcher keeps the other-login tag and the login button opens
     * LoginActivity.
     */
    private void preFetchPhoneNumber() {
        if (ApplicationBase.isNormalLoginMode()) {
            // Clears any cached earlier result so that preGetToken asks again instead of reusing
            // it.
            OneLoginHelper.with().deletePreResultCache();
            OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject jSONObject) {
                    if (jSONObject != null) {
                        // Only status 200 counts as success; any other status is logged by its
                        // errorCode and leaves the screen unchanged.
                        if (jSONObject.optInt("status") == 200) {
                            handleOneLoginPreResult(jSONObject);
                        } else {
                            String errorCode = jSONObject.optString("errorCode");
                            BuglyHelper.logError("" + errorCode, "" + jSONObject.toString());
                            BuglyHelper.reportHint("" + errorCode);
                        }
                    }
                }
            });
        } else {
            FlyVerify.preVerify(new OperationCallback<PreVerifyResult>() {
                @Override
                public void onComplete(@Nullable PreVerifyResult preVerifyResult) {
                    // A result without a masked phone is ignored, just like a failure, so the
                    // quick-login layout stays as it was.
                    if (preVerifyResult != null && StringUtils2.isNotEmpty(preVerifyResult.getSecurityPhone())) {
                        handleFlyPreResult(preVerifyResult);
                    }
                }

                @Override
                public void onFailure(@Nullable VerifyException e) {
                    if (e != null) {
                        BuglyHelper.reportHint("" + e.getCode());
                    }
                }
            });
        }
    }

    /**
     * Passes intent_type_key 2 to LoginActivity. Every place in this class that opens
     * LoginActivity goes through this method.
     */
    private void startLoginActivity() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("intent_type_key", 2);
        startActivity(loginIntent);
    }

    /**
     * 请求读取手机权限
     */
    private void requestPhonePermission() {
        // Called after the type-5 dialog is confirmed, so SDK initialisation waits for the user's
        // consent.
        ApplicationBase.initSdksAfterLogin();
        initSdks();
        PreferenceManager2.getInstance().putBoolean("common_key_permission_first", true);
        // When common_key_permission_first_to_show is "1", permissions are requested first.
        // showAgreementDialog has just set permissionReady to false, so in that case the panel is
        // normally shown later by onActivityResult with request 9911 rather than here.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_key_permission_first_to_show", "0"))) {
            PermissionUtils.requestPermissionsWithHide(this, false, true);
            PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            if (PermissionsActivity.permissionReady) {
                showLoginPanel();
            }
        } else {
            PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            showLoginPanel();
        }
        // The prefetch runs in both branches, even before the panel is visible, so the number may
        // already be filled in when the panel animates in.
        preFetchPhoneNumber();
    }

    /**
     * Rebuilds the agreement line, then lets refreshLoginConfig apply the login mode. It returns
     * at once if the checkbox is still unbound.
     */
    private void refreshAgreement() {
        if (agreeCheckBox == null) {
            return;
        }
        this.agreementRequired = "1".equals(LoginPrefs.getInstance().getAgreementConfig());
        if (agreementRequired) {
            agreeCheckBox.setVisibility(View.VISIBLE);
        } else {
            agreeCheckBox.setVisibility(View.GONE);
        }
        if (agreementRequired) {
            updateAgreeCheckBox();
        }
        String loginConfigNew = PreferenceManager2.getInstance().getString("common_key_login_config", "1");
        // Shortcut: if the login mode is unchanged and the text is already filled, the text is
        // kept, including any carrier-terms link appended by a prefetch, and only the mode is
        // re-applied.
        if (StringUtils2.isNotEmpty(loginConfigNew) && loginConfigNew.equals(loginConfig) && agreementText != null && StringUtils2.isNotEmpty(agreementText.getText().toString())) {
            refreshLoginConfig();
            return;
        }
        StringBuilder agreementStringBuilder = new StringBuilder();
        agreementStringBuilder.append("我已阅读并同意 ").append(agreementName).append("").append(privacyName);
        StringBuilder building = new StringBuilder();
        building.append("登录即代表已同意 ").append(agreementName).append("").append(privacyName);
        String content;
        if (agreementRequired) {
            content = agreementStringBuilder.toString();
        } else {
            content = building.toString();
        }
        agreementContent = content;
        setAgreementSpans(agreementContent);
        refreshLoginConfig();
    }

    /**
     * Resets the checkbox to the configured default and writes it back to LoginPrefs, so the flag
     * the login paths check matches the image.
     */
    private void updateAgreeCheckBox() {
        boolean isChecked = LoginPrefs.getInstance().isAgreementDefaultChecked();
        if (isChecked) {
            agreeCheckBox.setImageResource(R.drawable.nim_btn_check_on_mystyle);
        } else {
            agreeCheckBox.setImageResource(R.drawable.nim_btn_check_off_mystyle);
        }
        LoginPrefs.getInstance().setAgreementChecked(isChecked);
        agreeChecked = isChecked;
    }

    /**
     * Shared by onCreate and both consent paths so that each starts the same deferred work once
     * consent exists.
     */
    private void initSdks() {
        PostInitDataTask.postInitDataOnce();
        ApplicationBase.initToutiaoConvert();
        ApplicationBase.initGdtConvert();
    }

    /**
     * Applies the stored login mode. Any value other than "1" hides the quick-login layout and
     * forces the other-login tag. Example: stored "0" with copy "1" hides the layout, sets the
     * copy to "0" and starts no prefetch; stored "1" with copy "0" sets the copy to "1" and starts
     * a prefetch.
     */
    private void refreshLoginConfig() {
        String loginConfigNew = PreferenceManager2.getInstance().getString("common_key_login_config", "1");
        // Replaces an empty value with "" so that the comparisons below run on a non-null string.
        if (StringUtils2.isEmpty(loginConfigNew)) {
            loginConfigNew = "";
        }
        if (!"1".equals(loginConfigNew)) {
            RelativeLayout relativeLayout = this.quickLoginLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
            TextSwitcher textSwitcher = this.phoneSwitcher;
            if (textSwitcher != null) {
                textSwitcher.setText("");
                this.phoneSwitcher.setTag("其他手机号/账号登录");
            }
        }
        // Only a change of mode updates the copy. An unchanged value returns here, so repeated
        // refreshes do not start repeated prefetches.
        if (loginConfigNew.equals(this.loginConfig)) {
            return;
        }
        loginConfig = loginConfigNew;
        if (!StringUtils2.isEmpty(loginConfig) && "1".equals(loginConfig)) {
            preFetchPhoneNumber();
        }
    }

    /**
     * Starts a fresh prefetch with a listener that ignores the result, so a later tap has a new
     * pre-result to use, and closes the loading dialog.
     */
    private void resetPreLogin() {
        if (ApplicationBase.isNormalLoginMode()) {
            OneLoginHelper.with().deletePreResultCache();
            OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject jSONObject) {
                }
            });
        } else {
            FlyVerify.preVerify(new OperationCallback<PreVerifyResult>() {
                @Override
                public void onComplete(@Nullable PreVerifyResult preVerifyResult) {
                }

                @Override
                public void onFailure(@Nullable VerifyException e) {
                }
            });
        }
        dismissLoading();
    }

    /**
     * Shows the main content after consent. Setting login_is_first_login_quick here sends later
     * launches into the second branch of onCreate, which skips the mask.
     */
    private void showLoginPanel() {
        maskView.setVisibility(View.GONE);
        PreferenceManager2.getInstance().putBoolean("login_is_first_login_quick", true);
        // These views are used without null checks, so this method must not run before initView.
        playHeartAnimation();
        playEnterAnimation();
        topIcon.setVisibility(View.VISIBLE);
        bottomIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the two names inside text into underlined links that open SetHelpActivity: the
     * agreement link with helpName "agree", and the privacy link with CommonUrls.privacyUrl, both
     * with web type 0.
     */
    private void setAgreementSpans(String text) {
        if (agreementText == null) {
            return;
        }
        int agreementIndex = text.indexOf(agreementName);
        int privacyIndex = text.indexOf(privacyName);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The bound keeps the span inside the text. For a text of length 20 and a name of length
        // 4, indexes up to 16 pass, so the span ends at or before 20.
        if (agreementIndex < text.length() - agreementName.length() + 1) {
            builder.setSpan(new AgreementLinkSpan() {
                @Override
                public void onClick(@NotNull View v) {
                    super.onClick(v);
                    Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "agree");
                    intent.putExtra("common_key_web_type", 0);
                    startActivity(intent);
                }
            }, agreementIndex, agreementIndex + agreementName.length(), builder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privacyIndex < text.length() - privacyName.length() + 1) {
            builder.setSpan(new AgreementLinkSpan() {
                /**
                 * 会在点击后调用这个ClickableSpan中可以复写该方法处理点击事件
                 *
                 * @param v TextView
                 */
                @Override
                public void onClick(@NotNull View v) {
                    super.onClick(v);
                    Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", CommonUrls.privacyUrl);
                    intent.putExtra("common_key_web_type", 0);
                    startActivity(intent);
                }
            }, privacyIndex, privacyIndex + privacyName.length(), builder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the whole text, which drops anything appended after an earlier call. The
        // pre-result handlers therefore append the carrier link again after calling this.
        agreementText.setText(builder);
    }

    /**
     * Base for every link here. Its click does nothing, and subclasses add the navigation.
     * updateDrawState only turns on underlining and, unlike ClickableSpan's default, does not
     * apply the link colour.
     */
    private static class AgreementLinkSpan extends ClickableSpan {

        @Override
        public void onClick(@NotNull View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    /**
     * Flips the flag and the image, then persists the flag. Both the checkbox and its surrounding
     * layout call this.
     */
    private void toggleAgree() {
        if (agreeChecked) {
            agreeCheckBox.setImageResource(R.drawable.nim_btn_check_off_mystyle);
            agreeChecked = false;
        } else {
            agreeCheckBox.setImageResource(R.drawable.nim_btn_check_on_mystyle);
            agreeChecked = true;
        }
        LoginPrefs.getInstance().setAgreementChecked(agreeChecked);
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult result) {
        // Re-arms the prefetch and closes the loading dialog before anything else, even when the
        // result turns out empty.
        resetPreLogin();
        if (ListUtils.isEmpty(result)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flash_login_status", "");
        params.put("flash_login_code", "" + result.getCode());
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.FlashLogin, params);
        // Branches on the server code: 612 shows a dialog with an appeal link, 5001 turns quick
        // login off, 5002 routes to other-login entry 4, 1010 opens LoginActivity unless the main
        // screen exists, and any other code only shows a toast.
        if (result.getCode() == 612) {
            if (!TextUtils.isEmpty(result.getMessage())) {
                String contentUrl;
                // Data is used as the link only when it is a String. Anything else becomes "",
                // which makes showErrorDialog fall back to the appeal URL.
                if (result.getData() instanceof String) {
                    contentUrl = (String) result.getData();
                } else {
                    contentUrl = "";
                }
                showErrorDialog(result.getMessage(), contentUrl);
            }
        } else if (result.getCode() == 5001) {
            ToastUtil.showToast(result.getMessage());
            // The field is set before the preference so that refreshLoginConfig, reached through
            // refreshAgreement, sees no change and starts no prefetch. The layout and tag are then
            // reset here too, for the case where refreshAgreement returned early.
            this.loginConfig = "0";
            PreferenceManager2.getInstance().putString("common_key_login_config", "0");
            refreshAgreement();
            if (this.quickLoginLayout != null) {
                this.quickLoginLayout.setVisibility(View.GONE);
            }
            if (this.phoneSwitcher != null) {
                this.phoneSwitcher.setText("");
                this.phoneSwitcher.setTag("其他手机号/账号登录");
            }
        } else if (result.getCode() == 5002) {
            // Builds other-login entry type 4. It is clicked directly, or, when agreement is
            // required and unchecked, dialog type 4 asks first and clicks the same entry on
            // confirm.
            OtherLoginBinder.OtherLoginBean loginBean = new OtherLoginBinder.OtherLoginBean(4, R.drawable.ic_wechat_day2, "");
            if ("1".equals(LoginPrefs.getInstance().getAgreementConfig()) && !LoginPrefs.getInstance().isAgreementChecked()) {
                showAgreementDialog(4, loginBean);
            } else {
                if (this.otherLoginView != null) {
                    this.otherLoginView.onOtherLoginClick(loginBean);
                }
                ToastUtil.showToast(result.getMessage());
            }
        } else if (result.getCode() == 1010) {
            ToastUtils.show(result.getMessage());
            if (MainTabActivity.instance != null) {
                BuglyHelper.reportTagged("", "主页面存在，极验接口失败");
            } else {
                startLoginActivity();
            }
        } else {
            ToastUtil.showToast(result.getMessage());
        }
    }

    /**
     * Shows a non-cancellable dialog. Only the cancel choice acts: it opens url, or
     * AppPaths.ServerUrls.appealUrl when url is empty. The ok choice does nothing in this
     * listener.
     */
    public void showErrorDialog(String msg, final String url) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("");
        dialog.setPlainMessage(StringUtil2.nullToEmpty(msg));
        dialog.setCancelable(false);
        dialog.setButtonTexts("", "", null);
        dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick,
                                       CustomObdarioDialogs dialog_, Object obj,
                                       Object otherObject) {
                // The first half is implied by the second, so this is true exactly when the pick
                // is cancel.
                if (!DialogEnum.DialogPick.ok.equals(pick) && DialogEnum.DialogPick.cancel.equals(pick)) {
                    if (StringUtils2.isNotEmpty(url)) {
                        ConfigResponseParser.openUrl(url, LoginQuickActivity.this);
                    } else {
                        ConfigResponseParser.openUrl("" + AppPaths.ServerUrls.appealUrl, LoginQuickActivity.this);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Success from the presenter. It persists the login state, then finish removes this screen, so
     * back does not return here.
     */
    @Override
    public void onUserLogin(UserLoginInfo userInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("flash_login_status", "");
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.FlashLogin, params);
        dismissLoading();
        PreferenceManager2.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 0);
        LoginPrefs.getInstance().setLoggedIn(true);
        CommonUtils.saveLoginTime();
        // An isblank value of 0 opens the main tabs. Any other value counts as a new registration:
        // the first-register flag is set, the registration event is sent, and navigation is
        // delegated with status 1.
        if (ApplicationBase.sharedPreferences.getInt("isblank", 0) == 0) {
            startActivity(new Intent(this, MainTabActivity.class));
        } else {
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("isFirstRegiser", "true");
            AnalyticsEvents.onEvent(AnalyticsEvents.registerFlash);
            RankAndUserNavigator.navigateByRegisterStatus(this, 1);
        }
        finish();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards results for these two request codes to Tencent.onActivityResultData with
        // otherLoginView's listener, so a login started from otherLoginView can complete.
        if (otherLoginView != null && (requestCode == 11101 || requestCode == 10102)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginView.qqUiListener);
        }

        // Request 9911 uses agreementType from the last first-use dialog: 5 shows the full panel,
        // and 6 only replays the animations and icons.
        if (requestCode == 9911) {
            if (agreementType == 5) {
                showLoginPanel();
            } else if (agreementType == 6) {
                playEnterAnimation();
                playHeartAnimation();
                bottomIcon.setVisibility(View.VISIBLE);
                topIcon.setVisibility(View.VISIBLE);
            }
        }

        // Return from PermissionsActivity, opened by onClick with request 100. It repeats the
        // login-button checks, but if the phone-state permission is still missing it returns
        // instead of asking again.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (phoneSwitcher == null) {
                return;
            }
            if (phoneSwitcher.getTag() == null) {
                return;
            }
            if (!(phoneSwitcher.getTag() instanceof String)) {
                return;
            }
            if (TextUtils.equals(phoneSwitcher.getTag().toString(), "")) {
                AnalyticsEvents.onEvent(AnalyticsEvents.LoginRegistration_next);
                if (agreementRequired && !LoginPrefs.getInstance().isAgreementChecked()) {
                    showAgreementDialog(1, null);
                    return;
                } else {
                    if (CommonUtils.shouldRequestPhoneState()) {
                        boolean isPhoneStatePermission = PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
                        if (!isPhoneStatePermission) {
                            return;
                        }
                    }
                    showLoadingDialog();
                    startQuickLogin();
                }

            } else {
                if (agreementRequired && !LoginPrefs.getInstance().isAgreementChecked()) {
                    showAgreementDialog(2, null);
                    return;
                } else {
                    startLoginActivity();
                }
            }
        }

        // Replays the other-login click that otherLoginView.getPermission holds, once its
        // permission screen returns OK.
        if (resultCode == RESULT_OK && requestCode == 101) {
            if (otherLoginView != null && otherLoginView.getPermission() != null) {
                otherLoginView.onOtherLoginClick(otherLoginView.getPermission());
            }
        }
    }

    /**
     * Shows the consent dialog and resumes the interrupted action by type: 1 and 2 click the login
     * button again, 4 clicks the given other-login entry, 7 clicks quick_login_layout again, and 5
     * and 6 are the first-use gates. Types 5 and 6 use screen type 0, all others 1.
     */
    private void showAgreementDialog(int type, Object obj) {
        // Cleared so that, after consent, the panel waits until the permission flow sets this
        // again before appearing.
        PermissionsActivity.permissionReady = false;

        int screenType = 1;
        if (type == 5 || type == 6) {
            screenType = 0;
        }
        AgreementDialog agreementDialog = new AgreementDialog(this, screenType);
        agreementDialog.setDialogListener(new AgreementDialog.OnAgreementDialogClickListener() {
            @Override
            public void onAgreementDialogClick(boolean isConfirmed) {
                switch (type) {
                    case 1:
                        agreementDialog.dismiss();
                        // Cancelling only dismisses. On confirm, LoginPrefs is marked checked
                        // before performClick, so the onClick it triggers passes the agreement
                        // check instead of reopening this dialog.
                        if (isConfirmed) {
                            if (agreeCheckBox != null) {
                                agreeCheckBox.setImageResource(R.drawable.nim_btn_check_on_mystyle);
                            }
                            LoginPrefs.getInstance().setAgreementChecked(true);
                            if (loginButton != null) {
                                loginButton.performClick();
                            }
                        }
                        break;
                    case 2:
                        agreementDialog.dismiss();
                        if (isConfirmed) {
                            if (agreeCheckBox != null) {
                                agreeCheckBox.setImageResource(R.drawable.nim_btn_check_on_mystyle);
                            }
                            LoginPrefs.getInstance().setAgreementChecked(true);
                            if (loginButton != null) {
                                loginButton.performClick();
                            }
                        }
                        break;
                    case 4:
                        agreementDialog.dismiss();
                        if (isConfirmed) {
                            if (otherLoginView != null) {
                                otherLoginView.onOtherLoginClick(obj);
                            }
                            if (agreeCheckBox != null) {
                                agreeCheckBox.setImageResource(R.drawable.nim_btn_check_on_mystyle);
                            }
                            LoginPrefs.getInstance().setAgreementChecked(true);
                        }
                        break;
                    case 7:
                        agreementDialog.dismiss();
                        if (isConfirmed) {
                            if (agreeCheckBox != null) {
                                agreeCheckBox.setImageResource(R.drawable.nim_btn_check_on_mystyle);
                            }
                            LoginPrefs.getInstance().setAgreementChecked(true);
                            if (quickLoginLayout != null) {
                                quickLoginLayout.performClick();
                            }
                        }
                        break;
                    // Returning-user gate. Confirm repeats requestPhonePermission's steps but only
                    // replays animations and icons, since the mask is already hidden. Decline
                    // sends the user to the home screen while this activity stays.
                    case 6:
                        agreementType = 6;
                        if (isConfirmed) {
                            // The dialog is dismissed here only on confirm.
                            agreementDialog.dismiss();
                            ApplicationBase.initSdksAfterLogin();
                            initSdks();
                            PreferenceManager2.getInstance().putBoolean("common_key_permission_first", true);
                            PermissionUtils.requestPermissionsWithHide(LoginQuickActivity.this, false, true);
                            PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                            if (PermissionsActivity.permissionReady) {
                                playEnterAnimation();
                                playHeartAnimation();
                                bottomIcon.setVisibility(View.VISIBLE);
                                topIcon.setVisibility(View.VISIBLE);
                            }
                            preFetchPhoneNumber();
                        } else {
                            AnalyticsEvents.onEvent(AnalyticsEvents.exitNewsLeave);
                            try {
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                home.addCategory(Intent.CATEGORY_HOME);
                                startActivity(home);
                            } catch (Exception e) {
                                BuglyHelper.reportTagged("", "返回桌面异常" + e.getLocalizedMessage());
                            }
                        }
                        break;
                    // First-use gate: confirm goes through requestPhonePermission, and decline
                    // opens the home screen.
                    case 5:
                        agreementType = 5;
                        if (isConfirmed) {
                            agreementDialog.dismiss();
                            requestPhonePermission();
                        } else {
                            AnalyticsEvents.onEvent(AnalyticsEvents.exitNewsLeave);
                            try {
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                home.addCategory(Intent.CATEGORY_HOME);
                                startActivity(home);
                            } catch (Exception e) {
                                BuglyHelper.reportTagged("", "返回桌面异常" + e.getLocalizedMessage());
                            }
                        }
                        break;
                }
            }
        });
        agreementDialog.show();
    }

    /**
     * Fades in animLayout. On API level 28 (VERSION_CODES.P) the hardware layer and listener are
     * skipped; on other levels the layer is set for the animation and removed when it ends. Any
     * exception is swallowed, so the layout may simply stay hidden.
     */
    private void playEnterAnimation() {
        try {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_base_properties_show);
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                animLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    /**
                     * <p>Notifies the start of the translated animation.</p>
                     *
                     * @param animation The started animation.
                     */
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (animLayout != null) {
                            animLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    /**
                     * <p>Notifies the end of the translated animation.</p>
                     *
                     * @param animation The animation which reached its end.
                     */
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (animLayout != null) {
                            animLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }

                    /**
                     * <p>Notifies the repetition of the translated animation.</p>
                     *
                     * @param animation The animation which was repeated.
                     */
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            // Posted so that it runs after the current layout pass. The visibility check means a
            // call while the layout is already visible does nothing, so repeated callers cannot
            // restart the animation.
            animLayout.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (animLayout != null && animLayout.getVisibility() != View.VISIBLE) {
                            animLayout.setVisibility(View.VISIBLE);
                            animLayout.startAnimation(animation);
                        }
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Only login_button and quick_login_layout are handled; other views registered with this
     * listener fall through with no action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            // A null or non-String tag means no login path is chosen yet, so the tap is ignored.
            if (this.phoneSwitcher.getTag() == null) {
                return;
            }
            if (!(this.phoneSwitcher.getTag() instanceof String)) {
                return;
            }
            if (TextUtils.equals(this.phoneSwitcher.getTag().toString(), "")) {
                AnalyticsEvents.onEvent(AnalyticsEvents.LoginRegistration_next);
                if (agreementRequired && !LoginPrefs.getInstance().isAgreementChecked()) {
                    showAgreementDialog(1, null);
                    return;
                } else {
                    // When the phone-state permission is needed and missing, the time is stored
                    // and PermissionsActivity opens with request 100. onActivityResult resumes the
                    // login from there.
                    if (CommonUtils.shouldRequestPhoneState()) {
                        boolean isPhoneStatePermission = PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
                        if (!isPhoneStatePermission) {
                            PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.READ_PHONE_STATE)
                                    .navigation(this, 100);
                            return;
                        }
                    }
                    showLoadingDialog();
                    startQuickLogin();
                }

            } else {
                if (agreementRequired && !LoginPrefs.getInstance().isAgreementChecked()) {
                    showAgreementDialog(2, null);
                    return;
                } else {
                    startLoginActivity();
                }
            }
        } else if (v.getId() == R.id.quick_login_layout) {
            // The other-login switcher's tag is set once in initView and not changed in this
            // class. A tap here therefore ends at LoginActivity after the agreement check, with
            // dialog type 7 resuming the same tap.
            if (this.otherLoginSwitcher.getTag() == null || !(this.otherLoginSwitcher.getTag() instanceof String)) {
                return;
            }
            if (TextUtils.equals(this.otherLoginSwitcher.getTag().toString(), "其他手机号/账号登录")) {
                if (agreementRequired && !LoginPrefs.getInstance().isAgreementChecked()) {
                    showAgreementDialog(7, null);
                    return;
                } else {
                    startLoginActivity();
                }

            }
        }
    }

    /**
     * Must run after initView. It replaces the agreeLayout listener that initView set to this with
     * toggleAgree, because a view keeps only one click listener.
     */
    private void initData() {
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgree();
            }
        });

        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgree();
            }
        });

        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the pressed-link background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
        refreshAgreement();
    }

    /**
     * Binds views and listeners. Both switchers start with the other-login tag, so until a
     * prefetch succeeds the login button opens LoginActivity.
     */
    private void initView() {
        this.agreeLayout = findViewById(R.id.login_agree_layout);
        this.agreeLayout.setOnClickListener(this);
        this.loginButton = findViewById(R.id.login_button);
        this.loginButton.setOnClickListener(this);
        this.agreementText = findViewById(R.id.login_agree_text);
        this.phoneSwitcher = findViewById(R.id.phone_switcher);
        this.phoneSwitcher.setOnClickListener(this);
        this.quickLoginLayout = findViewById(R.id.quick_login_layout);
        this.otherLoginSwitcher = findViewById(R.id.other_login_switcher);
        this.otherLoginSwitcher.setOnClickListener(this);
        this.quickLoginLayout.setOnClickListener(this);
        this.animLayout = findViewById(R.id.anim_layout);
        this.heartAnimView = findViewById(R.id.heart_anim_view);
        this.otherLoginView = findViewById(R.id.other_login_view);
        this.agreeCheckBox = findViewById(R.id.login_agree);
        this.topIcon = findViewById(R.id.top_icon);
        this.bottomIcon = findViewById(R.id.bottom_img);
        this.maskView = findViewById(R.id.mask_view);
        this.phoneSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(LoginQuickActivity.this);
                textView.setTextColor(Color.parseColor(""));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        this.otherLoginSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(LoginQuickActivity.this);
                textView.setTextColor(Color.parseColor(""));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        this.phoneSwitcher.setCurrentText("");
        this.phoneSwitcher.setTag("其他手机号/账号登录");
        if (this.otherLoginSwitcher != null) {
            this.otherLoginSwitcher.setCurrentText("其他手机号/账号登录");
            this.otherLoginSwitcher.setTag("其他手机号/账号登录");
        }

        // otherLoginView calls this when agreement is needed; dialog type 4 hands obj back to
        // onOtherLoginClick on confirm.
        otherLoginView.setLoginAgreementPrivacyListener(new OtherLoginView.LoginAgreementListener() {
            @Override
            public void onAgreementRequired(Object obj) {
                showAgreementDialog(4, obj);
            }
        });
    }

    /**
     * Creates the dialog once and reuses it. Outside touches do not close it, so it stays until
     * dismissLoading.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoginLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * Applies a successful OneLogin prefetch. It is skipped when the activity is finishing or
     * destroyed or the views are unbound, because the callback can arrive at any time.
     */
    private void handleOneLoginPreResult(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        if (isFinishing() || isDestroyed() || agreementText == null || phoneSwitcher == null) {
            return;
        }
        try {
            String nubmer = jSONObject.optString("number");
            String carrier = jSONObject.optString("operator");
            this.protocolName = jSONObject.optString("protocolName");
            this.protocolUrl = jSONObject.optString("protocolUrl");
            // Each branch needs both the hash and the string to match; the hash comparison is only
            // a cheap filter before equals.
            if (!TextUtils.isEmpty(carrier)) {
                int hashCode = carrier.hashCode();
                if (hashCode == 2154 && carrier.equals("")) {
                    this.protocolName = "中国移动认证服务条款";
                    this.protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                } else if (hashCode == 2162 && carrier.equals("")) {
                    this.protocolName = "";
                    this.protocolUrl = "https://msv6.wosms.cn/html/oauth/protocol2.html";
                } else if (hashCode == 2161 && carrier.equals("")) {
                    this.protocolName = "";
                    this.protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                }
            }
            // Appends the carrier terms link only in quick-login mode, once the text is built, and
            // only if the name is not already present. The contains check prevents duplicates when
            // prefetch runs again.
            if (!TextUtils.isEmpty(this.protocolName) && !TextUtils.isEmpty(protocolUrl) && "1".equals(loginConfig) && agreementText != null && !StringUtils2.isEmpty(agreementText.getText().toString()) && !agreementText.getText().toString().contains(protocolName)) {
                SpannableString sp1 = new SpannableString(this.protocolName);
                sp1.setSpan(new AgreementLinkSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                        intent.putExtra("url", LoginQuickActivity.this.protocolUrl);
                        intent.putExtra("common_key_web_type", 0);
                        startActivity(intent);
                    }
                }, 0, protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Rebuilds the base links first, because setAgreementSpans replaces the text, then
                // appends the carrier link after them.
                setAgreementSpans(agreementText.getText().toString().replace("", "")
                        .replace("", ""));

                agreementText.append("");
                agreementText.append(sp1);
            }
            // Setting tag "" switches the login button to quick login. The number animation plays
            // only if the panel is already visible; otherwise the layout just appears.
            if (!TextUtils.isEmpty(nubmer)) {
                phoneSwitcher.setText(nubmer + "");
                phoneSwitcher.setTag("");
                if (animLayout != null && animLayout.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_number_show);
                    quickLoginLayout.startAnimation(animation);
                }
                quickLoginLayout.setVisibility(View.VISIBLE);
            }
            // Called last so that a mode other than "1" hides the layout just shown and restores
            // the other-login tag.
            refreshLoginConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as the OneLogin handler, but the protocol fields are cleared first, so a carrier
     * matching no branch leaves no terms link.
     */
    private void handleFlyPreResult(PreVerifyResult preVerifyResult) {
        if (preVerifyResult == null) {
            return;
        }
        if (isFinishing() || isDestroyed() || agreementText == null || phoneSwitcher == null) {
            return;
        }
        try {
            String nubmer = preVerifyResult.getSecurityPhone();
            String carrier = preVerifyResult.getOperator();
            this.protocolName = "";
            this.protocolUrl = "";
            if (!TextUtils.isEmpty(carrier)) {
                int hashCode = carrier.hashCode();
                if (hashCode == 2072138 && carrier.equals("")) {
                    this.protocolName = "中国移动认证服务条款";
                    this.protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                } else if (hashCode == 2079826 && carrier.equals("CUCC")) {
                    this.protocolName = "";
                    this.protocolUrl = "https://msv6.wosms.cn/html/oauth/protocol2.html";
                } else if (hashCode == 2078865 && carrier.equals("")) {
                    this.protocolName = "";
                    this.protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                }
            }
            if (!TextUtils.isEmpty(this.protocolName) && !TextUtils.isEmpty(protocolUrl) && "1".equals(loginConfig) && agreementText != null && !StringUtils2.isEmpty(agreementText.getText().toString()) && !agreementText.getText().toString().contains(protocolName)) {
                SpannableString sp1 = new SpannableString(this.protocolName);
                sp1.setSpan(new AgreementLinkSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                        intent.putExtra("url", LoginQuickActivity.this.protocolUrl);
                        intent.putExtra("common_key_web_type", 0);
                        startActivity(intent);
                    }
                }, 0, protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setAgreementSpans(agreementText.getText().toString().replace("", "")
                        .replace("", ""));

                agreementText.append("");
                agreementText.append(sp1);
            }
            if (!TextUtils.isEmpty(nubmer)) {
                phoneSwitcher.setText(nubmer + "");
                phoneSwitcher.setTag("");
                if (animLayout != null && animLayout.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_number_show);
                    quickLoginLayout.startAnimation(animation);
                }
                quickLoginLayout.setVisibility(View.VISIBLE);
            }
            refreshLoginConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts the looping animation from login/heart_fly.json. heartAnimView is used without a null
     * check, so initView must have run.
     */
    private void playHeartAnimation() {
        heartAnimView.setVisibility(View.VISIBLE);
        heartAnimView.setAnimation("login/heart_fly.json");
        heartAnimView.setLooping(true);
        heartAnimView.play();
    }

    /**
     * Order matters: loginConfig is read before initView and initData, because refreshAgreement
     * compares against it. Then the launch splits between first use and a returning user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_quick_layout);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.apply(this);
        this.loginConfig = PreferenceManager2.getInstance().getString("common_key_login_config", "1");
        new LoginPresenter(this);
        initView();
        initData();

        // login_is_first_login_quick is set by showLoginPanel; false means the panel has never
        // been shown, so the mask path is used.
        boolean isFirstLogin = PreferenceManager2.getInstance().getBoolean("login_is_first_login_quick", false);
        PreferenceManager2.getInstance().saveString("common_key_enter_login", "login");
        if (!isFirstLogin) {
            // When agreement_dialog_show is true, no dialog appears: permissionReady is set, the
            // SDKs start, and the panel shows at once.
            boolean content = PreferenceUtils.getBoolean("agreement_dialog_show", false);
            if (content) {
                PermissionsActivity.permissionReady = true;
                initSdks();
                if ("1".equals(loginConfig)) {
                    preFetchPhoneNumber();
                }
                showLoginPanel();
            } else {
                // After 300 ms the mask covers the content while the type-5 dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //弹框
                        maskView.setVisibility(View.VISIBLE);
                        showAgreementDialog(5, null);
                    }
                }, 300);
            }
        } else {
            maskView.setVisibility(View.GONE);
            boolean content = PreferenceUtils.getBoolean("agreement_dialog_show", false);
            if (content) {
                playEnterAnimation();
                playHeartAnimation();
                if ("1".equals(loginConfig)) {
                    preFetchPhoneNumber();
                }
                bottomIcon.setVisibility(View.VISIBLE);
                topIcon.setVisibility(View.VISIBLE);
                initSdks();
            } else {
                // Same 300 ms delay but without the mask, which was hidden above; the type-6
                // dialog replays only animations and icons on confirm.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //弹框
                        showAgreementDialog(6, null);
                    }
                }, 300);
            }
        }
        TaskPermissionManager.getInstance().setChecked(false);
        ViewHelper.getInstance().setupViews(agreeLayout, loginButton, quickLoginLayout);
    }

    @Override
    protected void onDestroy() {
        // otherLoginView is released after super.onDestroy.
        super.onDestroy();
        if (otherLoginView != null) {
            otherLoginView.release();
        }
    }

    /**
     * Runs on the main thread for three codes: 0229 requests a Yidun token only once
     * agreement_dialog_show is set, 0024 closes this screen, and 0087 rebuilds the agreement text.
     * Other codes reach only the superclass.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String eventCode = event.getCode();
        switch (eventCode) {
            case "EVENT_CODE_0229":
                if (PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
                    DeviceIdUtil.requestYidunToken(null);
                }
                break;
            case "EVENT_CODE_0024":
                finish();
                break;
            case "EVENT_CODE_0087":
                refreshAgreement();
                break;
        }
    }
}
