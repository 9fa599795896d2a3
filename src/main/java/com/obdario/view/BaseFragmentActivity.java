package com.obdario.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * Base of the app's FragmentActivity screens: the root view and status bar set up in
 * setContentView (screens turn parts of it off through the flags below, before setContentView),
 * a loading dialog, key interception, headset routing and the visibility state.
 * BaseCommonActivity's content hooks are left empty: these screens set their own content.
 */
public class BaseFragmentActivity extends BaseCommonActivity {

    /** Set by onResume and onStop, read by subclasses to see that the state moved. */
    public boolean stateChanged = false;
    /** True until a layout id is set through setContentView(int). */
    protected boolean autoContentView = true;
    /** Whether setContentView(int) fits the root view to the system windows and colours the bar. */
    protected boolean statusBarImmersive = true;

    // Each of these turns off the default status bar colour for a screen that draws its own bar.
    protected boolean applyStatusBarColor = true;
    protected boolean needStatusBarColor = true;
    protected boolean defaultStatusBar = true;
    protected boolean autoStatusBar = true;
    protected boolean applyStatusBarStyle = true;
    protected boolean tintStatusBar = true;
    protected boolean useDefaultStatusBar = true;
    protected boolean useDefaultTheme = true;
    protected boolean applyBaseStyle = true;
    protected boolean statusBarFlag = true;
    protected boolean autoSetStatusBar = true;
    protected boolean statusBarHidden = true;
    protected boolean defaultSetupEnabled = true;
    /** Screens clear it to have no back swipe; this build has no swipe-back, so it stays unread. */
    protected boolean needBackGesture = true;
    // Each of these keeps the root view from fitting the system windows.
    protected boolean isFitWindow = true;
    protected boolean fitStatusBar = true;
    protected boolean autoFitStatusBar = true;

    /** The loading dialog shown by showLoading and its other names; null while none shows. */
    protected CustomizecLoadingProgress loadingDialog;

    private boolean activityVisible = false;
    private int[] interceptKeyCodes = null;
    private BroadcastReceiver headsetPlugReceiver;
    private StatusBarHelper statusBarHelper;

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onResume() {
        stateChanged = true;
        super.onResume();
        activityVisible = true;
    }

    @Override
    protected void onPause() {
        activityVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        stateChanged = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        hideCommonLoadingProgress();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        autoContentView = false;
        super.setContentView(layoutResID);
        initRootView();
        if (statusBarImmersive) {
            setRootViewFitsSystemWindows(isFitWindow && fitStatusBar && autoFitStatusBar);
            applyStatusBarColor();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initRootView();
        setRootViewFitsSystemWindows(isFitWindow && fitStatusBar && autoFitStatusBar);
        applyStatusBarColor();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initRootView();
        setRootViewFitsSystemWindows(isFitWindow && fitStatusBar && autoFitStatusBar);
        applyStatusBarColor();
    }

    /** Same root lookup as initRootView, for screens that name it so. */
    protected void initBaseView() {
        initRootView();
    }

    /**
     * Colours the status bar with the app's bar colour, unless the screen asked for a full-screen
     * bar of its own or turned the colour off.
     */
    public void applyStatusBarColor() {
        if (!initFullStatusBar || !applyStatusBarColor || !needStatusBarColor || !defaultStatusBar
                || !autoStatusBar || !applyStatusBarStyle || !tintStatusBar || !useDefaultStatusBar
                || !useDefaultTheme || !applyBaseStyle || !statusBarFlag || !autoSetStatusBar
                || !statusBarHidden || !defaultSetupEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(com.rensavio.obdario.commonlibrary.R.color.common_statusbar_bg));
        }
    }

    /** The status bar state of this window; also named getStatusBarTint, getImmersive, getSystemBarTint(Manager), getActivityHelper and getStatusBarHeight(). */
    public StatusBarHelper getStatusBarHelper() {
        if (statusBarHelper == null) {
            statusBarHelper = new StatusBarHelper();
        }
        return statusBarHelper;
    }

    public StatusBarHelper getStatusBarTint() {
        return getStatusBarHelper();
    }

    public StatusBarHelper getImmersive() {
        return getStatusBarHelper();
    }

    public StatusBarHelper getActivityHelper() {
        return getStatusBarHelper();
    }

    /** The status bar state, under the name some screens use. */
    public StatusBarHelper getStatusBarHeight() {
        return getStatusBarHelper();
    }

    public int getStatusBarHeightLimit(Context context) {
        return getStatusBarHeight(context);
    }

    public StatusBarHelper getSystemBarTint() {
        return getStatusBarHelper();
    }

    public StatusBarHelper getSystemBarTintManager() {
        return getStatusBarHelper();
    }

    /** The root view of the content, found by initRootView. */
    public View getRootLayout() {
        return getRootView();
    }

