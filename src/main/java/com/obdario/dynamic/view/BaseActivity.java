/*
 * Base activity that shows gift animations from an in-app broadcast and manages the lifecycle
 * state, speaker routing, wake lock, loading indicator and dialog around them. onCreate registers
 * giftReceiver and onDestroy unregisters it. onResume sets the resumed flag and onPause or onStop
 * clears it, so gifts show only while the activity is in the foreground. Each gift view is tracked
 * in giftViews and detached either when its animation ends or all together on pause. Speaker
 * routing comes from setSpeakerMode and HeadsetPlugReceiver, while releaseResources frees the wake
 * lock and dialog just once, guarded by the released flag.
 */
package com.obdario.dynamic.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.dtf.face.verify.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.ImageLoaderConfig;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.ActivityConfigUtils;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseFragmentActivity {
    /**
     * Gift views currently attached by showGiftAnimation; removeGiftViews detaches them all and
     * empties the list.
     */
    private List<View> giftViews = new ArrayList<>();
    /**
     * Created lazily by getDialog and dismissed by releaseResources.
     */
    DialogUtil dialog = null;
    CustomizecLoadingProgress loadingProgress = null;
    /**
     * Key codes that CheckKeyCodeInEvent reports as intercepted; null means none.
     */
    private int[] interceptKeyCodes = null;
    /**
     * True between onResume and the next onPause or onStop, and gates giftReceiver.
     */
    private boolean resumed;
    private BaseActivity.HeadsetPlugReceiver headsetReceiver;
    /**
     * Static, so one handler is shared by every instance; onDestroy clears everything queued on
     * it.
     */
    private static final Handler uiHandler = new Handler();
    /**
     * Makes releaseResources run its body only once per activity.
     */
    private boolean released = false;

    // Shows gift animations only while the activity is in the foreground and stops further delivery.
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (BroadcastActions.showGiftAnimation.equals(action) && resumed) {
                Logger.debugTagged(TAG, "ACTION_SHOW_GIFT_ANIMATION");
                showGiftAnimation(intent);
                abortBroadcast();
            }
        }
    };

    /**
     * Reads the gift image only from the image loader's disk cache, so a gift whose image is not
     * already cached shows nothing. The gift_number extra picks the view: missing or "1" gives a
     * single ChatGiftAnimation, "3" gives a GiftAnimationView with count 3, and a non-number such
     * as "abc" returns without showing anything.
     */
    private void showGiftAnimation(Intent intent) {
        String imageURI = intent.getStringExtra("gift_image_url");
        if (!TextUtils.isEmpty(imageURI)) {
            File file = ImageLoaderConfig.imageLoader.getDiskCache().get(imageURI);
            if (file != null && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    String size = intent.getStringExtra("gift_number");
                    if (TextUtils.isEmpty(size)) {
                        size = "1";
                    }

                    int count;
                    try {
                        count = Integer.parseInt(size);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    int type = intent.getIntExtra("type", 1);
                    // The type extra defaults to 1, which loops the animation; any other value,
                    // such as 2, plays it without looping.
                    boolean looping = type == 1;
                    if (count <= 1) {
                        ChatGiftAnimation animView = new ChatGiftAnimation(this);
                        animView.setGiftResource(bitmap);
                        // The animation reports completion with resultCode 1 and itself as obj,
                        // which starts its removal.
                        animView.callback = new TaskCallback() {
                            @Override
                            public void callback(int resultCode, Object obj) {
                                if (resultCode == 1 && obj != null && obj instanceof ChatGiftAnimation) {
                                    removeGiftAnimationView((ChatGiftAnimation) obj);
                                }

                            }
                        };
                        animView.start(looping);
                        giftViews.add(animView);
                        // Added over the content at full size, so the gift covers the whole
                        // screen.
                        addContentView(animView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        final GiftAnimationView animationView = new GiftAnimationView(this, bitmap, count, looping);
                        animationView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                removeGiftAnimationView(animationView);
                            }
                        });
                        animationView.startAnimation();
                        giftViews.add(animationView);
                        addContentView(animationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }
    }

    /**
     * Detaches each tracked view through a posted Runnable, so removal runs after the current
     * callback. The list is cleared at once; any later end callback still goes through
     * removeGiftAnimationView, which checks the parent again.
     */
    private void removeGiftViews() {
        for (int i = 0; i < giftViews.size(); ++i) {
            final View view = giftViews.get(i);
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }

        giftViews.clear();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BroadcastActions.showGiftAnimation);
        // From API 33 the receiver is registered as not exported, so only the app's own broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.giftReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.giftReceiver, localIntentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.resumeTracking(this);
        CommonUtils.initOnce(this);
        this.resumed = true;
    }

    @Override
    protected void onStop() {
        // The wake lock is released before super.onStop so it is not held while the activity is
        // hidden.
        releaseWakeLock();
        super.onStop();
        // The foreground flag and album background hook run only when DeviceUiUtils enables the
        // feature for this device.
        if (DeviceUiUtils.isFeatureEnabled(this)) {
            ApplicationBase.isAppInForeground = false;
            AlbumRepository.onAppBackground(this);
        }

        this.resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsEvents.pauseTracking(this);
        this.resumed = false;
        // Pausing drops every visible gift, so gifts never carry over to a later resume.
        this.removeGiftViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogs.e(this.getClass().getSimpleName(), "onDestroy");
        // Safe to repeat, because releaseResources skips its work after the first call.
        releaseResources();
        uiHandler.removeCallbacksAndMessages((Object) null);
        this.unregisterReceiver(this.giftReceiver);
    }

    @Override
    public void startActivityWithTransition(Intent intent) {
        this.startActivity(intent);
        // overridePendingTransition must follow startActivity directly for the animation pair to
        // apply to this transition.
        this.overridePendingTransition(2130771988, R.anim.fade_out);
    }

    @Override
    public void releaseResources() {
        // Later calls do nothing, even if a new dialog was created after the first release.
        if (!released) {
            releaseWakeLock();
            if (this.dialog != null) {
                this.dialog.dismissDialog();
                this.dialog = null;
            }

            released = true;
        }
    }

    @Override
    public void applyBackground(int resId, View contentView) {
        // With no content view, the resource becomes the window background instead.
        if (contentView == null) {
            getWindow().setBackgroundDrawableResource(resId);
        } else {
            contentView.setBackgroundResource(resId);
        }

    }

    @Override
    public boolean showEarpieceTipOnce() {
        // The FirstPlay preference records that the tip was shown. The first call shows a centered
        // toast five times over about five seconds, sets the flag and returns true; every later
        // call returns false.
        if (!SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay")) {
            Toast toast = DialogUtil.makeToast(this, "手机贴近耳朵，声音会自动内放", 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            this.showToastRepeatedly(toast, 5);
            SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    // Shows the toast once per second, the given number of times, then cancels it.
    private void showToastRepeatedly(final Toast toast, final int times) {
        (new Thread(new Runnable() {
            // Counter kept in the Runnable, so each repeated-toast run starts again from 0.
            int index = 0;

            @Override
            public void run() {
                while (this.index < times) {
                    toast.show();

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }

                    ++this.index;
                }

                // Cancelled after the last showing so the toast does not linger past the loop.
                toast.cancel();
            }
        })).start();
    }

    @Override
    public void SetActivityBackBound(View contentView) {
        // Uses a fixed drawable resource, placed on the window when contentView is null.
        applyBackground(2131230883, contentView);
    }

    /**
     * Cleared by releaseWakeLock whenever the state was active, even if no wake lock object was
     * held.
     */
    public Boolean wakeLockActive = false;

    @Override
    public void registerHeadsetReceiver() {
        // Each call makes a new receiver and overwrites the field, so register and unregister are
        // expected to alternate.
        this.headsetReceiver = new BaseActivity.HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        this.registerReceiver(this.headsetReceiver, filter);
    }

    @Override
    public void unregisterHeadsetReceiver() {
        if (this.headsetReceiver != null) {
            this.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }

    }

    private static final int WAKE_LOCK_ACTIVE = 1;
    private static final int WAKE_LOCK_DEACTIVATED = 2;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * 0 is the starting state and matches neither constant, so releaseWakeLock does nothing until
     * the state becomes WAKE_LOCK_ACTIVE.
     */
    private int wakeLockState = 0;

    @Override
    public void releaseWakeLock() {
        // Releases only in the active state, then moves to WAKE_LOCK_DEACTIVATED and drops the
        // reference, so a second call does nothing.
        if (this.wakeLockState == WAKE_LOCK_ACTIVE) {
            if (this.wakeLock != null) {
                this.wakeLock.release();
                this.wakeLockState = WAKE_LOCK_DEACTIVATED;
                this.wakeLock = null;
            }

            this.wakeLockActive = false;
        }
    }

    @Override
    public void setSpeakerMode(boolean speakerOn) {
        // A connected headset forces the speaker off whatever speakerOn says. Without one the
        // argument is used as given, and both audio layers are always set to the same value.
        if (AlertSoundManager.getInstance().isHeadsetConnected()) {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
        } else if (speakerOn) {
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
        } else {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
        }

    }

    // 0 shows the loading progress, 1 dismisses it.
    public void toggleLoading(int action) {
        // Other action values do nothing. Dismissing also nulls the field, so the next show builds
        // a fresh progress view.
        if (action == 0) {
            if (this.loadingProgress == null) {
                this.loadingProgress = new CustomizecLoadingProgress(this);
            }

            this.loadingProgress.showIconOnly();
            this.loadingProgress.showLoading();
        } else if (action == 1 && this.loadingProgress != null) {
            this.loadingProgress.dismiss();
            this.loadingProgress = null;
        }

    }

    public DialogUtil getDialog(Boolean configFlag) {
        // The current dialog is reused while its config flag matches. Otherwise it is dismissed
        // and replaced, so only one dialog is held at a time.
        if (this.dialog == null) {
            this.dialog = new DialogUtil(this, configFlag);
        } else if (this.dialog.getConfigFlag() != configFlag) {
            this.dialog.dismissDialog();
            this.dialog = new DialogUtil(this, configFlag);
        }

        return this.dialog;
    }

    public void interceptBackKey(ResultListener resultListener) {
        // After this call, CheckKeyCodeInEvent returns true for KEYCODE_BACK (4).
        this.setInterceptKeyCodes(resultListener, new int[]{KeyEvent.KEYCODE_BACK});
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void disableTranslucentStatusBarEffects() {
        if (ActivityConfigUtils.supportsTranslucentStatus()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    public void setInterceptKeyCodes(ResultListener resultListener, int[] keyCodes) {
        // The array itself is stored and replaces any earlier list of key codes.
        this.interceptKeyCodes = keyCodes;
    }

    @Override
    public boolean CheckKeyCodeInEvent(int event) {
        // Null or empty lists report no interception. Otherwise a linear search returns true on
        // the first match.
        if (this.interceptKeyCodes != null && this.interceptKeyCodes.length > 0) {
            for (int i = 0; i < this.interceptKeyCodes.length; ++i) {
                if (this.interceptKeyCodes[i] == event) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit animation pair right after finish, where the platform expects it.
        this.overridePendingTransition(2130771985, 2130771987);
    }

    @Override
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the system status_bar_height dimension. If it is not found, 0 is passed to
        // px2dp.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resId);
        }

        return DensityUtils.px2dp(statusBarHeight);
    }

    @Override
    protected void hideView(View contentView) {
        if (contentView != null) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            contentView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void showView(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Routes audio on headset plug changes using the standard state extra. State 0 (unplugged)
     * turns the speaker on and acquires the proximity wake lock, while state 1 (plugged) turns it
     * off and releases that lock. A missing extra or any other value does nothing.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }

        }
    }

    /**
     * Only ChatGiftAnimation or GiftAnimationView may be passed, since any other view is cast to
     * GiftAnimationView. The callback or listener is cleared first so no further end notification
     * arrives, then removal is posted if the view is still attached.
     */
    private void removeGiftAnimationView(View animationView) {
        if (animationView != null) {
            if (animationView instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) animationView).callback = null;
            } else {
                ((GiftAnimationView) animationView).setAnimationListener((GiftAnimationView.AnimationEndListener) null);
            }

            final ViewGroup parent = (ViewGroup) animationView.getParent();
            if (parent != null) {
                final View view = animationView;
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }

    }

}
