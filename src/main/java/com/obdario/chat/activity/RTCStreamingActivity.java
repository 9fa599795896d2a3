/*
 * Runs the full-screen one-to-one video call screen. It reads the call parameters from the
 * launching intent, resolves the remote user's profile, asks for camera and microphone permission,
 * and then either places the outgoing SIP video call or rings for an incoming one. After onCreate,
 * call progress arrives as app broadcasts handled by one receiver. That receiver moves the screen
 * through ringing, connected and ended states, and also drives gift animations, red packet
 * fragments and warning marquees. The AV chat manager singleton's chat type (0, 1 or 2) decides
 * which views, beauty settings and room steps apply. finish and onDestroy both route through
 * releaseCall, and finishCalled stops onDestroy from repeating it.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.beauty.BeautyManager;
import com.obdario.avchat.helper.keyboard.KeyboardHelper;
import com.obdario.live.task.ErrnoCheckedTask;
import com.obdario.live.task.ParamsRequestTask;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.callback.NoMoneyDialogCallback;
import com.obdario.chat.callback.VideoCallCallback;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.common.util.JsonUtils;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.weilingkeji.sip.SipManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The EventBusEnabled annotation is what onCreate and onDestroy test before registering and
 * unregistering with EventBus, so removing it stops onMessageEvent from being called.
 */
@EventBusEnabled
@Deprecated
public class RTCStreamingActivity extends FragmentActivity implements DataCallback, View.OnClickListener, VideoCallView.VideoCallClickListener, AndroidFragmentApplication.Callbacks {
    public String pendingRoomId;
    public String pendingRoomToken;
    /**
     * Set back to 0 when call state 619 arrives.
     */
    public int pendingState = 0;
    /**
     * Static handle to the live screen, set in onCreate and cleared in releaseCall, so it is
     * already null while a finished activity is still being destroyed.
     */
    public static RTCStreamingActivity instance;
    public static int redPacketMode;// 0-默认 3-直播间红包领取页面 5-直播间红包详情页面
    /**
     * True from onCreate until releaseCall runs.
     */
    public static boolean callActive;
    /**
     * Built with the constructing thread's looper; it carries only pendingTipTask, and onDestroy
     * clears it.
     */
    private Handler timerHandler = new Handler();
    /**
     * One reusable task, so removeCallbacks before each post keeps at most one tip pending.
     */
    private PendingTipTask pendingTipTask = new PendingTipTask();
    /**
     * Last tips dialog shown; call state 9 dismisses it when the call connects.
     */
    LiveTipsFragmentDialog tipsDialog;
    /**
     * Created on the first balance event and never reset here, so later balance events are ignored
     * while this screen lives.
     */
    private AVChatNoMoneyDialog noMoneyDialog;

    /**
     * Delayed tip that offers the phone fallback; the state recorded by scheduleTip decides
     * whether it fires.
     */
    private class PendingTipTask implements Runnable {
        private int callState;

        public void setCallState(int callState) {
            this.callState = callState;
        }

        @Override
        public void run() {
            // Only states 2 and 3 show the dialog, and showTipsDialog still returns early while
            // the screen is paused.
            if (callState == 2 || callState == 3) {
                showTipsDialog(getVideoTipText(), "确定", 1);
            }
        }
    }

    private RelativeLayout backgroundLayer;
    /**
     * May start null; initView fills it from the cache or a network fetch, and onUserLoaded
     * replaces it with the resolved profile.
     */
    private UserInfo remoteUser;
    public RelativeLayout topBarLayout;
    private FrameLayout toggleButton;
    private FrameLayout topFrame;
    public FrameLayout overlayLayout;
    private ImageView avatarImage;
    private VideoCallView videoCallView;
    private FrameLayout marqueeContainer;
    /**
     * Loaded in initView. While it is null, the tip delays fall back to 3000 ms, the gold limit to
     * 0, and the tip text to the built-in string.
     */
    private VoipConfig voipConfig;
    /**
     * Flipped once by toggleFirstRun when the call path starts.
     */
    public boolean flipFlag = false;


    /**
     * Starts true, so tips and handler work stay suppressed until the first onResume.
     */
    private boolean activityPaused = true;
    private boolean pendingPush = false;

    private LiveRoomEntity liveRoom;
    private boolean isMatch = false;
    /**
     * Stops onResume from finishing and reporting more than once.
     */
    private boolean hasExited;

    private FrameLayout localVideoContainer;

    private RelativeLayout localPreviewLayout;

    /**
     * Caller side when true; the ring, dial, report and close choices branch on it.
     */
    private boolean isCallOut;

    private String calledUserId;

    private String callId;

    /**
     * Main-looper handler built in the constructor; the only message it acts on is what 1, posted
     * by retryPush.
     */
    private Handler messageHandler;
    /**
     * Created in the constructor, registered in registerCallReceiver, then unregistered and set to
     * null in releaseCall.
     */
    private BroadcastReceiver actionReceiver;


    /**
     * When false, toggleFirstRun may prepare beauty settings on the first run with chat type 0.
     */
    private boolean skipCheck = false;

    /**
     * Counts pauses that happen after permission was granted while the chat type is 0.
     */
    private int pauseCount;

    private boolean firstRun;

    /**
     * Red packets that arrive while another red packet page is open wait here in arrival order; a
     * close notice with index 7 or 9 takes the head.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    /**
     * Packet shown by the current red packet page; the detail fragment is also given this one.
     */
    private LiveRedPacket currentRedPacket = null;


    /**
     * Hides the call controls unless the gift panel is open; it is posted 10 s after the controls
     * are shown.
     */
    private Runnable hideControlsTask;
    private Handler controlsHandler;
    /**
     * Last result of the runtime permission request; onResume and onPause test it.
     */
    private boolean permissionGranted = false;
    /**
     * Keeps the beauty level from being applied again on each onResume.
     */
    private boolean beautyApplied = false;

