/*
 * Base for the app's screens. It hooks the activity lifecycle to register event-bus subscribers,
 * request permissions or run the permission-dependent setup, and track pause and resume for
 * analytics. On the way out it releases the wake lock, the dialogs and the pending posts. It also
 * queues incoming gift intents and plays their animations one at a time while the screen is
 * resumed, behind a flag that a three-second timer or the image-loader callbacks open again. Back
 * and other keys and activity results can go to listeners that subclasses set, and audio helpers
 * switch between speaker, earpiece and headset routing.
 */
package com.obdario.view;

import org.greenrobot.eventbus.EventBus;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.bus.event.BindEventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dtf.face.verify.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.task.TaskItem;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.data.repository.AlbumRepository;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.event.EventCallback;
import com.obdario.control.task.ResultCallback;
import com.obdario.control.task.ResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseShareActivity {
    /**
     * Static, so it is shared by every instance; posts are tagged with the posting instance,
     * and onDestroy removes only the pending posts of that instance.
     */
    private static final Handler mainHandler = new Handler();
    /**
     * True between onResume and onPause or onStop. playNextGift starts nothing while it is false,
     * so gifts queued while the screen is off wait until the next resume.
     */
    public boolean resumed;

    /**
     * Simple name of the concrete subclass, taken for each instance; keepScreenOn uses it as the
     * wake-lock tag.
     */
    protected final String className = getClass().getSimpleName();

    private AudioManager audioManager = null;
    /**
     * Set by registerHeadsetReceiver and cleared by unregisterHeadsetReceiver; null means no
     * receiver is registered.
     */
    private HeadsetPlugReceiver headsetReceiver;

    /**
     * Gift overlay views added to the content; removeAllGiftViews detaches them all and empties
     * the list.
     */
    private List<View> giftViews = new ArrayList<View>();

    /**
     * Holds the initFlag argument of onCreateWithFlags; the plain onCreate path leaves it false.
     */
    public Boolean initFlag = false;

    /**
     * Dialogs this screen may own; releaseResources dismisses each one that is not null and drops
     * the reference.
     */
    DialogUtil tipDialog = null;

    CustomizeDialogs customizeDialogs = null;

    /**
     * Created lazily by getProgressDialog and reused until releaseResources clears it.
     */
    CustomizecProgress progressDialog = null;

    /**
     * Receives onActivityResult as a TaskItem; a later setResultListener replaces it, and
     * releaseResources clears it.
     */
    private ResultListener  resultListener   = null;
    /**
     * Receives key presses whose code is in keyCodes; releaseResources clears it.
     */
    private ResultListener  keyListener      = null;
    /**
     * Checked first for the back key, ahead of backPressedCallback and keyListener.
     */
    private EventCallback backListener = null;
    /** The old screens' back and activity-result hooks, in the ResultData form. */
    private ResultCallback backPressedCallback = null;
    private ResultCallback activityResultCallback = null;
    /** Whether onPause takes the gift animations down; a screen that runs its own clears it. */
    public boolean cancelGiftAnimation = true;
    /** Cleared by a screen opened before the user agreed to the terms: it asks no permission. */
    public boolean agreementShown = true;
    /**
     * Filled by registerRequestCallback with one entry per request code; a code registered twice
     * keeps the later callback.
     */
    private final android.util.SparseArray<RequestCallback> requestCallbacks = new android.util.SparseArray<>();
    /**
     * Key codes routed to keyListener; null or empty routes none.
     */
    private int[] keyCodes = null;
    public  String gtno = "";
    /**
     * First-in, first-out queue of pending gift intents; playNextGift always takes index 0.
     */
    private List<Intent> giftwork = new ArrayList<>();
    /**
     * Gate for the gift queue: false while a gift is loading or within its three-second slot, true
     * when the next one may start.
     */
    private boolean gift_work = true;
    /**
     * Set once releaseResources has run, so later calls return at once.
     */
    private boolean destroyed = false;

    private PowerManager.WakeLock wakeLock = null;
    /**
     * Mirrors whether the wake lock is held; keepScreenOn sets it and releaseWakeLock clears it.
     */
    public Boolean wakeLockHeld = false;

    /** 0: initial, 1: acquired, 2: released */
    private int wakeState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default path: initFlag false and useNewUI false.
        onCreateInternal(savedInstanceState, false);
    }

    public void onCreateInternal(Bundle savedInstanceState, boolean useNewUI) {
        // Forwards with initFlag always false.
        onCreateWithFlags(savedInstanceState, false, useNewUI);
    }

    public void onCreateWithFlags(Bundle savedInstanceState, boolean initFlag, boolean useNewUI) {
        // Runs before super.onCreate, and initFlag is stored before it too, so both are in place
        // while the superclass creation runs.
        ScreenUtil.ensureScreenMetrics();
        this.initFlag = initFlag;
        super.onCreate(savedInstanceState);
        // Screens marked for the event bus are registered here and unregistered in onDestroy.
        if ((getClass().isAnnotationPresent(EventBusEnabled.class) || getClass().isAnnotationPresent(BindEventBus.class))
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; the subscriber is then removed so no later event is
        // delivered to this destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Does nothing if releaseResources already ran.
        releaseResources();

        // Removes only the posts tagged with this instance by postRunnable and postDelayed2; other
        // screens' posts on the shared handler stay.
        mainHandler.removeCallbacksAndMessages(this);
    }

    @Override
    protected void onStop() {
        // The wake lock is dropped at every stop, so keepScreenOn must be called again after the
        // screen comes back.
        releaseWakeLock();
        stateChanged = true;
        super.onStop();

        // Only when the whole app has gone to the background are the global foreground flag and
        // the album repository told; moving between the app's own screens leaves them alone.
        if (AppUtil.isAppInBackground(this)) {
            ApplicationBase.isAppInForeground = false;
            AlbumRepository.onAppBackground(this);
        }
        resumed = false;
    }

    @Override
    protected void onResume() {
        stateChanged = true;
        super.onResume();

        // Permissions are requested only when this screen allows it and the agreement preference
        // is true (false when unset); otherwise only the setup that needs granted permissions
        // runs.
        if(agreementShown && PreferenceUtils.getBoolean("agreement_dialog_show", false)){
            PermissionUtils.requestPermission(this);
        }else{
            PermissionUtils.initIfPermitted(this);
        }
        AnalyticsEvents.resumeTracking(this);
        CommonUtils.initOnce(this);
        // resumed must be true before playNextGift, which returns at once while it is false.
        resumed = true;

        playNextGift();
    }

    public void setBackgroundImage(int id, View view) {
        // A null view sets the drawable as the window background instead.
        if (view == null) {
            getWindow().setBackgroundDrawableResource(id);
        } else
            view.setBackgroundResource(id);
    }

    @Override
    protected void onPause() {
        stateChanged = true;
        super.onPause();
        AnalyticsEvents.pauseTracking(this);
        // Cleared so no new gift starts while paused.
        resumed = false;
        if (cancelGiftAnimation) {
            removeAllGiftViews();
        }
    }

    private void removeAllGiftViews() {
        // Each removal is posted to a new Handler on the calling thread's looper, so the view is
        // detached on a later pass rather than inside the current callback. The list itself is
        // emptied at once.
        for(int i=0; i < giftViews.size(); ++i){
            final View item = giftViews.get(i);

            final ViewGroup p = (ViewGroup)item.getParent();
            if(p != null){
                Handler handler0 = new Handler();
                handler0.post(new Runnable() {
                    @Override
                    public void run() {
                        p.removeView(item);
                    }
                });
            }
        }
        giftViews.clear();
    }

    public void setSpeakerOff() {
        // The AudioManager is fetched on first use and cached in audioManager, which
        // setCommunicationMode and setMediaMode share.
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
    }


    public void setSpeakerByState(boolean state) {
        // A connected headset wins over state, and both voice layers keep the speaker off.
        // Otherwise true sends sound to the loudspeaker in normal mode, and false sends it to the
        // earpiece in communication mode.
        if(AlertSoundManager.getInstance().isHeadsetConnected()) {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            setSpeakerOff();
        } else if(state) {
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
            setMediaMode();
        } else {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            setCommunicationMode();
        }
    }

    public void SetActivityBackBound(View view) {
        // Passes a fixed drawable resource id to setBackgroundImage.
        setBackgroundImage(2131230883, view);
    }

    public void setCommunicationMode() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists from API 11; older devices fall back to MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= 11) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public void setMediaMode() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }


    /**
     * 首次触发距近耳朵提示
     *
     * @return 如果是首次，返回true，否则返回false
     */
    public boolean showFirstPlayTip() {
        // The FirstPlay preference is set as soon as the tip starts, so the tip appears once per
        // preference store; later calls return false.
        if (!SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay")) {
            Toast toast = DialogUtil.makeToast(this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Five showings about one second apart; see showToastRepeatedly.
            showToastRepeatedly(toast, 5);
            SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    private void showToastRepeatedly(Toast toast, int num) {
        // A background thread shows the toast num times one second apart, then cancels it; with
        // num 5 that is five showings over roughly five seconds. An interrupt only cuts one wait
        // short, and the loop still runs to num.
        new Thread(new Runnable() {
            int i = 0;
            public void run() {
                while(i < num) {
                    toast.show();
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                    }
                    i++;
                }
                toast.cancel();
            }
        }).start();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload clears autoContentView and applies fits-system-windows and the
        // status-bar colour depending on statusBarImmersive; the View overloads always apply both.
        autoContentView = false;
        super.setContentView(layoutResID);
        initRootView();
        if(statusBarImmersive) {
            setRootViewFitsSystemWindows(true);
            applyStatusBarColor();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initRootView();
        setRootViewFitsSystemWindows(true);
        applyStatusBarColor();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initRootView();
        setRootViewFitsSystemWindows(true);
        applyStatusBarColor();
    }

    private void showGiftAnimation(final Intent intent, Bitmap bm) {

        // A missing or empty gift_number counts as one; a value that is not a number makes
        // Integer.parseInt throw NumberFormatException out of this method.
        String giftNumStr = intent.getStringExtra("gift_number");
        if (TextUtils.isEmpty(giftNumStr)) {
            giftNumStr = "1";
        }
        int type = intent.getIntExtra("type", 1);
        boolean turnaround1 = false;
        // Only type 1 sets the turnaround flag passed to the animation, and 1 is also the default
        // when the extra is missing.
        if (type == 1) {
            turnaround1 = true;
        }

        // One gift uses the single ChatGiftAnimation. Two or more use GiftAnimationView with that
        // count, so a gift_number of 5 gives a five-gift animation.
        if (Integer.parseInt(giftNumStr) <= 1) {
            final ChatGiftAnimation flowerView = new ChatGiftAnimation(BaseActivity.this);
            flowerView.setGiftResource(bm);
            flowerView.callback = new TaskCallback() {
                @Override
                public void callback(int result, Object obj) {
                    // The animation reports result 1, with itself as obj, when it ends; that is
                    // when it is taken down.
                    if (result == 1 && obj != null) {
                        if (obj instanceof ChatGiftAnimation) {
                            removeGiftAnimationView((ChatGiftAnimation) obj);
                        }
                    }
                }
            };

            final boolean turnaround = turnaround1;
            // View.post on a view that is not yet attached waits until it is attached, so the
            // animation begins only after addContentView below.
            flowerView.post(new Runnable() {
                public void run() {
                    flowerView.start(turnaround);
                }
            });

            // add to views so that we can release it when onPause
            giftViews.add(flowerView);
            // Added as a full-size overlay on top of the existing content.
            addContentView(flowerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final GiftAnimationView giftView = new GiftAnimationView(this, bm, Integer.parseInt(giftNumStr), turnaround1);
            giftView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    removeGiftAnimationView(giftView);
                }
            });
            giftView.post(new Runnable() {
                public void run() {
                    giftView.startAnimation();
                }
            });

            // add to views so that we can release it when onPause
            giftViews.add(giftView);
            addContentView(giftView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // allow the next queued gift after 3 seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                gift_work = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playNextGift();
                    }
                });
            }
        }).start();

    }

    /**
     * Starts at most one gift at a time, and only while resumed. The intent is removed from the
     * queue before showGiftFromIntent is called.
     */
    private void playNextGift() {
        if(!resumed){
            return;
        }
        if (giftwork.size() > 0 && gift_work) {
            // The gate closes before the intent is handled. The fallbacks in showGiftFromIntent
            // open it again and call back in, so a queue of three intents that all lack an image
            // URL is drained within this one call.
            gift_work = false;
            Intent intent = giftwork.remove(0);
            showGiftFromIntent(intent);
        }
    }

    private void removeGiftAnimationView(View view) {
        if (view != null) {
            // The end hook is cleared first so a late end signal cannot remove the view a second
            // time. Any view that is not a ChatGiftAnimation is cast to GiftAnimationView.
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).callback = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            final ViewGroup p = (ViewGroup)view.getParent();
            if(p != null){
                // Detached through a posted Runnable, as in removeAllGiftViews; the view stays in
                // giftViews until the next removeAllGiftViews.
                Handler handler0 = new Handler();
                final View finalView = view;

                handler0.post(new Runnable() {
                    @Override
                    public void run() {
                        p.removeView(finalView);
                    }
                });
            }
        }
    }

    /**
     * Handles ACTION_HEADSET_PLUG broadcasts while registered by registerHeadsetReceiver.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A state of 0 means unplugged: the voice library switches to the speaker and the
            // proximity wake lock is taken. A state of 1 means plugged: the speaker is turned off
            // and the lock released. Other values, or a missing extra, change nothing.
            if(intent.hasExtra("state")){
                if(intent.getIntExtra("state", 0)==0){
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                }
                else if(intent.getIntExtra("state", 0)==1){
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }

    protected void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }


    protected void hideView(View view) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        if (view != null)
            view.setVisibility(View.INVISIBLE);
    }

    public void setResultListener(ResultListener l) {
        // Holds one listener: a later call replaces the earlier one, and null turns it off.
        resultListener = l;
    }

    /**
     * 展示礼物图片
     * @param intent 所有的数据是通过Intent传递
     */
    public void showGiftFromIntent(Intent intent) {
        // The image loader's disk cache is tried first; only when the URL is cached and its file
        // decodes is the animation shown at once.
        String gift_image_url = intent.getStringExtra("gift_image_url");

        if(!TextUtils.isEmpty(gift_image_url)){
            File imagePath = ImageLoaderConfig.imageLoader.getDiskCache().get(gift_image_url);
            if (imagePath != null && imagePath.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath.getPath());
                if (bm != null) {
                    showGiftAnimation(intent, bm);
                    return;
                }
            }
        }

        // Otherwise the image is loaded through ImageLoader into a throwaway ImageView that is
        // never added to the layout; it serves only to get the bitmap in the listener.
        if (!TextUtils.isEmpty(gift_image_url)) {
            ImageView giftImgView = new ImageView(this);
            ImageLoader.getInstance().displayImage(gift_image_url, giftImgView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Each failure path opens the gate again and moves to the next queued gift, so
                    // one bad gift does not hold up the queue.
                    gift_work = true;
                    playNextGift();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                    if (bm != null) {
                        showGiftAnimation(intent, bm);
                    } else {
                        gift_work = true;
                        playNextGift();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    gift_work = true;
                    playNextGift();
                }
            });
        } else {
            // With no URL the gift is dropped and the next one is tried.
            gift_work = true;
            playNextGift();
        }
    }

    /**
     * 检测键值
     */
    public boolean CheckKeyCodeInEvent(int code) {
        boolean haskey = false;
        // Linear search; a null or empty keyCodes never matches.
        if (keyCodes != null && keyCodes.length > 0) {
            int size = keyCodes.length;
            for (int i = 0; i < size; i++) {
                if (keyCodes[i] == code) {
                    haskey = true;
                    break;
                }
            }
        }
        return haskey;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key-down the back key goes to backListener, then backPressedCallback, then
        // keyListener; the first one that is set consumes it and returns true.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
                backListener.onEvent(null);
                return true;
            }
            if (backPressedCallback != null && keyCode == KeyEvent.KEYCODE_BACK) {
                backPressedCallback.onResult(new ResultData(keyCode));
                return true;
            }

            if (keyListener != null && CheckKeyCodeInEvent(keyCode)) {
                keyListener.onResult(new TaskItem(keyCode, event));
                return true;
            }
        } else {
            // For any other action, only volume keys listed in keyCodes reach keyListener.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (keyListener != null && CheckKeyCodeInEvent(keyCode)) {
                    keyListener.onResult(new TaskItem(keyCode, event));
                    return true;
                }
            }
        }

        // Anything not consumed goes to the default handling, where back closes the screen.
        return super.onKeyDown(keyCode, event);
    }

    public void setKeyListener(ResultListener l) {
        // Routes only the back key.
        setKeyListenerWithCodes(l, new int[]{KeyEvent.KEYCODE_BACK});
    }

    public void setKeyListenerWithCodes(ResultListener l, int[] codes) {
        keyListener = l;
        // The array is kept as given, not copied, so changing its contents later changes which
        // keys are routed.
        keyCodes = codes;
    }

    // 处理startActivityForResult调用的情况
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both hooks are told before super; resultListener gets the returned data with the request
        // and result codes.
        if (resultListener != null) {
            resultListener.onResult(new TaskItem(data, requestCode, resultCode));
        }
        if (activityResultCallback != null) {
            // The data is the returned Intent (null when cancelled), the result the result code.
            ResultData resultData = new ResultData(data, requestCode);
            resultData.setResult(resultCode);
            activityResultCallback.onResult(resultData);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void releaseWakeLock() {
        // Only state 1 (held) releases, and state 2 lets keepScreenOn take a fresh lock later. If
        // the state is 1 but wakeLock is null, only the flag is cleared.
        if (wakeState == 1) {
            if (wakeLock != null) {
                wakeLock.release();
                wakeState = 2;
                wakeLock = null;
            }
            wakeLockHeld = false;
        }
    }

    // 监听耳机插入状态
    public void registerHeadsetReceiver() {
        // Android expects a registered receiver to be unregistered before the screen is destroyed;
        // unregisterHeadsetReceiver does that.
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That and any other exception are ignored, and the field is cleared
                // either way.
                unregisterReceiver(headsetReceiver);
            } catch (Exception e) {
            }
            headsetReceiver = null;
        }
    }

    public void enableHardwareAcceleration() {
        Window window= getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // ORs the flag into the current window attributes, so the other flags are kept.
        params.flags|=WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        window.setAttributes(params);
    }

    public void postShortDelayed(Runnable runnable) {
        // Delay of 200 ms.
        postDelayed2(runnable, 200);
    }

    public void postDelayed2(Runnable runnable, long delayMillis) {
        // Tagged with this instance so that removeCallbacksAndMessages(this) in onDestroy drops
        // it. With an uptime of 10000 and a delay of 200, it runs at uptime 10200 unless the
        // screen is destroyed first.
        mainHandler.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish to set the closing transition.
        this.overridePendingTransition(2130771985, 2130771987);
    }

    public void releaseResources() {
        // Runs once: onDestroy calls it, and an earlier direct call turns that later call into a
        // no-op.
        if(destroyed){
            return;
        }

        releaseWakeLock();

        if(tipDialog != null){
            tipDialog.dismiss();
            tipDialog = null;
        }

        if(customizeDialogs != null){
            customizeDialogs.dismiss();
            customizeDialogs = null;
        }

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }

        resultListener = null;
        keyListener    = null;

        destroyed  = true;
    }

    public CustomizecProgress getProgressDialog() {
        // Created on first use and reused; after releaseResources the next call makes a new one.
        if(progressDialog == null) {
            progressDialog  = new CustomizecProgress(this);
        }
        return progressDialog;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
    public void showToast(String s) {
        // Null or empty text shows nothing; the resource overload has no such check.
        if (!TextUtils.isEmpty(s))
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void startActivityWithAnim(Intent intent) {
        // overridePendingTransition is called right after starting, which is when it takes effect
        // for this transition.
        startActivity(intent);
        overridePendingTransition(2130771988, R.anim.fade_out);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(2130771988, R.anim.fade_out);
    }

    /**
     * launchActivity, startMyActivity and openActivity each forward to startActivityWithAnim.
     */
    public void launchActivity(Intent intent) {
        startActivityWithAnim(intent);
    }

    public void startMyActivity(Intent intent) {
        startActivityWithAnim(intent);
    }

    public void openActivity(Intent intent) {
        startActivityWithAnim(intent);
    }

    // Other names of onCreateInternal, which screens call from onCreate in place of super.onCreate.
    public void createActivity(Bundle savedInstanceState, boolean useNewUI) {
        onCreateInternal(savedInstanceState, useNewUI);
    }

    public void initCreate(Bundle savedInstanceState, boolean useNewUI) {
        onCreateInternal(savedInstanceState, useNewUI);
    }

    public void initActivity(Bundle savedInstanceState, boolean useNewUI) {
        onCreateInternal(savedInstanceState, useNewUI);
    }

    public void setupOnCreate(Bundle savedInstanceState, boolean useNewUI) {
        onCreateInternal(savedInstanceState, useNewUI);
    }

    /** Keeps the screen on until releaseWakeLock, which onStop calls. */
    public void keepScreenOn() {
        // Already held: nothing happens, so repeated calls do not stack locks.
        if (wakeState == 1) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Without a power service the screen is left as it is and the state is unchanged.
        if (powerManager == null) {
            return;
        }
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright, and ON_AFTER_RELEASE keeps it on for a
        // short while after the release.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, className);
        wakeLock.acquire();
        wakeState = 1;
        wakeLockHeld = true;
    }

    /**
     * These alias names forward to the implementations above.
     */
    public void registerHeadsetPlugReceiver() {
        registerHeadsetReceiver();
    }

    public void unRegisterHearset() {
        unregisterHeadsetReceiver();
    }

    public void setSpeakOn(boolean on) {
        setSpeakerByState(on);
    }

    public void setSpeakerphoneOn(boolean on) {
        setSpeakerByState(on);
    }

    public boolean checkSHowPlayToast() {
        return showFirstPlayTip();
    }

    public void postRunnable(Runnable runnable) {
        // Runs as soon as the main loop reaches it, but it is still tagged, so onDestroy cancels
        // it if it is still pending.
        mainHandler.postAtTime(runnable, this, SystemClock.uptimeMillis());
    }

    public void postRunnableDelayed(Runnable runnable, long delayMillis) {
        postDelayed2(runnable, delayMillis);
    }

    public void showShortToast(int resId) {
        showToast(resId);
    }

    public CustomizecProgress getLoadingDialog() {
        return getProgressDialog();
    }

    /** Back key goes to this listener instead of closing the screen; null gives it back. */
    public void setBackListener(EventCallback listener) {
        backListener = listener;
    }

    /** Back key goes to this callback instead of closing the screen; null gives it back. */
    public void setBackPressedCallback(ResultCallback callback) {
        backPressedCallback = callback;
    }

    /** Gets the results of startActivityForResult, as a ResultData holding the returned Intent. */
    public void setActivityResultCallback(ResultCallback callback) {
        activityResultCallback = callback;
    }

    /** Registers a callback for the responses of the given request codes. */
    public void registerRequestCallback(RequestCallback callback, int[] requestCodes) {
        // A null requestCodes array throws NullPointerException, and an empty one registers
        // nothing.
        for (int code : requestCodes) {
            requestCallbacks.put(code, callback);
        }
    }
}
