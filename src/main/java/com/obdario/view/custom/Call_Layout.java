/*
 * Floating call panel that is added to the WindowManager as a TYPE_PHONE overlay at the bottom of
 * the screen. It inflates a talk panel, a waiting panel and a "truth" panel. Each of showCalling,
 * showWaiting, showConnecting and showTruth makes one panel visible and adds the view, and all
 * four are guarded by the static isCalling so the view is added at most once. initCall fills a
 * CallState from Intent extras. sendMessage may fire an HTTP request and always starts a worker
 * thread. cancelCall picks a CallManager action from cancelType and tears down through endCall. A
 * receiver for "com.obdario.p2pCallNofince" is registered at construction and must be removed with
 * unregisterReceiver.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import com.obdario.R;
import com.obdario.control.init.AppGlobal;
import com.obdario.control.reciver.ReceiverBase;
import com.obdario.control.listener.ActionListener;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestParams;
import com.obdario.control.task.RequestTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.NotificationHelper;
import com.obdario.control.util.AudioControl;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.util.VoiceManager;
import com.obdario.network.api.NetworkUtils;
import com.milenex.manager.CallManager;
import com.milenex.manager.CallState;
import com.milenex.manager.CallingTypeEnum.CallVideoState;
import com.milenex.manager.CallingTypeEnum.CallingHandlerType;

/**
 * 对讲布局
 */
public class Call_Layout extends LinearLayout {
    /**
     * Static, so it is shared by every instance. Each constructor resets it to false and the first
     * show call sets it to true. Nothing in this class sets it back to false afterwards.
     */
    public static boolean       isCalling           = false;
    /**
     * Set only by markInitiated and never cleared in this class.
     */
    public static boolean       callInitiated       = false;
    RelativeLayout              tellLayout;
    RelativeLayout              witeLayout;
    private Button              cancelButton;
    private Button              startButton;
    Button                      mianTiButton;
    private Button              endButtonMain;
    Button                      muteButton;
    Button                      timeButton;
    ImageView                   tellRingImage;
    public ImageView            witeRingImage;
    RelativeLayout              tellRelativeLayoutTruth;
    ImageView                   tellRingImageTruth;
    WindowManager               windowManager;
    AnimationDrawable           animation;
    WindowManager.LayoutParams  layoutParams;
    PowerManager.WakeLock       wakeLock;
    private ImageView           menImage;
    private ImageView           menImage2;
    Context                     context             = null;
    private CallReceiver        callReceiver;
    /**
     * Null until initCall runs, and null again after endCall. Most methods below check for null
     * before using it.
     */
    CallState                   callState           = null;
    boolean                     callbackFlag        = false;
    boolean                     nowFlag             = false;
    public ActionListener       callListener        = null;
    /**
     * Holds the last thread started by sendMessage, showConnecting or showTruth; each of them
     * overwrites it.
     */
    public Thread               worker              = null;

    private Button              endButton;

    CallingHandlerType          handlerType         = CallingHandlerType.NONE;

    Handler                     uiHandler           = new CallHandler(this);

    View.OnClickListener        clickListener       = new ButtonClickListener(this);
    RequestCallback             resultListener      = new CallResultCallback(this);

    /**
     * initViews must run before bindClicks, because bindClicks sets listeners on buttons that
     * initViews finds.
     */
    public Call_Layout(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindClicks();
        isCalling = false;
    }

    private void setStatusText(int strResId) {
        if (timeButton != null)
            timeButton.setText(strResId);
    }

    void showTimeText(String text) {
        if (timeButton != null)
            timeButton.setText(text);
    }

    /**
     * Empty or null text is ignored. updateViewLayout re-applies layoutParams, so the view must
     * already have been added by one of the show methods.
     */
    void updateTimeText(String text) {
        if (timeButton != null && !StringUtils.isEmpty(text)) {
            timeButton.setText(text);
            windowManager.updateViewLayout(this, layoutParams);
            if (CallManager.callStatus == 4 && callState != null
                    && callState.videoState != CallVideoState.SUCCESS) {
                CallVideoState videoState = callState.videoState;
                CallVideoState sendingState = CallVideoState.SENDING;
            }
        }
    }

