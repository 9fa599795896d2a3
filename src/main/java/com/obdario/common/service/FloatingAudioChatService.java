/*
 * Shows a draggable overlay window for a voice call while the full call screen is not visible.
 * onCreate binds to AudioChatService and prepares the window parameters. onStartCommand reads the
 * call bean, shows the overlay if overlay permission allows, subscribes to RxEventBus under this
 * class's name and posts code 10003 to the AudioChatActivity key. Bus events record the call state
 * in intentBean, then update the view, reopen AudioChatActivity or end everything through
 * finishCall. finishCall unbinds, optionally stops AudioChatService, removes the view and stops
 * this service, whose onDestroy unregisters from the bus.
 */
package com.obdario.common.service;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.FloatingAudioChatView;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 语音通话悬浮窗Service
 */
public class FloatingAudioChatService extends Service {

    /**
     * Read from the start intent and changed by incoming events; the same object is passed back to
     * AudioChatActivity when the user returns to the call screen.
     */
    private AudioChatActivity.IntentBean intentBean;
    private Observable<EventMsg> eventObservable;
    /**
     * Holds the result of bindService in onCreate; finishCall unbinds only when this is true.
     */
    private boolean isBound;
    /**
     * Static so a later start can see it; it becomes true only after onStartCommand finishes setup
     * and is reset in onDestroy, which blocks a second setup while one is live.
     */
    public static boolean isRunning = false;
    private WindowManager windowManager;
    // 悬浮窗view
    private FloatingAudioChatView floatingView;
    // 布局参数
    private WindowManager.LayoutParams layoutParams;
    // 距离屏幕边缘距离
    private int screenMarginX = 0;
    /**
     * Stays null until the asynchronous bind completes, which is why every use below checks it
     * first.
     */
    private AudioChatService audioChatService;
    /**
     * Latest NoMoneyData payload carried by event 10007 or 10002; returnToCallActivity decides
     * whether to hand it on.
     */
    private TalkTimeResult.NoMoneyData noMoneyData;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 链接语音channel
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast only works when AudioChatService runs in this process and returns its
            // LocalBinder.
            AudioChatService.LocalBinder localBinder = (AudioChatService.LocalBinder) iBinder;
            audioChatService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Only for a call that is not yet connected: it reopens AudioChatActivity with the "voip"
     * operation and then calls finishCall(true), so AudioChatService keeps running for the
     * activity.
     */
    private void openCallActivity() {
        if (intentBean == null) {
            return;
        }
        if (intentBean.isCalling()) { // 通话中不走这个流程
            return;
        }
        Intent intent = new Intent(this, AudioChatActivity.class);
        intent.putExtra("KEY_CALL_OPERATE", "voip");
        intent.putExtra("intentBean", intentBean);
        // Starting an activity from a service context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finishCall(true);
    }

