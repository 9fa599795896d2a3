/*
 * Runs one audio call as a started Android service, from setup to teardown. onStartCommand reads
 * the call's IntentBean and operate mode once per service run, with the static started flag as the
 * guard. It then starts or answers the call through DorrerelInterface and CallAudioMessage, and
 * listens for call-state broadcasts and EventBus messages. Each call-state broadcast updates the
 * shared intentBean and the call message, then tells the call page or floating window through
 * RxEventBus posts keyed by class name. timeHandler carries both the once-a-second clock ticks and
 * the single pending timeout task. onDestroy undoes timers, receivers, dialogs and the static call
 * ids.
 */
package com.obdario.common.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.callback.NoMoneyDialogCallback;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.model.bean.ChatVideoCardCallBean;
import com.obdario.chat.utils.CallAudioMessage;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.more.entity.CallFwBean;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@EventBusEnabled
public class AudioChatService extends Service {
    /**
     * Reset to "0" in onDestroy.
     */
    public static String lastCallStatus = "0";
    /**
     * The user id, peer id and message id of the current audio call. setAudioCallIds stores null
     * as "", getAudioCallMsgId matches against them, and onDestroy clears them.
     */
    public static String audioCallUserId = "";
    public static String audioCallPeerId = "";
    public static String audioCallMsgId = "";
    private AVChatNoMoneyDialog noMoneyDialog;
    /**
     * The video-card call pair and bean. Only setVideoCardCall and clearVideoCardCall change them.
     */
    public static String videoCardUserId = "";
    public static String videoCardPeerId = "";
    public static ChatVideoCardCallBean videoCardBean;
    /**
     * Set by the first start that carries an intent and cleared in onDestroy. Later starts within
     * one run keep the first intentBean.
     */
    public static boolean started;
    /** Gold a minute of the running call (the call page sets it, "0" after the call). */
    public static String goldcoin = "0";
    /**
     * Handler created with the service. It receives clock ticks as what 1 and also runs
     * delayedCallTask, so removing delayedCallTask from it cancels the pending timeout.
     */
    private CallTimeHandler timeHandler = new CallTimeHandler();
    private Handler callFwHandler = new CallFwHandler();
    /**
     * A single instance, so only one timeout can be pending. scheduleCallCheck resets its action
     * and reposts it, which replaces any earlier check.
     */
    private DelayedCallTask delayedCallTask = new DelayedCallTask();
    /**
     * Replaced by a fresh clock on each connect. The ping task ticks it, and the tick handler
     * reads hours, minutes and seconds from it.
     */
    private CountdownTimer callClock = new CountdownTimer();
    private Timer pingTimer;
    private TimerTask pingTask = null;
    private Vibrator vibrator = null;
    /**
     * Read from KEY_CALL_OPERATE. Only the value "top" turns on the ringtone, the vibration and
     * the self-stop in finishIfTop.
     */
    private String callOperate;
    AudioChatActivity.IntentBean intentBean;
    CallAudioMessage audioCallHelper;

    private String peerUserId = "";
    /**
     * True after switchToVoip. While it is true, the call-end state neither refreshes the page nor
     * stops the service, so the VoIP attempt is not torn down.
     */
    private boolean voipStarted;
    private CustomObdarioDialogs callFwDialog;

