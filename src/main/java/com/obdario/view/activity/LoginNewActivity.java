/*
 * Login entry page that holds back login and SDK setup until the user accepts an agreement dialog.
 * A stored agreement_dialog_show preference decides whether onCreate marks
 * PermissionsActivity.permissionReady or shows the dialog, and the login button repeats that
 * check, opening LoginActivity only when both the preference and the ready flag are true.
 * Accepting runs init and records permission preferences; refusing sends the user to the home
 * screen. A config task callback may pre-initialize one-key login, and a page callback plays the
 * animation on each newly shown banner page.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.view.LottieImageView;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.R;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.OneKeyLoginHelper;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.login.activity.LoginActivity;
import com.obdario.pushlib.PushRegister;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.web.X5WebEnvironment;
import com.youth.banner.Banner;
import com.youth.banner.c.b;

/**
 * 描述：登录引导页
 */
public class LoginNewActivity extends BaseObdaRioActivity implements b, ViewPager.OnPageChangeListener, AscTaskCallback {


    private Banner                banner;

    private TextView btnLogin;

    /**
     * Only btn_login is handled. With the preference set but permissionReady false a tap does
     * nothing; without the preference the agreement dialog is shown again.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    if (PreferenceUtils.getBoolean("agreement_dialog_show", false)){
                        if (PermissionsActivity.permissionReady) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.booPageLoginRegistration);
                            startActivity(new Intent(LoginNewActivity.this, LoginActivity.class));
                            LoginNewActivity.this.finish();
                        }
                    }else {
                        showAgreementDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void OnBannerClick(int position) {
        AppLogs.e("tester", "LoginNewActivity OnBannerClick()");
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty);
        new RxPermissions(this);
        initView();
        // A stored acceptance skips the dialog and sets the shared ready flag at once; otherwise
        // showAgreementDialog clears it and waits for the user.
        if (PreferenceUtils.getBoolean("agreement_dialog_show", false))
            PermissionsActivity.permissionReady = true;
        else
            showAgreementDialog();
    }

    private void requestPhonePermission() {
        // Only checks an existing grant and never asks for READ_PHONE_STATE; without the grant
        // OneKeyLoginHelper is not pre-initialized.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            OneKeyLoginHelper.preInit();
        }
    }

    private void showAgreementDialog(){
        // Cleared first so the login button's ready check fails while the agreement is pending.
        PermissionsActivity.permissionReady = false;
        AgreementDialog agreementDialog = new AgreementDialog(LoginNewActivity.this, 0);
        agreementDialog.setDialogListener(new AgreementDialog.OnAgreementDialogClickListener() {
            @Override
            public void onAgreementDialogClick(boolean isAgree) {
                if (isAgree){
                    agreementDialog.dismiss();
                    // init runs before the preferences are written. The permission request fires
                    // only when common_key_permission_first_to_show holds "1"; its default "0"
                    // skips it. The stored time is System.currentTimeMillis, milliseconds since
                    // the epoch.
                    init();
                    PreferenceManager2.getInstance().putBoolean("common_key_permission_first", true);
                    if ("1".equals(PreferenceManager2.getInstance().getString("common_key_permission_first_to_show", "0"))) {
                        PermissionUtils.requestPermissionsWithHide(LoginNewActivity.this, false, true);
                    }
                    PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                }else {
                    AnalyticsEvents.onEvent(AnalyticsEvents.exitNewsLeave);

                    // Opens the launcher in a new task; a failure is reported with its message and
                    // the page stays open.
                    try {
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                    } catch (Exception e) {
                        BuglyHelper.reportTagged("返回桌面", "返回桌面异常"+e.getLocalizedMessage() );   //返回桌面异常

                    }
                }
            }
        });
        agreementDialog.show();
    }

    private void init(){
        // Reached only from the accept branch of the agreement dialog, so these services start
        // only after consent; initAfterAgreement comes first, and the web environment is
        // initialized only when shouldInit returns true.
        ApplicationBase.initAfterAgreement();
        ApplicationBase.instance.initAppServices();
        UserLoginBiz.initYidunRisk();
        UserLoginBiz.initAliyunRisk();
        CommonUtils.onAgreementAccepted();
        PushRegister.getInstance().registerPush(ApplicationBase.instance);

        if (X5WebEnvironment.shouldInit()) {
            X5WebEnvironment.init();
        }
    }

    private void initView() {
        banner = (Banner) findViewById(R.id.banner);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(loginClickListener);
        initBanner();
        banner.setOnPageChangeListener(this);
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Other result types are ignored; the config bean needs non-null data and open_shanyan
        // exactly "1" before the phone-permission check runs.
        if (baseBean instanceof InitConfAsyncTaskNew.InitConfBean) {
            InitConfAsyncTaskNew.InitConfBean bean = (InitConfAsyncTaskNew.InitConfBean) baseBean;
            if (bean.getData() != null && "1".equals(bean.getData().getOpen_shanyan())) {
                requestPhonePermission();
            }
        }
    }

    private void initBanner() {
    }

    /**
     * Page whose animation was last started; -1 before any page, so the first callback for page 0
     * always plays.
     */
    private int lastPosition = -1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void o8(View contentView, PagerAdapter adapter, int position) {
        Logger.errorTagged(TAG, "position:" + position);
        LottieImageView lottieImageView;

        // Repeated callbacks for the same page return early. Example: positions 0, 0, 1 play for
        // the first 0, skip the second and play again for 1.
        if (lastPosition == position) {
            Logger.errorTagged(TAG, "lastPosition:" + lastPosition);
            return;
        }
        lastPosition = position;
        lottieImageView = (LottieImageView) contentView.findViewById(R.id.mAnim);
        lottieImageView.playAnimation();
        lottieImageView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.onEvent(AnalyticsEvents.bootPage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        banner.K();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.N();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Logger.errorTagged(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and returns true so default handling is skipped; other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
