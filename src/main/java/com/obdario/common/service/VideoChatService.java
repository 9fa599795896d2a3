/*
 * Runs a video call in the background as a foreground service that keeps a draggable floating
 * window over other apps while the full call screen is hidden. onStartCommand does the setup once,
 * guarded by the static serviceRunning flag: it prepares call state and the overlay layout params,
 * subscribes to an Rx stream keyed by this class name, registers a receiver for call-state and
 * hang-up broadcasts, installs a gift listener and registers with EventBus. Call-state broadcasts,
 * Rx event types and EventBus codes all lead into finishCall. finishCall removes the window and,
 * when not handing over to the call screen, releases the controller, saves the call record and
 * stops the service. onDestroy undoes the registrations and resets the static fields; call data
 * itself lives in VideoCallManager's call bean.
 */
package com.obdario.common.service;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.callback.NoMoneyDialogCallback;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.VideoWarningData;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.FloatingVideoChatView;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.InteractGiftUserBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.LiveGiftListener;
import com.obdario.common.manager.InteractGiftManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.live.entity.LiveGift;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation is read back at runtime through getClass().isAnnotationPresent in onStartCommand
 * and onDestroy. Without it, EventBus registration is skipped and onMessageEvent never runs.
 */
@EventBusEnabled
public class VideoChatService extends Service {
    /**
     * The system creates the service through this no-argument constructor; all real setup waits
     * for onStartCommand.
     */
    public VideoChatService() {
    }