    public static void markInitiated() {
        callInitiated = true;
    }

    static void closeAudio() {
        AudioControl.getInstance().closeAudio();
    }

    static void openAudio() {
        AudioControl.getInstance().openAudio();
    }

    /**
     * @param context
     * @param attrs
     */
    public Call_Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        isCalling = false;
        initViews();
        bindClicks();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated tree lives under this layout. The findViewById
        // calls on this and on view below therefore search the same views.
        View view = inflater.inflate(R.layout.call_layout_view, this, true);
        callReceiver = new CallReceiver(this);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdario.p2pCallNofince");
        // A receiver is registered on every construction with the given context, and
        // unregisterReceiver is its only counterpart.
        context.registerReceiver(callReceiver, filter);
        // Uses the application context's WindowManager for every addView and updateViewLayout in
        // this class.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // 对讲布局
        tellLayout = (RelativeLayout) view.findViewById(R.id.tel_rel_layout_rel);
        // 等待布局
        witeLayout = (RelativeLayout) view.findViewById(R.id.tel_wite_rel_layout_rel);
        // 取消
        cancelButton = (Button) view.findViewById(R.id.call_cancel);
        // 开始
        startButton = (Button) view.findViewById(R.id.call_start);
        // 免提
        mianTiButton = (Button) view.findViewById(R.id.call_mianti);
        // 结束对讲
        endButtonMain = (Button) view.findViewById(R.id.call_end);
        // 静音
        muteButton = (Button) view.findViewById(R.id.call_mute);
        timeButton = (Button) view.findViewById(R.id.call_time);
        // 动画
        tellRingImage = (ImageView) view.findViewById(R.id.call_tel_ring_tel);

        witeRingImage = (ImageView) view.findViewById(R.id.call_wite_ring_wite);

        menImage = (ImageView) findViewById(R.id.imageview_call_men);
        menImage2 = (ImageView) findViewById(R.id.imageview_call_men_2);