    /**
     * Needs windowManager and layoutParams from onCreate. The connected view is wider, so it is
     * placed 110 dp instead of 91 dp from the right edge. For example, on a 1080 px screen at
     * density 3, x is 1080 - 330 = 750 when connected and 1080 - 273 = 807 otherwise.
     */
    private void showFloatingView() {
        if (intentBean == null) {
            return;
        }
        floatingView = new FloatingAudioChatView(getApplicationContext());
        floatingView.bindIntent(intentBean);
        if (intentBean.isCalling()) {
            layoutParams.x = CommonUtils.getScreenWidth() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 110f);
        } else {
            layoutParams.x = CommonUtils.getScreenWidth() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 91f);
        }
        try {
            // Any addView failure is swallowed and floatingView stays set, so finishCall still
            // tries to remove it, and that attempt is caught as well.
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
        }

        floatingView.setOnTouchListener(new DragTouchListener());
    }

    private void subscribeEvents() {
        // Events arrive on the posting thread, because RxEventBus calls onNext directly and no
        // scheduler is applied here.
        eventObservable = RxEventBus.getInstance().register(FloatingAudioChatService.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                int type = eventMsg.getType();
                Logger.debugTagged("ChatCallAudioFloatingService", "type:" + type);

                // The raw event code is stored as the call state before any branch runs, including
                // codes the switch ignores.
                if (intentBean != null) {
                    intentBean.setCallState(type);
                }
                switch (type) {
                    // Each code in this group ends the call with finishCall(false), which also
                    // stops AudioChatService.
                    case 0:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 10:
                    case 11:
                    case 607:
                    case 622:
                        finishCall(false);
                        break;
                    // Code 3 ends the call only when voip_switch is anything other than 1.
                    case 3:
                        if (intentBean.getVoip_switch() != 1) {
                            finishCall(false);
                        }
                        break;
                    case 9:   // 接通
                        if (intentBean != null && audioChatService != null
                                && audioChatService.getAudioCallHelper() != null) {
                            // Once the call connects, the bean picks up the helper's message id
                            // and is marked as calling, which changes how openCallActivity,
                            // returnToCallActivity and code 10005 behave.
                            intentBean.setMsgID(audioChatService.getAudioCallHelper().getCallMessageId());
                            intentBean.setCalling(true);
                        }
                        if (null != floatingView) {
                            floatingView.showCallingState(true);
                        }
                        break;
                    case 619://余额不足挂断
                        ToastUtil.showToast("余额不足");
                        finishCall(false);
                        break;
                    // Code 10007 stores the payload and immediately returns to the call screen;
                    // code 10002 below only stores it for later. A payload of any other type is
                    // ignored.
                    case 10007:
                        if (!(eventMsg.getMsg() instanceof TalkTimeResult.NoMoneyData)) {
                            break;
                        }
                        noMoneyData = (TalkTimeResult.NoMoneyData) eventMsg.getMsg();
                        returnToCallActivity();
                        break;
                    case 10002:
                        if (!(eventMsg.getMsg() instanceof TalkTimeResult.NoMoneyData)) {
                            break;
                        }
                        noMoneyData = (TalkTimeResult.NoMoneyData) eventMsg.getMsg();
                        break;
                    case 10004:
                        openCallActivity();
                        break;
                    case 10005:
                        // Each branch ends with finishCall(false), so handling this code always
                        // stops AudioChatService as well.
                        if (!intentBean.isCallOut() && !intentBean.isCalling()) {
                            // 被叫，且还没接通。自动接听
                            DorrerelInterface.answerCall(408, 1);
                            if (audioChatService != null) {
                                audioChatService.getAudioCallHelper().reject(true);
                            }
                        } else {
                            // 主叫或者已经接通，挂断
                            DorrerelInterface.endCall(1);
                            if (intentBean.isCallOut() && !intentBean.isCalling()) {
                                // 主叫，未接通，取消呼叫
                                if (audioChatService != null) {
                                    audioChatService.getAudioCallHelper().cancelCallOut(true);
                                }
                            } else if (intentBean.isCalling()) {
                                // 通话中，带上通话时长挂断
                                String timeStr;
                                // An empty duration falls back to "00:00", so the hang-up and the
                                // recent-contact update always carry a time string.
                                if (TextUtils.isEmpty(intentBean.getTimeStr())) {
                                    timeStr = "00:00";
                                } else {
                                    timeStr = intentBean.getTimeStr();
                                }
                                if (audioChatService != null) {
                                    audioChatService.getAudioCallHelper().hangUp(timeStr);
                                }
                                // 更新最近联系人列表
                                RecentMessageEvents.postRecentUpdateWithSource(intentBean.getUserid(), 16, timeStr);
                            }
                        }
                        finishCall(false);
                        break;
                    case 10001:
                        // The displayed text is taken as given, while the whole-second count comes
                        // from the service's call clock when one is available; events without an
                        // AVTimeData payload change nothing.
                        if (eventMsg.getMsg() instanceof AVTimeData) {
                            AVTimeData timeData = (AVTimeData) eventMsg.getMsg(); // 通话时间已经累积好，直接设置
                            intentBean.setTimeStr(timeData.timeStr);
                            if (floatingView != null && floatingView.getTv_time() != null) {
                                floatingView.getTv_time().setText(timeData.timeStr);
                            }
                            // 同步时间
                            if (audioChatService != null && audioChatService.getCallClock() != null) {
                                intentBean.setTime((int) audioChatService.getCallClock().totalSeconds);
                            }
                            intentBean.setRealTime(timeData.callTime);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * NoMoneyData is handed on only while its end time is at least a full second away. For
     * example, an end time 10,000 ms ahead gives remainSeconds 10 and is attached, while 500 ms
     * ahead gives 0 and is not.
     */
    private void returnToCallActivity() {
        Intent intent = new Intent(this, AudioChatActivity.class);
        if (noMoneyData != null) {
            // 结束时间未到才带上余额不足数据
            long times = noMoneyData.getEndTime(); // 结束时间戳，单位：毫秒
            if (times > System.currentTimeMillis()) {
                int remainSeconds = (int) ((times - System.currentTimeMillis()) / 1000);
                if (remainSeconds > 0) {
                    intentBean.setNoMoneyData(noMoneyData);
                }
            }
        }
        // Only a call that is not yet connected is flagged as coming from the floating window.
        if (intentBean != null && !intentBean.isCalling()) {
            intentBean.setFloating(true);
        }
        intent.putExtra("intentBean", intentBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finishCall(true) leaves AudioChatService running for the reopened activity; the
        // EVENT_CODE_0102 notice then goes out on the separate EventBus2.
        finishCall(true);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0102"));
    }

    /**
     * From Android 6.0 the overlay appears only with overlay permission; without it no view is
     * shown, but onStartCommand still subscribes to events.
     */
    private void startFloatingIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatingView();
            }
        } else {
            showFloatingView();
        }
    }

    /**
     * Moves the overlay by raw-coordinate deltas while dragging. On release it treats a short
     * press as a tap that returns to the call screen; otherwise it snaps the overlay to the nearer
     * side.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int lastRawX;
        private int lastRawY;
        private long downTime;
        private long upTime;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Deltas are taken against the previous event rather than the down point, so
                    // the position builds up step by step; for example, raw x going 500 → 520 →
                    // 530 adds 20 and then 10 to layoutParams.x.
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;

                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;

                    // 更新悬浮球控件位置
                    try {
                        windowManager.updateViewLayout(view, layoutParams);
                    } catch (Exception e) {

                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // 短按返回通话页，否则吸附到较近的屏幕边缘
                    upTime = System.currentTimeMillis();
                    // The tap test uses time only: a release within 150 ms of the press returns to
                    // the call screen, however far the finger moved.
                    if (upTime - downTime <= 150) {
                        returnToCallActivity();
                        return false;
                    }
                    if (windowManager != null && floatingView != null) {
                        int currentX = layoutParams.x;
                        // The overlay snaps right when its left edge is past mid-screen. For
                        // example, with a 1080 px screen, x 600 and a 200 px view, it animates to
                        // 1080 - 200 - 0 = 880; with x 400 it animates to 0.
                        if (CommonUtils.getScreenWidth() / 2 < currentX) {
                            animateViewX(floatingView, layoutParams.x, CommonUtils.getScreenWidth() - floatingView.getWidth() - screenMarginX);
                        } else {
                            animateViewX(floatingView, layoutParams.x, screenMarginX);
                        }
                    }
                    break;

            }

            // The event is not consumed here, so the view's own onTouchEvent still runs.
            return false;
        }

    }

    /**
     * Animates the overlay's x over 100 ms, writing each frame into the shared layoutParams and
     * pushing it to the window manager. Frame updates that fail, for example after the view has
     * been removed, are swallowed.
     */
    public void animateViewX(final View view, int initialPositionX, int finalPositionX) {
        try {
            ValueAnimator animator = ValueAnimator.ofInt(initialPositionX, finalPositionX);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int x = (Integer) valueAnimator.getAnimatedValue();
                    try {
                        if (floatingView != null && windowManager != null) {
                            layoutParams.x = x;
                            windowManager.updateViewLayout(view, layoutParams);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            animator.setDuration(100);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isReturn true hands the call back to AudioChatActivity and leaves AudioChatService alive;
     * false stops it too. The service is unbound before stopSelf is sent to it.
     */
    public void finishCall(boolean isReturn) {
        Logger.debugTagged("ChatCallAudioFloatingService", "handleFinish");
        if (isBound) {
            try {
                unbindService(serviceConnection);
            } catch (Exception exception) {
                BuglyHelper.reportTagged("音视频通话", "悬浮语音通话unbindService异常" + exception.getLocalizedMessage());
            }

        }
        if (audioChatService != null && !isReturn) {
            audioChatService.stopSelf();
        }
        try {
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception exception) {

        }

        // Stopping this service leads to onDestroy, which unregisters from the bus and releases
        // the view.
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.errorTagged("ChatCallAudioFloatingService", "onCreate");
        Intent bindIntent = new Intent(this, AudioChatService.class);
        // BIND_AUTO_CREATE starts AudioChatService if it is not running; the binder arrives later
        // in onServiceConnected.
        isBound = bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Touches outside the overlay go to the windows below it, and the overlay never takes key
        // focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Default position is 91 dp from the right edge and 80 dp from the top; showFloatingView
        // later sets x again based on the call state.
        layoutParams.x = CommonUtils.getScreenWidth() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 91f) - screenMarginX;
        layoutParams.y = DeviceUiUtils.dipToPx(ApplicationBase.instance, 80f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventObservable != null) {
            // Passing the same observable that register returned lets the bus find and remove this
            // subscriber.
            RxEventBus.getInstance().unregister(FloatingAudioChatService.class.getName(), eventObservable);
        }
        if (floatingView != null) {
            floatingView.release();
        }
        // Resetting the flag lets the next start run the full setup again.
        isRunning = false;
        noMoneyData = null;
        Logger.errorTagged("ChatCallAudioFloatingService", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.errorTagged("ChatCallAudioFloatingService", "onStartCommand : " + isRunning);
        // A null intent or an already running instance sets nothing up again; a null intent to an
        // instance not running (a sticky restart after the process was killed) ends the call.
        if (!isRunning && intent == null) {
            finishCall(true);
            return START_NOT_STICKY;
        }
        if (isRunning || intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // If the extra is missing, intentBean is null; the overlay and openCallActivity then do
        // nothing, although events are still subscribed.
        intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");

        // 显示悬浮窗
        startFloatingIfPermitted();

        // 订阅事件
        subscribeEvents();
        // The subscription is made before this post, so any reply posted back while the activity
        // handles it reaches this service instead of being lost.
        RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg<>(10003, null));
        isRunning = true;
        return super.onStartCommand(intent, flags, startId);
    }
}