    /**
     * Assigned in initWindowParams. Every add, remove and layout update of the floating view goes
     * through it.
     */
    private WindowManager windowManager;
    /**
     * Shared by the drag listener, animateFloatingX and showFloatingView. Because gravity is
     * LEFT|TOP, x and y are offsets of the window's top-left corner, so changing them and calling
     * updateViewLayout moves the window.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Bound to the main looper so Rx event callbacks can hand view updates to the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built with the looper of the thread that constructs the service, which for a Service is the
     * main thread. It only ever holds hideGiftTask, and onDestroy clears it.
     */
    private Handler giftHandler = new Handler();
    /**
     * Holds at most one delayed resetCallState run. Each new camera warning clears it before
     * posting again.
     */
    private Handler warningHandler = new Handler();
    /**
     * 15 dp in pixels, the gap kept between the window and the screen edge it snaps to after a
     * drag.
     */
    private int edgeMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 15.0F);
    /**
     * 7 dp in pixels, used as the outline radius only when the remote-view config flag is "1".
     */
    private int cornerRadius = DeviceUiUtils.dipToPx(ApplicationBase.instance, 7.0F);
    private FloatingVideoChatView floatingView;
    /**
     * Low-balance dialog created by onMessageEvent over the top activity. It is closed by
     * EVENT_CODE_0102 and onDestroy, and its countdown is refreshed on every call-time tick.
     */
    private AVChatNoMoneyDialog noMoneyDialog;
    /**
     * Obtained only in top mode. It stays null otherwise, which makes startVibration and
     * cancelVibration do nothing.
     */
    private Vibrator vibrator = null;
    /**
     * Value of the KEY_CALL_OPERATE extra. "top" turns on the ringtone and vibration in
     * initCallState and their release in finishCall and releaseTopMode.
     */
    private String callOperate;
    /** 当前通话的用户 ID，销毁时通知聊天页 */
    private String callingUserId = "";
    /**
     * Last low-balance data from Rx events 10002 and 10007. returnToChatActivity passes it to the
     * call bean while time remains, and finishCall clears it.
     */
    private TalkTimeResult.NoMoneyData noMoneyData;
    /** 隐藏悬浮窗中的礼物 */
    private class HideGiftTask implements Runnable {
        @Override
        public void run() {
            VideoCallManager.getInstance().setSilentWaiting(false);
            if (floatingView != null) {
                floatingView.getVideoSmallGiftView().setVisibility(View.GONE);
            }
        }
    }
    /**
     * A single shared instance, so removeCallbacks in onGiftReceived can cancel a pending hide
     * before a new gift restarts the 4-second timer.
     */
    private HideGiftTask hideGiftTask = new HideGiftTask();
    /**
     * Static, so other classes can tell whether a video call service is live. The first
     * onStartCommand with an intent sets it and onDestroy clears it, and while it is set any later
     * start command skips setup.
     */
    public static boolean serviceRunning;
    private NotificationManager notificationManager;
    private NotificationChannel notificationChannel;
    private Notification.Builder notificationBuilder;
    /**
     * Static call-state string that onDestroy resets to "0".
     */
    public static String callState = "0";
    /**
     * Rx stream registered under this class's name in subscribeEvents. onDestroy unregisters it
     * with the same name and stream.
     */
    private Observable<EventMsg> eventSub;

    /**
     * When set, showFloatingView removes the old view before adding a new one. finishCall clears
     * it after removing the view.
     */
    private boolean viewAdded = false; // 是否已添加到WindowManager

    // 接收通话状态变化与挂断广播
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        // Both actions are ignored while VideoCallManager reports the video chat screen visible.
        // This receiver therefore only acts while the call runs in the floating window.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.callStateChanged.equals(action)) {
                if (VideoCallManager.isVideoChatVisible()) {
                    return;
                }
                // The calling_state extra defaults to 0, so a broadcast without it takes the
                // state-0 branch and finishes the call.
                int callingState = intent.getIntExtra("calling_state", 0);
                AppLogs.e("ChatCallVideoService", "收到视频通话状态：" + callingState);
                // Where a branch notifies the helper, it does so before finishCall(false).
                // finishCall(false) reads the helper's recent message and then releases the
                // controller and stops the service.
                switch (callingState) {
                    case 0:
                        finishCall(false);
                        break;
                    case 1:
                        // Marks the call connected and refreshes the helper's message, without
                        // touching the window or the service.
                        VideoCallManager.getInstance().setConnected(true);
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().refreshMsg();
                        }
                        break;
                    case 3:
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().offline();
                        }
                        // The call ends only when voip_switch is not 1. With voip_switch 1 the
                        // service keeps running after offline() has been reported.
                        if (getVideoCallBean() != null && getVideoCallBean().getVoip_switch() != 1) {
                            finishCall(false);
                        }
                        break;
                    case 4:
                    // States 4 and 5 share the busy path.
                    case 5:
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().onBusy();
                        }
                        finishCall(false);
                        break;
                    case 6:
                    // States 6 and 607 share the reject(false) path.
                    case 607:
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().reject(false);
                        }
                        finishCall(false);
                        break;
                    case 7:
                        // State 7 only marks the call connected.
                        VideoCallManager.getInstance().setConnected(true);
                        break;
                    case 8:
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().unAnswer();
                        }
                        // While a hang-up is pending, the service is not finished here.
                        if (!VideoCallManager.getInstance().isHangUpPending()) {
                            finishCall(false);
                        }
                        break;
                    // Connection path: stops the ring sound and voice playback, posts the recent
                    // message and switches the window from waiting to connected through
                    // updateFloatingMode. It does not finish the call.
                    case 9:
                        // 通话已接通
                        VideoCallManager.getInstance().setConnected(true);
                        if (getCallInfo() != null) {
                            getCallInfo().setCalling(true);
                        }
                        SoundPlayer.stopPlaying(getApplicationContext());
                        DorrerelInterface.stopVoice(2);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", Integer.valueOf(0)));
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            RecentMessage recentMessage = VideoCallManager.getInstance().getCallHelper().getRecentMessage();
                            if (recentMessage != null) {
                                RecentMessageEvents.postRecentMessage(recentMessage);
                            }
                        }
                        updateFloatingMode();
                        break;
                    // Chooses the helper call by call phase. A connected call gets hangUp with its
                    // elapsed time ("00:00" if none was recorded yet), an outgoing call not yet
                    // connected gets unAnswer, and any other call gets reject(true).
                    case 10:
                        if (getCallInfo().isCalling()) {
                            if (VideoCallManager.getInstance().getCallHelper() != null
                                    && StringUtils2.isNotEmpty(VideoCallManager.getInstance().getCallHelper().getCallId())) {
                                VideoCallManager.getInstance().getCallHelper().hangUp(
                                        TextUtils.isEmpty(getCallInfo().getTimeStr()) ? "00:00" : getCallInfo().getTimeStr());
                            }
                        } else if (getCallInfo().isCallOut()) {
                            if (VideoCallManager.getInstance().getCallHelper() != null) {
                                VideoCallManager.getInstance().getCallHelper().unAnswer();
                            }
                        } else if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().reject(true);
                        }
                        if (!VideoCallManager.getInstance().isHangUpPending()) {
                            finishCall(false);
                        }
                        break;
                    case 11:
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().reject(false);
                        }
                        finishCall(false);
                        break;
                    case 619:
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().reject(false);
                        }
                        // Besides rejecting, state 619 posts EVENT_CODE_0103, the same code the
                        // low-balance dialog sends from its finish callback.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0103"));
                        finishCall(false);
                        break;
                    case 622:
                        if (VideoCallManager.getInstance().getCallHelper() != null) {
                            VideoCallManager.getInstance().getCallHelper().notDisturb();
                        }
                        finishCall(false);
                        break;
                    default:
                        break;
                }
            } else if (BroadcastActions.hangUpVideoCall.equals(action)) {
                // Same visibility guard as the state-change branch.
                if (VideoCallManager.isVideoChatVisible()) {
                    return;
                }
                // This only asks DorrerelInterface to end the call; the receiver does no teardown of
                // its own here.
                DorrerelInterface.endCall(2);
            }
        }
    };


    /**
     * Empty binder: binding gives clients a connection but no methods.
     */
    public class CallBinder extends Binder {
    }

    /**
     * A new binder object is returned for each bind.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new CallBinder();
    }

    /**
     * Slides the window horizontally from startX to targetX over 100 ms by writing each animated
     * value into layoutParams.x and reapplying the layout; y is left as it was. Frames stop
     * applying once floatingView or windowManager is null, and layout exceptions are swallowed,
     * for example when the view is no longer attached.
     */
    public void animateFloatingX(final View view, int startX, int targetX) {
        try {
            ValueAnimator animator = ValueAnimator.ofInt(startX, targetX);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int newX = (Integer) animation.getAnimatedValue();
                    // 更新悬浮窗的X坐标属性
                    try {
                        if (floatingView != null && windowManager != null) {
                            layoutParams.x = newX;
                            windowManager.updateViewLayout(view, layoutParams);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            animator.setDuration(100); // 设置动画持续时间
            animator.start();
        } catch (Exception e) {
        }
    }

    /**
     * Moves the window with the finger, treats a press of 150 ms or less as a tap, and snaps the
     * window to the nearer side on release. It returns false for every event, so the view's own
     * touch handling still runs.
     */
    private class FloatingTouchListener implements View.OnTouchListener {

        /**
         * Raw screen coordinates of the previous event. Moves apply only the difference, so the
         * window follows the finger wherever inside the view it was pressed.
         */
        private int lastRawX, lastRawY;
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
                    // For example, a move from raw (300, 500) to (312, 490) gives dx 12 and dy
                    // -10, shifting the window 12 px right and 10 px up.
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;
                    //按住移动效果是由layoutParams决定的，所以更新了之后需要重新更新layoutParams
                    try {
                        windowManager.updateViewLayout(view, layoutParams);
                    } catch (Exception e) {
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // 按下到抬起不超过150ms视为点击，跳回视频页
                    if (upTime - downTime <= 150) {
                        returnToChatActivity();
                    } else {
                        // 否则实现悬浮窗移动到两侧的效果，距离两侧的距离都是edgeMargin
                        if (windowManager != null && floatingView != null) {
                            int startX = layoutParams.x;
                            // Snapping compares the window's left edge, not its centre, with half
                            // the screen width. On a 1080 px screen, for example, an x of 600
                            // snaps right to 1080 minus the view width minus edgeMargin, while 500
                            // snaps left to edgeMargin.
                            if (CommonUtils.getScreenWidth() / 2 < startX) {
                                int targetX = CommonUtils.getScreenWidth() - floatingView.getWidth() - edgeMargin;
                                animateFloatingX(floatingView, layoutParams.x, targetX);
                            } else {
                                int targetX = edgeMargin;
                                animateFloatingX(floatingView, layoutParams.x, targetX);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Builds a fresh floating view on every call, replacing any earlier one, gives it its waiting
     * or connected look and adds it to the window manager. The touch listener and rounded outline
     * are attached after addView. If addView throws, the error is ignored and viewAdded is still
     * set.
     */
    private void showFloatingView() {
        // 如果已经添加过，先移除
        if (viewAdded) {
            try {
                if (floatingView != null) {
                    windowManager.removeView(floatingView);
                }
            } catch (Exception e) {
            }
        }
        
        // A new view is created each time, so text shown in an earlier view, such as the call
        // time, starts empty until the next tick.
        floatingView = new FloatingVideoChatView(getApplicationContext());
        updateFloatingMode();
        // The position is reset on every show, so a window dragged elsewhere reappears here: x is
        // the screen width minus 86 dp and 15 dp, and y is 100 dp from the top.
        layoutParams.x = CommonUtils.getScreenWidth() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 86.0F) - DeviceUiUtils.dipToPx(ApplicationBase.instance, 15.0F);
        layoutParams.y = DeviceUiUtils.dipToPx(ApplicationBase.instance, 100.0F);
        try {
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
        }
        floatingView.setOnTouchListener(new VideoChatService.FloatingTouchListener());
        applyRoundCorners();
        viewAdded = true;
    }
    
    /**
     * Installs on VideoCallManager a gift listener for the floating-window phase of the call. Only
     * onRefresh and onGiftReceived do anything; the other callbacks are empty.
     */
    private void registerGiftCallback() {
        VideoCallManager.getInstance().setGiftListener(new LiveGiftListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onRefresh() {
                // Redraws the window's controls when a refresh arrives and the window exists.
                if (floatingView != null) {
                    floatingView.updateControls();
                }
            }

            @Override
            public void onHide() {

            }
            @Override
            public void onGiftReceived(final LiveGift model) {
                // Cancels a pending hide first, so a gift arriving within 4 seconds of the
                // previous one is not hidden early by the old timer.
                giftHandler.removeCallbacks(hideGiftTask);
                // The gift is stored on the manager even when it is null; only the display steps
                // below need a non-null gift.
                VideoCallManager.getInstance().setLiveGift(model);
                if (model != null) {
                    // Missing or unparseable numbers become 0.
                    int intGiftNum = StringUtil2.parseIntOrZero(model.getGiftNum());
                    int intGiftCount = StringUtil2.parseIntOrZero(model.getGiftCount());

                    // v stays -1 when the gift has no version, so gifts with a blank version take
                    // the older counting rule below.
                    int v = -1;
                    if (!StringUtil2.isBlank(model.getVersion())) {
                        v = DeviceUiUtils.compareVersion(model.getVersion(), "3.7.2");
                    }

                    // When compareVersion against "3.7.2" returns 0 or more: a gift number of 188
                    // or more is shown as is, 10 to 187 is shown as 1, and below 10 the count is
                    // shown. For example, num 50 shows 1, num 200 shows 200, and num 3 with count
                    // 7 shows 7.
                    if (v >= 0) {
                        if (intGiftNum >= 10) {
                            if (intGiftNum < 188) {
                                intGiftNum = 1;
                            }
                            showGiftInFloat(model, intGiftNum);
                        } else {
                            showGiftInFloat(model, intGiftCount);
                        }
                    } else {
                        // Older rule: when num is above 1 the figure shown is count - num + 1, so
                        // count 10 with num 3 shows 8; otherwise the count is shown.
                        if (intGiftNum > 1) {
                            showGiftInFloat(model, intGiftCount - intGiftNum + 1);
                        } else {
                            showGiftInFloat(model, intGiftCount);
                        }
                    }
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * On API 26 and above, creates a low-importance channel with no sound or vibration and enters
     * the foreground with a notification whose tap sends the videoCallPage broadcast. Below 26
     * nothing is posted and notificationManager stays null, so the later 10006 refresh does
     * nothing.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= 26) {
            String id = "video_common_service";
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationChannel = new NotificationChannel(id, "消息服务", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            //点击通知栏时发送广播，回到视频通话页
            Intent i = new Intent();
            i.setAction(BroadcastActions.videoCallPage);
            // A random request code keeps this PendingIntent distinct from others with the same
            // action, because the request code is part of PendingIntent matching.
            int requestCode = Math.abs(UUID.randomUUID().hashCode());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationBase.instance,
                    requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder = new Notification.Builder(this, id)
                    .setContentTitle(getDisplayName())
                    .setContentText("视频通话中，轻击以继续")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(2131235047);
            if (NotificationHelper.isHuaweiImPush()) {
                notificationBuilder.setCategory(NotificationHelper.getPushCategory("sys"));
            }
            // The 10006 refresh reuses the id 100010, so notify replaces this notification instead
            // of adding a second one.
            startForeground(100010, notificationBuilder.build());
        }
    }

    /**
     * Consumer for the Rx stream registered under this class's name. Each event carries an int
     * type and a payload, and view work is sent to the main thread through mainHandler.
     */
    private class EventSub implements Consumer<EventMsg> {
        @Override
        public void accept(@NonNull EventMsg eventMsg) {
            int type = eventMsg.getType();
            Logger.debugTagged("ChatCallVideoService","type:"+type);

            switch (type) {
                // Time tick. The payload's timeStr goes to the call bean and the window's time
                // text, the timer's seconds field and the payload's callTime are stored on the
                // bean, and the low-balance countdown is refreshed.
                case 10001:// 通话时间
                    // Any exception during the tick is printed and the rest of that tick is
                    // skipped.
                    try {
                        if (eventMsg.getMsg() instanceof AVTimeData) {
                            final AVTimeData mAVTimeData = (AVTimeData) eventMsg.getMsg();

                            getCallInfo().setTimeStr(mAVTimeData.timeStr);

                            // UI更新在主线程中执行
                            if (floatingView != null && floatingView.getTv_time() != null && mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        floatingView.getTv_time().setText(mAVTimeData.timeStr);
                                    }
                                });
                            }

                            if (VideoCallManager.getInstance().getCallTimer() != null) {
                                getCallInfo().setTime(VideoCallManager.getInstance().getCallTimer().seconds);
                            }
                            if (getCallInfo() != null) {
                                getCallInfo().setRealTime(mAVTimeData.callTime);
                            }

                            // 余额不足倒计时在主线程中刷新
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateNoMoneyCountdown();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // This branch only stores the data. The dialog countdown reads its end time from
                // the call bean, not from this field.
                case 10002:// 余额不足

                    if (eventMsg.getMsg() instanceof TalkTimeResult.NoMoneyData) {
                        noMoneyData = (TalkTimeResult.NoMoneyData) eventMsg.getMsg();
                    }

                    break;
                // finishCall(true) removes the window but keeps the service and the call
                // controller alive.
                case 10003:
                    finishCall(true);

                    break;
                // Ends the call fully through finishCall(false).
                case 10005:// 电话结束
                    finishCall(false);

                    break;
                case 10004:// 显示悬浮窗
                    // 确保在主线程显示悬浮窗
                    if (DeviceUiUtils.isMainThread()) {
                        showFloatingIfPermitted();
                    } else if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showFloatingIfPermitted();
                            }
                        });
                    }

                    break;
                    // Rebuilds the foreground notification and reads the display name again, so
                    // the title follows changes to the manager's user info.
                    case 10006:
                        if (notificationManager != null && notificationBuilder != null) {
                            try {
                                // 更新通知栏内容
                                notificationBuilder.setContentTitle(getDisplayName());
                                notificationBuilder.setSmallIcon(2131235047);
                                String contentText = "视频通话中，轻击以继续";

                                notificationBuilder.setContentText(contentText);


                                notificationManager.notify(100010, notificationBuilder.build());

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                        break;
                // onMessageEvent posts this when the app is in the background. The data is kept
                // and the call screen reopens at once; returnToChatActivity passes the data on
                // while time remains.
                case 10007:// 余额不足，回到视频页

                        if (eventMsg.getMsg() instanceof TalkTimeResult.NoMoneyData) {
                            noMoneyData = (TalkTimeResult.NoMoneyData) eventMsg.getMsg();

                            if (noMoneyData != null){
                                returnToChatActivity();
                            }
                        }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rounds the window corners only when the call config's use_remote_view is "1". A missing bean
     * or config, or any other value including null, gives square corners.
     */
    private void applyRoundCorners() {
        AfterBean afterBean = ApplicationBase.getAfterBean();

        if (afterBean == null) {
            setRoundedOutline(0, floatingView);
        } else {
            if (afterBean.getCall_config() == null) {
                setRoundedOutline(0, floatingView);
            } else {
                String use_remote_view = afterBean.getCall_config().getUse_remote_view();

                if ("1".equals(use_remote_view)) {
                    setRoundedOutline(cornerRadius, floatingView);
                } else {
                    setRoundedOutline(0, floatingView);
                }
            }
        }
    }

    /**
     * Clips the view to a rounded rectangle of the given radius. getOutline reads the width and
     * height each time, so the rectangle follows the view's current size; a radius of 0 still
     * clips to the bounds. Does nothing for a null view or below API 21.
     */
    private void setRoundedOutline(final float radius, View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
                    outline.setRoundRect(rect, radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * 仅当有悬浮窗权限（或系统无需权限）时显示悬浮窗
     */
    private void showFloatingIfPermitted() {
        // From API 23 the overlay permission is checked. Without it the request is dropped with no
        // prompt and no window.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (android.provider.Settings.canDrawOverlays(this)) {
                showFloatingView();
            }
        } else {
            showFloatingView();
        }
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so broadcasts from other
     * apps do not reach it; older versions use the plain registration.
     */
    private void registerCallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.callStateChanged);
        filter.addAction(BroadcastActions.hangUpVideoCall);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callReceiver, filter);
        }
    }

    /**
     * Tears down what onStartCommand set up. The receiver and EventBus unregisters are each
     * wrapped so a failure does not stop the rest. It then closes the dialog, removes the window,
     * drops pending handler runs, releases manager state, tells the chat page which user was in
     * the call and resets the static fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        // 注销广播接收器
        try {
            // unregisterReceiver throws when the receiver was never registered, as when
            // onStartCommand only ever saw a null intent; the catch absorbs that.
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
            // 忽略注销异常
        }

        // 取消RxEventBus订阅
        if (eventSub != null) {
            RxEventBus.getInstance().unregister(VideoChatService.class.getName(), eventSub);
        }
        // 注销EventBus
        try {
            if (getClass().isAnnotationPresent(EventBusEnabled.class)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("音视频通话", "视频服务销毁时EventBus注销异常 : " + e.getLocalizedMessage());
        }

        if (noMoneyDialog != null) {
            noMoneyDialog.dismiss();
            noMoneyDialog = null;
        }
        try {
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {
        }
        // 清理Handler中的延迟任务
        if (giftHandler != null) {
            // A null token removes every pending run on the handler, including the gift hide task.
            giftHandler.removeCallbacksAndMessages(null);
        }
        if (warningHandler != null) {
            warningHandler.removeCallbacksAndMessages(null);
        }

        VideoCallManager.getInstance().release();
        FloatingWindowManager.getInstance().releaseFloatingViews();
        VideoCallManager.getInstance().setSilentWaiting(false);
        // Event type 1 to the chat activity carries the user id captured in initCallState. It is
        // still "" if setup never ran.
        RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(1, callingUserId));
        // This flag is cleared only here, so a later start of the service can run setup again.
        serviceRunning = false;
        callState = "0";

        AudioChatService.clearAudioCallIds();
        AudioChatService.clearVideoCardCall();
        AppLogs.e("Dana","service_onDestroy");
    }

    /**
     * EventBus handler, run on the main thread, that switches on the message code: 0101 with
     * low-balance data, 0102 to close the dialog, 0182 for top-mode release, 0222 for camera
     * warnings and 0231 for interactive gifts. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage<Object> eventMessage) {
        if ("EVENT_CODE_0101".equals(eventMessage.getCode())) {
            // Low-balance handling applies only to outgoing calls, only while the full call screen
            // is hidden, and only when no dialog is already registered on the manager.
            if (getVideoCallBean() == null || !getVideoCallBean().isCallOut()) {
                return;
            }
            if (VideoCallManager.isVideoChatVisible()) {
                return;
            }

            if (!(eventMessage.getData() instanceof TalkTimeResult.NoMoneyData)) {
                return;
            }

            final TalkTimeResult.NoMoneyData noMoney = (TalkTimeResult.NoMoneyData) eventMessage.getData();
            if (VideoCallManager.getInstance().getNoMoneyDialog() != null) {
                return;
            }

            // In the background no dialog is created. The end time is stamped and Rx event 10007
            // reopens the call screen. For example, countdown_time "30" at time T gives an end
            // time of T + 30000 ms.
            if (CommonUtils.isVideoCallBusy() && serviceRunning && ActivityStack.getInstance().isAppInBackground()) {
                noMoney.setEndTime(System.currentTimeMillis() + StringUtil2.parseIntOrZero(noMoney.getCountdown_time()) * 1000L);

                RxEventBus.getInstance().post(VideoChatService.class.getName(),
                        new EventMsg<>(10007, noMoney));
                return;
            }
            // In the foreground the dialog needs the top activity as its context, so nothing
            // happens when the stack has no live top activity.
            if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivityRef().get() != null) {
                Activity topActivity = ActivityStack.getInstance().getTopActivityRef().get();

                if (CommonUtils.isVideoCallBusy()) {
                    // With the service running, the data is also posted as 10002 so EventSub keeps
                    // a copy in noMoneyData. Without a running service only the call bean gets the
                    // data.
                    if (serviceRunning) {
                        if (!ActivityStack.getInstance().isAppInBackground()) {
                            noMoneyDialog = new AVChatNoMoneyDialog(topActivity);

                            noMoney.setEndTime(System.currentTimeMillis() + StringUtil2.parseIntOrZero(noMoney.getCountdown_time()) * 1000L);

                            if (getVideoCallBean() != null) {
                                getVideoCallBean().setNoMoneyData(noMoney);
                            }
                            RxEventBus.getInstance().post(VideoChatService.class.getName(),
                                    new EventMsg<>(10002, noMoney));
                        }
                    } else {
                        noMoneyDialog = new AVChatNoMoneyDialog((Context) ActivityStack.getInstance().getTopActivityRef().get());

                        noMoney.setEndTime(System.currentTimeMillis() + StringUtil2.parseIntOrZero(noMoney.getCountdown_time()) * 1000L);

                        if (getVideoCallBean() != null) {
                            getVideoCallBean().setNoMoneyData(noMoney);
                        }
                    }
                    // The dialog is bound, given callbacks, shown, and seeded with the time left
                    // until the stamped end time, so a countdown of 30 starts at about 30000 ms.
                    if (noMoneyDialog != null) {
                        noMoneyDialog.bindContent(noMoney.getPopup_conf(), noMoney.getMsg(),
                                noMoney.getButton_text(), StringUtil2.parseIntOrZero(noMoney.getCountdown_time()), noMoney.getNew_charge_popup());
                        noMoneyDialog.setNoMoneyListener(new NoMoneyDialogCallback() {
                            @Override
                            public void onAction() {
                                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0105",noMoney));
                            }

                            @Override
                            public void onFinish() {
                                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0103"));
                                DorrerelInterface.endCall(2);
                            }
                        });
                        noMoneyDialog.show();
                        long endTime = noMoney.getEndTime();
                        long remainingMs = endTime - System.currentTimeMillis();
                        noMoneyDialog.updateCountdown(remainingMs);
                    }
                    if (noMoneyDialog != null) {
                        // Registering the dialog on the manager makes the getNoMoneyDialog check
                        // above turn away a second dialog while this one is set.
                        VideoCallManager.getInstance().setNoMoneyDialog(noMoneyDialog);
                    }
                }
            }
        } else if ("EVENT_CODE_0102".equals(eventMessage.getCode())) {
            // The manager's reference is cleared only if it still points at this dialog, so a
            // dialog registered elsewhere stays untouched.
            if (noMoneyDialog != null) {
                noMoneyDialog.dismiss();
                if (VideoCallManager.getInstance().getNoMoneyDialog() == noMoneyDialog) {
                    VideoCallManager.getInstance().setNoMoneyDialog(null);
                }
                noMoneyDialog = null;
            }
        } else if ("EVENT_CODE_0182".equals(eventMessage.getCode())) {//置顶模式释放资源
            releaseTopMode();
        }else if ("EVENT_CODE_0222".equals(eventMessage.getCode())) {//接收遮挡通知
            // A warning acts only when close_camera is "1". The camera is closed and the tips sent
            // at once, and resetCallState is scheduled close_time seconds later, replacing any
            // earlier pending reset. For example, "5" reopens after 5000 ms, and an unparseable
            // value gives 0 and resets on the next loop pass.
            if (eventMessage.getData() instanceof VideoWarningData) {
                VideoWarningData videoWarningData = (VideoWarningData) eventMessage.getData();
                if (!"1".equals(videoWarningData.getClose_camera())) {
                    return;
                }
                
                // 保存警告数据
                VideoCallManager.getInstance().setWarningData(videoWarningData);

                // 关闭摄像头并显示提示
                showWarningTips(videoWarningData.getSmall_window_tips(), videoWarningData.getTo_tips());

                if (warningHandler != null) {
                    warningHandler.removeCallbacksAndMessages(null);
                }
                if (warningHandler != null)
                    warningHandler.postDelayed(() -> {
                        resetCallState();
                    }, StringUtil2.parseIntOrZero(videoWarningData.getClose_time()) * 1000);
            }
        }else if ("EVENT_CODE_0231".equals(eventMessage.getCode())) {//收到发送互动礼物的消息
            if (eventMessage.getData() instanceof InteractGiftUserBean){
                InteractGiftUserBean interactGiftUserBean = (InteractGiftUserBean) eventMessage.getData();
                //只需要本人可以处理
                if (AppSession.getInstance().getUserId().equals(interactGiftUserBean.getUserid())){
                    com.faceunity.nama.a mNamaRenderer2 = RensaVioAVChatManager.getInstance().getNamaRenderer();
                    if (mNamaRenderer2 != null){
                        InteractGiftManager.getInstance().enqueueGift(mNamaRenderer2, interactGiftUserBean.getGiftid(), interactGiftUserBean.getAnim_type());
                    }
                }
            }
        }
    }


    /**
     * Sets the own-view mask flag to "1", closes the camera, releases the manager's callbacks,
     * sends s and toTips through the helper, and posts EVENT_CODE_0223. resetCallState later
     * clears the mask and reopens the camera.
     */
    public void showWarningTips(String s, String toTips) {
        VideoCallView.ownMaskShow = "1";
        RensaVioAVChatManager.getInstance().closeCamera();
        VideoCallManager.getInstance().releaseCallbacks();
        if (VideoCallManager.getInstance().getCallHelper() != null) {
            VideoCallManager.getInstance().getCallHelper().sendTextMessage(s, toTips);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0223"));
    }

    /**
     * Reopens the camera and clears the mask flag only when the manager's camera state is not "1",
     * then resets that state in either case. Like the warning path, it posts EVENT_CODE_0223 at
     * the end.
     */
    private void resetCallState() {
        // 悬浮窗：重新开启摄像头
        if (!"1".equals(VideoCallManager.getInstance().getCameraState())) {
            VideoCallView.ownMaskShow = "0";
            RensaVioAVChatManager.getInstance().openCamera();
        }
        
        VideoCallManager.getInstance().resetCameraState();
        VideoCallManager.getInstance().releaseCallbacks();
        if (VideoCallManager.getInstance().getCallHelper() != null) {
            VideoCallManager.getInstance().getCallHelper().sendChatMessage("", 0, "", 0L);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0223"));
    }



    /**
     * Setup runs once per service life, keyed on the static serviceRunning flag. A null intent, as
     * a system restart can deliver, returns before the flag is set, so a later start can still run
     * setup. initCallState and initWindowParams come before the subscriptions because showing the
     * window needs windowManager and layoutParams.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debugTagged("ChatCallVideoService", "onStartCommand ： "+serviceRunning);
        if (!serviceRunning) {
            if (intent == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            serviceRunning = true;
            callOperate = intent.getStringExtra("KEY_CALL_OPERATE");

            initCallState();
            initWindowParams();

            // 订阅事件
            subscribeEvents();

            // 注册广播接收器
            registerCallReceiver();
            
            // 注册礼物通知回调
            registerGiftCallback();

            try {
                if (getClass().isAnnotationPresent(EventBusEnabled.class)) {
                    EventBus.getDefault().register(this);
                }
            } catch (Exception e) {
                BuglyHelper.reportTagged("音视频通话", "视频服务初始化时EventBus注册异常 : " + e.getLocalizedMessage());
            }
            // If the call id equals the callee id held by the floating call helper, the service
            // stops right after setup, and onDestroy then undoes the registrations.
            if (getVideoCallBean()!=null){
                // 当前通话 ID 与全局记录的 ID 相同时停止服务
                if (StringUtils2.isNotEmpty(getVideoCallBean().getCallId())) {
                    String localTaskId = getVideoCallBean().getCallId();
                    String globalTaskId = FloatingCallHelper.getInstance().getCalleeId();
                    
                    if (TextUtils.equals(localTaskId, globalTaskId)) {
                        this.stopSelf();
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Saves the calling user id for the onDestroy notice, starts the ringtone and vibration only
     * in top mode, and prepares the AV call in every mode.
     */
    private void initCallState() {
        callingUserId = VideoCallManager.getInstance().getCallBean().getCallingUserid();
        if ("top".equals(callOperate)) {//置顶模式初始化音视频资源
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            SoundPlayer.playRawResource(this, 2131820563, true);
            startVibration();
        }

        RensaVioAVChatManager.getInstance().prepareCall();
    }

    /**
     * Vibrator.vibrate reads the array as alternating off and on durations. So this waits 700 ms,
     * vibrates 250 ms, and repeats; repeat index 0 loops the 1900 ms cycle until cancelVibration.
     */
    private void startVibration() {
        if (vibrator != null) {
            // 250ms为震动间隔
            long delay = 250;
            // 震动模式，数组中的值依次为震动停顿震动停顿
            long[] vibratePatter = {700, delay,700, delay};
            vibrator.vibrate(vibratePatter, 0);
        }
    }

    /**
     * Opens the call activity from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * set. It then removes the window with finishCall(true), closes any low-balance dialog through
     * EVENT_CODE_0102, and after 200 ms sends the videoCallPage broadcast. The service stays alive
     * for the full-screen call.
     */
    private void returnToChatActivity() {
        Intent intent = new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass());
        // The low-balance data is passed on only while its end time is ahead. An end time 12.4 s
        // away gives 12 seconds and is passed on; one 0.5 s away truncates to 0 and clears the
        // bean's data; a past end time leaves the bean unchanged.
        if (noMoneyData != null) {
            long endTime = noMoneyData.getEndTime();
            if (endTime > System.currentTimeMillis()) {
                long currentTime = System.currentTimeMillis();
                int remainingSeconds = (int) ((endTime - currentTime) / 1000);
                if (remainingSeconds > 0) {
                   getCallInfo().setNoMoneyData(noMoneyData);
                }else {
                    getCallInfo().setNoMoneyData(null);
                }
            }
        }
        intent.putExtra("small_icon", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);

        // finishCall(true) keeps the controller and the service but clears noMoneyData, which is
        // why the handover above runs first.
        finishCall(true);

        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0102"));
        if (floatingView != null)
        floatingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(BroadcastActions.videoCallPage));
            }
        }, 200);
    }

    /**
     * Creates the shared overlay layout params once per service start. The window type depends on
     * the API level, and the window is not focusable and not touch-modal so touches outside it
     * reach the apps below. It is sized to its content and anchored top-left, so x and y are
     * offsets from that corner.
     */
    public void initWindowParams() {
        // 先获取WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 设置LayoutParams(全局变量）相关参数
        layoutParams =  new WindowManager.LayoutParams();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // 系统提示型窗口，一般都在应用程序窗口之上
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = 1;
        /**
         * 悬浮窗不获取焦点，窗口外的触摸事件交给下层窗口处理
         */
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Initial x is the width from getScreenWidth2 minus 86 dp and edgeMargin. showFloatingView
        // sets both coordinates again when it adds the view.
        layoutParams.x = CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 86.0F) - edgeMargin;
        layoutParams.y = DeviceUiUtils.dipToPx(ApplicationBase.instance, 100.0F);


    }

    /**
     * eventSub is assigned here so that onDestroy can unregister it. The subscription object
     * itself is not kept, so unregistering by name and stream is what ends delivery.
     */
    private void subscribeEvents() {
        // 使用 Rx 订阅本服务的事件
        eventSub = RxEventBus.getInstance().register(VideoChatService.class.getName());
        eventSub.subscribe(new EventSub());
    }

    /**
     * 刷新余额不足弹窗的倒计时
     */
    private void updateNoMoneyCountdown() {
        // 检查noMoneyDialog是否存在
        if (noMoneyDialog == null) {
            // Called on the main thread from every time tick. It returns without work when no
            // dialog exists or the dialog is hidden.
            return;
        }

        // 检查对话框是否还在显示
        if (!noMoneyDialog.isShowing()) {
            return;
        }

        // 检查callBean和noMoneyData是否存在
        if (getVideoCallBean() == null || getVideoCallBean().getNoMoneyData() == null) {
            // 如果对话框存在但数据不存在，关闭对话框
            noMoneyDialog.dismiss();
            // Without bean data the dialog is dismissed but the field keeps it, so later ticks
            // stop at the isShowing check.
            return;
        }

        // 从数据中获取结束时间
        long endTime = getVideoCallBean().getNoMoneyData().getEndTime();

        // 更新倒计时显示
        noMoneyDialog.updateCountdown(endTime - System.currentTimeMillis());

    }

    /**
     * Public accessor for the manager's current call bean. getVideoCallBean returns the same
     * object but is annotated as nullable.
     */
    public VideoCallBean getCallInfo() {
        return VideoCallManager.getInstance().getCallBean();
    }

    @Nullable
    private VideoCallBean getVideoCallBean() {
        return VideoCallManager.getInstance().getCallBean();
    }

    /**
     * Uses the remark if it is non-empty, then the nickname if it is non-empty. It falls back to a
     * fixed default name when user info is missing or both are empty.
     */
    private String getDisplayName() {
        UserInfo userInfo = VideoCallManager.getInstance().getUserInfo();

        if (userInfo != null) {
            if (StringUtils2.isNotEmpty(userInfo.getRemark())) {
                return userInfo.getRemark();
            }
            if (StringUtils2.isNotEmpty(userInfo.getNickname())) {
                return userInfo.getNickname();
            }
        }
        return "悦友";
    }

    /**
     * Shared teardown. Every call stops top-mode sound and vibration, hides the overlay, detaches
     * the controller view, removes the window, and clears viewAdded and noMoneyData. Only
     * isAppAlive false also posts the recent message, releases the call controller, saves the call
     * record and stops the service; returnToChatActivity passes true.
     */
    public void finishCall(boolean isAppAlive) {
        Logger.debugTagged("ChatCallVideoService", "handleFinish : "+isAppAlive);

        //关闭前记录到消息列表
        if (!isAppAlive&&(VideoCallManager.getInstance().getCallHelper() != null)) {
            RecentMessage recentMessage = VideoCallManager.getInstance().getCallHelper().getRecentMessage();
            if (recentMessage != null) {
                RecentMessageEvents.postRecentMessage(recentMessage);
                if (getVideoCallBean()!=null){
                    if (!getVideoCallBean().isCalling()){
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                    }
                }
            }
        }
        if ("top".equals(callOperate)) {//置顶模式释放资源
            SoundPlayer.stopPlaying(this);
            cancelVibration();
        }
        if (floatingView != null) {
            floatingView.hideOverlay();
        }

        RensaVioAVChatManager.getInstance().getCallController().detachView();
        try {
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {

        }
        viewAdded = false;

        // 清理通话状态
        noMoneyData = null;

        if (!isAppAlive){
            // stopSelf leads to onDestroy, which releases VideoCallManager. So the controller
            // release and the record save run first, while the helper and timer still hold this
            // call's data.
            RensaVioAVChatManager.getInstance().getCallController().release();

            saveCallRecord();

            stopSelf();
        }
    }

    /**
     * Stops the ringtone and vibration in top mode only. Unlike finishCall, it leaves the window
     * and the call alone.
     */
    private void releaseTopMode() {
        if (!"top".equals(callOperate)) {//置顶模式释放资源
            return;
        }
        // 停止铃声
        SoundPlayer.stopPlaying(this);
        
        // 停止震动
        cancelVibration();
    }

    private void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    
    /**
     * 保存匹配、约会通话的通话时长
     */
    private void saveCallRecord() {
        // Only the first matching source counts. A match call without history records its duration
        // and returns; otherwise a dating call without history does the same. Either way
        // EVENT_CODE_0059 with the user id is sent when no recent-message entry exists for that
        // user. Without a helper, a user id or a matching source, nothing is recorded.
        MsUserInfoBean msUserInfoBean = VideoCallManager.getInstance().getUserInfo();
        if (msUserInfoBean != null && !StringUtils2.isEmpty(msUserInfoBean.getUserid())) {
            if (VideoCallManager.getInstance().getCallHelper() != null) {
                if (getVideoCallBean().isFromMatch() && !VideoCallManager.getInstance().getCallHelper().isHasHistory()) {
                    int talkingTime = 0;
                    CountdownTimer myCallTimer = VideoCallManager.getInstance().getCallTimer();
                    if (myCallTimer != null) {
                        // For example, 0 h 3 min 20 s gives 0 + 180 + 20 = 200 seconds, or 0 when
                        // no timer exists.
                        talkingTime = myCallTimer.hours * 60 * 60 + myCallTimer.minutes * 60 + myCallTimer.seconds;
                    }
                    recordFastChat(talkingTime);

                    //是否有消息对象，没有则保存
                    RecentMessage recentMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getRecentMessageByUserId(msUserInfoBean.getUserid());
                    if (recentMessage == null) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", msUserInfoBean.getUserid()));
                    }
                    return;
                }

                if (getVideoCallBean().isFromDating() && !VideoCallManager.getInstance().getCallHelper().isHasHistory()) {
                    int talkingTime = 0;
                    CountdownTimer myCallTimer = VideoCallManager.getInstance().getCallTimer();
                    if (myCallTimer != null) {
                        // Dating calls record the full duration. For example, 1 h 2 min 5 s gives
                        // 3600 + 120 + 5 = 3725 seconds, as the match branch above does.
                        talkingTime = myCallTimer.hours * 60 * 60 + myCallTimer.minutes * 60 + myCallTimer.seconds;

                    }
                    recordDateChat(talkingTime);

                    //是否有消息对象，没有则保存
                    RecentMessage recentMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getRecentMessageByUserId(msUserInfoBean.getUserid());
                    if (recentMessage == null) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", msUserInfoBean.getUserid()));
                    }
                    return;
                }
            }
        }
    }

    /**
     * Passes the match duration in seconds to the helper; saveCallRecord has already checked that
     * the helper exists.
     */
    private void recordFastChat(int talkingTime) {

        VideoCallManager.getInstance().getCallHelper().clearDataByMatchDuration(talkingTime);
    }

    /**
     * Passes the dating duration in seconds to the helper; saveCallRecord has already checked that
     * the helper exists.
     */
    private void recordDateChat(int talkingTime) {

        VideoCallManager.getInstance().getCallHelper().clearDataByDatingDuration(talkingTime);
    }

    /**
     * 显示礼物到悬浮窗
     */
    private void showGiftInFloat(LiveGift model, int intGiftNum) {
        // Shows the gift only while the manager's isCalling2 reports a call. Each show sets silent
        // waiting and schedules hideGiftTask 4 s later, which clears it again. Otherwise silent
        // waiting is cleared and the gift view hidden, and without a window only the flag is
        // cleared.
        if (floatingView != null) {
            if (VideoCallManager.getInstance().isCalling2()) {
                floatingView.getVideoSmallGiftView().setVisibility(View.VISIBLE);
                VideoCallManager.getInstance().setSilentWaiting(true);

                floatingView.getVideoSmallGiftView().showGift(model, "" + intGiftNum);
                giftHandler.postDelayed(hideGiftTask, 4000);

                //处理互动礼物
                if (model!=null && CommonUtils.isSpecialAnimLiveGift(model) && CommonUtils.isCurrentUser(model.getGiftReceiverId())){
                    com.faceunity.nama.a mNamaRenderer2 = RensaVioAVChatManager.getInstance().getNamaRenderer();
                    if (mNamaRenderer2 != null){
                        InteractGiftManager.getInstance().enqueueGift(mNamaRenderer2, model.getId(), model.getAnim_type());
                    }
                }

            } else {
                VideoCallManager.getInstance().setSilentWaiting(false);

                floatingView.getVideoSmallGiftView().setVisibility(View.GONE);
            }
        } else {
            VideoCallManager.getInstance().setSilentWaiting(false);
        }
    }


    /**
     * Shows the connected layout when the AV data code is 9, the same number the receiver handles
     * as connected, and the waiting layout otherwise, including when no data exists. It runs when
     * the window is shown and when the call reaches state 9.
     */
    private void updateFloatingMode() {
        if (floatingView == null) {
            return;
        }
        ObdarioAVCData obdarioAVCData = RensaVioAVChatManager.getInstance().getAVCData();
        //连接中
        if (obdarioAVCData != null &&  obdarioAVCData.getCode() == 9) {
            floatingView.showConnected();
        } else {
            floatingView.showWaiting();
        }
    }
}