        tellRelativeLayoutTruth = (RelativeLayout) findViewById(R.id.tel_rel_layout_rel_truh);
        tellRingImageTruth = (ImageView) findViewById(R.id.call_tel_ring_tel_truh);
        endButton = (Button) findViewById(R.id.call_end_truh);
    }

    /**
     * 绑定事件监听
     */
    private void bindClicks() {
        // 免提
        mianTiButton.setOnClickListener(clickListener);
        // 结束对讲
        endButtonMain.setOnClickListener(clickListener);
        // 静音
        muteButton.setOnClickListener(clickListener);
        // 取消
        cancelButton.setOnClickListener(clickListener);
        // 开始
        startButton.setOnClickListener(clickListener);
        // 结束对讲
        endButton.setOnClickListener(clickListener);
    }

    // ----immediate process methods ----

    /**
     * 结束对讲
     */
    private void endCall() {
        // Order: stop the ringtone, release effects, release and null callState, then finish on an
        // EndCallThread. Because callState is nulled here, any later cancel or check sees no call.
        VoiceManager.getRingtone().stop();
        VoiceManager.getEffects().release();
        if (callState != null) {
            callState.release(true, false, true);
            callState = null;
        }
        Thread thread = new EndCallThread(this);
        thread.start();
    }

    /**
     * Clears the global status and detaches both handlers first, so no further CallManager
     * messages reach this layout during teardown.
     */
    final void cancelCall() {
        CallState.clearStatus();
        if (callState != null) {
            callState.cancelled = true;
            callState.handler = null;
            CallManager.getInstance().setHandler((Handler) null);
        }
        setStatusText(R.string.call_status_maincancel);

        int imagStatus = CallState.getImageStatus();

        // cancelType 0 rejects and 4 hangs up. Values outside 0 to 4 end the call at once unless
        // the image status is 1. For 1 and 2, a callee (not isMain) whose callStatus is not 4
        // cancels the request. Otherwise, in this group, responseType 1 rejects and anything else
        // hangs up. Example: cancelType 3 with responseType 1 rejects the call.
        if (CallManager.cancelType == 0) {
            CallManager.getInstance().rejectCall();
        } else if (CallManager.cancelType == 4) {
            CallManager.getInstance().hangUp();
        } else if (CallManager.cancelType != 1 && CallManager.cancelType != 2 && CallManager.cancelType != 3) {

            if (imagStatus != 1)
                endCall();

        } else if (CallManager.cancelType != 3 && callState != null && !callState.isMain
                && CallManager.callStatus != 4) {
            CallManager.getInstance().cancelRequest();
        } else if (callState != null && callState.responseType == 1) {
            CallManager.getInstance().rejectCall();
        } else {
            CallManager.getInstance().hangUp();
        }
        // scheduleRefresh runs before the final endCall, so a callState that still exists and is
        // unchecked starts an immediate CheckThread. Otherwise a DelayedCheckThread runs after 500
        // ms.
        if (imagStatus != 1)
            scheduleRefresh();
        // endCall runs at the end in every branch.
        endCall();
    }

    /**
     * Shorthand for scheduleCheck(500, true), the same call retryCheck makes.
     */
    private void scheduleRefresh() {
        scheduleCheck(500, true);
    }

    /**
     * Acts only when CallManager reports a connection, and then routes its messages to uiHandler.
     * A video call marks videoState SUCCESS directly. An audio call instead posts
     * UPDATE_UI_MODEL_P2P_VIDEO_OPEN to uiHandler. Any exception, including one from callState, is
     * logged and swallowed.
     */
    final void startVideo() {
        try {
            if (CallManager.getInstance().isConnected()) {
                CallManager.getInstance().setHandler(uiHandler);

                if (callState.isVideo) {
                    callState.videoState = CallVideoState.SUCCESS;
                } else {
                    uiHandler
                            .sendEmptyMessage(CallingHandlerType.UPDATE_UI_MODEL_P2P_VIDEO_OPEN
                                    .getCode());
                }

                AudioControl.getInstance().applyCallMode();

                // The notification is built with an empty Intent.
                NotificationHelper.show(context, "聊吧通话中", new Intent());
            }
        } catch (Exception e) {
            AppLogs.log(e);
        }
    }

    // ------UI process methods --------

    public final void showCalling() {
        // isCalling prevents adding the same view twice. Since all four show methods share the
        // flag, only the first one called after construction takes effect.
        if (!isCalling) {
            isCalling = true;

            tellLayout.setVisibility(VISIBLE);
            witeLayout.setVisibility(GONE);
            // These window parameters are the same in every show method. The overlay sits at the
            // bottom at full width and is not focusable, so key input goes to the window
            // underneath.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.alpha = 1f;
            windowManager.addView(this, layoutParams);
            tellRingImage.setVisibility(VISIBLE);
            // Assumes the ring image's drawable is an AnimationDrawable; any other drawable throws
            // a ClassCastException here.
            animation = (AnimationDrawable) tellRingImage.getDrawable();
            animation.start();
            timeButton.setVisibility(GONE);
            AudioControl.getInstance().applyCallMode();
        }
    }

    /**
     * When now is true and callState is present and unchecked, a CheckThread starts immediately
     * and delay is ignored. In every other case a DelayedCheckThread gets the delay. Example:
     * scheduleCheck(500, true) with callState null waits 500 ms.
     */
    final void scheduleCheck(long delay, boolean now) {
        if (now && callState != null && !callState.checked) {
            // This local variable shadows the worker field, so the field keeps the previous
            // thread.
            Thread worker = new CheckThread(this);
            worker.start();
        } else {
            new DelayedCheckThread(this, delay).start();
        }
    }

    /**
     * 如果callstate为null初始化
     */
    public final void initCall(Intent intent) {
        // Acts only when no call state exists, so a second Intent is ignored until endCall clears
        // callState.
        if (callState == null) {
            callState = CallState.newInstance();
            callState.handler = uiHandler;

            callState.active = true;

            callState.callForm = intent.getIntExtra("callForm", 0);
            // callForm 2 reads the truth_* extras, with defaults such as truth_mysex 1 and
            // truth_times 1, then calls initTruth. Every other value reads the ordinary call
            // extras below.
            switch (callState.callForm) {
            case 2: {
                callState.truthSex = intent.getIntExtra("truth_sex", 0);
                callState.truthMySex = intent.getIntExtra("truth_mysex", 1);
                callState.truthCity = intent.getStringExtra("truth_city");
                callState.truthType = intent.getIntExtra("truth_type", 0);
                callState.truthTimes = intent.getIntExtra("truth_times", 1);
                callState.truthIsYellow = intent.getBooleanExtra("truth_isyellow", false);
                callState.networkType = NetworkUtils.getNetworkType();

                callState.initTruth();
                break;
            }
            default:
                if (callState != null && !callState.initialized) {
                    // The initialized flag stops the ordinary extras from being read twice into
                    // the same state.
                    callState.initialized = true;

                    nowFlag = intent.getBooleanExtra("now", false);
                    callState.isVideo = intent.getBooleanExtra("video", false);
                    // Holds the text form of the same long. For example, 12345 becomes "12345",
                    // and a missing extra gives "0".
                    callState.callUserIdText = intent.getLongExtra("callUserId", 0) + "";
                    callState.callUserId = intent.getLongExtra("callUserId", 0);
                    // main defaults to true, the calling side, and model defaults to 3.
                    callState.isMain = intent.getBooleanExtra("main", true);
                    callState.cid = intent.getLongExtra("cid", 0);
                    callState.model = intent.getIntExtra("model", 3);
                    callState.enforce = intent.getBooleanExtra("enforce", false);
                    callState.callData = intent.getStringExtra("callData");

                    callbackFlag = intent.getBooleanExtra("callback", false);

                    if (intent.getStringExtra("showName") != null) {
                        callState.showName = intent.getStringExtra("showName");
                    }

                    // On the receiving side the screen is woken with a bright wake lock and
                    // event_tag 7 with model 1 is broadcast. The break skips the video setup, so
                    // videoState stays untouched for a callee. The cast requires that this layout
                    // was built with an Activity context.
                    if (!callState.isMain) {
                        PowerManager pm = ((PowerManager) ((Activity) context)
                                .getSystemService(Context.POWER_SERVICE));
                        wakeLock = pm.newWakeLock(
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                        wakeLock.acquire();

                        // sendBroadcast
                        final Intent intent2 = new Intent("com.obdario.IICallService.nofince");
                        intent2.putExtra("event_tag", 7);
                        intent2.putExtra("model", 1);
                        ReceiverBase.send(AppGlobal.context, intent2);
                        break;
                    }

                    // On the calling side, a video call is marked SENDING only when
                    // CallManager.canSendVideo allows it.
                    if (callState.isVideo) {
                        CallManager.getInstance();
                        if (CallManager.canSendVideo()) {
                            callState.videoState = CallVideoState.SENDING;
                        }
                    }

                }
                break;
            }
        }
    }

    /**
     * 发送Http请求，连接服务器
     */
    public final void sendMessage(String url) {

        boolean isSend = true;
        // The switch reads callState before the null check below, so initCall must already have
        // run. callForm 2 skips the HTTP request.
        switch (callState.callForm) {
        case 2: {
            int truthStatus = callState.truthStatus;
            isSend = false;
            break;
        }
        }

        if (callState != null) {
            callState.handler = uiHandler;
        }

        if (isSend) {
            // The request goes to url, with resultListener handling both outcomes. The
            // MessageThread and call audio mode below start whether or not a request was sent.
            RequestTask query = new RequestTask();
            query.setParams(new RequestParams(url));
            query.setCallbacks(resultListener, resultListener);
            query.execute();
        }
        worker = new MessageThread(this);
        worker.start();
        AudioControl.getInstance().applyCallMode();
    }

    /**
     * true selects call_ji_bg and false selects call_men_bg. Only menImage changes.
     */
    public final void setMenBackground(boolean bool) {
        if (menImage != null) {
            if (bool) {
                menImage.setBackgroundResource(R.drawable.call_ji_bg);
            } else {
                menImage.setBackgroundResource(R.drawable.call_men_bg);
            }
        }
    }

    public final void showWaiting() {
        if (!isCalling) {
            isCalling = true;
            // 铃声.
            VoiceManager.getRingtone().play();

            witeLayout.setVisibility(VISIBLE);
            tellLayout.setVisibility(GONE);
            tellRelativeLayoutTruth.setVisibility(GONE);
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.alpha = 1f;
            layoutParams.gravity = Gravity.BOTTOM;
            windowManager.addView(this, layoutParams);

            // Replaces the animation field with the waiting-ring animation.
            animation = (AnimationDrawable) witeRingImage.getDrawable();
            animation.start();
        }
    }

    /**
     * Unlike showTimeText, there is no null check on timeButton. Every call also schedules a
     * refresh check.
     */
    final void setTimeText(String text) {
        timeButton.setText(text);
        scheduleRefresh();
    }

    public final void setMenVisible(boolean bool) {
        // Only menImage is checked for null, and menImage2 changes along with it.
        if (menImage != null) {
            if (bool) {
                menImage.setVisibility(VISIBLE);
                menImage2.setVisibility(VISIBLE);
            } else {
                menImage.setVisibility(GONE);
                menImage2.setVisibility(GONE);
            }
        }
    }

    public final void showConnecting() {
        if (!isCalling) {
            isCalling = true;
            witeLayout.setVisibility(GONE);
            tellRelativeLayoutTruth.setVisibility(GONE);
            tellLayout.setVisibility(VISIBLE);
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.alpha = 1f;
            layoutParams.gravity = Gravity.BOTTOM;
            windowManager.addView(this, layoutParams);

            // The handler is set here before startVideo, which sets it again if CallManager is
            // connected.
            if (uiHandler != null)
                CallManager.getInstance().setHandler(uiHandler);

            startVideo();
            AudioControl.getInstance().applyCallMode();

            // CallingThread becomes the tracked worker.
            worker = new CallingThread(this);
            worker.start();
        }
    }

    final void releaseCall(boolean p2pFlag) {
        // && binds tighter than ||, so release runs when p2pFlag is false or the side is a callee.
        // Example: p2pFlag true on the calling side does nothing. handleRelease passes false, so
        // it always releases.
        if (!p2pFlag || callState != null && !callState.isMain) {
            try {
                final Intent intent2 = new Intent("com.obdario.IICallService.nofince");
                intent2.putExtra("event_tag", 7);
                // model -1 is the counterpart of the model 1 broadcast that initCall sends on the
                // receiving side.
                intent2.putExtra("model", -1);
                ReceiverBase.send(AppGlobal.context, intent2);
            } catch (Exception e) {
                AppLogs.log(e);
            }

            try {
                // The wake lock is released only if it is held, and the field is nulled either
                // way.
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLock = null;
                }
            } catch (Exception e) {
                AppLogs.log(e);
            }

            wakeLock = null;
        }
    }

    public final void showTruth() {
        if (!isCalling) {
            isCalling = true;
            tellRelativeLayoutTruth.setVisibility(VISIBLE);
            witeLayout.setVisibility(GONE);
            tellLayout.setVisibility(GONE);
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.alpha = 1f;
            layoutParams.gravity = Gravity.BOTTOM;
            windowManager.addView(this, layoutParams);

            // This animation is local and does not replace the animation field.
            AnimationDrawable animation = (AnimationDrawable) tellRingImageTruth.getDrawable();
            animation.start();

            // Two threads start here. Only TruthCallingThread is stored in worker.
            new TruthThread(this).start();

            worker = new TruthCallingThread(this);
            worker.start();
        }
    }

    // -----check methods ---------

    final void retryCheck() {
        // The same 500 ms check as scheduleRefresh.
        scheduleCheck(500, true);
    }

    /**
     * 栈顶的Activity不属于本应用时返回true
     */
    public final boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // get(0) assumes the list holds at least one task. The check uses contains, so any package
        // whose name includes "com.obdario" counts as this app.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = taskInfos.get(0);
        return !info.topActivity.getPackageName().contains("com.obdario");
    }

    public final void handleCancel() {
        cancelCall();
    }

    /**
     * Passing false makes releaseCall run its release steps unconditionally.
     */
    public final void handleRelease() {
        releaseCall(false);
    }

    public final void unregisterReceiver() {
        // Pairs with the registration in initViews. Calling this twice throws
        // IllegalArgumentException, because the receiver is no longer registered.
        context.unregisterReceiver(callReceiver);
    }
}
