/*
 * Gives every screen a shared onCreate. In order, it applies orientation, runs a restart check
 * that routes to /app/MainTabActivity, registers an exit receiver, styles the status bar,
 * registers with EventBus when annotated, and inflates content through three abstract hooks.
 * initViews and then initDatas run after setContentView, and only when initContentView returns a
 * non-zero layout id. close() broadcasts ACTION_EXIT_APP, and each screen that registered removes
 * its fragments and finishes. onDestroy undoes the receiver and EventBus registration. The class
 * also offers keyboard hiding on outside touches, status bar helpers, error toasts and a loading
 * dialog.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.FontTextViewFactory;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Activity 基类
 */
public abstract class BaseCommonActivity extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Action sent by close() and received by every screen whose onCreate got as far as registering
     * the receiver.
     */
    public final static String ACTION_EXIT_APP = "com.app.close";
    /**
     * 组件的根布局视图
     */
    private View mRootView;

    /**
     * Return the layout resource id, or 0 to skip setContentView and both init hooks. onCreate
     * calls this twice, so it should return the same value each time.
     */
    protected abstract int initContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    private View statusBarTintView;
    /**
     * Applied in onCreate through the overridden setRequestedOrientation, so OrientationUtil can
     * veto it. A subclass changes it by assigning a new value before onCreate runs, for example in
     * a field initialiser.
     */
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Only when AppSession.enabled is also true does onCreate use setInitStatusBar; otherwise the
     * status bar is made translucent.
     */
    protected boolean initFullStatusBar = true;
    /**
     * When true, a touch outside the focused EditText hides the soft keyboard.
     */
    protected boolean openCheckSoftInput = false;


    /**
     * Setting this to false skips the app-status restart check in both onCreate and onResume.
     */
    protected boolean needCheckAppStatus = true;

    protected boolean isMainTabChildActivity = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs after super so the base context is attached first. A null context is not passed to
        // ViewHelper, and ViewHelper failures are printed without stopping the activity.
        super.attachBaseContext(newBase);
        if (newBase == null) {
            return;
        }
        try {
            ViewHelper.getInstance().onAttachBaseContext(newBase, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Below Android R, and only while ViewHelper is enabled, the layout inflater gets a
        // FontTextViewFactory. It is set only when no Factory2 exists, because LayoutInflater
        // rejects a second one with IllegalStateException.
        if (name.equals(LAYOUT_INFLATER_SERVICE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && ViewHelper.getInstance().isEnabled()) {
            LayoutInflater inflater = (LayoutInflater) super.getSystemService(name);
            if (inflater != null && inflater.getFactory2() == null) {
                inflater.setFactory2(new FontTextViewFactory());
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    /**
     * The broadcast also reaches this screen's own receiver, and finish() closes this screen
     * directly as well.
     */
    public void close() {
        Intent intent = new Intent();
        intent.setAction(ACTION_EXIT_APP);
        sendBroadcast(intent);
        finish();
    }


    private void initBaseBoradCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_EXIT_APP);

        if (baseBroadcastReceiver == null) {
            // Created once per activity. The context passed to onReceive is the activity that
            // registered the receiver, so the cast to Activity below holds.
            baseBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Logger.log(TAG, "App状态", "onReceive 要关闭的Activity:" + context.getClass().getSimpleName());
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    if (fragmentList.size() > 0) {
                        Logger.log(TAG, "App状态", "fragment size" + fragmentList.size());
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                        for (Fragment f : getSupportFragmentManager().getFragments()) {
                            Logger.log(TAG, "App状态", "tag:" + f.getTag());
                            // Fragments tagged "com.bumptech.glide.manager" are kept, and every
                            // other fragment is removed in one transaction. The commit allows
                            // state loss because the broadcast can arrive after the state has been
                            // saved.
                            if (!"com.bumptech.glide.manager".equals(f.getTag())) {
                                transaction.remove(f);
                            }
                        }
                        transaction.commitAllowingStateLoss();
                        Logger.log(TAG, "App状态", " onReceive remove fragment size" + getSupportFragmentManager().getFragments().size());
                    }
                    ((Activity) context).finish();
                }
            };
        }
        // Registered only from onCreate. A screen that returns early there never registers, and
        // the field stays null.
        registerReceiver(baseBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver baseBroadcastReceiver = null;

    /**
     * 添加一个Fragment，并指定容器ResId
     *
     * @param fragment
     * @param resId
     */
    protected void addFragmentByResId(Fragment fragment, int resId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // add and show are committed together. commitAllowingStateLoss lets this run after
        // onSaveInstanceState, but the change is lost if the activity is later recreated from
        // saved state.
        transaction.add(resId, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void enableTranslucentStatusBarEffects() {
        // API 19 is the first level with FLAG_TRANSLUCENT_STATUS; older versions are left as they
        // are.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
    }

    @TargetApi(19)
    public void disableTranslucentStatusBarEffects() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(bits);
        }
    }

    /**
     * 设置根布局视图View的属性FitsSystemWindows
     *
     * @param fitsSystemWindows
     */
    public void setRootViewFitsSystemWindows(boolean fitsSystemWindows) {
        // mRootView is set only by initRootView, so a call made before the content has been
        // inflated only logs.
        if (mRootView != null) {
            mRootView.setFitsSystemWindows(fitsSystemWindows);
        } else {
            Logger.debugTagged(TAG, "NULL...");
        }
    }

    /**
     * 获取ROOTView
     */
    public void initRootView() {
        ViewGroup mContentViewParent = (ViewGroup) getWindow().findViewById(android.R.id.content);
        // The first child of the content frame is the layout given to setContentView, so this must
        // run after it; before that, child 0 is null.
        mRootView = mContentViewParent.getChildAt(0);
    }

    public View getRootView() {
        return mRootView;
    }

    protected void setStatusBar(@ColorInt int color) {
        // Applies only on Android M and above. A colour with luminance 0.5 or more, such as white
        // at 1.0, gets dark status bar icons, while black at 0.0 gets the default light icons.
        // setSystemUiVisibility replaces all flags, so it drops any earlier layout-fullscreen
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setStatusBarColor takes effect only with system bar backgrounds enabled and
            // translucency cleared, which is why both flags change first.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            //calculateLuminance用来计算状态栏文字颜色的亮或者暗
            if (ColorUtils.calculateLuminance(color) >= 0.5) {//颜色亮
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏字符变深
            } else {//颜色暗
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//状态栏字符变浅
            }
        }
    }

    /**
     * 初始化 status bar
     */
    protected void initStatusBar(int mainContentTopViewId) {
        // Hands the view found by id to BarHeightUtils.setBarHeight; findViewById returns null
        // before setContentView or when the id is not in the layout.
        statusBarTintView = findViewById(mainContentTopViewId);
        BarHeightUtils.setBarHeight(statusBarTintView);
    }

    /**
     * 设置状态栏文字颜色为黑色
     */
    protected void setInitStatusBar() {
        // From Lollipop the bar is coloured common_statusbar_bg. From M the layout also extends
        // under the bar with dark icons. On API 21 and 22, which have no light-status-bar flag,
        // the colour is replaced by common_black instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_statusbar_bg));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_black));
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The check covers both the call from onCreate and any call a subclass makes.
        if (OrientationUtil.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // fixOrientation runs before super.onCreate, and the requested orientation is applied
        // right after it.
        OrientationUtil.fixOrientation(this);//适配
        super.onCreate(savedInstanceState);
        setRequestedOrientation(screenOrientation);

        // On restart the activity routes to /app/MainTabActivity and returns before receiver,
        // status bar, EventBus and content setup.
        if (needRestartApp()) {
            ARouter.getInstance().build("/app/MainTabActivity").navigation();
            return;
        }

        initBaseBoradCastReceiver();

        if (AppSession.enabled && initFullStatusBar) {
            setInitStatusBar();
        } else {
            enableTranslucentStatusBarEffects();
        }

        // Registering before setContentView means events posted during initViews or initDatas
        // already reach this screen.
        if (usesEventBus()) {//允许EventBus自动注册
            EventBus.getDefault().register(this);
        }

        // initRootView reads the layout just inflated, and initViews always runs before initDatas.
        if (this.initContentView() != 0) {
            this.setContentView(this.initContentView());
            initRootView();
            initViews();
            initDatas();
        }
    }

    /** Screens marked @EventBusEnabled (or @BindEventMsg, the older screens' name) use the EventBus. */
    private boolean usesEventBus() {
        return this.getClass().isAnnotationPresent(EventBusEnabled.class)
                || this.getClass().isAnnotationPresent(BindEventMsg.class);
    }

    private boolean needRestartApp() {
        if (!needCheckAppStatus) {
            return false;
        }
        // Only a status of -1 counts as needing a restart; any other value lets the screen
        // continue normally.
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRestartApp()) {

        }
    }

    @Override
    protected void onDestroy() {
        // After an early return in onCreate the receiver is still null, so nothing is
        // unregistered.
        super.onDestroy();
        if (baseBroadcastReceiver != null) {
            unregisterReceiver(baseBroadcastReceiver);
        }
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (openCheckSoftInput) {
            // Only ACTION_DOWN is checked, and the event always goes on to super, so hiding the
            // keyboard never consumes the touch.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideKeyBord(v, ev)) {
                    hideSoftInput(v == null ? null : v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. For an EditText at (100, 200) sized 300 by 80, the bounds are left 100, right
     * 400, top 200 and bottom 280. A touch at (50, 240) gives true, (150, 240) gives false, and a
     * touch exactly on an edge counts as outside because the comparisons are strict. Any other
     * focused view, or none, gives false.
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        boolean result = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    private void hideSoftInput(IBinder token) {
        // A null token, which comes from having no focused view, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void handleErrorAction(NetResult result) {
        // The int code is turned into a String and passed with the server message to
        // ErrorCodeMapper, and the text it returns is shown as a toast.
        ToastUtils.show(ErrorCodeMapper.getErrorMessage(SdkConfig.appContext, String.valueOf(result.getCode()), result.getMessage(), true));
    }


    public void hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports being active; the window token
        // comes from v, so v must be attached to a window.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showInputMethod(Context context, View v) {
        // Focus is requested first because showSoftInput acts on the view that has focus;
        // SHOW_IMPLICIT marks the request as not an explicit user demand.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private CustomizecLoadingProgress mDialogLoading;

    protected void showCommonLoadingProgress(String title) {
        // Each call makes a new dialog that cannot be cancelled and keeps it in mDialogLoading, so
        // back presses and outside touches do not close it; only hideCommonLoadingProgress does.
        mDialogLoading = new CustomizecLoadingProgress(this);
        mDialogLoading.setTitle(title);
        mDialogLoading.showIconOnly();
        mDialogLoading.setCancelable(false);
        mDialogLoading.setCanceledOnTouchOutside(false);
        mDialogLoading.showWithMessageAndCancelable(title, false);
    }

    protected void hideCommonLoadingProgress() {
        if (mDialogLoading != null) {
            // Clearing the field turns a second hide call into a no-op.
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /**
     * EventBus 接收消息
     * @param eventMessage
     */
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        //TODO 页面根据 消息分发， 需要时候由具体Activity 或者Fragment实现此方法
    }
}