    /** Height of the status bar in pixels, 0 when the platform gives none. */
    public int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public boolean isActivityAlive() {
        return !isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    // ---- loading dialog ----

    public void showLoading() {
        if (!isActivityAlive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(this);
        }
        loadingDialog.shrinkToIcon();
        loadingDialog.showLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    /** The loading dialog under the name the Kotlin screens use (dismissLoading closes it). */
    public CustomizecLoadingProgress getLoadingProgress() {
        return loadingDialog;
    }

    public void setLoadingProgress(CustomizecLoadingProgress loadingProgress) {
        this.loadingDialog = loadingProgress;
    }

    /** The wait of a password-free payment: the loading dialog, which screens may word. */
    public void showSecurePayDialog() {
        showLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void closeProgressDialog() {
        dismissLoading();
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void showCustomLoadingDialog() {
        showLoading();
    }

    public void dismissCustomLoadingDialog() {
        dismissLoading();
    }

    /** 0 shows the loading dialog, 1 dismisses it. */
    public void toggleLoading(int action) {
        if (action == 0) {
            showLoading();
        } else if (action == 1) {
            dismissLoading();
        }
    }

    // ---- navigation ----

    public void startActivityWithTransition(Intent intent) {
        startActivity(intent);
    }

    /** The screen's own finishing: a subclass's finish() (the search pages') calls it after its own steps. */
    public void doFinish() {
        super.finish();
    }

    /** Releases what the screen holds; subclasses add theirs. */
    public void releaseResources() {
        releaseWakeLock();
    }

    public void releaseWakeLock() {
    }

    // ---- views ----

    /** Sets the background on the view, or on the window when there is no view. */
    public void applyBackground(int resId, View contentView) {
        if (contentView == null) {
            getWindow().setBackgroundDrawableResource(resId);
        } else {
            contentView.setBackgroundResource(resId);
        }
    }

    public void SetActivityBackBound(View contentView) {
    }

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The near-the-ear tip; a screen that plays voice shows it once and returns true. */
    public boolean showEarpieceTipOnce() {
        return false;
    }

    // ---- keys ----

    public void setInterceptKeyCodes(int[] keyCodes) {
        this.interceptKeyCodes = keyCodes;
    }

    /** Whether the key code is one this screen intercepts. */
    public boolean CheckKeyCodeInEvent(int keyCode) {
        if (interceptKeyCodes == null) {
            return false;
        }
        for (int code : interceptKeyCodes) {
            if (code == keyCode) {
                return true;
            }
        }
        return false;
    }

    // ---- audio ----

    /** Routes playback to the speaker, or to the earpiece when off or a headset is plugged in. */
    public void setSpeakerMode(boolean speakerOn) {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        boolean headset = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
        audioManager.setSpeakerphoneOn(speakerOn && !headset);
    }

    public void setSpeakerEnabled(boolean enabled) {
        setSpeakerMode(enabled);
    }

    /** A voice started playing on this screen: a headset plugged in meanwhile takes the sound. */
    public void onPlayStarted() {
        registerHeadsetReceiver();
    }

    /** The voice stopped playing. */
    public void onPlayStopped() {
        unregisterHeadsetReceiver();
    }

    /** A voice plays on this screen (the same as onPlayStarted), or stopped (onPlayStopped). */
    public void enterVoicePlayMode() {
        onPlayStarted();
    }

    public void exitVoicePlayMode() {
        onPlayStopped();
    }

    /** The speaker on, or the earpiece (as setSpeakerMode). */
    public void setSpeakerphoneOn(boolean on) {
        setSpeakerMode(on);
    }

    /** Turns the speaker off while a headset is plugged in, and back on when it is pulled out. */
    public void registerHeadsetReceiver() {
        if (headsetPlugReceiver != null) {
            return;
        }
        headsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("state")) {
                    setSpeakerMode(intent.getIntExtra("state", 0) == 0);
                }
            }
        };
        registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unregisterHeadsetReceiver() {
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    /**
     * The status bar of this window: whether it is translucent (content drawn under it, so a
     * screen pads its top by the bar height), and the colour of its icons.
     */
    public class StatusBarHelper {

        public boolean isTranslucentStatus() {
            return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                    || (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        }

        public boolean isTranslucent() {
            return isTranslucentStatus();
        }

        public boolean isImmersive() {
            return isTranslucentStatus();
        }

        /** Whether the bar is shown over the content, so a spacer of its height is needed. */
        public boolean isVisible() {
            return isTranslucentStatus()
                    && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        }

        public boolean isEnabled() {
            return isTranslucentStatus();
        }

        public void setTranslucent(boolean translucent) {
            if (translucent) {
                enableTranslucentStatusBarEffects();
            } else {
                disableTranslucentStatusBarEffects();
            }
        }

        public void setEnabled(boolean enabled) {
            setTranslucent(enabled);
        }

        public void setTranslucentStatus(boolean translucent) {
            setTranslucent(translucent);
        }

        public void setStatusBarTintEnabled(boolean enabled) {
            setTranslucent(enabled);
        }

        /** The bar colour from a colour resource; 0 leaves the bar transparent. */
        public void setStatusBarTintResource(int colorResId) {
            getWindow().setStatusBarColor(colorResId == 0 ? android.graphics.Color.TRANSPARENT
                    : androidx.core.content.ContextCompat.getColor(BaseFragmentActivity.this, colorResId));
        }

        public boolean isStatusBarTintEnabled() {
            return isTranslucentStatus();
        }

        public boolean isStatusBarAvailable() {
            return isTranslucentStatus();
        }

        public void setFullscreen(boolean fullscreen) {
            if (fullscreen) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        /** Dark icons on a light bar when true, light icons otherwise. */
        public void setDarkFont(boolean dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                flags = dark ? (flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                decor.setSystemUiVisibility(flags);
            }
        }

        public void setDarkStatusBar(boolean dark) {
            setDarkFont(dark);
        }
    }
}
