/*
 * Process-wide singleton that holds the state of the one ongoing audio/video call: the call bean,
 * the call helper, the message room, timers and flags. init registers a broadcast receiver and a
 * chat message listener. CallStateReceiver then turns calling-state broadcasts into hang-ups,
 * timeouts run by CallTimeoutRunnable on mainHandler, and, at state 9, the per-second ping and
 * joining the message room. Incoming room gifts arrive through onMessageReceived, and outgoing
 * gifts through the SEND_GIFT broadcast and sendGiftMessage. release undoes init and resets the
 * per-call fields, so the next init sets up a fresh call.
 */
package com.obdario.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.model.bean.VideoWarningData;
import com.obdario.chat.utils.ChatCallVideoMessage;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.VGameInvitationBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.LiveGiftListener;
import com.obdario.common.GsonHelper;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.service.VideoChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.more.entity.CallFwBean;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 音视频通话管理类.
 *
 */
public class VideoCallManager implements MessageNotifyManager.MessageListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads. The singleton keeps a Context in its context field, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile VideoCallManager instance;
    /**
     * Non-null only between init and release. It doubles as the "already initialised" test in
     * init, and CallTimeoutRunnable skips its broadcasts while it is null.
     */
    private Context context;
    /**
     * 接收Voip状态相关消息的广播Receiver
     */
    private CallStateReceiver stateReceiver;

    /**
     * Carries only the delayed call-forward popup message (what 0). The no-argument Handler
     * constructor binds it to the looper of the thread that first calls getInstance.
     */
    private Handler callHandler = new CallStateHandler();
    /**
     * The forward popup dialog last shown by CallStateHandler. cancelPopup dismisses it if it is
     * still showing.
     */
    private CustomObdarioDialogs callDialog = null;
    /**
     * Set by setWarningData. It supplies the own-camera-off tips and the repeat window for
     * shouldShowCameraWarning, and is cleared by resetCameraState and release.
     */
    private VideoWarningData warningData = null;
    /**
     * 对方关闭摄像头时小窗内的提示
     */
    private String selfTips = "";
    /**
     * 对方关闭摄像头提示
     */
    private String peerTips = "";
    /**
     * 最近一次关闭摄像头时间
     */
    private long closeCameraTime = 0L;

    /**
     * A snapshot of VideoCallView.ownMaskShow taken when warning data arrives. It is "" when no
     * warning has been recorded.
     */
    private String cameraState = "";

    /**
     * Not read here; release only clears it.
     */
    public VGameInvitationBean gameInvitation;

    public String getCameraState() {
        return cameraState;
    }

    /**
     * 定时器任务
     */
    private Timer pingTimer = null;
    /**
     * The timer and task are either both set, while the per-second tick runs, or both null.
     * startPing treats the pair being set as "already running".
     */
    private TimerTask pingTask = null;
    /**
     * Package-private so CallForwardCallback can read the call id. It is created in init and
     * nulled in release, so it is null outside an initialised call.
     */
    ChatCallVideoMessage callHelper;
    /**
     * Created lazily by getCallBean, which therefore never returns null. release drops it so the
     * next call starts with a fresh bean.
     */
    private VideoCallBean callBean;
    /**
     * 自动接听标识
     */
    private boolean autoAnswer = true;

    /**
     * Set true once the call is up (state 9). shouldShowSmallWindowNow reads it through
     * isCalling2.
     */
    private boolean calling = false;
    private boolean cameraOn;
    private LiveRoomEntity liveRoom;

    public UserInfo userInfo;
    /**
     * Created on the first startPing of a call, and nulled by release. Its presence tells
     * startPing that the helper's connected callback has already been sent for this call.
     */
    private CountdownTimer callTimer;
    private String roomId;
    private LiveGift liveGift;
    private AVChatNoMoneyDialog noMoneyDialog;


    /**
     * Runs timeoutTask. Like callHandler, it is bound to the looper of the thread that builds the
     * singleton.
     */
    private Handler mainHandler = new Handler();
    /**
     * One shared runnable. Every scheduling first removes it and then overwrites its state, so at
     * most one timeout is pending at a time.
     */
    private CallTimeoutRunnable timeoutTask = new CallTimeoutRunnable();
    private VoipConfig voipConfig;
    /**
     * True when the last scheduleCallTimeout took the state 2/3 branch, false when it fell back to
     * state 4. release also clears it.
     */
    private boolean hangUpPending = false;

    /**
     * Only changed through setSilentWaiting. initCallFromIntent writes its own silent-waiting
     * value into the call bean, not into this field.
     */
    private boolean silentWaiting = false;

    /**
     * Set true for incoming calls in initCallFromIntent and on states 1, 7 and 9. Reset to false
     * by release.
     */
    private boolean connected = false;

    private long startTime = 0L;
    private LiveGiftListener giftListener;
    /**
     * Gets the call-time text on every ping tick and show, close and hide signals from the state
     * broadcasts. giftListener gets parsed room gifts and a hide signal at state 9.
     */
    private LiveGiftListener callStateListener;

    /**
     * Shows the call-forward popup when the delayed message from scheduleCallForwardPopup fires.
     * msg.obj is the popup DialogButton from the forward config.
     */
    class CallStateHandler extends Handler {
        private CallStateHandler() {
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                DialogButton button = (DialogButton) msg.obj;
                if (button == null) {
                    return;
                }

                // The peer id is read when the message fires, not when it was scheduled. With an
                // empty peer id, or with no top activity, no dialog is shown.
                String calledUserId = VideoCallManager.getInstance().getCallBean().getCallingUserid();
                String sessionKey = RensaVioAVChatManager.getInstance().getSessionKey();
                DialogButtonHandler helper = new DialogButtonHandler();
                if (StringUtils2.isNotEmpty(calledUserId) && ActivityStack.getInstance().getTopActivityRef() != null) {
                    helper.showDialog((Context) ActivityStack.getInstance().getTopActivityRef().get(), 0, button.getContent(), button.getText(), "", button.getButton());
                    // The helper's dialog is kept so cancelPopup can dismiss it later. The
                    // callback captures this handler, the current session key and the peer id.
                    callDialog = helper.customDialog;
                    helper.setCallback(new DialogCallback(this, sessionKey, calledUserId));
                }
            }
        }
    }

    private VideoCallManager() {
    }

    /**
     * The unsynchronised first check skips locking once the instance exists. The second check
     * inside the lock stops two threads from each creating one.
     */
    public static VideoCallManager getInstance() {
        if (instance == null) {
            synchronized (VideoCallManager.class) {
                if (instance == null) {
                    instance = new VideoCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the call page: VideoChatActivity when the small-window config is enabled,
     * RTCStreamingActivity otherwise.
     */
    public static Class getCallActivityClass() {
        if (isSmallWindowEnabled()) {
            return VideoChatActivity.class;
        } else {
            return RTCStreamingActivity.class;
        }
    }

    /**
     * Without a call config the small window is off. Otherwise any value except "-1" turns it on,
     * including an empty one.
     */
    public static boolean isSmallWindowEnabled() {
        AfterBean.CallConfig config = ApplicationBase.getAfterBean().getCall_config();
        if (config == null) {
            return false;
        }
        return !"-1".equals(config.getSmall_video_window());
    }

    /**
     * With the small window on, this uses the callActive flag that init sets and release clears;
     * otherwise it checks whether an RTCStreamingActivity instance exists.
     */
    public static boolean isStreamingActive() {
        if (isSmallWindowEnabled()) {
            return RTCStreamingActivity.callActive;
        } else {
            return RTCStreamingActivity.instance != null;
        }
    }

    /**
     * 判断是否来自视频遇见
     */
    private static boolean isDatingMatchVideo() {
        // True when the AV data marks the call as a dating match ("1"), or when the call bean was
        // created with fromDating.
        ObdarioAVCData data = RensaVioAVChatManager.getInstance().getAVCData();
        if (data != null && "1".equals(data.getVideo_dating_match())) {
            return true;
        }
        VideoCallBean bean = getInstance().getCallBean();
        return bean != null && bean.isFromDating();
    }

    /**
     * Cancels and nulls both objects so that startPing's "already running" check fails and a new
     * pair can be built.
     */
    private void cancelPingTimer() {
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
        if (pingTask != null) {
            pingTask.cancel();
            pingTask = null;
        }
    }

    public static boolean shouldShowSmallWindowNow() {
        VideoCallBean bean = getInstance().getCallBean();
        // Feeds the current calling, match, direction and dating flags into
        // checkSmallWindowConfig.
        return getInstance().checkSmallWindowConfig(getInstance().isCalling2(), bean.isFromMatch(), bean.isCallOut(), VideoCallManager.isDatingMatchVideo());
    }

    /**
     * Arms the forward popup only when the forward config is enabled ("1") and names the current
     * peer. The delay is given in seconds, with 30 as the parse default. For example, "10" gives a
     * 10000 ms delay.
     */
    private void scheduleCallForwardPopup() {
        CallFwBean callFwBean = CallFwFloatingManager.getInstance().getCallFwBean();
        if (callFwBean != null) {
            String peerUserId = getInstance().getCallBean().getCallingUserid();
            if (StringUtils2.isNotEmpty(peerUserId) && peerUserId.equals(callFwBean.getUser_id()) && "1".equals(callFwBean.getEnable())) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = callFwBean.getPopup();
                int delay = StringUtil2.parseIntOrDefault(callFwBean.getDelay(), 30) * 1000;
                // Earlier popup messages are dropped, so only the latest popup stays pending.
                callHandler.removeCallbacksAndMessages(null);
                callHandler.sendMessageDelayed(message, delay);
            }
        }
    }

    /**
     * Drops a pending popup and closes one already on screen. It is used by hangUp, state 7 and
     * release.
     */
    private void cancelPopup() {
        callHandler.removeCallbacksAndMessages(null);
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
    }

    /** Whether a video call is going on. */
    public static boolean isVideoCalling() {
        return CommonUtils.isInVideoCall();
    }

    /** Whether any call, voice or video, is going on. */
    public static boolean isInCall() {
        return CommonUtils.isAnyCallBusy(false);
    }

    public static boolean isVideoChatVisible() {
        // When the top activity is VideoChatActivity, it counts as visible only in the STARTED or
        // RESUMED state. In every other case, including no top activity, the static videoChatAlive
        // flag decides.
        if (!(ActivityStack.getInstance().getTopActivityRef() == null || ActivityStack.getInstance().getTopActivityRef().get() == null)) {
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity instanceof VideoChatActivity) {
                Lifecycle.State state = ((VideoChatActivity) activity).getLifecycle().getCurrentState();
                return state == Lifecycle.State.RESUMED || state == Lifecycle.State.STARTED;
            }
        }
        return VideoChatActivity.videoChatAlive;
    }

    public AVChatNoMoneyDialog getNoMoneyDialog() {
        return noMoneyDialog;
    }

    /**
     * Setter for property 'liveRoom'.
     *
     * @param liveRoom Value to set for property 'liveRoom'.
     */
    public void setLiveRoom(LiveRoomEntity liveRoom) {
        this.liveRoom = liveRoom;
    }


    /**
     * Getter for property 'startTime'.
     *
     * @return Value for property 'startTime'.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Setter for property 'userInfo'.
     *
     * @param userInfo Value to set for property 'userInfo'.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CountdownTimer getCallTimer() {
        return callTimer;
    }

    /**
     * Asks both listeners to refresh; nothing is cleared here. onMessageReceived calls it after
     * the peer's mask state changes.
     */
    public void releaseCallbacks() {
        if (giftListener != null) {
            giftListener.onRefresh();
        }
        if (callStateListener != null) {
            callStateListener.onRefresh();
        }

    }

    /**
     * Delay in ms before an unanswered call times out. A silent-waiting dating match with a
     * positive match wait time uses that value: 5 gives 5000. With no config it is 3000; otherwise
     * video_alert_time seconds, so 0 gives 0 ms.
     */
    public int getWaitTime() {
        VoipConfig config = this.getVoipConfig();
        int time = 3000;
        if (callBean != null && callBean.isDatingMatchSilentWaiting() && config != null && config.getVideo_dating_match_wait_time() > 0) {
            time = 1000 * config.getVideo_dating_match_wait_time();
        } else if (config == null) {
            time = 3000;
        } else {
            time = 1000 * config.getVideo_alert_time();
        }
        return time;
    }

    public void notifyCallEnd() {
        // Posts event 10004 under the VideoChatService class-name key on the Rx event bus.
        RxEventBus.getInstance().post(VideoChatService.class.getName(), new EventMsg<>(10004, null));
    }

    /**
     * Sends message type 13 through the call helper. It does nothing before init or after release.
     */
    public void sendCallMessage() {
        if (getCallHelper() != null) {
            getCallHelper().sendChatMessage("", 13, "", 0L);
        }

    }

    /**
     * Copies the launch extras into the call bean, marks incoming calls connected at once and
     * reloads the VoIP config. Unless a skip flag is set, it then starts the helper's incoming or
     * outgoing flow. The helper part needs init to have run first.
     */
    public void initCallFromIntent(Intent intent) {
        boolean isMatchFromVideoChat = false;
        isMatchFromVideoChat = intent.getBooleanExtra("fromMatch", false);
        boolean isFromDatingMatchVideo = intent.getBooleanExtra("fromDating", false);
        boolean isFromInvite = intent.getBooleanExtra("fromInvite", false);
        boolean silentWaiting = false;
        int role = intent.getIntExtra("role", -1);
        // A missing "userinfo" extra leaves userInfo null, and getRemoteNickname then returns "".
        userInfo = (UserInfo) intent.getSerializableExtra("userinfo");

        boolean isCallOut = intent.getBooleanExtra("call_out", false);
        String calledUserId = intent.getStringExtra("called_userid");
        String callId = intent.getStringExtra("KEY_CALL_ID");


        // Any one of the three flags suppresses the helper's call start. The silent-join flag also
        // cancels silent waiting below: waiting true with join true gives waiting false and skip
        // true.
        boolean skipCallMsg = intent.getBooleanExtra("dating_match_skip_call_msg", false) || intent.getBooleanExtra("dating_match_silent_join", false) || intent.getBooleanExtra("video_invite_skip_call_msg", false);
        silentWaiting = intent.getBooleanExtra("dating_match_silent_waiting", false) && !intent.getBooleanExtra("dating_match_silent_join", false);


        getCallBean().setFromMatch(isMatchFromVideoChat);
        getCallBean().setFromDating(isFromDatingMatchVideo);
        getCallBean().setFromInvite(isFromInvite);
        getCallBean().setDatingMatchSilentWaiting(silentWaiting);
        getCallBean().setmRole(role);
        getCallBean().setCallOut(isCallOut);
        getCallBean().setCallingUserid(calledUserId);
        getCallBean().setCallId(callId);

        // Outgoing calls stay unconnected until a state 1, 7 or 9 broadcast arrives.
        if (!isCallOut) {
            setConnected(true);
        }

        loadVoipConfig();

        if (callHelper != null) {
            callHelper.setPeerUserId(calledUserId);
            callHelper.setPeer(userInfo);   // a call from a profile names its peer by the user alone

            if (!skipCallMsg) {
                if (!isCallOut) {
                    callHelper.startIncomingCall();
                } else {
                    callHelper.startOutgoingCall();
                }
            }
        }


        // Only incoming calls that are not from match, do not skip the call message, and are
        // video-match or dating calls get an automatic timeout. State 4 always takes the fallback
        // branch of scheduleCallTimeout, so the delay actually used is getWaitTime(), not alertDelayMs.
        if (!isCallOut && !isMatchFromVideoChat && !skipCallMsg && (isVideoMatch() || isDatingCall())) {
            int alertDelayMs = 1000 * (voipConfig == null ? 3 : voipConfig.getVideo_alert_time());
            scheduleCallTimeout(4, alertDelayMs);
        }

    }

    /**
     * Flips the flag without touching the camera. release sets it back to false.
     */
    public void toggleCameraFlag() {
        cameraOn = !cameraOn;
    }


    public LiveGift getLiveGift() {
        return liveGift;
    }

    public ChatCallVideoMessage getCallHelper() {
        return callHelper;
    }


    public String getRoomId() {
        return roomId;
    }

    /**
     * Creates a bean on demand, so callers never get null, even right after release.
     */
    public VideoCallBean getCallBean() {
        if (callBean == null) {
            callBean = new VideoCallBean();
        }
        return callBean;
    }

    public String getPeerClosedTips() {
        // Uses the server-supplied selfTips when set, otherwise the built-in two-line default.
        if (StringUtils2.isNotEmpty(selfTips)) {
            return selfTips;
        }
        return "对方已关闭\n摄像头";
    }

    /**
     * Chooses the camera-off text from the two flags. A peer seen by the answerer uses selfTips,
     * and any other peer case uses peerTips. The own camera uses the warning's small-window tips
     * for the answerer and its self tips otherwise. Each case falls back to a fixed default when
     * its source is empty.
     */
    public String getCameraOffTips(boolean isPeer, boolean isAnswerer) {
        if (isPeer && isAnswerer) {
            if (StringUtils2.isNotEmpty(selfTips)) {
                return selfTips;
            }
            return "对方已关闭摄像头";
        }
        if (isPeer) {
            if (StringUtils2.isNotEmpty(peerTips)) {
                return peerTips;
            }
            return "对方已关闭摄像头";
        }
        if (isAnswerer) {
            if (warningData != null && StringUtils2.isNotEmpty(warningData.getSmall_window_tips())) {
                return warningData.getSmall_window_tips();
            }
            return "我已关闭摄像头";
        }
        if (warningData != null && StringUtils2.isNotEmpty(warningData.getSelf_tips())) {
            return warningData.getSelf_tips();
        }
        return "我已关闭摄像头";
    }

    /**
     * Creates an empty room when none is set, so this never returns null. Reading it therefore
     * leaves a room object behind as a side effect.
     */
    public LiveRoomEntity getLiveRoomOrCreate() {
        if (liveRoom == null) {
            liveRoom = new LiveRoomEntity();
        }
        return liveRoom;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Loads on first use. Callers still treat the result as possibly null.
     */
    public VoipConfig getVoipConfig() {
        if (voipConfig == null) {
            loadVoipConfig();
        }
        return voipConfig;
    }


    @Override
    public void onMessageReceived(ChatMessage message) {
        String fromUserId = message.getFromUserid();
        if (StringUtil2.isBlank(fromUserId)) {
            return;
        }
        if (!fromUserId.contains("roomchat")) {
            return;
        }
        String[] userIdArraySplit = fromUserId.split("_");
        String roomId = getLiveRoomOrCreate().roomid;
        if (StringUtil2.isNotBlank(roomId) && roomId.equals(userIdArraySplit[1])) {
            String maskshow;
            if (message.getCommType() == 0) {
                if (message.getUserExt() != null) {
                    maskshow = message.getUserExt().maskshow;
                    // Only "0" or "1" updates the peer mask; any other value is ignored.
                    if ("0".equals(maskshow) || "1".equals(maskshow)) {
                        VideoCallView.peerMaskShow = maskshow;
                        releaseCallbacks();
                    }

                }
            } else if (message.getCommType() == 6) {
                try {

                    // 通知礼物动画
                    JSONObject data = new JSONObject(message.getBody());

                    // The body holds a "gift" object, a "Forward" array whose first entry is the
                    // receiver, and optional "avatar", "giftNum" and "version". An empty Forward
                    // array leaves the receiver as "".
                    String giftJson = data.getJSONObject("gift").toString();

                    Gift giftInfo = GiftDao.parseGift(giftJson);
                    String Forward = data.getJSONArray("Forward").toString();
                    JSONArray array = new JSONArray(Forward);
                    String receiverId = "";
                    if (array.length() > 0) {
                        receiverId = array.getString(0);
                    }
                    String sendHeadImg = "";
                    if (data.has("avatar")) {
                        sendHeadImg = data.getString("avatar");
                    }
                    LiveGift gift = new LiveGift();
                    gift.setId(giftInfo.getId());
                    gift.setPrice(giftInfo.getPrice());
                    gift.setPrice_desc(giftInfo.getPrice_desc());
                    gift.setGiftSenderAvatar(sendHeadImg);
                    gift.setImage(giftInfo.getImage());

                    gift.setGiftSender(!StringUtil2.isBlank(message.getShowName()) ? message.getShowName() : "");
                    // The count travels in the message's file-length field, the same place
                    // sendGiftMessage stores multiClickNum.
                    gift.setGiftCount(String.valueOf(message.getFileLength()));

                    // Without the sender segment, for example "roomchat_123", the gift is dropped
                    // before it reaches the listener.
                    if (userIdArraySplit.length <= 2) {
                        return;
                    }

                    gift.setGiftSenderId(userIdArraySplit[2]);
                    gift.setName(giftInfo.getName());
                    gift.setMulti(giftInfo.getMulti());
                    gift.setAnim_type(giftInfo.getAnim_type());
                    gift.setGiftReceiverId(receiverId);

                    gift.setGiftReceiverAvatar(ApplicationBase.getMyUserInfo().getAvatar());

                    gift.setGiftReceiver(StringUtils2.nullToEmpty(ApplicationBase.getMyUserInfo().getNickname()));

                    // A body without giftNum counts as one gift.
                    gift.setGiftNum(data.has("giftNum") ? data.getString("giftNum") : "1");
                    if (data.has("version")) {
                        gift.setVersion(data.getString("version"));
                    }

                    if (giftListener != null) {
                        giftListener.onGiftReceived(gift);
                    }

                } catch (Exception e) {

                }
                return;
            }
        }
    }

    @Override
    public void onReadMessage(String userId) {

    }

    /**
     * Cancels any pending or shown forward popup. Several call states use this as their hang-up
     * step.
     */
    public void hangUp() {
        cancelPopup();
        if (isVideoChatVisible()) {
        }
    }

    public void onRelease(boolean isRelease) {
        // The flag is ignored; every call fully releases the call state.
        release();
    }

    /**
     * Does nothing while a context is already held, so a second init before release keeps the
     * first setup. Otherwise it creates the helper, applies a room and peer that are already
     * known, marks the call active and starts listening.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        callHelper = new ChatCallVideoMessage();
        if (StringUtils2.isNotEmpty(getRoomId())) {
            callHelper.setRoomId(getRoomId());
        }
        if (this.userInfo != null) {
            this.callHelper.setPeer(userInfo);
        }
        RTCStreamingActivity.callActive = true;
        MessageNotifyManager.chatMessageListeners.add(this);

        this.context = context;
        stateReceiver = new CallStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.CALLING_STATE_ACTION);
        intentFilter.addAction(BroadcastActions.SHOW_VIDEO_CHAT);
        intentFilter.addAction(BroadcastActions.SHOW_VOIP_CHAT);
        intentFilter.addAction(BroadcastActions.SEND_GIFT);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(stateReceiver, intentFilter);
        }
    }

    /**
     * The first call per call reports the connection to the helper and creates the call timer. The
     * helper gets onThePhone when the small window is on and the call is not from match, and
     * onConnected otherwise. Later calls skip this and return early while the tick already runs.
     */
    public void startPing() {
        if (callTimer == null) {
            if (getCallHelper() != null) {
                if (VideoCallManager.isSmallWindowEnabled() && !getCallBean().isFromMatch()) {
                    getCallHelper().onThePhone();
                } else {
                    getCallHelper().onConnected();
                }
            }
            callTimer = new CountdownTimer();
        }
        if (this.pingTimer != null && this.pingTask != null) {
            return;
        }

        cancelPingTimer();

        // Each timer gets a unique thread name from the current time.
        this.pingTimer = new Timer("call_ping_video" + System.currentTimeMillis());
        pingTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Ticks advance the timer only while a call-state listener is set. Each one
                    // posts event 10001 with the text and total seconds; 1 h 2 min 3 s gives 3723.
                    if (callStateListener != null) {
                        String secondsStr = callTimer.tick(false);
                        AVTimeData data = new AVTimeData();
                        data.timeStr = secondsStr;
                        data.callTime = callTimer.hours * 60 * 60 + callTimer.minutes * 60 + callTimer.seconds;
                        RxEventBus.getInstance().post(VideoChatService.class.getName(), new EventMsg<>(10001, data));
                        callStateListener.onMessage(secondsStr);
                    }

                } catch (Exception e) {
                    // A failing tick stops the timer from within its own thread, and the fields
                    // are nulled so startPing can start it again.
                    try {
                        if (pingTimer != null) {
                            pingTimer.cancel();
                            pingTimer = null;
                        }
                        if (pingTask != null) {
                            pingTask.cancel();
                            pingTask = null;
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        };
        if (pingTimer != null && pingTask != null) {
            // Runs the first tick at once and then repeats with a 1000 ms delay between runs.
            pingTimer.schedule(pingTask, 0L, 1000L);
        }
    }


    public void loadVoipConfig() {
        voipConfig = VoipConfigLoader.loadVoipConfig();
    }

    public boolean isVideoMatch() {
        // Reads the match type from the AV chat manager: 1 here, 2 in isDatingCall.
        return RensaVioAVChatManager.getInstance().getMatchType() == 1;
    }

    public boolean isDatingCall() {
        return RensaVioAVChatManager.getInstance().getMatchType() == 2;
    }

    public boolean isConnected() {
        return connected;
    }


    public boolean isCameraOn() {
        return cameraOn;
    }

    public boolean isCalling2() {
        return calling;
    }

    public boolean isDatingMatchSilentWaiting() {
        // Checks the field first so the lazy getter does not create a bean just to answer false.
        return callBean != null && getCallBean().isDatingMatchSilentWaiting();
    }

    public boolean isAutoAnswer() {
        return autoAnswer;
    }

    public boolean isSilentWaiting() {
        return silentWaiting;
    }

    public boolean isHangUpPending() {
        return hangUpPending;
    }

    /** True after the call page left for the small window, until it is opened again from it. */
    private boolean inSmallWindow = false;
    private boolean micMuted = false;
    /** The camera faces the other way than at the start of the call. */
    private boolean cameraSwitched = false;
    /**
     * Set to the current time on each facing toggle, and reset to 0 in release.
     */
    private long cameraSwitchTime = 0L;

    public boolean isInSmallWindow() {
        return inSmallWindow;
    }

    public void enterSmallWindow() {
        inSmallWindow = true;
    }

    /** The call page was opened again from the small window. */
    public void setFromSmallIcon(boolean fromSmallIcon) {
        // Only true clears the small-window state; false leaves it as it is.
        if (fromSmallIcon) {
            inSmallWindow = false;
        }
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    public void toggleCameraFacing() {
        cameraSwitched = !cameraSwitched;
        cameraSwitchTime = System.currentTimeMillis();
    }

    public boolean isCameraSwitched() {
        return cameraSwitched;
    }

    public long getCameraSwitchTime() {
        return cameraSwitchTime;
    }

    public void setCameraSwitchTime(long cameraSwitchTime) {
        this.cameraSwitchTime = cameraSwitchTime;
    }

    /** Stops the ringtone of the call. */
    public void stopRinging() {
        // Stops the app's sound player and then the call layer's voice channel 2.
        SoundPlayer.stopPlaying(ApplicationBase.appContext);
        DorrerelInterface.stopVoice(2);
    }

    public boolean usesPrimaryEngine() {
        return RensaVioAVChatManager.getInstance().getEngineType() == 1;
    }

    public boolean usesSecondaryEngine() {
        return RensaVioAVChatManager.getInstance().getEngineType() == 2;
    }

    public String getRemoteNickname() {
        return userInfo == null ? "" : userInfo.getNickname();
    }

    /**
     * Does the same recent-message update as handleCallEnd. For a dating call with no chat history
     * it also clears the dating data and looks up the peer id, first from user info and then from
     * the call bean. If no recent-message row exists for that peer under the current user, it
     * sends EVENT_CODE_0059 with the peer id.
     */
    public void handleCallEndWithRecent() {
        ChatCallVideoMessage helper = getCallHelper();
        if (helper == null) {
            return;
        }
        RecentMessage message = helper.getRecentMessage();
        if (message != null) {
            RecentMessageEvents.postRecentMessage(message);
            // getCallBean never returns null, so this refreshes the recent list only when the call
            // never reached the calling state.
            if (getCallBean() == null || !getCallBean().isCalling()) {
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.REFRESH_RECENT_MESSAGE));
            }
        }
        if (getCallBean() != null && getCallBean().isFromDating() && !helper.isHasHistory()) {
            helper.clearDataByDatingDuration(0);
            String peerUserId = null;
            if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getUserid())) {
                peerUserId = getUserInfo().getUserid();
            } else if (!TextUtils.isEmpty(getCallBean().getCallingUserid())) {
                peerUserId = getCallBean().getCallingUserid();
            }
            if (TextUtils.isEmpty(peerUserId)) {
                // With no peer id known, the dating follow-up stops here.
                return;
            }
            RecentMessage recentMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getRecentMessageByUserId(peerUserId);
            if (recentMessage == null) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", peerUserId));
            }
        }
    }

    /**
     * Posts the helper's recent message, if any, and broadcasts a list refresh when the call never
     * reached the calling state.
     */
    public void handleCallEnd() {
        ChatCallVideoMessage helper = getCallHelper();
        if (helper == null) {
            return;
        }
        RecentMessage message = helper.getRecentMessage();
        if (message != null) {
            RecentMessageEvents.postRecentMessage(message);
            if (getCallBean() == null || !getCallBean().isCalling()) {
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.REFRESH_RECENT_MESSAGE));
            }
        }

    }

    /**
     * Arms the single call timeout. States 2 and 3 keep their own delay only when the peer's
     * voip_switch is 1 and the own gold is at least the config limit. Everything else becomes
     * state 4 after getWaitTime. For example, state 3 with gold 50 and limit 100 falls back to
     * state 4. A missing config makes the limit 0.
     */
    public void scheduleCallTimeout(int state, int postDelay) {
        int myGold = 0;
        if (!TextUtils.isEmpty(ApplicationBase.getMyUserInfo().getGold())) {
            // An empty gold value counts as 0. A non-numeric one makes Integer.parseInt throw.
            myGold = Integer.parseInt(ApplicationBase.getMyUserInfo().getGold());
        }
        int limit = getVoipConfig() != null ? getVoipConfig().getLimit_gold() : 0;
        Logger.debugTagged("ChatCallVideoManager", "postDelay : " + state + " : " + postDelay);
        if ((state == 2 || state == 3) && getUserInfo() != null && getUserInfo().getVoip_switch() == 1 && myGold >= limit) {
            hangUpPending = true;
            timeoutTask.setState(state);
            // Removing before posting replaces any earlier timeout instead of adding a second one.
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.postDelayed(timeoutTask, postDelay);
        } else {
            hangUpPending = false;
            timeoutTask.setState(4);
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.postDelayed(timeoutTask, getWaitTime());
        }
    }

    /**
     * 重置摄像头关闭数据
     */
    public void resetCameraState() {
        warningData = null;
        closeCameraTime = 0L;
        cameraState = "";
    }

    /**
     * Ends the call: it unregisters the receiver, leaves the message room, resets the per-call
     * fields and flags, removes timeouts and popups, stops the ping and posts event 10005.
     * Afterwards init can set up the next call.
     */
    public void release() {
        if (VideoCallManager.this.context != null) {
            // Unregistering a receiver that is not registered throws; this is caught and ignored.
            try {
                if (stateReceiver != null) {
                    VideoCallManager.this.context.unregisterReceiver(stateReceiver);
                }
            } catch (Exception e) {

            }
        }
        VideoCallManager.this.context = null;
        // Runs before liveRoom is nulled below, because leaving the room needs its id.
        if (liveRoom != null && RensaVioIMManager.getInstance().isLogin()) {
            RensaVioIMManager.getInstance().quitChatRoom(liveRoom.roomid);
        }
        stateReceiver = null;
        callStateListener = null;
        this.callBean = null;
        liveRoom = null;
        callHelper = null;
        cameraOn = false;
        autoAnswer = true;
        userInfo = null;
        callTimer = null;
        roomId = null;
        noMoneyDialog = null;
        calling = false;
        connected = false;
        hangUpPending = false;
        liveGift = null;
        warningData = null;
        closeCameraTime = 0L;
        cameraState = "";
        selfTips = "";
        peerTips = "";
        // Clearing all callbacks and messages also drops the delayed timeout and anything else
        // posted to mainHandler.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Mask states go back to "0" for both sides, so the next call starts with no mask shown.
        VideoCallView.ownMaskShow = "0";
        VideoCallView.peerMaskShow = "0";
        RTCStreamingActivity.callActive = false;
        cancelPingTimer();
        MessageNotifyManager.chatMessageListeners.remove(this);

        RxEventBus.getInstance().post(VideoChatService.class.getName(), new EventMsg<>(10005, null));
        cancelPopup();
        gameInvitation = null;
        InteractGiftManager.getInstance().clearGifts();
        inSmallWindow = false;
        micMuted = false;
        cameraSwitched = false;
        cameraSwitchTime = 0L;
    }

    public void cancelTimeout() {
        // Drops the pending timeout without changing hangUpPending.
        mainHandler.removeCallbacks(timeoutTask);
    }

    public void sendLiveGiftAnimation(LiveGift gift) {
        // Sends the gift as an extra of the live-gift animation broadcast through the application
        // context.
        Intent intent = new Intent(BroadcastActions.LIVE_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", gift);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * Sends a gift to the message room as a type 6 chat message and saves a local copy. It does
     * nothing without peer user info or for peer id "8000". getLiveRoomOrCreate never returns
     * null, so the first check only tests user info.
     */
    public void sendGiftMessage(Gift gift, String multiClickNum) {
        if (getUserInfo() == null || getLiveRoomOrCreate() == null) {
            return;
        }
        try {
            String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            if (StringUtil2.isNotBlank(getUserInfo().getUserid()) && !getUserInfo().getUserid().equals("8000")) {
                ChatMessage giftChatMessage = new ChatMessage();
                String giftStr = GsonHelper.toJson(gift);
                JSONObject object = new JSONObject();
                object.put("gift", new JSONObject(giftStr));
                // The peer id is placed unquoted into the array text: "123" gives [123]. The
                // receiver reads it back with getString.
                object.put("Forward", new JSONArray("[" + getUserInfo().getUserid() + "]"));
                object.put("giftNum", multiClickNum);
                object.put("Type", "");
                giftChatMessage.setBody(object.toString());
                giftChatMessage.setCreateTime(new Date().getTime());
                // The message id is the own user id followed by the current time in ms.
                giftChatMessage.setMsgID(myUserId + System.currentTimeMillis());
                giftChatMessage.setState(2);
                giftChatMessage.setCommType(6);
                giftChatMessage.setFromUserid(myUserId);
                giftChatMessage.setToUserid(getLiveRoomOrCreate().roomid);
                giftChatMessage.setMsgSendType("send");
                giftChatMessage.setShowName(ApplicationBase.getMyUserInfo().getNickname());
                giftChatMessage.setLocalFileName("played");
                // The count goes into the file-length field, where onMessageReceived reads it back
                // as the gift count. An unparsable count becomes 0.
                giftChatMessage.setFileLength(StringUtil2.parseIntOrZero(multiClickNum));
                // A room without an id fails with a toast before anything is sent or saved.
                if (getLiveRoomOrCreate() == null || StringUtil2.isBlank(getLiveRoomOrCreate().roomid)) {
                    ToastUtil.showToast("送礼失败");
                    return;
                }
                // The room chat id has the form "roomchat_<room>_<own id>", which is the same
                // layout onMessageReceived splits.
                String chatGuId = "roomchat_" + getLiveRoomOrCreate().roomid + "_" + ApplicationBase.getLoginInfo().getUserid();
                ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildGiftMsg(giftChatMessage, "", "", null, null, null, null), chatGuId);

                // Set after sending, so only the saved copy carries the receiver name taken from
                // the gift's desc.
                giftChatMessage.setGiftReceiver(gift.getDesc());

                AlbumRepository.saveMessage(giftChatMessage);
            }
        } catch (Exception e) {
        }
    }

    public void setNoMoneyDialog(AVChatNoMoneyDialog noMoneyDialog) {
        this.noMoneyDialog = noMoneyDialog;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setGiftListener(LiveGiftListener listener) {
        giftListener = listener;
    }


    public boolean shouldShowSmallWindow(boolean isCalling, boolean isFromMatch, boolean isCallOut) {
        // Uses the current dating-match state as the fourth flag.
        return checkSmallWindowConfig(isCalling, isFromMatch, isCallOut, isDatingMatchVideo());
    }

    /**
     * Match and dating calls read their own config key and need isCalling: "1" allows only
     * incoming calls, "2" only outgoing calls, "3" both, and any other value none. Other calls use
     * small_video_window: "1" always, "2" only before calling, "3" only while calling. For
     * example, a match call with calling true, outgoing and value "1" gives false.
     */
    public boolean checkSmallWindowConfig(boolean isCalling, boolean isFromMatch, boolean isCallOut, boolean isFromDatingMatchVideo) {
        AfterBean.CallConfig config = ApplicationBase.getAfterBean().getCall_config();
        if (config == null) {
            return false;
        }
        if (isFromMatch) {
            if (!isCalling) {
                return false;
            }
            if ("1".equals(config.getSmall_video_match())) {
                return !isCallOut;
            } else if ("2".equals(config.getSmall_video_match())) {
                return isCallOut;
            } else if ("3".equals(config.getSmall_video_match())) {
                return true;
            }
            return false;
        } else if (isFromDatingMatchVideo) {
            if (!isCalling) {
                return false;
            }
            if ("1".equals(config.getSmall_video_dating_match())) {
                return !isCallOut;
            } else if ("2".equals(config.getSmall_video_dating_match())) {
                return isCallOut;
            } else if ("3".equals(config.getSmall_video_dating_match())) {
                return true;
            }
            return false;
        }
        if ("1".equals(config.getSmall_video_window())
                || ("2".equals(config.getSmall_video_window()) && !isCalling)
                || "3".equals(config.getSmall_video_window()) && isCalling) {
            return true;
        }
        return false;
    }

    public void setLiveGift(LiveGift liveGift) {
        this.liveGift = liveGift;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setAutoAnswer(boolean autoAnswer) {
        this.autoAnswer = autoAnswer;
    }


    public void setCallStateListener(LiveGiftListener callStateListener) {
        this.callStateListener = callStateListener;
    }

    public void setTips(String selfTips, String peerTips) {
        this.selfTips = selfTips;
        this.peerTips = peerTips;
    }

    public void setCalling2(boolean calling) {
        this.calling = calling;
    }

    public void setSilentWaiting(boolean silentWaiting) {
        this.silentWaiting = silentWaiting;
    }

    /**
     * 判断是否需要显示摄像头闭的弹窗，关闭后n秒内不在弹
     */
    public boolean shouldShowCameraWarning() {
        // Shows the warning unless warning data with close_camera "1" was recorded within the last
        // close_time seconds. With close_time 10, a warning 4 s ago suppresses it and one 11 s ago
        // does not. An unparsable close_time becomes 0, so the warning shows again right away.
        return warningData == null || !"1".equals(warningData.getClose_camera()) || closeCameraTime <= 0L || System.currentTimeMillis() - closeCameraTime > StringUtil2.parseIntOrZero(warningData.getClose_time()) * 1000;
    }

    public void setWarningData(VideoWarningData warningData) {
        // Records the time and the own mask state; shouldShowCameraWarning measures its repeat
        // window from this time.
        this.warningData = warningData;
        closeCameraTime = System.currentTimeMillis();
        cameraState = VideoCallView.ownMaskShow;
    }

    /**
     * Handles the four actions registered in init: opening the video page, opening the VoIP page,
     * sending a gift, and calling-state changes.
     */
    class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;
            // Reopens VideoChatActivity from the small icon unless it is already visible. NEW_TASK
            // is needed because the start comes from the application context.
            if (action.equals(BroadcastActions.SHOW_VIDEO_CHAT)) {
                if (VideoCallManager.isVideoChatVisible()) {
                    return;
                }
                Intent vc = new Intent(ApplicationBase.appContext, VideoChatActivity.class);
                vc.putExtra("small_icon", true);
                vc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.appContext.startActivity(vc);
            } else if (action.equals(BroadcastActions.SHOW_VOIP_CHAT)) {
                // When the call page is resumed on top, the VoIP dialog is shown in place.
                // Otherwise the page is relaunched with the voip extra.
                if (!(ActivityStack.getInstance().getTopActivityRef() == null || ActivityStack.getInstance().getTopActivityRef().get() == null)) {
                    Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                    if (activity instanceof VideoChatActivity) {
                        Lifecycle.State state = ((VideoChatActivity) activity).getLifecycle().getCurrentState();
                        if (state == Lifecycle.State.RESUMED) {
                            ((VideoChatActivity) ActivityStack.getInstance().getTopActivityRef().get()).showVoipDialog();
                            return;
                        }
                    }
                }
                Intent vc = new Intent(ApplicationBase.appContext, VideoChatActivity.class);
                vc.putExtra("small_icon", true);
                vc.putExtra("voip", true);
                vc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.appContext.startActivity(vc);
            } else if (BroadcastActions.SEND_GIFT.equals(intent.getAction())) {
                // Ignored while the video chat page is alive, for any scene except "chat_video",
                // or when no peer is known.
                if (VideoChatActivity.videoChatAlive) {
                    return;
                }
                String scene = intent.getStringExtra("giftScene");
                if (!"chat_video".equals(scene)) {
                    return;
                }
                if (getUserInfo() == null) {
                    return;
                }
                //礼物赠送
                Gift sentGift = (Gift) intent.getSerializableExtra("gift");
                if (sentGift != null) {
                    String multiClickNum = intent.getStringExtra("multiClickNum");
                    // Checks the cached gold against price times count. With price 10 and count 3,
                    // gold 25 shows the balance toast, while gold 40 stores 10 and sends. Zero or
                    // unparsable gold always shows the toast.
                    int goldCoin = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));
                    if (goldCoin <= 0 || goldCoin < StringUtil2.parseIntOrZero(sentGift.getPrice()) * StringUtil2.parseIntOrZero(multiClickNum)) {
                        ToastUtil.showToast("余额不足");
                    } else {
                        PreferenceUtils.putString("goldcoin", goldCoin - StringUtil2.parseIntOrZero(sentGift.getPrice()) * StringUtil2.parseIntOrZero(multiClickNum) + "");
                        LiveGift gift = new LiveGift();
                        gift.setId(sentGift.getId());
                        gift.setImage(sentGift.getImage());
                        gift.setGiftSenderAvatar(ApplicationBase.getLoginInfo().getAvatar());
                        gift.setGiftSender(ApplicationBase.getMyUserInfo().getNickname());
                        gift.setGiftCount("1");
                        gift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
                        gift.setName(sentGift.getName());
                        gift.setMulti(sentGift.getMulti());
                        gift.setAnim_type(sentGift.getAnim_type());
                        gift.setGiftNum(multiClickNum);
                        gift.setGiftReceiverId(getUserInfo().getUserid());
                        gift.setGiftReceiver(getUserInfo().getNickname());
                        // The peer nickname goes into the gift's desc so sendGiftMessage can store
                        // it as the receiver on the saved copy.
                        sentGift.setDesc(getUserInfo().getNickname());
                        sendGiftMessage(sentGift, multiClickNum);
                        sendLiveGiftAnimation(gift);
                    }
                } else {
                    ToastUtil.showToast("礼物赠送失败(10)");
                }
            } else if (action.equals(BroadcastActions.CALLING_STATE_ACTION)) {

                int callState = intent.getIntExtra("calling_state", 0);

                // Every state first drops any pending timeout; the branches below arm a new one
                // where needed. A missing state extra reads as 0.
                mainHandler.removeCallbacks(timeoutTask);

                Logger.debugTagged("ChatCallVideoManager", "CALLING_STATE_ACTION : " + callState);

                switch (callState) {
                    case 619:
                        // State 619 shows a common dialog only when the call page is not visible,
                        // then hangs up like the states below.
                        if (!VideoCallManager.isVideoChatVisible()) {
                            CommonUtils.showCommonDialog(context);
                        }
                        mainHandler.removeCallbacks(timeoutTask);
                        hangUp();
                        break;
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 10:
                    case 11:
                    case 607:
                    case 622:
                        hangUp();
                        break;
                    case 1:
                        // State 1 waits video_wait_time seconds (3000 ms without config) and then
                        // asks for the VoIP page through a state 3 timeout. Outgoing calls that
                        // are not from match also arm the forward popup.
                        connected = true;
                        if (callStateListener != null) {
                            callStateListener.onShow();
                        }
                        scheduleCallTimeout(3, voipConfig == null ? 3000 : 1000 * voipConfig.getVideo_wait_time());
                        if (getCallBean().isCallOut()) {
                            if (!getCallBean().isFromMatch()) {
                                scheduleCallForwardPopup();
                            }
                        }
                        break;
                    case 7:
                        // State 7 arms a state 2 timeout after getWaitTime and drops the forward
                        // popup.
                        connected = true;

                        if (callStateListener != null) {
                            callStateListener.onClose();
                        }
                        scheduleCallTimeout(2, getWaitTime());
                        cancelPopup();
                        break;

                    case 9:
                        // State 9 marks the call as up. When the small window applies to a match
                        // or dating call, it also joins the AV room's message room, sends the call
                        // message there, and hides the call-state listener.
                        connected = true;
                        if (getCallBean() != null) {
                            getCallBean().setCalling(true);
                        }
                        mainHandler.removeCallbacks(timeoutTask);
                        setCalling2(true);
                        if (shouldShowSmallWindowNow()) {
                            if (isVideoMatch() || isDatingCall()) {
                                RensaVioAVChatManager.getInstance().setUseMsgRoom(true);
                                if (RensaVioAVChatManager.getInstance().getRoomInfo() != null) {
                                    if (liveRoom == null) {
                                        liveRoom = new LiveRoomEntity();
                                    }
                                    String roomId = RensaVioAVChatManager.getInstance().getRoomInfo().getMsgRoomId();
                                    // The room id is derived from the AV room's message room id.
                                    // An empty result skips setting the helper room, the call
                                    // message and the join.
                                    liveRoom.roomid = DeviceUiUtils.parseRoomId(roomId);
                                    VideoCallManager.getInstance().setLiveRoom(liveRoom);
                                    if (StringUtils2.isNotEmpty(liveRoom.roomid)) {
                                        if (getCallHelper() != null) {
                                            getCallHelper().setRoomId(liveRoom.roomid);
                                        }
                                        sendCallMessage();
                                        RensaVioIMManager.getInstance().joinChatRoom(liveRoom.roomid);
                                    }
                                }
                            }
                            if (callStateListener != null) {
                                callStateListener.onHide();
                            }
                        }
                        if (giftListener != null) {
                            giftListener.onHide();
                        }
                        // Starts the per-second call timer, or keeps the one already running.
                        startPing();
                        RensaVioAVChatManager.getInstance().setCallStarted(true);
                        if ("1".equals(VideoCallView.ownMaskShow)) {
                            // After 500 ms it sends message type 0, but only if the call is still
                            // active and the own mask is still "1" at that time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (RTCStreamingActivity.callActive && "1".equals(VideoCallView.ownMaskShow) && getCallHelper() != null) {
                                        getCallHelper().sendChatMessage("", 0, "", 0L);
                                    }
                                }
                            }, 500L);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs when a call timeout fires. States 2 and 3 ask for the VoIP page through a
     * SHOW_VOIP_CHAT broadcast, which this manager's own receiver handles.
     */
    public class CallTimeoutRunnable implements Runnable {
        private int state;

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public void run() {
            Logger.debugTagged("ChatCallVideoManager", "MyRunnable run : " + state);
            switch (state) {
                case 2:
                case 3:
                    if (context != null) {
                        context.sendBroadcast(new Intent(BroadcastActions.SHOW_VOIP_CHAT));
                    }
                    break;
                case 4:
                    // State 4 is dropped when release has already cleared the bean or helper.
                    if (callBean == null || callHelper == null) {
                        return;
                    }
                    // An outgoing call is cancelled. An incoming one is answered with 408 and
                    // rejected. For dating calls a state 8 broadcast follows, so the receiver runs
                    // its hang-up branch; the outgoing case also marks the local timeout message
                    // as done.
                    if (callBean.isCallOut()) {
                        DorrerelInterface.endCall(2);
                        callHelper.cancelCallOut(true);
                        if (callBean.isFromDating() && context != null) {
                            Intent intent = new Intent(BroadcastActions.CALLING_STATE_ACTION);
                            intent.putExtra("calling_state", 8);
                            intent.putExtra("dating_match_timeout_local_msg_done", true);
                            context.sendBroadcast(intent);
                        }
                    } else {
                        DorrerelInterface.answerCall(408, 2);
                        callHelper.reject(true);
                        if (callBean.isFromDating() && context != null) {
                            Intent intent = new Intent(BroadcastActions.CALLING_STATE_ACTION);
                            intent.putExtra("calling_state", 8);
                            context.sendBroadcast(intent);
                        }
                    }
                    break;
            }
        }
    }

}