    private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.callingState.equals(action)) {//通话状态
                int callState = intent.getIntExtra("calling_state", 0);
                Logger.debugTagged("ChatCallAudioService", "收到语音通话状态 : " + callState);
                if (intentBean!=null) {
                    intentBean.setCallState(callState);
                }
                // Any call-state update first cancels the pending timeout. The cases below may arm
                // a new one.
                timeHandler.removeCallbacks(delayedCallTask);
                //根据通话状态更新通话消息和界面
                switch (callState) {
                    case 0:
                        refreshCallView();
                        break;
                    // Resets the VoIP flag. Unless VoIP is already in use, it arms check type 3
                    // with wait_time in seconds, e.g. wait_time 20 gives 20000 ms. Outgoing calls
                    // that did not come from a match also queue the call-forward popup.
                    case 1:
                        voipStarted = false;
                        audioCallHelper.refreshMsg();
                        if (!intentBean.isCallingVoip()) {
                            scheduleCallCheck(3,intentBean.getVoip_conf().getWait_time() * 1000);
                        }
                        if (intentBean.isCallOut() && !intentBean.isFromMatch()) {
                            showCallFwPopup();
                        }
                        break;

                    // Keeps the call message id on the bean so later states and the page use the
                    // same message. The clock starts fresh, and any forward offer is closed.
                    case 9://通话接通，开始计时
                        if (intentBean!=null) {
                            intentBean.setMsgID(audioCallHelper.getCallMessageId());
                            intentBean.setCalling(true);
                        }
                        audioCallHelper.onThePhone();
                        startPingTimer();
                        dismissCallFwDialog();
                        break;
                    case 10://通话结束，停止计时
                        // The end message depends on how far the call got. A connected call logs
                        // its duration, or "00:00" if no tick set one. An outgoing call that never
                        // connected is marked unanswered. Anything else only refreshes the
                        // message.
                        cancelPingTimer();
                        if (intentBean.isCalling()) {
                            audioCallHelper.hangUp(TextUtils.isEmpty(intentBean.getTimeStr()) ? "00:00" : intentBean.getTimeStr());
                        } else if (intentBean.isCallOut()) {
                            audioCallHelper.unAnswer();
                        } else {
                            audioCallHelper.refreshMsg();
                        }
                        if (!voipStarted) {
                            refreshCallView();
                            finishIfTop();
                        }
                        dismissCallFwDialog();
                        break;
                    case 11:
                        audioCallHelper.cancelCallOut(false);
                        refreshCallView();
                        finishIfTop();
                        break;
                    case 7:
                        // Arms check type 2 with alert_time in seconds. scheduleCallCheck replaces
                        // that delay with the manager's call timeout when the engine is ready.
                        if (!intentBean.isCallingVoip()) {
                            scheduleCallCheck(2,intentBean.getVoip_conf().getAlert_time() * 1000);
                            dismissCallFwDialog();
                        }
                        break;
                    case 8:
                        audioCallHelper.unAnswer();
                        refreshCallView();
                        break;
                    case 607:
                        audioCallHelper.reject(false);
                        refreshCallView();
                        break;
                    case 5:
                        audioCallHelper.markBusy();
                        refreshCallView();
                        break;
                    case 3:
                        // When the peer is offline and VoIP fallback is on and not yet used, the
                        // call switches to VoIP instead of refreshing the page.
                        audioCallHelper.markOffline();
                        if (intentBean.getVoip_switch() == 1 && !intentBean.isCallingVoip()) {
                            switchToVoip();
                            dismissCallFwDialog();
                        } else {
                            refreshCallView();
                        }
                        break;
                    case 4:
                        voipStarted = false;
                        audioCallHelper.markBusy();
                        refreshCallView();
                        break;
                    case 6:
                        audioCallHelper.reject(false);
                        refreshCallView();
                        finishIfTop();
                        break;
                    case 622:
                        audioCallHelper.checkContact();
                        refreshCallView();
                        break;
                    case 619:
                        // Cancels the outgoing call and sends EVENT_CODE_0103 without refreshing
                        // the page.
                        audioCallHelper.cancelCallOut(false);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0103"));
                        break;
                }
                // Every call state, listed above or not, is forwarded to the call page, and also
                // to the floating window while it runs.
                RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg<>(callState,null));
                if (FloatingAudioChatService.isRunning) {
                    RxEventBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg<>(callState,null));
                }
            } else if (BroadcastActions.liveAudioWarning.equals(action)) {//语音通话静音处理
                // micMuted records that this warning muted the mic. The finish broadcast then
                // unmutes only what the warning muted, and a mute set before the warning stays.
                if (intentBean != null && !intentBean.isMute()) {
                    micMuted = true;
                    intentBean.setMute(true);
                    DorrerelInterface.setMicMute(true);
                }
                return;
            } else if (BroadcastActions.liveAudioWarningFinish.equals(action)) {
                if (intentBean != null && micMuted) {
                    micMuted = false;
                    intentBean.setMute(false);
                    DorrerelInterface.setMicMute(false);
                }
                return;
            } else if (BroadcastActions.liveAudioStop.equals(action)) {
                // Ignored while the call page is on top. Otherwise the call is ended here.
                if (ActivityStack.getInstance().getCurrentActivityRef().get() instanceof AudioChatActivity) {
                    return;
                }
                if (intentBean==null) {
                    return;
                }
                cancelPingTimer();
                DorrerelInterface.endCall(1);
                // An outgoing call that never connected is cancelled. A connected one is hung up
                // with its duration, and the recent-message entry gets that duration.
                if (intentBean.isCallOut() && !intentBean.isCalling()) {
                    //呼叫
                    getAudioCallHelper().cancelCallOut(false);
                    DorrerelInterface.stopVoice(1);
                } else if (intentBean.isCalling()) {
                    //接听后
                    String strTime = !TextUtils.isEmpty(intentBean.getTimeStr()) ? intentBean.getTimeStr() : "00:00";
                    getAudioCallHelper().hangUp(strTime);
                    RecentMessageEvents.postRecentUpdateWithSource(intentBean.getUserid(), 16, strTime);
                }

            }
        }
    };
    private boolean micMuted = false;

    /**
     * Asks the call page to refresh with event 10006. For outgoing calls it also arms check type
     * 1, which posts 10003 to the page after 2000 ms, and drops any forward offer.
     */
    private void refreshCallView() {
        RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg<>(10006,null));
        if (intentBean.isCallOut()) {
            scheduleCallCheck(1, 2000);
            dismissCallFwDialog();
        }
    }

    /**
     * 获取指定用户的语音通话msgid
     */
    public static String getAudioCallMsgId(String userid,String peerUid) {
        String msgId = "";
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(peerUid)) {
            if (userid.equals(audioCallUserId) && peerUid.equals(audioCallPeerId)) {
                msgId = AudioChatService.audioCallMsgId==null?"":AudioChatService.audioCallMsgId;
            }
        }
        return msgId;
    }

    /**
     * 获取当前的视频卡片bean
     */
    public static ChatVideoCardCallBean getVideoCardBean(String userid,String peerUid) {
        ChatVideoCardCallBean videoCardBean = null;
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(peerUid)) {
            if (userid.equals(videoCardUserId) && peerUid.equals(videoCardPeerId)) {
                videoCardBean = AudioChatService.videoCardBean;
            }
        }
        return videoCardBean;
    }

    /**
     * Only in "top" mode does the service silence ringtone and vibration and stop itself here. In
     * other modes it keeps running.
     */
    private void finishIfTop() {
        if (!"top".equals(callOperate)) {
            return;
        }
        dismissCallFwDialog();
        SoundPlayer.stopPlaying(this);
        stopVibration();
        stopSelf();
    }


    /**
     * Handles the ticks posted by the ping task. It stores the formatted time, forwards it to the
     * page and the floating window, records the elapsed seconds, and refreshes the no-money
     * countdown.
     */
    private class CallTimeHandler extends Handler {
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AVTimeData timeData = (AVTimeData) msg.obj;
                    if (timeData != null) {
                        intentBean.setTimeStr(timeData.timeStr);
                        if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
                            RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg<>(10001,timeData));
                            if (FloatingAudioChatService.isRunning) {
                                RxEventBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg<>(10001,timeData));
                            }
                            if (getCallClock() != null)
                                intentBean.setTime(getCallClock().hours * 60 * 60 + getCallClock().minutes * 60 + getCallClock().seconds);
                            intentBean.setRealTime(timeData.callTime);
                        }
                        // Runs on every tick, even when the time string is empty, so the countdown
                        // dialog keeps updating.
                        updateNoMoneyCountdown();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 断开连接
     */
    final void sendHangupEvent() {
        Logger.debugTagged("ChatCallAudioService", "hangup");
        if (FloatingAudioChatService.isRunning) {
            RxEventBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg<>(10005,null));
        } else {
            RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg<>(10005,null));
        }
    }


    /**
     * Runs the timeout chosen by scheduleCallCheck. Action 1 asks the page to refresh with 10003.
     * Actions 2 and 3 switch to VoIP when voip_switch is 1 and hang up otherwise. Action 4 always
     * hangs up.
     */
    private class DelayedCallTask implements Runnable {
        private int action;

        public void setAction(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            switch (action) {
                case 1:
                    RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg<>(10003,null));
                    break;
                case 2://振铃超时
                case 3://接听超时
                    Logger.debugTagged("ChatCallAudioService", "check_voip :" + intentBean.getVoip_switch());
                    if (intentBean.getVoip_switch() == 1) {//加速调用
                        switchToVoip();
                    } else {
                        sendHangupEvent();
                    }
                    break;
                case 4://其他超时兜底
                    sendHangupEvent();
                    break;
            }
        }
    }

    /**
     * Binds intentBean to the message helper and starts the call. It needs intentBean and
     * callOperate already read by onStartCommand. For outgoing calls it either starts a VoIP match
     * and marks the bean as VoIP, or starts an audio call unless the call came from a match.
     * Incoming calls only start the incoming message.
     */
    private void setupCall() {
        peerUserId = intentBean.getUserid();
        audioCallHelper.setIntentBean(intentBean);
        if (intentBean.isCallOut()) {
            if (intentBean.isDirectCallVoip()) {
                DorrerelInterface.startMatch(intentBean.getUserid(), "V", true);
                intentBean.setCallingVoip(true);
            } else if (!intentBean.isFromMatch()) {
                DorrerelInterface.startCall(intentBean.getUserid(), CallTypeEnum.AUDIO, null);
            }
            audioCallHelper.startCallOut();
        } else {
            audioCallHelper.startCallIn();
        }

        // The vibrator is fetched only in "top" mode, so stopVibration does nothing in other
        // modes.
        if ("top".equals(callOperate)) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // 来电铃声资源
            SoundPlayer.playRawResource(this, 2131820563, true);
            startVibration();
        }
        // The ring timeout is armed only for an incoming call that is not from a match, has no
        // message id yet, and finds the engine ready. The delay is the manager's call timeout.
        if (StringUtils2.isEmpty(intentBean.getMsgID())) {
            //来电才需要判断振铃超时
            if (!intentBean.isCallOut() && !intentBean.isFromMatch() && isEngineReady()) {
                scheduleCallCheck(2, (int) RensaVioAVChatManager.getInstance().getCallTimeoutMillis());
            }
        }
        RensaVioAVChatManager.getInstance().onCallServiceStart();
    }

    /**
     * Tells scheduleCallCheck whether to use the manager's call timeout and whether types 2 and 4
     * may be posted.
     */
    private boolean isEngineReady() {
        return RensaVioAVChatManager.getInstance().isEngineEnabled(1);
    }

    private boolean isRetryState(int type) {
        return isEngineReady() && (type == 2 || type == 4);
    }

    /**
     * Android reads the pattern as wait 700 ms, vibrate 250 ms, wait 700 ms, vibrate 250 ms, then
     * repeats from index 0 until cancel.
     */
    private void startVibration() {
        if (null != vibrator) {
            vibrator.vibrate(new long[]{700, 250, 700, 250}, 0);
        }
    }

    /**
     * Decides whether and when delayedCallTask runs. gold is the user's gold from the profile, or
     * 0 when empty. The call goes through only for types 2 and 4 with the engine ready, for type
     * 1, or when VoIP is on, not yet used, and gold reaches limit_gold.
     */
    private void scheduleCallCheck(int type, int delayMillis) {
        int gold = 0;
        if (!TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getGold())) {
            gold = Integer.parseInt(ApplicationBase.getCurrentUserInfo().getGold());
        }
        // With the engine ready, a type 3 check becomes the type 4 fallback when VoIP is off or
        // gold is short. E.g. voip_switch 1, gold 50, limit_gold 100 gives type 4 with the
        // call-timeout delay.
        if (isEngineReady() && type == 3 && (intentBean.getVoip_switch() != 1 || gold < intentBean.getVoip_conf().getLimit_gold())) {
            type = 4;
            delayMillis = (int) RensaVioAVChatManager.getInstance().getCallTimeoutMillis();
        }
        if (isEngineReady() && type == 2) {
            delayMillis = (int) RensaVioAVChatManager.getInstance().getCallTimeoutMillis();
        }
        Logger.debugTagged("ChatCallAudioService", "postDelay : " + type + " : " + delayMillis);
        if (isRetryState(type) || type == 1 || (!intentBean.isCallingVoip() && intentBean.getVoip_switch() == 1 && gold >= intentBean.getVoip_conf().getLimit_gold())) {
            delayedCallTask.setAction(type);
            // Removing before posting keeps just one pending run, using the latest action and
            // delay.
            timeHandler.removeCallbacks(delayedCallTask);
            timeHandler.postDelayed(delayedCallTask, delayMillis);
        }
    }

    /**
     * Registered once per run from onStartCommand. onDestroy unregisters it.
     */
    private void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.callingState);
        intentFilter.addAction(BroadcastActions.liveAudioWarning);
        intentFilter.addAction(BroadcastActions.liveAudioStop);
        intentFilter.addAction(BroadcastActions.liveAudioWarningFinish);
        registerReceiver(callStateReceiver, intentFilter);
    }


    /**
     * 设置语音通话时的用户id
     */
    public static void setAudioCallIds(String userid, String peerUid, String msgId) {
        audioCallUserId = userid == null ? "" : userid;
        audioCallPeerId = peerUid == null ? "" : peerUid;
        audioCallMsgId = msgId == null ? "" : msgId;
    }


    /**
     * Restarts timing on connect. It cancels any earlier timer, makes a fresh clock, and ticks at
     * once and then every 1000 ms on its own Timer thread. Each tick goes through timeHandler, so
     * the UI work runs on that handler's thread.
     */
    private void startPingTimer() {
        cancelPingTimer();
        callClock = new CountdownTimer();
        String timerName = "call_ping_audio" + System.currentTimeMillis();
        pingTimer = new Timer(timerName);
        pingTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = timeHandler.obtainMessage();
                msg.what = 1;
                AVTimeData avTime = new AVTimeData();
                avTime.timeStr = callClock.tick(false);
                // Elapsed whole seconds, computed as in the tick handler.
                avTime.callTime = callClock.hours * 60 * 60 + callClock.minutes * 60 + callClock.seconds;
                msg.obj = avTime;
                timeHandler.sendMessage(msg);
            }
        };
        pingTimer.schedule(pingTask, 0, 1000);
    }

    /**
     * 设置视频卡片通话时的用户id
     */
    public static void setVideoCardCall(String userid, String peerUid, ChatVideoCardCallBean callBean) {
        videoCardUserId = userid == null ? "" : userid;
        videoCardPeerId = peerUid == null ? "" : peerUid;
        videoCardBean = callBean;
    }

    /**
     * Shows the call-forward popup over the top activity, built from the DialogButton in a what 0
     * message. The listener gets the current call id and the peer user id. callFwDialog is kept so
     * dismissCallFwDialog can close it.
     */
    class CallFwHandler extends Handler {
        private CallFwHandler() {
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                DialogButton dialogButton = (DialogButton) msg.obj;
                if (dialogButton != null) {
                    String callerId = peerUserId;
                    String callId = RensaVioAVChatManager.getInstance().getCurrentCallId();
                    DialogButtonHandler buttonHandler = new DialogButtonHandler();
                    if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
                        buttonHandler.showDialog(ActivityStack.getInstance().getCurrentActivityRef().get(), 0,dialogButton.getContent(), dialogButton.getText(), "", dialogButton.getButton());
                        callFwDialog = buttonHandler.customDialog;
                        buttonHandler.setCallback(new CallFwDialogListener(AudioChatService.this,callId,callerId));
                    }
                }
            }
        }
    }

    /**
     * Only "top" mode started the ringtone and vibration, so other modes have nothing to stop.
     */
    private void stopRingingAlert() {
        if (!"top".equals(callOperate)) {
            return;
        }
        SoundPlayer.stopPlaying(this);
        stopVibration();
    }

    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Cancels the timer and the task but keeps the references. startPingTimer replaces both.
     */
    private void cancelPingTimer() {
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        if (pingTask != null) {
            pingTask.cancel();
        }
    }

    /**
     * Runs on each clock tick while the dialog shows. The remaining time is endTime minus now,
     * e.g. an endTime 30 s ahead gives 30000 ms. Without no-money data the dialog is closed.
     */
    private void updateNoMoneyCountdown() {
        if (noMoneyDialog == null || !noMoneyDialog.isShowing()) {
            return;
        }
        if (intentBean != null && intentBean.getNoMoneyData() != null) {
            long endTime = intentBean.getNoMoneyData().getEndTime();
            long startTime = System.currentTimeMillis();
            noMoneyDialog.updateCountdown(endTime - startTime);
        } else {
            noMoneyDialog.dismiss();
        }
    }

    /**
     * Marks the call as VoIP and sets voipStarted, which stops the later end state from closing
     * the page. The floating window, if running, or else the call page is told with event 10004.
     */
    private void switchToVoip() {
        Logger.debugTagged("ChatCallAudioService", "callVoip");
        voipStarted = true;
        intentBean.setCallingVoip(true);
        if (FloatingAudioChatService.isRunning) {
            RxEventBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg<>(10004,null));
        } else {
            RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg<>(10004,null));
        }
    }

    /**
     * Queues the popup only when a forward config exists for this peer and its enable is "1". The
     * delay is the config's delay in seconds, with 30 passed as the default, e.g. "15" gives 15000
     * ms. Any earlier queued popup is dropped first.
     */
    private void showCallFwPopup() {
        CallFwBean callFwBean = CallFwFloatingManager.getInstance().getCallFwBean();
        if (callFwBean == null) {
            return;
        }
        if (!StringUtils2.isNotEmpty(peerUserId) || !peerUserId.equals(callFwBean.getUser_id())) {
            return;
        }
        if ("1".equals(callFwBean.getEnable())) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = callFwBean.getPopup();
            int delay = StringUtil2.parseIntOrDefault(callFwBean.getDelay(), 30) * 1000;
            callFwHandler.removeCallbacksAndMessages(null);
            callFwHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * 清除上一次语音通话的相关记录
     */
    public static void clearAudioCallIds() {
        audioCallUserId = "";
        audioCallPeerId = "";
        audioCallMsgId = "";
    }

    /**
     * 清除上一次视频卡片相关记录
     */
    public static void clearVideoCardCall() {
        videoCardUserId = "";
        videoCardPeerId = "";
        videoCardBean = null;
    }


    /**
     * Drops a popup that is queued but not yet shown, then closes one that is showing.
     */
    private void dismissCallFwDialog() {
        callFwHandler.removeCallbacksAndMessages(null);
        if (callFwDialog != null && callFwDialog.isShowing()) {
            callFwDialog.dismiss();
        }
    }

    public CountdownTimer getCallClock() {
        return callClock;
    }

    public CallAudioMessage getAudioCallHelper() {
        return audioCallHelper;
    }

    /**
     * Each bind gets a new LocalBinder, which hands out this service instance.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debugTagged("ChatCallAudioService", "onBind");
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debugTagged("ChatCallAudioService", "onCreate");
        // Created here, so the helper exists before onStartCommand and setupCall use it.
        audioCallHelper = new CallAudioMessage();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debugTagged("ChatCallAudioService", "onStartCommand : " + started);
        // Only the first start that has an intent while started is false sets up the call. Every
        // other start just returns the default result.
        if (!started && intent != null) {
            started = true;
            intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
            callOperate = intent.getStringExtra("KEY_CALL_OPERATE");
            // If the same call id is already running in the floating helper, this start stops
            // itself before any setup; onDestroy does the cleanup.
            if (intentBean != null && StringUtils2.isNotEmpty(intentBean.getCallId()) && TextUtils.equals(intentBean.getCallId(), FloatingCallHelper.getInstance().getCallerId())) {
                //已存在相同通话时停止服务
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // Setup runs before receiver and EventBus registration, so broadcasts and events find
            // intentBean already bound to the helper.
            setupCall();
            registerCallReceiver();
            try {
                // EventBus registration happens only when the class carries EventBusEnabled. A
                // failure is reported rather than thrown, so the call still runs.
                if (this.getClass().isAnnotationPresent(EventBusEnabled.class)) {
                    EventBus.getDefault().register(this);
                }
            } catch (Exception e) {
                BuglyHelper.reportTagged("音视频通话","语音服务初始化时EventBus注册异常 : " + e.getLocalizedMessage());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver was never registered, as after the
            // same-call early stop. That exception is ignored.
            unregisterReceiver(callStateReceiver);
        } catch (Exception e) {
        }
        try {
            if (this.getClass().isAnnotationPresent(EventBusEnabled.class)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("音视频通话","语音服务销毁时EventBus注销异常 : " + e.getLocalizedMessage());
        }
        dismissCallFwDialog();
        stopRingingAlert();
        if (audioCallHelper!=null) {
            // Lets the helper finish the call message with the final bean state. Then
            // NewChatActivity gets event 1 with the peer id.
            audioCallHelper.handleCallFinish(intentBean);
        }
        RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(1,peerUserId));
        if (noMoneyDialog != null) {
            noMoneyDialog.dismiss();
            noMoneyDialog = null;
        }
        cancelPingTimer();
        // Clearing started lets the next start set up a new call.
        started = false;
        lastCallStatus = "0";
        clearAudioCallIds();
        // Cancels any pending timeout, so a hang-up or VoIP switch cannot fire after the service
        // is gone.
        timeHandler.removeCallbacks(delayedCallTask);
        FloatingWindowManager.getInstance().releaseFloatingViews();
        Logger.debugTagged("ChatCallAudioService", "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage<Object> event) {
        if ("EVENT_CODE_0101".equals(event.getCode())) {
            if (intentBean!=null && intentBean.isCallOut()) {
                if (!(event.getData() instanceof TalkTimeResult.NoMoneyData)) {
                    return;
                }
                final TalkTimeResult.NoMoneyData noMoneyData = (TalkTimeResult.NoMoneyData) event.getData();
                if (noMoneyDialog != null) {
                    return;
                }
                // When the call is busy, the floating window runs and the app is in the
                // background, no dialog is made. The floating window gets the data with an end
                // time as event 10007.
                if (CommonUtils.isCallBusy() && FloatingAudioChatService.isRunning && ActivityStack.getInstance().isAppInBackground()) {
                    // The end time is now plus countdown_time in seconds, e.g. "15" gives now +
                    // 15000 ms.
                    noMoneyData.setEndTime(System.currentTimeMillis() + StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()) * 1000L);
                    RxEventBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg<>(10007,noMoneyData));
                    return;
                }
                if (ActivityStack.getInstance().getCurrentActivityRef() != null && ActivityStack.getInstance().getCurrentActivityRef().get() != null) {
                    final Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                    // A dialog is made for a busy call when no floating window runs, or when one
                    // runs and the app is in front. In the second case the floating window also
                    // gets 10002.
                    if (CommonUtils.isCallBusy()) {
                        if (!FloatingAudioChatService.isRunning) {
                            noMoneyDialog = new AVChatNoMoneyDialog(ActivityStack.getInstance().getCurrentActivityRef().get());
                            noMoneyData.setEndTime(System.currentTimeMillis() + StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()) * 1000L);
                            intentBean.setNoMoneyData(noMoneyData);
                        } else {
                            if (!ActivityStack.getInstance().isAppInBackground()) {
                                noMoneyDialog = new AVChatNoMoneyDialog(activity);
                                noMoneyData.setEndTime(System.currentTimeMillis() + StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()) * 1000L);
                                intentBean.setNoMoneyData(noMoneyData);
                                RxEventBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg<>(10002, noMoneyData));
                            }
                        }
                        if (noMoneyDialog != null) {
                            noMoneyDialog.bindContent(noMoneyData.getPopup_conf(), noMoneyData.getMsg(), noMoneyData.getButton_text(), StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()), noMoneyData.getNew_charge_popup());
                            // Pressing the action forwards the data as EVENT_CODE_0105. When the
                            // countdown ends, EVENT_CODE_0103 is sent and the call ends.
                            noMoneyDialog.setNoMoneyListener(new NoMoneyDialogCallback() {
                                @Override
                                public void onAction() {
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0105", noMoneyData));
                                }

                                @Override
                                public void onFinish() {
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0103"));
                                    DorrerelInterface.endCall(1);
                                }
                            });
                            noMoneyDialog.show();
                            long endTime = noMoneyData.getEndTime();
                            long startTime = System.currentTimeMillis();
                            // Sets the first countdown value. Clock ticks then keep it updated
                            // through updateNoMoneyCountdown.
                            noMoneyDialog.updateCountdown(endTime - startTime);
                        }
                    }
                }
            }
        } else if ("EVENT_CODE_0102".equals(event.getCode())) {
            // Nulling the dialog lets a later EVENT_CODE_0101 show a new one.
            if (noMoneyDialog != null) {
                noMoneyDialog.dismiss();
                noMoneyDialog = null;
            }
        } else if ("EVENT_CODE_0182".equals(event.getCode())) {//外部停止播放音频
            stopRingingAlert();
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Gives bound clients direct access to this service instance.
         */
        public AudioChatService getService() {
            return AudioChatService.this;
        }
    }
}