    /**
     * Schedules the phone-fallback tip only when the remote user has voip_switch 1 and the current
     * user's gold reaches limit_gold. Example: gold "120", limit 100, switch 1 and a delay of 5000
     * post the tip for 5 s later. An empty gold string counts as 0, which passes only when the
     * limit is 0 or less.
     */
    private void scheduleTip(int state, int delayMs) {
        int remoteGold = !TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getGold()) ? Integer.parseInt(ApplicationBase.getCurrentUserInfo().getGold()) : 0;
        int limitGold = voipConfig != null ? voipConfig.getLimit_gold() : 0;
        if (remoteUser != null && remoteUser.getVoip_switch() == 1 && remoteGold >= limitGold) {
            pendingTipTask.setCallState(state);
            // Removing first means a later ringing state replaces the earlier schedule instead of
            // adding a second tip.
            timerHandler.removeCallbacks(pendingTipTask);
            timerHandler.postDelayed(pendingTipTask, delayMs);
        }
    }

    public void onStatusUpdate(String status) {
    }

    public boolean shouldAllowBackPress() {
        return true;
    }

    @Override
    public void exit() {
    }

    public void clearRoomState(String errnoMsg) {
        CommonUtils.showConfirmDialog(this, "");
    }

    /**
     * Starts from the beauty mode, and readIntentExtras overrides it with 3 for chat types 1 and
     * 2.
     */
    private int callType = 0;

    // 读取 Intent 中的通话参数
    private void readIntentExtras() {
        // Missing booleans default to false, so an intent without extras is treated as an
        // incoming, non-matched call.
        Intent intent = getIntent();
        isMatch = intent.getBooleanExtra("fromMatch", false);
        intent.getIntExtra("role", -1);
        // May be null; initView then looks up calledUserId in the cache and, failing that, over
        // the network.
        remoteUser = (UserInfo) intent.getSerializableExtra("userinfo");
        isCallOut = intent.getBooleanExtra("call_out", false);
        calledUserId = intent.getStringExtra("called_userid");
        callId = intent.getStringExtra("KEY_CALL_ID");

        BeautyConfig config = LiveListFragment.beautyConfig;
        if (config != null && StringUtil2.isNotBlank(config.getBeautifymode())
                && "2".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
            "com.obdario".equals(getPackageName());
        }
        callType = BeautyUtils.getBeautifyMode();
        if (2 != callType) {
            skipCheck = false;
        }
        // Chat types 1 and 2 force callType to 3 and skipCheck to false. With type 0, a
        // BeautyManager is created only when the beauty mode is 3. This relies on prepare() in
        // onCreate having run first.
        if (isConnecting()) {
            skipCheck = false;
            callType = 3;
        } else if (isInChannel()) {
            skipCheck = false;
            callType = 3;
        } else {
            if (callType == 3) {
                new BeautyManager(this);
            }
        }
    }

    // 释放通话相关资源
    private void releaseCall() {
        // Resets the static call flags and silences any ringtone or voice before the receiver is
        // dropped.
        callActive = false;
        AudioChatService.lastCallStatus = "0";
        SoundPlayer.stopRingtone(this);
        DorrerelInterface.stopVoice(2);
        if (actionReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch and the null assignment below let a second release pass
            // quietly.
            try {
                unregisterReceiver(actionReceiver);
            } catch (Exception ignored) {
            }
            actionReceiver = null;
        }

        // Needs initView to have run, since videoCallView is only assigned there.
        videoCallView.unregister();
        // The receipt is sent only when a room was recorded and the IM check passes.
        if (liveRoom != null
                && RensaVioIMManager.getInstance().refreshImEnabled()) {
            RensaVioIMManager.getInstance().sendSipReceipt(liveRoom.roomid);
        }

        // Clears the shared call id that sendCallRequest falls back to when the intent carried
        // none.
        SipManager.currentCallId = "";
        instance = null;
    }

    /**
     * Clears every queued message first so retries never stack; the next check runs 500 ms later.
     */
    private void retryPush() {
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1), 500L);
    }

    /**
     * Keeps the activity flag and the call view's copy in step; onPause and onResume both go
     * through here.
     */
    private void setActivityPaused(boolean paused) {
        activityPaused = paused;
        videoCallView.setmIsActivityPaused(paused);
    }

    /**
     * The handler, the receiver and the hide task are built here, before onCreate registers or
     * posts them.
     */
    public RTCStreamingActivity() {
        new Gson();
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppLogs.e("RTCStreamingActivity", "Handler mHandler:" + msg.what);
                // Acts only on what 1 while resumed with pendingPush set. While KeyboardHelper
                // reports no keyboard it checks again every 500 ms; once it reports one, it logs
                // and stops.
                if (msg.what == 1 && !activityPaused && pendingPush) {
                    if (!KeyboardHelper.isShowing(RTCStreamingActivity.this)) {
                        retryPush();
                        return;
                    }
                    AppLogs.e("RTCStreamingActivity", "Handler mHandler 准备开始推流");
                }
            }
        };

        // One receiver for every action added in registerCallReceiver. It runs on the main thread,
        // so it can touch views directly.
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                String action = intent.getAction();
                AppLogs.e("RTCStreamingActivity", "BroadcastReceiver mBroadcastReceiver action:" + action);
                // Call state codes not listed in the switch are ignored; -1 is handled separately
                // below.
                if (action.equals(BroadcastActions.callingState)) {
                    int state = intent.getIntExtra("calling_state", 0);
                    AppLogs.e("RTCStreamingActivity", "收到视频通话状态：" + state);

                    if (state != -1) {
                        switch (state) {
                            case 101:
                                AppLogs.e("RTCStreamingActivity", "101 正在建立连接");
                                break;
                            // State 1: both the view and its callMessage are null-checked here,
                            // unlike in the other states.
                            case 1:
                                if (videoCallView != null && videoCallView.callMessage != null) {
                                    videoCallView.callMessage.onThePhone();
                                }
                                break;
                            case 3:
                                // 对方不在线
                                handleCalleeOffline();
                                break;
                            case 4:
                                // 被呼正忙
                                videoCallView.callMessage.onBusy();
                                showToast("对方正忙，请稍后再试");
                                finish();
                                break;
                            case 5:
                                // 忙
                                videoCallView.callMessage.onBusy();
                                showToast("对方正忙，请稍后再试");
                                finish();
                                break;
                            // State 6 is recorded as a rejection through reject(false) but shows
                            // the same busy toast as 4 and 5; each of these closes the screen
                            // through finish, which releases the call.
                            case 6:
                                videoCallView.callMessage.reject(false);
                                showToast("对方正忙，请稍后再试");
                                finish();
                                break;
                            case 7:
                                // 呼出响铃
                                DorrerelInterface.playVoice(2, false);
                                // Example: video_alert_time 5 gives 5000 ms before the state-2
                                // tip; with no config it waits 3000 ms.
                                scheduleTip(2, voipConfig == null
                                        ? 3000
                                        : voipConfig.getVideo_alert_time() * 1000);
                                break;
                            case 8:
                                // 对方暂时无法接通
                                videoCallView.callMessage.unAnswer();
                                showToast("对方暂时无法接通，请稍后再试");
                                finish();
                                break;
                            // State 9 means the call is connected. The tip, the ringtone and the
                            // voice are cancelled first so no fallback dialog appears over a live
                            // call.
                            case 9:
                                if (tipsDialog != null) {
                                    tipsDialog.dismissAllowingStateLoss();
                                }
                                timerHandler.removeCallbacks(pendingTipTask);
                                SoundPlayer.stopRingtone(RTCStreamingActivity.this);
                                DorrerelInterface.stopVoice(2);
                                // isCalling gates the hang-up report in state 10, the
                                // tap-to-toggle controls and markRoomReady.
                                videoCallView.isCalling = true;

                                // Chat type 0 uses the view's own connected handling; types 1 and
                                // 2 join the room further down instead.
                                if (!RTCStreamingActivity.this.isConnecting() && !RTCStreamingActivity.this.isInChannel()) {
                                    videoCallView.onCallConnected();
                                }
                                AppLogs.e("RTCStreamingActivity", "如果是呼入 false:" + isCallOut + "，准备创建房间");

                                // A callee with chat type 0 asks the server for a room; the reply
                                // comes back to onDataLoaded because this activity is the
                                // DataCallback.
                                if (!isCallOut && RTCStreamingActivity.this.isIdle()) {
                                    sendCallRequest();
                                }
                                if (RTCStreamingActivity.this.isConnecting() || RTCStreamingActivity.this.isInChannel()) {
                                    RensaVioAVChatManager.getInstance().setInCall(true);
                                    if (RensaVioAVChatManager.getInstance().getCallInfo() != null) {
                                        if (liveRoom == null) {
                                            liveRoom = new LiveRoomEntity();
                                        }
                                        String msgroomid = RensaVioAVChatManager.getInstance().getCallInfo().getMsgRoomId();
                                        // The message room id arrives encoded and is decoded with
                                        // decryptServerString; an empty result skips starting the
                                        // room.
                                        liveRoom.roomid = DeviceUiUtils.decryptServerString(msgroomid);
                                        if (StringUtils2.isNotEmpty(liveRoom.roomid)) {
                                            startRoomCall(liveRoom.roomid);
                                            RensaVioIMManager.getInstance().sendSipMessage(liveRoom.roomid);
                                        }
                                    }
                                }
                                // Shows the controls now and schedules them to hide after 10 s.
                                startControlsTimer();
                                break;
                            case 10:
                                // 通话结束
                                if (videoCallView.isCalling) {
                                    if (!RTCStreamingActivity.this.isCallOut && liveRoom != null) {
                                        new ErrnoCheckedTask(RTCStreamingActivity.this, 1, callId).execute(new String[]{liveRoom.roomid});
                                    }
                                    videoCallView.callMessage.hangUp(videoCallView.timeText.getText().toString());
                                }
                                shouldAllowBackPress();
                                RTCStreamingActivity.this.finish();
                                break;
                            // State 619 resets pendingState, shows the confirm dialog, drops any
                            // pending tip and sends EVENT_CODE_0104 on EventBus2; the screen stays
                            // open.
                            case 619:
                                pendingState = 0;
                                clearRoomState("");
                                timerHandler.removeCallbacks(pendingTipTask);
                                EventBus2.getDefault().sendEvent(new EventMessage<>("EVENT_CODE_0104"));
                                break;
                            case 622:
                                // 对方免打扰
                                videoCallView.callMessage.notDisturb();
                                showToast("对方设置了免打扰，暂时无法通话！");
                                finish();
                                break;
                            case 607:
                                // 对方把你拉黑名单中
                                videoCallView.callMessage.reject(false);
                                showToast("你已被对方拉黑，无法视频");
                                RTCStreamingActivity.this.finish();
                                break;
                        }
                    } else {
                        showToast("呼叫失败,请检查网络");
                    }
                } else if (action.equals(BroadcastActions.liveConference)) {
                    // The conference broadcast carries an encoded room id and a plain token; both
                    // must be non-blank, or nothing is stored.
                    String roomid = DeviceUiUtils.decryptServerString(intent.getStringExtra("roomid"));
                    String roomtoken = intent.getStringExtra("roomtoken");
                    AppLogs.e("RTCStreamingActivity", "roomid==" + roomid
                            + "roomtoken==" + roomtoken);
                    if (!StringUtil2.isBlank(roomid) && !StringUtil2.isBlank(roomtoken)) {
                        if (liveRoom == null) {
                            liveRoom = new LiveRoomEntity();
                        }
                        liveRoom.roomid = roomid;
                        liveRoom.roomtoken = roomtoken;
                        RTCStreamingActivity.this.markRoomReady(roomid, roomtoken);
                        if (RensaVioIMManager.getInstance().refreshImEnabled()) {
                            RensaVioIMManager.getInstance().sendSipMessage(liveRoom.roomid);
                        }
                        // Only chat type 2 joins the room from this branch.
                        if (RensaVioAVChatManager.getInstance().isAvChatType(2)) {
                            RensaVioAVChatManager.getInstance().joinRoom();
                        }
                    }
                } else if (action.equals(BroadcastActions.liveGiftAnimation)) {// 礼物动画
                    Logger.log("RTCStreamingActivity", "送礼物",
                            "收到广播 ACTION_LIVE_GIFT_ANIMATION");
                    // Before the gift is queued, its receiver name and avatar are taken from the
                    // call view's user when one is set.
                    LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                    if (gift != null) {
                        Logger.log("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空");
                        if (videoCallView.userInfo != null) {
                            gift.setGiftReceiverAvatar(videoCallView.userInfo.getAvatar());
                            gift.setGiftReceiver(StringUtils2.nullToEmpty(videoCallView.userInfo.getNickname()));
                        }
                        // Combo gifts (multi "1") with no effect type or effect type "0" go to the
                        // combo list. Any other non-blank effect type goes to the effect queue.
                        // The two tests exclude each other on anim_type, so a gift never lands in
                        // both.
                        if (!StringUtil2.isBlank(gift.getMulti()) && (StringUtil2.isBlank(gift.getAnim_type())
                                || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                            gift.setVersion("3.7.2");
                            videoCallView.giftAnimView.addGiftToList(gift);
                            Logger.log("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION " +
                                    "gift 礼物不为空,video_call_view.video_chat_gift_anim_view.addGiftToList(gift)");
                        }
                        if (!StringUtil2.isBlank(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                            videoCallView.giftAnimView.giftQueue.add(gift);
                            videoCallView.giftAnimView.playNext();
                            Logger.log("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,特效礼物");
                        } else {
                            Logger.log("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,不特效礼物");
                        }
                    }
                } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
                    videoCallView.giftMultiView.resetState();
                    int from = intent.getIntExtra("from", 0);
                    Logger.log("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND  from:" + from);
                    if (from == 10) {
                        Gift gift = (Gift) intent.getSerializableExtra("gift");
                        if (gift != null) {
                            videoCallView.giftMultiView.gift = gift;
                        }
                        videoCallView.giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
                        videoCallView.giftMultiView.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                    } else {
                        videoCallView.giftMultiView.gift = (Gift) intent.getSerializableExtra("gift");
                        Logger.log("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取 gift");
                        if (videoCallView.giftMultiView.gift != null) {
                            Logger.log("RTCStreamingActivity",
                                    "送礼物",
                                    "收到广播 ACTION_GIFT_LIVE_SEND，获取到 gift，不为空");
                            videoCallView.giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
                            Logger.log("RTCStreamingActivity",
                                    "送礼物",
                                    "收到广播 ACTION_GIFT_LIVE_SEND，连击礼物的个数："
                                            + videoCallView.giftMultiView.multiClickNum);
                            // Needs a positive balance of at least price times count. Example:
                            // price "10" and count "3" need 30 or more; a balance of 25 shows the
                            // low-balance toast and returns.
                            int rest = videoCallView.giftMultiView.getGoldRemains();
                            if (rest > 0 && rest >= Integer.parseInt(videoCallView.giftMultiView.gift.getPrice())
                                    * Integer.parseInt(videoCallView.giftMultiView.multiClickNum)) {
                                videoCallView.giftMultiView.totalMultiGiftNum = StringUtil2.parseIntOrZero(videoCallView.giftMultiView.multiClickNum);
                                videoCallView.giftMultiView.reduceGoldCoin();
                                videoCallView.giftMultiView.sendGiftWithIndex(0, videoCallView.giftMultiView.gift);
                            } else {
                                ToastUtil.showToast("余额不足");
                                return;
                            }
                        } else {
                            ToastUtil.showToast("礼物赠送失败(10)");
                        }
                    }
                } else if (action.equals(BroadcastActions.closeNotice)) {
                    int index = intent.getIntExtra("index", 0);
                    if (index == 1) {
                        if (videoCallView.giftMultiView.gift != null
                                && StringUtil2.isNotBlank(videoCallView.giftMultiView.gift.getMulti())
                                && "1".equals(videoCallView.giftMultiView.gift.getMulti())) {
                            videoCallView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoCallView.giftMultiView.showLinkGift(100);
                                }
                            }, 2000L);
                        }
                    } else if (index == 4) {// 关闭红包领取页面，打开红包详情
                        // Both the back stack entry and the tagged show fragment are removed
                        // before the detail fragment is added on top.
                        getSupportFragmentManager().popBackStack();
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                        if (fragment != null) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(fragment);
                            transaction.commitAllowingStateLoss();
                        }
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Fragment redPacketDetail = new LiveRedPacketDetail();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket", currentRedPacket);
                        redPacketDetail.setArguments(bundle);
                        transaction.add(R.id.fl_show_redpacket_fragment, redPacketDetail, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                        transaction.commitAllowingStateLoss();
                        // Mode 5 keeps newly arriving red packets queued while the detail is open.
                        redPacketMode = 5;
                    } else if (index == 7 || index == 9) {
                        redPacketMode = 0;
                        getSupportFragmentManager().popBackStack();
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                        if (fragment != null) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(fragment);
                            transaction.commitAllowingStateLoss();
                        }
                        // Only the head of the queue is shown. It leaves the queue once its
                        // fragment is committed, and the mode goes back to 3.
                        if (redPacketQueue.size() > 0) {
                            currentRedPacket = redPacketQueue.get(0);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            Fragment redPacketShowFragment = new LiveRedPacketShowFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacket", currentRedPacket);
                            // Packets enter the queue only after the receive branch matched
                            // liveRoom's room id, so liveRoom was set when they were queued.
                            bundle.putSerializable("roomid", liveRoom.roomid);
                            redPacketShowFragment.setArguments(bundle);
                            transaction.add(R.id.fl_show_redpacket_fragment, redPacketShowFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                            transaction.commitAllowingStateLoss();
                            redPacketQueue.remove(0);
                            redPacketMode = 3;
                        }
                    }
                } else if (action.equals(BroadcastActions.liveGiftLinkAnimation)) {
                    // A missing progress extra defaults to 100.
                    int process = intent.getIntExtra("process", 100);
                    Logger.log("RTCStreamingActivity",
                            "送礼物",
                            "收到广播 ACTION_LIVE_GIFT_LINK_ANIMATION，显示礼物动画");
                    videoCallView.giftMultiView.showLinkGift(process);
                } else if (BroadcastActions.joinNotice.equals(intent.getAction())) {
                    // The join notice sends a chat message of type 0 with empty text.
                    videoCallView.callMessage.sendChatMessage("", 0, "", 0L);
                } else if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                    Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                    // A selected gift of type "2" is refused with a toast; other selections are
                    // ignored here.
                    if (gift != null && "2".equals(gift.getGift_type())) {
                        ToastUtil.showToast("红包功能暂不可用，发个礼物给TA吧");
                    }
                } else if (BroadcastActions.liveRedPacketReceive.equals(intent.getAction())) {// 观众红包
                    LiveRedPacket packet = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    String roomid = intent.getStringExtra("roomid");
                    // Packets for another room, packets with any blank room id, or a null packet
                    // are dropped.
                    if (liveRoom == null || !StringUtil2.isNotBlank(roomid) || !StringUtil2.isNotBlank(liveRoom.roomid)
                            || !roomid.equals(liveRoom.roomid) || packet == null) {
                        return;
                    }
                    // Any positive mode other than 4 means a red packet page is open, so the
                    // packet waits in the queue; modes 0 and 4 show it at once.
                    if (redPacketMode > 0 && redPacketMode != 4) {
                        if (redPacketQueue != null) {
                            redPacketQueue.add(packet);
                        }
                    } else {
                        // 显示
                        getSupportFragmentManager().popBackStack();
                        // Any send page is removed before the show page is added.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
                        if (fragment != null) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(fragment);
                            transaction.commitAllowingStateLoss();

                        }
                        currentRedPacket = packet;
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Fragment redPacketShowFragment = new LiveRedPacketShowFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket", currentRedPacket);
                        bundle.putSerializable("roomid", liveRoom.roomid);
                        redPacketShowFragment.setArguments(bundle);
                        transaction.add(R.id.fl_show_redpacket_fragment, redPacketShowFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        transaction.commitAllowingStateLoss();
                        redPacketMode = 3;
                    }
                } else if (action.equals(BroadcastActions.liveWarning)) {
                    String desc = intent.getStringExtra("desc");
                    String window = intent.getStringExtra("key_live_warning_window");
                    String marqueeTime = intent.getStringExtra("warning_marquee_time");
                    // The marquee stays up for the parsed number of seconds; parseMarqueeTime
                    // supplies the 60 s fallback.
                    long time = parseMarqueeTime(marqueeTime);
                    showMarquee(desc, time);
                    // A window value of "1" also opens a dialog that can be closed only with its
                    // button.
                    if ("1".equals(window)) {
                        showWarningDialog(desc);
                    }
                } else if (action.equals(BroadcastActions.liveAnchorStop)) {
                    if (videoCallView != null) {
                        videoCallView.hangUp();
                    }
                } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    // Screen off silences the ring only for the callee; an outgoing call keeps its
                    // sounds.
                    if (!isCallOut) {
                        SoundPlayer.stopRingtone(RTCStreamingActivity.this);
                        DorrerelInterface.stopVoice(2);
                    }
                }

            }
        };

        // Consumed by toggleFirstRun on the first permission grant.
        firstRun = true;
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                // Leaves the controls up while the gift panel is open. The task is not posted
                // again, so they stay until the next tap.
                if (!videoCallView.giftPanelOpen) {
                    Logger.log("RTCStreamingActivity",
                            "送礼物",
                            "mRunnable video_call_view.setComponentVisibility 隐藏");
                    videoCallView.setComponentVisibility(View.GONE);
                }
            }
        };
        // Built with the constructing thread's looper, like timerHandler.
        controlsHandler = new Handler();
    }


    /**
     * Runs once per instance. It flips flipFlag, prepares the beauty settings when skipCheck is
     * false and the chat type is 0, then clears firstRun so later calls do nothing.
     */
    private void toggleFirstRun() {
        if (firstRun) {
            if (!flipFlag) {
                flipFlag = true;
            } else {
                flipFlag = false;
            }

            if (!skipCheck && firstRun && isIdle()) {
                BeautyUtils.prepareBeautySetting();
            }
            firstRun = false;
        }
    }

    /**
     * Takes one of two paths. If camera or microphone permission is missing, it opens the
     * permission screen with request code 9911, marks the ring as stoppable by a volume key, plays
     * the ringtone and returns; onActivityResult comes back here after OK. Otherwise RxPermissions
     * confirms the grant and the call starts.
     */
    private void checkPermissions() {
        RxPermissions perms = new RxPermissions(this);
        // Both permission names are passed as one dash-joined string.
        if (!PermissionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(this, 9911);
            permissionRequested = true;
            SoundPlayer.playRingtone(this, 2131820563, true);
            return;
        }

        perms.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // Stored before branching so onResume and onPause see the latest result.
                        permissionGranted = granted;
                        if (granted) {
                            AppLogs.e("RTCStreamingActivity", "获取 相机和录音 权限成功！");
                            // Chat types 1 and 2 hide the top frame and run the first-run step
                            // before starting the call. Type 0 runs onAudioOnlyFallback first and
                            // the first-run step after the call starts.
                            if (isConnecting()) {
                                if (topFrame != null) {
                                    topFrame.setVisibility(View.GONE);
                                }
                                toggleFirstRun();
                                if (firstRun) {
                                    if (!flipFlag) {
                                        flipFlag = true;
                                    } else {
                                        flipFlag = false;
                                    }
                                    firstRun = false;
                                }
                                startOutgoingCall();
                            } else {
                                if (isInChannel()) {
                                    if (topFrame != null) {
                                        topFrame.setVisibility(View.GONE);
                                    }

                                    toggleFirstRun();
                                    if (firstRun) {
                                        if (!flipFlag) {
                                            flipFlag = true;
                                        } else {
                                            flipFlag = false;
                                        }
                                        firstRun = false;
                                    }
                                    startOutgoingCall();
                                } else {
                                    onAudioOnlyFallback();
                                    startOutgoingCall();

                                    toggleFirstRun();
                                }
                            }
                        } else {
                            // A denial ends the call through the view's hang-up.
                            if (videoCallView != null) {
                                videoCallView.hangUp();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Must run after readIntentExtras because it pushes the intent values into the call view.
     * voipConfig is loaded first since scheduleTip and getVideoTipText read it.
     */
    private void initView() {
        voipConfig = VoipConfigLoader.loadVoipConfig();
        topFrame = (FrameLayout) findViewById(R.id.v_holder);
        // Moves the view below the status bar; each view passed there must sit in a
        // RelativeLayout.
        setStatusBarHeight(topFrame);
        overlayLayout = (FrameLayout) findViewById(R.id.cover_overlay);
        avatarImage = (ImageView) findViewById(R.id.cover_avatar);// 头像
        backgroundLayer = (RelativeLayout) findViewById(R.id.background_layer);
        topBarLayout = (RelativeLayout) findViewById(R.id.panel_top_bar);// 状态条
        setStatusBarHeight(topBarLayout);
        toggleButton = (FrameLayout) findViewById(R.id.toggle_bar);
        toggleButton.setOnClickListener(this);
        videoCallView = (VideoCallView) findViewById(R.id.v_avchat_orientation_body);// 通话界面
        videoCallView.setStartTime(System.currentTimeMillis());
        videoCallView.setOnVideoCallClickListener(this);
        marqueeContainer = (FrameLayout) findViewById(R.id.fl_marquee_container);
        videoCallView.setmFragmentManager(getSupportFragmentManager());
        // Pushed now with whatever the intent held, and again by onUserLoaded once the profile is
        // known.
        pushCallParams();
        // Profile lookup order: the intent user if it has an avatar, then the cache for
        // calledUserId, then a network fetch that returns through onDataLoaded as task 2.
        if (remoteUser != null && !TextUtils.isEmpty(remoteUser.getAvatar())) {
            onUserLoaded(remoteUser);
        } else {
            UserInfo cachedUser = userCache.getUserInfo(calledUserId);
            if (cachedUser != null && !TextUtils.isEmpty(cachedUser.getAvatar())) {
                onUserLoaded(cachedUser);
            } else {
                requestCallerInfo();
            }
        }
    }

    /**
     * Removes at most one fragment per call: the first non-null one, plus one back stack pop, then
     * returns true. It returns false when no fragment is attached.
     */
    private boolean popAllFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    return true;
                }
            }
        }
        return false;
    }

    private void pushCallParams() {
        videoCallView.setMatch(isMatch);
        videoCallView.setCall_out(isCallOut);
        videoCallView.setCallingUserid(calledUserId);
        videoCallView.setmUserinfo(remoteUser);
        videoCallView.setCallId(callId);
    }

    /**
     * Falls back to the built-in text when the config is missing or its tip is empty.
     */
    private String getVideoTipText() {
        if (voipConfig != null && !TextUtils.isEmpty(voipConfig.getVideo_voip_tips())) {
            return voipConfig.getVideo_voip_tips();
        }
        return "对方不在线，是否直接呼叫对方手机号（双方手机号保密）";
    }

    /**
     * For the caller, dials the remote user's id when known, else calledUserId, and a blank id
     * closes the screen. The call type is VIDEO_MATCH for matched calls and VIDEO otherwise. The
     * callee does not dial; it only starts ringing and marks that a volume key may stop the ring.
     */
    private void startOutgoingCall() {
        if (isCallOut) {
            String targetUserId = remoteUser != null ? remoteUser.getUserid() : calledUserId;
            if (!StringUtil2.isBlank(targetUserId)) {
                CallTypeEnum callTypeEnum;
                callTypeEnum = isMatch ? CallTypeEnum.VIDEO_MATCH : CallTypeEnum.VIDEO;
                SipManager.getInstance().makeCallVideo(targetUserId, callTypeEnum.getValue(), 1);
                if (remoteUser != null) {
                    // Example: video_wait_time 20 schedules the state-3 tip after 20000 ms; with
                    // no config the delay is 3000 ms.
                    scheduleTip(3, voipConfig == null
                            ? 3000
                            : voipConfig.getVideo_wait_time() * 1000);
                }
            } else {
                finish();
            }
        } else {
            permissionRequested = true;
            SoundPlayer.playRingtone(this, 2131820563, true);
        }
    }

    /**
     * 处理被叫方离线
     */
    private void handleCalleeOffline() {
        videoCallView.callMessage.offline();
        showToast("对方不在线");
        // Same gate as scheduleTip: with voip_switch 1 and enough gold the user is offered the
        // phone fallback while resumed, otherwise the screen closes at once.
        int remoteGold = !TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getGold()) ? Integer.parseInt(ApplicationBase.getCurrentUserInfo().getGold()) : 0;
        int limitGold = voipConfig != null ? voipConfig.getLimit_gold() : 0;
        if (!activityPaused && remoteUser != null && remoteUser.getVoip_switch() == 1 && remoteGold >= limitGold) {
            showTipsDialog(getVideoTipText(), "确定", 1);
        } else {
            finish();
        }
    }

    /**
     * 加载头像并模糊后展示
     */
    private void loadAvatar(String url) {
        // A null or empty url is passed as an empty string.
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(url) ? "" : url,
                ImageOptions2.defaultOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // The avatar is blurred with radius 7 before display; a failed load
                            // leaves the cover unchanged.
                            Bitmap bitmap = BitmapUtils.blur(ApplicationBase.instance, loadedImage, 7);
                            avatarImage.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * 用户信息就绪后启动视频通话
     */
    private void onUserLoaded(UserInfo user) {
        remoteUser = user;
        loadAvatar(user.getAvatar());
        pushCallParams();
        if (!isCallOut) {
            AppLogs.e("RTCStreamingActivity", "doAfterAscTask() 呼入");
            videoCallView.callMessage.startIncomingCall();
        } else {
            videoCallView.callMessage.startOutgoingCall();
        }
    }

    /**
     * Does nothing while paused, so a tip that fires in the background is not shown on return.
     * Otherwise it cancels any pending tip and shows a dialog with its cancel button hidden.
     */
    private void showTipsDialog(String content, String confirmText, final int action) {
        if (activityPaused) {
            return;
        }
        timerHandler.removeCallbacks(pendingTipTask);
        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitle("温馨提示");
        tipsDialog.setContent(content);
        tipsDialog.setCancelVisible(false);
        tipsDialog.setCancelText("取消");
        tipsDialog.setConfirmText(confirmText);
        tipsDialog.setListener(new LiveTipsFragmentDialog.Listener() {
            @Override
            public void onConfirm(String showSetting) {
                // Action 1 hands the call to AudioChatActivity as a direct outgoing VoIP call with
                // the remote user's data, then hangs up this video call. With no remote user, it
                // only hangs up.
                if (action == 1) {
                    if (remoteUser != null) {
                        Intent target = new Intent(RTCStreamingActivity.this, AudioChatActivity.class);
                        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                        intentBean.setUserid(remoteUser.getUserid());
                        intentBean.setAvatar(remoteUser.getAvatar());
                        intentBean.setNickname(StringUtils2.nullToEmpty(remoteUser.getNickname()));
                        intentBean.setVoip_switch(remoteUser.getVoip_switch());
                        intentBean.setCallOut(true);
                        intentBean.setDirectCallVoip(true);
                        target.putExtra("intentBean", intentBean);
                        startActivity(target);
                    }
                    videoCallView.hangUp();
                }
            }

            @Override
            public void cancel() {
                if (action == 1) {
                    videoCallView.hangUp();
                }
            }
        });
        // Shown with a fresh transaction; tipsDialog keeps the reference so state 9 can dismiss
        // it.
        tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 处理DataCallback回调的所有数据分支
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        // Task 2 is the profile fetch from requestCallerInfo; task 101 carries a JSON room reply.
        AppLogs.e("RTCStreamingActivity", "doAfterAscTask() taskID:" + taskId);
        if (taskId == 2) {
            UserInfo fetchedUser = (UserInfo) result.get("userInfo");
            if (fetchedUser != null) {
                // A fetched profile without an avatar takes voip_switch from the previous
                // remoteUser before it replaces it.
                if (StringUtils2.isEmpty(fetchedUser.getAvatar()) && remoteUser != null) {
                    fetchedUser.setVoip_switch(remoteUser.getVoip_switch());
                }
                onUserLoaded(fetchedUser);
            }
        } else if (101 == taskId) {
            String jsonResult = (String) result.get("resultStr");
            // Only errno "0" is handled; any other reply is dropped without a toast.
            if (StringUtil2.isNotBlank(jsonResult)
                    && "0".equals(JsonUtils.parseJson(jsonResult, false).optString("errno"))) {
                liveRoom = new ResponseParser().parseLiveRoomEntity(jsonResult);
                if (liveRoom == null) {
                    showToast("创建房间失败");
                    return;
                }
                if (StringUtil2.isNotBlank(liveRoom.msgroomid)) {
                    liveRoom.msgroomid = DeviceUiUtils.decryptServerString(liveRoom.msgroomid);
                }
                if (StringUtil2.isNotBlank(liveRoom.roomid)) {
                    liveRoom.roomid = DeviceUiUtils.decryptServerString(liveRoom.roomid);
                }
                liveRoom.pushaddr = DeviceUiUtils.decryptServerString((String) liveRoom.pushaddr);
                AppLogs.e("RTCStreamingActivity", "mLiveRoomEntity.roomid==" + liveRoom.roomid + "createroom==" + "roomtoken==" + liveRoom.roomtoken);
                if (RensaVioIMManager.getInstance().checkYunxinEnabled()) {
                    RensaVioIMManager.getInstance().sendSipMessage(liveRoom.roomid);
                }
                // Needs both roomid and roomtoken to be non-blank; tryStartPublish toasts
                // otherwise.
                tryStartPublish();
            }
        }
    }

    /**
     * 进入房间后更新通话界面
     */
    private void startRoomCall(String roomId) {
        // Gives the room id to the view, sends a type 13 chat message, starts the user-list
        // polling and hides the cover overlay 1 s later.
        videoCallView.setmRoomid(roomId);
        videoCallView.callMessage.sendChatMessage("", 13, "", 0L);
        videoCallView.startUserListPolling();
        overlayLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                overlayLayout.setVisibility(View.GONE);

            }
        }, 1000L);
    }

    private void reportCallEnded() {
        // Acts only for matched calls with no chat history. It passes the call length in seconds
        // to the call message, then sends EVENT_CODE_0059 when there is no recent-message entry
        // for the remote user.
        if (remoteUser != null && !StringUtils2.isEmpty(remoteUser.getUserid()) && videoCallView != null) {
            if (videoCallView.callMessage != null && isMatch && !videoCallView.callMessage.isHasHistory()) {
                CountdownTimer timer = videoCallView.getDateTimeUtil();
                // Example: 0 h 2 min 5 s gives 0*3600 + 2*60 + 5 = 125 s; a missing timer gives 0.
                int callDuration = timer != null ? timer.hours * 60 * 60 + timer.minutes * 60 + timer.seconds : 0;
                videoCallView.callMessage.clearDataByMatchDuration(callDuration);

                if (RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).findRecentByUserIdWithRoom(remoteUser.getUserid()) == null) {
                    EventBus2.getDefault().sendEvent(new EventMessage<>("EVENT_CODE_0059", remoteUser.getUserid()));
                }
            }
        }
    }

    private void setupAudioChatViews() {
        // Shows the local video container and preview below the status bar and registers both with
        // the AV chat manager for chat type 1.
        localVideoContainer = (FrameLayout) findViewById(R.id.local_video_container);
        localPreviewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        setStatusBarHeight(localVideoContainer);
        localVideoContainer.setVisibility(View.VISIBLE);
        localPreviewLayout.setVisibility(View.VISIBLE);
        if (topFrame != null) {
            topFrame.setVisibility(View.GONE);
        }
        RensaVioAVChatManager.getInstance().setVideoContainer(localVideoContainer);
        RensaVioAVChatManager.getInstance().setPreviewLayout(localPreviewLayout);
    }

    private void setupAvChatViews() {
        // Same steps as setupAudioChatViews, used for chat type 2.
        localVideoContainer = (FrameLayout) findViewById(R.id.local_video_container);
        localPreviewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        setStatusBarHeight(localVideoContainer);
        localVideoContainer.setVisibility(View.VISIBLE);
        localPreviewLayout.setVisibility(View.VISIBLE);
        if (topFrame != null) {
            topFrame.setVisibility(View.GONE);
        }
        RensaVioAVChatManager.getInstance().setVideoContainer(localVideoContainer);
        RensaVioAVChatManager.getInstance().setPreviewLayout(localPreviewLayout);
    }

    private void setStatusBarHeight(View view) {
        // Casts to RelativeLayout.LayoutParams, so the view must have a RelativeLayout parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = DeviceUiUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    private void showToast(final String msg) {
        // Posted to the UI thread so the toast also works when called off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void OnVideoCallClick(View view) {
        // Only the go-live button is handled, and it hangs up through hangUpCall.
        if (view.getId() == R.id.tv_video_go_live) {
            hangUpCall();
        }
    }

    /**
     * 记录房间是否已经准备就绪
     */
    private void markRoomReady(String roomId, String roomToken) {
        // Sets hasRoomInfo once, only during a connected call and with both values present;
        // nothing here clears it.
        if (videoCallView.isCalling && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomToken) && !hasRoomInfo) {
            hasRoomInfo = true;
        }
    }

    /**
     * 具备条件后尝试推流，返回是否成功
     */
    private boolean tryStartPublish() {
        // Both values must be non-blank; otherwise it toasts and returns false without touching
        // hasRoomInfo.
        if (liveRoom != null && !StringUtil2.isBlank(liveRoom.roomtoken) && !StringUtil2.isBlank(liveRoom.roomid)) {
            startPublish2();
            markRoomReady(liveRoom.roomid, liveRoom.roomtoken);
            return true;
        }
        showToast("无法获取房间信息 !");
        return false;
    }

    private void startControlsTimer() {
        // Shows the call controls and schedules hideControlsTask for 10 s later; when the user
        // hides them, onClick removes every pending hide.
        videoCallView.setComponentVisibility(View.VISIBLE);
        controlsHandler.postDelayed(hideControlsTask, 10000L);
    }

    /**
     * Set by markRoomReady; never cleared here.
     */
    private boolean hasRoomInfo;

    private void startPublish2() {
        AppLogs.e("RTCStreamingActivity", "startPublish()");
    }

    private boolean isConnecting() {
        // The three checks read one shared value: 1 here, 0 in isIdle and 2 in isInChannel. Any
        // other value makes all three false.
        return RensaVioAVChatManager.getInstance().getAvChatType() == 1;
    }

    private boolean isIdle() {
        return RensaVioAVChatManager.getInstance().getAvChatType() == 0;
    }

    private boolean isInChannel() {
        return RensaVioAVChatManager.getInstance().getAvChatType() == 2;
    }

    // 挂断当前通话
    private void hangUpCall() {
        // With chat type 0 there is nothing to hang up, so the manager is not called.
        if (!isIdle()) {
            RensaVioAVChatManager.getInstance().hangUp();
        }
    }

    private void reportChatEvent() {
        EventBus2.getDefault().sendEvent(new EventMessage<>("chat_EVENT_CODE_015", null));
    }

    public void registerCallReceiver() {
        // Every action the receiver branches on is added here; an action left out of the filter
        // never reaches it. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from being
        // delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.callingState);
        filter.addAction(BroadcastActions.liveConference);
        filter.addAction(BroadcastActions.giftLiveSend);
        filter.addAction(BroadcastActions.closeNotice);
        filter.addAction(BroadcastActions.liveWarning);
        filter.addAction(BroadcastActions.liveGiftLinkAnimation);
        filter.addAction(BroadcastActions.liveRedPacketReceive);
        filter.addAction(BroadcastActions.liveGiftAnimation);
        filter.addAction(BroadcastActions.joinNotice);
        filter.addAction(BroadcastActions.liveAnchorStop);
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 显示或移除对方关闭摄像头时的遮罩
     */
    public void setCameraOffCoverVisibility(int visibility) {
        // VISIBLE appends three views to the layer: a blurred avatar of the current user at radius
        // 25, a mask and a centred text. Any other value hides the layer and removes all its
        // children.
        backgroundLayer.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            ImageView coverImage = new ImageView(this);
            coverImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backgroundLayer.addView(coverImage);
            RensaVioImageLoader.getInstance().displayBlurImage(this, StringUtil2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getAvatar()), coverImage, 25);
            View maskView = new View(this);
            maskView.setBackgroundResource(2131099766);
            backgroundLayer.addView(maskView);
            TextView tipView = new TextView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tipView.setLayoutParams(params);
            tipView.setText("对方已关闭摄像头");
            tipView.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
            tipView.setTextSize(15.0F);
            backgroundLayer.addView(tipView);
        } else {
            backgroundLayer.removeAllViews();
        }
    }

    /**
     * Set when the callee's ring starts or the permission screen opens; onKeyDown clears it on the
     * first volume key.
     */
    private boolean permissionRequested = false;
    UserCacheManager userCache = new UserCacheManager();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a callee not yet in a call with the ring armed, the first volume press silences the
        // ring and is consumed, so the volume does not change; later presses reach the system.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (!isCallOut && videoCallView != null && !videoCallView.isCalling) {
                if (permissionRequested) {
                    permissionRequested = false;
                    SoundPlayer.stopRingtone(this);
                    DorrerelInterface.stopVoice(2);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // super.finish runs first, then the call is released; finishCalled stops onDestroy from
        // releasing again.
        super.finish();
        releaseCall();
        finishCalled = true;
    }

    private long parseMarqueeTime(String windowSec) {
        // Converts seconds to milliseconds, with 60 as the fallback for zero or negative values.
        // Example: "15" gives 15000 and "0" gives 60000.
        int sec = StringUtil2.parseIntOrDefault(windowSec, 60);
        if (sec <= 0) {
            sec = 60;
        }
        return sec * 1000L;
    }

    private void showWarningDialog(String desc) {
        // A dialog that cannot be cancelled, with only an OK button.
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setPlainMessage(desc);
        dialog.setTitle("警告");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setButtonTexts("我知道了", "", "");
        dialog.setButtonType(DialogEnum.DialogType.ok);
        dialog.show();
    }

    public void showMarquee(String content, long duration) {
        // Replaces any marquee already shown; the new one scrolls up to 3 times and is hidden
        // after duration ms.
        final MarqueeTextView tvMarquee = new MarqueeTextView(this);
        int padH = DeviceUiUtils.dipToPx(this, 10.0F);
        int padV = DeviceUiUtils.dipToPx(this, 3.0F);
        tvMarquee.setPadding(padH, padV, padH, padV);
        tvMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMarquee.setSingleLine(true); // 单行显示
        tvMarquee.setMarqueeRepeatLimit(3); // 设置跑马灯循环次数
        tvMarquee.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
        tvMarquee.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        tvMarquee.setBackgroundResource(2131233825);
        tvMarquee.setText(content);
        tvMarquee.setGravity(Gravity.CENTER);
        marqueeContainer.removeAllViews();
        marqueeContainer.addView(tvMarquee);
        tvMarquee.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvMarquee.setVisibility(View.GONE);
            }
        }, duration);
    }

    private void onAudioOnlyFallback() {
    }

    /**
     * 主叫方结束呼叫
     */
    public void endCallIfOutgoing() {
        // Only the caller acts here: it ends the SIP side, records the cancelled call and closes
        // the screen.
        if (isCallOut) {
            DorrerelInterface.endCall(2);
            videoCallView.callMessage.cancelCallOut(false);
            finish();
        }
    }

    /**
     * 请求创建房间
     */
    public void sendCallRequest() {
        // Falls back to SipManager.currentCallId when the intent carried no callId, and reports
        // that case. The request sends the current user id, an empty field, the called id,
        // "private", and "video_match" or "video"; the reply arrives in onDataLoaded.
        if (StringUtils2.isEmpty(callId)) {
            callId = SipManager.currentCallId;
            BuglyHelper.reportTagged("CallID为空跟踪记录", "=====================视频通话callId为空,使用缓存:" + callId);
        }
        new ParamsRequestTask(this, this, callId).execute(new String[]{ApplicationBase.getCurrentLoginInfo().getUserid(), "", calledUserId, "private", isMatch ? "video_match" : "video"});
    }

    /**
     * 请求用户信息
     */
    public void requestCallerInfo() {
        // Passes location[1] before location[0]; the result comes back to onDataLoaded as task 2.
        Double[] location = ApplicationBase.getLocation();
        new UserInfoFetchTask(this, 2).execute(new String[]{
                String.valueOf(calledUserId),
                String.valueOf(location[1]),
                String.valueOf(location[0])
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the permission screen opened by checkPermissions. Cancel hangs up, and OK runs
        // the permission check again to start the call.
        if (resultCode == RESULT_CANCELED && requestCode == 9911) {
            if (videoCallView != null) {
                videoCallView.hangUp();
            }
        } else if (resultCode == RESULT_OK && requestCode == 9911) {
            checkPermissions();
            if (videoCallView != null) {
                videoCallView.setmUserinfo(videoCallView.userInfo);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back only closes one attached fragment and never finishes the
        // screen.
        if (popAllFragments()) {
        }
    }

    private boolean finishCalled;

    @Override
    public void onClick(View view) {
        // Tapping the call surface toggles the controls only while a call is connected: hiding
        // drops pending auto-hides, and showing schedules one for 10 s.
        if (view.getId() == R.id.toggle_bar) {// 整个视频通话界面的点击事件
            if (videoCallView.isCalling) {
                if (videoCallView.getComponentVisibility() == View.VISIBLE) {
                    Logger.log("RTCStreamingActivity",
                            "送礼物",
                            "video_call_view.isCalling video_call_view.setComponentVisibility 隐藏");
                    videoCallView.setComponentVisibility(View.GONE);
                    controlsHandler.removeCallbacks(hideControlsTask);
                    AppLogs.e("RTCStreamingActivity", "View.GONE");
                } else {
                    Logger.log("RTCStreamingActivity",
                            "送礼物",
                            "video_call_view.isCalling video_call_view.setComponentVisibility 显示");
                    videoCallView.setComponentVisibility(View.VISIBLE);
                    controlsHandler.postDelayed(hideControlsTask, 10000L);
                    AppLogs.e("RTCStreamingActivity", "View.VISIBLE");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Locked before super.onCreate; the override of setRequestedOrientation then ignores later
        // requests while the lock holds.
        OrientationUtil.lockOrientation(this);
        super.onCreate(savedInstanceState);
        DeviceUiUtils.wakeUpScreenOverLock(this);
        // Static state is set before anything can finish the screen, and redPacketMode starts at 0
        // for each new screen.
        callActive = true;
        instance = this;
        redPacketMode = 0;
        setContentView(2131493141);
        StatusBarUtils.applyStatusBarStyle(this);

        // The class carries the annotation, so this always registers.
        if (RTCStreamingActivity.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }

        // prepare must come before readIntentExtras and the type checks below, which read the
        // manager's chat type.
        RensaVioAVChatManager.getInstance().prepare();
        readIntentExtras();


        // Chat types 1 and 2 set up the local video views. Matched calls apply the stored beauty
        // level here; non-matched calls get it in onResume.
        if (isConnecting()) {
            setupAudioChatViews();
            if (isMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
                BeautyUtils.setAvChatType(3);
                RensaVioAVChatManager.getInstance().setBeautyLevel(null, beautyLevelData);
            }
        } else if (isInChannel()) {
            setupAvChatViews();
            if (isMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
                BeautyUtils.setAvChatType(3);
                RensaVioAVChatManager.getInstance().applyBeautyLevel(beautyLevelData, true);
            }
        }

        initView();
        // The receiver is registered before checkPermissions can start the call, so early state
        // broadcasts are received.
        registerCallReceiver();
        checkPermissions();// 获取相机权限并建立连接
        reportChatEvent();
        // With call_no_push "1", all unread counters are cleared when the screen opens.
        if ("1".equals(ApplicationBase.getAfterBean().getCall_no_push())) {
            MessageNotifyManager.getInstance().clearAllUnreadCounts();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases only if finish did not already. Every pending task is then removed so no tip,
        // hide or retry runs after destroy.
        if (!finishCalled) {
            releaseCall();
        }
        timerHandler.removeCallbacks(pendingTipTask);
        messageHandler.removeCallbacksAndMessages(null);
        controlsHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (RTCStreamingActivity.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        // EVENT_CODE_001 with 0 is sent on every destroy; reportCallEnded then decides for itself
        // whether to report.
        EventBus2.getDefault().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", 0));
        reportCallEnded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Balance events affect only the caller's view. The first one builds the dialog; later
        // ones return early because noMoneyDialog stays set.
        if ("EVENT_CODE_0101".equals(event.getCode())) {// 余额不足弹窗
            if (videoCallView != null && videoCallView.isCallOut) {
                if (event.getData() instanceof TalkTimeResult.NoMoneyData) {
                    TalkTimeResult.NoMoneyData noMoneyData = (TalkTimeResult.NoMoneyData) event.getData();
                    if (noMoneyDialog != null) {
                        return;
                    }
                    // Example: countdown_time "30" sets endTime to now plus 30000 ms, and each
                    // view tick shows endTime minus the current time.
                    noMoneyData.setEndTime(System.currentTimeMillis()
                            + StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()) * 1000L);
                    noMoneyDialog = new AVChatNoMoneyDialog(this);
                    noMoneyDialog.bindContent(noMoneyData.getPopup_conf(),
                            noMoneyData.getMsg(), noMoneyData.getButton_text(), StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()),
                            noMoneyData.getNew_charge_popup());
                    noMoneyDialog.setNoMoneyListener(new NoMoneyDialogCallback() {
                        @Override
                        public void onAction() {
                            if (videoCallView != null) {
                                videoCallView.setNoMoneyData(noMoneyData);
                                videoCallView.updateChargeCountdown();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown runs out, EVENT_CODE_0104 is sent and then the
                            // caller's call is closed.
                            EventBus2.getDefault().sendEvent(new EventMessage<>("EVENT_CODE_0104"));
                            endCallIfOutgoing();
                        }
                    });
                    videoCallView.setVideoCallViewCallBack(new VideoCallCallback() {
                        @Override
                        public void onTick() {
                            if (noMoneyDialog == null)
                                return;
                            if (!noMoneyDialog.isShowing())
                                return;
                            long mills = noMoneyData.getEndTime() - System.currentTimeMillis();
                            noMoneyDialog.updateCountdown(mills);
                        }
                    });
                    noMoneyDialog.show();
                    // The countdown is drawn once right after show, so the first value does not
                    // wait for a tick.
                    long mills = noMoneyData.getEndTime() - System.currentTimeMillis();
                    noMoneyDialog.updateCountdown(mills);
                }
            }
        } else if ("EVENT_CODE_0106".equals(event.getCode())) {
            if (videoCallView != null) {
                videoCallView.hideCharge();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActivityPaused(true);
        // Counts only pauses after permission was granted with chat type 0.
        if (permissionGranted && isIdle()) {
            pauseCount++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActivityPaused(false);
        AppLogs.e("RTCStreamingActivity", "onResume");
        // The beauty level is applied at most once per instance, for non-matched calls of type 1
        // or 2 after permission.
        if (!permissionGranted || !isIdle()) {
            if (permissionGranted && isConnecting() && !isMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
                BeautyUtils.setAvChatType(3);
                if (!beautyApplied) {
                    beautyApplied = true;
                    RensaVioAVChatManager.getInstance().setBeautyLevel(null, beautyLevelData);
                }
            } else if (permissionGranted && isInChannel() && !isMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
                BeautyUtils.setAvChatType(3);
                if (!beautyApplied) {
                    beautyApplied = true;
                    RensaVioAVChatManager.getInstance().applyBeautyLevel(beautyLevelData, true);
                }
            }
        }

        CommonUtils.initOnce(this);
        // A callee whose call session is already gone at resume closes the screen and reports it
        // once; hasExited stops repeats.
        if (videoCallView != null && !isCallOut && RensaVioAVChatManager.getInstance().getCallSession() == null && !hasExited) {
            finish();
            hasExited = true;
            BuglyHelper.reportTagged("音视频通话",
                    "视频通话对方已经挂断");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the feature check passes, stopping marks the app as not in the foreground and
        // notifies AlbumRepository.
        if (DeviceUiUtils.isFeatureEnabled(ApplicationBase.instance)) {
            ApplicationBase.isAppInForeground = false;
            AlbumRepository.onStopped(this);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Requests are dropped while the orientation is locked.
        if (OrientationUtil.isOrientationLocked(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
