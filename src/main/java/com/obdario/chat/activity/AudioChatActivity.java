/*
 * Runs the full-screen voice call screen for one call, incoming or outgoing. onCreate reads an
 * IntentBean from the launch intent, either serialized or as JSON, and loads the voip config from
 * preferences. If the bean has a user id and a voip config, it builds the views, starts and binds
 * AudioChatService, subscribes to call-state events from RxEventBus, and registers a broadcast
 * receiver. Every call-state event goes through updateCallState, which updates the shared
 * intentBean. That bean is later handed to FloatingAudioChatService when the call is collapsed
 * into a floating window. Flags such as callEnded, needOverlayCheck and floatingStarted decide
 * whether finish(), which always calls releaseCallResources, stops the service or leaves the call
 * running in the floating window.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.CallControlView;
import com.obdario.chat.view.LoadingTextView;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.manager.ImLogUploader;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.IntervalTimer;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音通话页
 */
@Route(path = "/app/AudioChatActivity")
@EventBusEnabled
public class AudioChatActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback, CompoundButton.OnCheckedChangeListener {
    /**
     * Mic and speaker toggles. Their listeners in onCheckedChanged write the choice back into
     * intentBean, so the state survives being handed to the floating service.
     */
    public CheckBox muteCheckBox;
    public CheckBox speakerCheckBox;
    /**
     * When this box is checked at finish time, releaseCallResources leaves AudioChatService
     * running instead of stopping it.
     */
    private CheckBox floatCheckBox;
    private View floatPanel, mutePanel, speakerPanel;
    private LinearLayout callButtonsLayout; // 通话控制布局
    private LinearLayout bottomPanel; // 底部面板
    private TextView statusText; // 通话状态
    private LoadingTextView loadingText; // 加载动画
    private ImageView floatingButton; // 收起按钮
    private AudioChatService chatService;
    /**
     * State record for the call. It is read from the launch intent, changed by event handlers and
     * user actions, and passed as the "intentBean" extra to both services.
     */
    private IntentBean intentBean = null;
    private Gson gson = new Gson();
    /**
     * Set by onCallTerminated and onResume. Once true, startFloatingWindow returns at once and the
     * delayed voip match in handleCallOperate is skipped.
     */
    private boolean callEnded; // 通话是否已结束
    private Vibrator vibrator = null;
    private ImageView avatarView; // 头像
    private TextView nicknameText; // 昵称
    private UserCacheManager userInfoCache = new UserCacheManager();
    private TextView adText; // 广告文字
    /**
     * True only while initData's looping ringtone for an incoming, non-match call is active. The
     * first volume-key press clears it and silences the ring.
     */
    private boolean ringingActive = false;
    /**
     * Reset in onCreate. rejectCall and the liveAudioStop branch of the receiver ignore hang-ups
     * within 1500 ms of it, and onStop waits 1000 ms after it before collapsing the call.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Set by startVoipMatch. While it is true, event 10 in updateCallState leaves the status text
     * alone. Events 1 and 11, rejectCall and liveAudioStop clear it.
     */
    private boolean callWaiting = false;
    private RelativeLayout moneyTipLayout;
    private TextView moneyTipText;
    /**
     * Set to 3 when the no-money tip is tapped, before a charge popup is shown.
     */
    public int chargeSource;
    private TextView callHintText;
    /**
     * HTML hint text read in initData. updateCallHint shows it only for outgoing, non-match calls
     * that have not connected yet.
     */
    private String callHint = "";
    /**
     * Set in onResume when an incoming call has already vanished. It makes hangUp just finish, and
     * it stops the delayed voip match from starting.
     */
    private boolean finishRequested;
    private boolean receiverRegistered = false;
    /**
     * Set by EVENT_CODE_0106. From then on updateNoMoneyCountdown always hides the tip, whatever
     * the end time.
     */
    private boolean moneyTipHidden;
    /**
     * Becomes true once FloatingAudioChatService is started. After that, releaseCallResources does
     * not stop AudioChatService and onDestroy keeps the stored call ids.
     */
    private boolean floatingStarted = false;
    private Observable<EventMsg> eventObservable;
    private RxPermissions rxPermissions;
    private boolean serviceBound;
    /**
     * Makes onResume re-send EVENT_CODE_0101 at most once, on the first resume only.
     */
    private boolean firstResume = true;
    /**
     * Target of a top-popup click, kept while overlay permission is being requested.
     * openChatActivity consumes it; a cancel or a failed grant clears it.
     */
    private String pendingUserId, pendingFriendName;
    /**
     * Guards checkOverlayPermission. It turns true once the call rings or connects, and false when
     * the call ends or a charge or confirm dialog takes over, so onStop then will not collapse the
     * call.
     */
    private boolean needOverlayCheck = false;
    /**
     * Makes sure the outgoing-call voice is played only once, however many times event 1 or 7
     * arrives.
     */
    private boolean ringtonePlayed = false;
    /**
     * Set only when the user declines an incoming call. onDestroy uses it to show the pending
     * popup for that user.
     */
    private String declinedUserId = "";

    /**
     * Serializable carrier for the call state, sent under the "intentBean" extra or parsed from
     * "intentBeanJson". Its fields are changed during the call, so whichever service receives it
     * next sees the current mute, speaker, time and state values.
     */
    public static class IntentBean implements Serializable {

        private String userid;
        private String nickname;
        private String msgID;
        private String avatar;
        /**
         * True for a call this user placed, false for an incoming one. Most branches in hangUp,
         * updateCallState and initData key off this together with isCalling.
         */
        private boolean callOut;
        private boolean fromMatch;
        /**
         * Becomes true on event 9. hangUp then ends a connected call instead of cancelling or
         * rejecting it.
         */
        private boolean isCalling;
        private boolean loudSpeaker;
        private boolean mute;
        /**
         * Last formatted duration from event 10001. hangUp sends "00:00" when it is still empty.
         */
        private String timeStr;
        /**
         * Total seconds copied from the service's call clock on each 10001 tick.
         */
        private int time;
        /**
         * callTime from each AVTimeData tick. showHangupRetainPopup compares it with the
         * configured talk_time threshold.
         */
        private int realTime;
        private int voip_switch;
        private VoipConfig voip_conf;
        private boolean callingVoip;
        /**
         * For outgoing calls, initData copies a true value into callingVoip before the layout is
         * built.
         */
        private boolean directCallVoip;
        private TalkTimeResult.NoMoneyData noMoneyData;
        /**
         * Last event type seen by updateCallState. handleCallOperate replays states 1 and 7 when
         * the screen is reopened from the floating window.
         */
        private int callState;
        private CallTypeEnum callTypeEnum;
        private boolean isFloating;
        private String callId;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getRealTime() {
            return realTime;
        }

        public void setRealTime(int realTime) {
            this.realTime = realTime;
        }

        public String getMsgID() {
            return msgID;
        }

        public void setMsgID(String msgID) {
            this.msgID = msgID;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public boolean isLoudSpeaker() {
            return loudSpeaker;
        }

        public void setLoudSpeaker(boolean loudSpeaker) {
            this.loudSpeaker = loudSpeaker;
        }

        public boolean isCalling() {
            return isCalling;
        }

        public void setCalling(boolean calling) {
            isCalling = calling;
        }

        public boolean isCallOut() {
            return callOut;
        }

        public void setCallOut(boolean callOut) {
            this.callOut = callOut;
        }

        public boolean isMute() {
            return mute;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public boolean isFromMatch() {
            return fromMatch;
        }

        public void setFromMatch(boolean fromMatch) {
            this.fromMatch = fromMatch;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setVoip_switch(int voip_switch) {
            this.voip_switch = voip_switch;
        }

        public int getVoip_switch() {
            return this.voip_switch;
        }

        public VoipConfig getVoip_conf() {
            return voip_conf;
        }

        public void setVoip_conf(VoipConfig voip_conf) {
            this.voip_conf = voip_conf;
        }

        public boolean isCallingVoip() {
            return callingVoip;
        }

        public void setCallingVoip(boolean callingVoip) {
            this.callingVoip = callingVoip;
        }

        public boolean isDirectCallVoip() {
            return directCallVoip;
        }

        public void setDirectCallVoip(boolean directCallVoip) {
            this.directCallVoip = directCallVoip;
        }

        public TalkTimeResult.NoMoneyData getNoMoneyData() {
            return noMoneyData;
        }

        public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
            this.noMoneyData = noMoneyData;
        }

        public int getCallState() {
            return callState;
        }

        public void setCallState(int callState) {
            this.callState = callState;
        }

        public CallTypeEnum getCallTypeEnum() {
            return callTypeEnum;
        }

        public void setCallTypeEnum(CallTypeEnum callTypeEnum) {
            this.callTypeEnum = callTypeEnum;
        }

        public String getCallId() {
            return callId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public boolean isFloating() {
            return isFloating;
        }

        public void setFloating(boolean floating) {
            isFloating = floating;
        }
    }

    /**
     * Only captures the service instance. hangUp and startFloatingWindow return early while
     * chatService is null, so they do nothing until binding completes.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            chatService = ((AudioChatService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Parses the "voip_conf" JSON from preferences into intentBean and converts alert_time from
     * seconds to milliseconds for the call manager, so 30 becomes 30000. If the preference is
     * empty, it returns whatever voip_conf the intent already carried. onCreate skips all setup
     * when the result is null.
     */
    private VoipConfig loadVoipConfig() {
        String voipString = PreferenceUtils.getString("voip_conf", "");
        if (!TextUtils.isEmpty(voipString)) {
            intentBean.setVoip_conf(gson.fromJson(voipString, VoipConfig.class));
            if (intentBean.getVoip_conf() != null) {
                RensaVioAVChatManager.getInstance().setAlertTime(intentBean.getVoip_conf().getAlert_time() * 1000);
            }
        }
        return intentBean.getVoip_conf();
    }

    /**
     * Does nothing unless needOverlayCheck is set. On API 23 and above without overlay permission,
     * it shows the permission dialog unless silent is true; onStop passes true, so backgrounding
     * never prompts. Otherwise it starts the floating window.
     */
    private void checkOverlayPermission(boolean silent) {
        if (!needOverlayCheck) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(AudioChatActivity.this)) {
                if (!silent) {
                    showOverlayPermissionDialog();
                }
                return;
            }
            startFloatingWindow(); // 同意了就执行后续操作
        } else {
            startFloatingWindow();
        }
    }

    /**
     * Called from finish(). It unbinds the service if it was bound; a failed unbind is reported
     * and resets AudioChatService.started. It stops the service only when the call was not
     * collapsed. It then cancels the interval timer and vibration, releases the proximity wake
     * lock, and unregisters the event stream under the same key used in subscribeEvents.
     */
    private void releaseCallResources() {
        needOverlayCheck = false;
        if (serviceBound) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                BuglyHelper.reportTagged("音视频通话", "语音通话unbindService异常" +e.getLocalizedMessage());
                AudioChatService.started = false;
            }
            serviceBound = false;
        }

        // chatService is non-null only after binding, which initData starts after initView has set
        // floatCheckBox.
        if (chatService != null && !floatCheckBox.isChecked()) {
            if (!floatingStarted) {
                if (chatService.getAudioCallHelper() != null) {
                    chatService.getAudioCallHelper().handleCallFinish(intentBean);
                }
                chatService.stopSelf();
            }
        }

        IntervalTimer.cancel();
        cancelVibrate();
        ProximityWakeLockManager.getInstance().release();

        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(AudioChatActivity.class.getName(), eventObservable);
        }
    }

    /**
     * Ends the call in one of three ways, chosen by direction and isCalling, then always finishes.
     * isRemote is true when the hang-up came from event 10005 rather than from this user. It picks
     * the code for answerCall and decides whether the decline is recorded for onDestroy.
     */
    private void hangUp(boolean isRemote) {
        // A hang-up before the service binds is ignored and the screen stays open.
        if (chatService == null) return;

        // The call is already gone (see onResume), so there is nothing to reject or cancel.
        if (finishRequested) {
            finish();
            return;
        }

        if (!intentBean.isCallOut() && !intentBean.isCalling) { // 呼入，未通话
            // Passes 408 when the other side ended the call and 486 when this user declined it.
            DorrerelInterface.answerCall(isRemote ? 408 : 486, 1);
            chatService.getAudioCallHelper().reject(isRemote);
            stopRingtone();
            if (!isRemote) declinedUserId = intentBean.getUserid();
        } else {
            DorrerelInterface.endCall(1);
            if (intentBean.isCallOut() && !intentBean.isCalling) { // 呼出，未通话
                chatService.getAudioCallHelper().cancelCallOut(isRemote);
                stopVoicePlayback();
            } else if (intentBean.isCalling) { // 通话中
                // Before the first 10001 tick there is no time string, so "00:00" is sent.
                String time = TextUtils.isEmpty(intentBean.getTimeStr()) ? "00:00" : intentBean.getTimeStr();
                chatService.getAudioCallHelper().hangUp(time);
                // Posts the recent-message update with source 16 and the final duration, so the
                // conversation list reflects the finished call.
                RecentMessageEvents.postRecentUpdateWithSource(intentBean.getUserid(), 16, time);
            }
        }
        finish();
    }

    /**
     * Used by both the cache path and the server path of loadUserInfo. If no duration has been
     * shown yet, the status falls back to the incoming-invite text with the loading dots running.
     */
    private void applyUserInfo(UserInfo userInfo) {
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        showUserProfile();
        if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
            statusText.setText(intentBean.getTimeStr());
        } else {
            hideVoipTips();
            statusText.setText("邀请你语音通话");
            loadingText.startLoading();
        }
    }

    /**
     * Runs last in onCreate. When reopened from the floating window at state 1 or 7, it replays
     * that state through updateCallState so the views match, and restarts the voice for state 7
     * unless a voip match is running. It then acts on the KEY_CALL_OPERATE extra: "answer" answers
     * at once, and "voip" shows the tips and starts a voip match a second later.
     */
    private void handleCallOperate() {
        if (intentBean.isFloating() && (intentBean.getCallState() == 1 || intentBean.getCallState() == 7)) {
            updateCallState(new EventMsg(intentBean.getCallState(), null));
            if (intentBean.getCallState() == 7 && !intentBean.isCallingVoip()) {
                DorrerelInterface.playVoice(1, isAudioControlEnabled() && !intentBean.isFromMatch());
            }
        }

        String callOperate = getIntent().getStringExtra("KEY_CALL_OPERATE");
        if (StringUtils2.isNotEmpty(callOperate)) {
            if ("answer".equals(callOperate)) {
                DorrerelInterface.answerCall(200, 1);
            } else if ("voip".equals(callOperate)) {
                if (intentBean.getVoip_conf() != null && StringUtils2.isNotEmpty(intentBean.getVoip_conf().getVoip_tips())) {
                    statusText.setText(intentBean.getVoip_conf().getVoip_tips() + "...");
                }
                // The state is checked again inside the callback because the call may finish or
                // end within that one-second delay.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!isFinishing() && !isDestroyed() && !finishRequested && !callEnded) {
                        startVoipMatch();
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Sends chat_EVENT_CODE_015 with no data when setup completes; onDestroy sends
     * chat_EVENT_CODE_001 with 0.
     */
    private void notifyCallOpened() {
        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_015", null));
    }

    /**
     * Opens the system overlay settings with request code 0, and onActivityResult handles the
     * outcome. Below API 23 no grant is needed, so the chat opens directly.
     */
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 0);
        } else {
            cancelCallNotification();
            openChatActivity();
        }
    }

    /**
     * Reads and clears the pending user first, so a later permission result cannot open the chat
     * twice. NewChatActivity opens only when a user id was pending, and the floating window is
     * then tried either way so the call continues.
     */
    private void openChatActivity() {
        String userId = pendingUserId;
        String friendName = pendingFriendName;
        clearPendingUser();
        cancelCallNotification();
        if (StringUtils2.isNotEmpty(userId)) {
            Intent intent = new Intent(this, NewChatActivity.class);
            intent.putExtra("userid", userId);
            if (StringUtils2.isNotEmpty(friendName)) {
                intent.putExtra("friendShowName", friendName);
            }
            startActivity(intent);
        }
        startFloatingWindow();
    }

    private void startVibrate() {
        // In the pattern, 700 ms off, 250 ms on, 700 ms off and 250 ms on repeat from index 0
        // until cancelVibrate is called.
        if (vibrator != null) vibrator.vibrate(new long[]{700L, 250L, 700L, 250L}, 0);
    }

    /**
     * When the call manager reports a call, hang-ups within 1500 ms of onCreate are ignored. A tap
     * 1200 ms after opening does nothing, while one at 1600 ms hangs up. With no call, it hangs up
     * at once. The liveAudioStop branch of the receiver repeats this rule.
     */
    private void rejectCall() {
        callWaiting = false;
        if (RensaVioAVChatManager.getInstance().hasCall(1)) {
            if (System.currentTimeMillis() - startTime >= 1500L) hangUp(false);
        } else {
            hangUp(false);
        }
    }

    /**
     * Registers under the class name; releaseCallResources unregisters with the same key. Every
     * event goes to updateCallState.
     */
    private void subscribeEvents() {
        eventObservable = RxEventBus.getInstance().register(AudioChatActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                updateCallState(eventMsg);
            }
        });
    }

    /**
     * visibility uses the View constants, where 0 is VISIBLE and 8 is GONE. The collapse button is
     * hidden when floating is not allowed, always shown when the small-position config is on, and
     * otherwise shown opposite to the controls. When showing the controls, it syncs both
     * checkboxes from intentBean; a changed value fires onCheckedChanged and re-applies it.
     */
    private void setControlsVisibility(int visibility) {
        callButtonsLayout.setVisibility(visibility);
        if (!canShowFloatingWindow()) {
            floatingButton.setVisibility(8);
        } else if (isSmallAudioPositionEnabled()) {
            floatingButton.setVisibility(0);
        } else {
            floatingButton.setVisibility(visibility == 0 ? 8 : 0);
        }
        if (visibility == 0) {
            muteCheckBox.setChecked(intentBean.isMute());
            speakerCheckBox.setChecked(intentBean.isLoudSpeaker());
            adText.setVisibility(8);
            if (!canShowFloatingWindow() || isSmallAudioPositionEnabled()) {
                floatCheckBox.setVisibility(8);
                floatPanel.setVisibility(8);
                mutePanel.setVisibility(0);
                speakerPanel.setVisibility(0);
            }
        }
    }

    /**
     * Updates the views only when both nickname and avatar are present; otherwise the previous
     * content stays.
     */
    private void showUserProfile() {
        if (!TextUtils.isEmpty(intentBean.getNickname()) && !TextUtils.isEmpty(intentBean.getAvatar())) {
            nicknameText.setText(intentBean.getNickname());
            ImageLoader.getInstance().displayImage(intentBean.getAvatar(), avatarView, ImageOptions2.avatarOptions);
        }
    }

    /**
     * Clears the status text only when it equals the voip tips text exactly.
     */
    private void hideVoipTips() {
        if (!TextUtils.isEmpty(statusText.getText().toString()) && statusText.getText().toString().equals(intentBean.getVoip_conf().getVoip_tips())) {
            statusText.setText("");
            loadingText.stopLoading();
        }
    }

    /**
     * Every 500 ms the tick value mod 3 picks how many trailing dots are greyed. At 0 the last two
     * are grey, so one dot shows; at 1 the last one is grey, so two show; at 2 all three show.
     * Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. updateCallState cancels the timer on the next event.
     */
    private void startVoipTipAnimation() {
        if (TextUtils.isEmpty(intentBean.getVoip_conf().getVoip_tips())) return;

        final String text = intentBean.getVoip_conf().getVoip_tips() + "...";
        IntervalTimer.start(500L, new IntervalTimer.TickListener() {
            @Override
            public void onTick(long elapsedSeconds) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                long cycleState = elapsedSeconds % 3L;
                if (cycleState == 0L) {
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray1)), text.length() - 2, text.length(), 33);
                } else if (cycleState == 1L) {
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray1)), text.length() - 1, text.length(), 33);
                }
                statusText.setText(builder);
            }
        });
    }

    /**
     * Server config switch, on only for the string "1". A missing call config counts as off.
     */
    private boolean isAudioControlEnabled() {
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig == null) return false;
        return "1".equals(callConfig.getAudio_control_calling());
    }

    /**
     * The call counts as in progress once it has connected or carries a message id. Both cases
     * hide the hint, as do incoming calls and match calls.
     */
    private void updateCallHint() {
        if (callHintText == null || intentBean == null) return;

        boolean isInCall = intentBean.isCalling() || StringUtils2.isNotEmpty(intentBean.getMsgID());
        if (intentBean.isCallOut() && !intentBean.isFromMatch() && !isInCall && StringUtils2.isNotEmpty(callHint)) {
            callHintText.setVisibility(View.VISIBLE);
            callHintText.setText(Html.fromHtml(StringUtils2.nullToEmpty(callHint)));
        } else {
            callHintText.setVisibility(View.GONE);
        }
    }

    /**
     * If a float-check popup is configured and shown, the confirm tag requests overlay permission
     * and any other tag drops the pending user. If there is no popup, or it could not be shown,
     * the pending user and the top bar are cleared at once.
     */
    private void showOverlayPopup() {
        DialogButton button = FlashChatUtils.getFloatCheckPopup();
        if (button != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int action, Object sender, Object data, Object extra) {
                    if (!(extra instanceof DialogButton)) return;

                    String tag = ((DialogButton) extra).getTag();
                    if ("obdario://tag_confirm".equals(tag)) { // 确定
                        requestOverlayPermission();
                    } else { // 取消
                        clearPendingUser();
                    }
                }

                @Override
                public void callback(int action, Object sender) {
                }
            });

            if (handler.show(AudioChatActivity.this, 0, "", button)) return;
        }
        clearPendingUser();
        cancelCallNotification();
    }

    /**
     * The weights 1:1 around the single hang-up button centre it. Event 9 also uses this layout
     * for answered incoming calls, which removes the answer button.
     */
    private void showOutgoingLayout() {
        bottomPanel.removeAllViews();
        addSpacer(1);
        addHangupControl();
        addSpacer(1);
    }

    /**
     * With weights 1, 2 and 1, the hang-up and answer buttons sit apart, with twice as much space
     * between them as at the edges.
     */
    private void showIncomingLayout() {
        bottomPanel.removeAllViews();
        addSpacer(1);
        addHangupControl();
        addSpacer(2);
        addAnswerControl();
        addSpacer(1);
    }

    /**
     * Does nothing after the call ended or before the service is bound. For an unanswered call it
     * stops the local ring and voice, since the floating service takes over. floatingStarted is
     * set before the start so that the following finish keeps AudioChatService alive.
     */
    private void startFloatingWindow() {
        if (callEnded) return;
        if (chatService == null) return;
        if (intentBean != null && !intentBean.isCalling()) {
            stopRingtone();
            stopVoicePlayback();
        }
        floatingStarted = true;
        Intent intent = new Intent(AudioChatActivity.this, FloatingAudioChatService.class);
        intent.putExtra("intentBean", intentBean);
        startService(intent);
    }

    private void stopRingtone() {
        SoundPlayer.stopPlaying(this);
        cancelVibrate();
    }

    private void cancelVibrate() {
        if (vibrator != null) vibrator.cancel();
    }

    private void stopVoicePlayback() {
        DorrerelInterface.stopVoice(1);
    }

    /**
     * For every event it first clears the tips, the interval timer and the loading animation, then
     * stores the type as callState for later replay. Only then does the type-specific handling
     * run, so each branch starts from an empty status area.
     */
    private void updateCallState(EventMsg eventMsg) {
        int eventType = eventMsg.getType();
        Logger.debugTagged("ChatCallAudioActivity", "updateCallState : " + eventType);

        hideVoipTips();
        IntervalTimer.cancel();
        loadingText.stopLoading();
        if (intentBean != null) {
            intentBean.setCallState(eventType);
        }

        switch (eventType) {
            case 0:
                ToastUtil.showToast("呼叫失败,请检查网络");
                break;
            case 1:
                // Arming the overlay check here means leaving the app from now on may collapse the
                // call into a floating window.
                needOverlayCheck = true;
                callWaiting = false;
                if (intentBean.isCallingVoip()) {
                    startVoipTipAnimation();
                } else {
                    if (!intentBean.isFromMatch()) {
                        // Event 1 may repeat; ringtonePlayed limits the voice to one start for
                        // non-match calls.
                        if (!ringtonePlayed) {
                            DorrerelInterface.playVoice(1, isAudioControlEnabled());
                        }
                        ringtonePlayed = true;
                    }
                    showInvitePrompt();
                }
                break;
            case 3:
                statusText.setText("对方不在线");
                break;
            case 4:
            case 6:
                statusText.setText("对方正忙，请稍后再试");
                break;
            case 5:
                statusText.setText("对方正在通话中，请稍后再试");
                break;
            case 7:
                needOverlayCheck = true;
                if (intentBean.isCallingVoip()) {
                    startVoipTipAnimation();
                    stopVoicePlayback();
                } else {
                    hideVoipTips();
                    showInvitePrompt();
                    // Event 7 forces the speaker off for non-voip calls. Match calls play their
                    // voice here, once and with the second argument false.
                    setSpeakerEnabled(false);
                    if (intentBean.isFromMatch()) {
                        if (!ringtonePlayed) {
                            DorrerelInterface.playVoice(1, false);
                        }
                        ringtonePlayed = true;
                    }
                }
                break;
            case 8:
                statusText.setText("对方暂时无法接通，请稍后再试");
                break;
            case 9:
                if (intentBean != null) {
                    // Takes the message id from the service so later logic, such as updateCallHint
                    // and a reopened screen, treats the call as connected.
                    if (chatService != null) intentBean.setMsgID(chatService.getAudioCallHelper().getCallMessageId());
                    intentBean.setCalling(true);
                }
                updateCallHint();
                // Incoming calls still show the answer button at this point, so the layout is
                // rebuilt with hang-up only.
                if (!intentBean.isCallOut()) {
                    showOutgoingLayout();
                }
                setControlsVisibility(0);
                stopRingtone();
                stopVoicePlayback();
                // Speaker choice for match calls. Outgoing calls under audio control reuse the
                // saved loudSpeaker value and break early, because they already applied it. Other
                // match calls turn the speaker on when sound_mode is "2". The final line then
                // makes the call manager follow the checkbox.
                if (intentBean.isFromMatch()) {
                    if (intentBean.isCallOut()) {
                        if (isAudioControlEnabled()) {
                            setSpeakerEnabled(intentBean.loudSpeaker);
                            RensaVioAVChatManager.getInstance().setSpeakerOn(intentBean.loudSpeaker);
                            break;
                        } else {
                            boolean isSpeaker = "2".equals(ApplicationBase.getAfterBean().getSound_mode());
                            speakerCheckBox.setChecked(isSpeaker);
                        }
                    } else {
                        boolean isSpeaker = "2".equals(ApplicationBase.getAfterBean().getSound_mode());
                        speakerCheckBox.setChecked(isSpeaker);
                    }
                }
                RensaVioAVChatManager.getInstance().setSpeakerOn(speakerCheckBox.isChecked());
                break;
            case 10:
                // While a voip match is pending, the status text is kept. Otherwise it shows "hung
                // up" for connected calls and "unreachable" for outgoing ones.
                if (!callWaiting) {
                    if (intentBean.isCalling) {
                        statusText.setText("对方已挂断");
                    } else if (intentBean.callOut) {
                        statusText.setText("对方暂时无法接通，请稍后再试");
                    }
                }
                if (intentBean.isCallOut()) {
                    stopVoicePlayback();
                } else {
                    stopRingtone();
                }
                break;
            case 11:
                statusText.setText("对方暂时无法接听，请稍后再试");
                callWaiting = false;
                break;
            case 607:
                statusText.setText("你已被对方拉黑，无法通话");
                break;
            case 619:
                needOverlayCheck = false;
                CommonUtils.showConfirmDialog(this, "");
                break;
            case 622:
                statusText.setText("对方设置了呼叫免打扰，先去跟TA聊聊天吧");
                break;
            case 10001:
                // Timer tick. It shows the duration, refreshes the no-money countdown at the same
                // rate, and records both the clock total and the reported call time.
                if (eventMsg.getMsg() instanceof AVTimeData) {
                    AVTimeData timeData = (AVTimeData) eventMsg.getMsg();
                    intentBean.setTimeStr(timeData.timeStr);
                    statusText.setText(timeData.timeStr);
                    updateNoMoneyCountdown();
                    if (chatService != null && chatService.getCallClock() != null) {
                        intentBean.setTime((int) chatService.getCallClock().totalSeconds);
                    }
                    intentBean.setRealTime(timeData.callTime);
                }
                break;
            case 10003:
                finish();
                break;
            case 10004:
                startVoipMatch();
                break;
            case 10005:
                hangUp(true);
                break;
            case 10006:
                onCallTerminated();
                break;
        }
    }


    private void showInvitePrompt() {
        boolean isCallOut = intentBean != null && intentBean.isCallOut();
        statusText.setText(isCallOut ? "等待对方接受邀请" : "邀请你语音通话");
        loadingText.startLoading();
    }

    /**
     * Remaining seconds are (endTime minus now) divided by 1000, cut to a whole number. An end
     * time 45 500 ms ahead shows "45s"; zero or less hides the tip. The tick events keep it
     * counting down.
     */
    private void updateNoMoneyCountdown() {
        if (moneyTipHidden && moneyTipLayout != null) {
            moneyTipLayout.setVisibility(View.GONE);
            return;
        }
        if (intentBean == null || intentBean.getNoMoneyData() == null) return;
        
        long duration = (intentBean.getNoMoneyData().getEndTime() - System.currentTimeMillis()) / 1000L;
        if (moneyTipLayout != null) {
            if (duration > 0) {
                moneyTipLayout.setVisibility(View.VISIBLE);
                moneyTipText.setText(duration + "s");
            } else {
                moneyTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setup runs in three branches. With a message id, the call is already connected (reopened
     * from the floating window), so the hang-up layout, controls, time and profile are restored.
     * Otherwise an outgoing or incoming call is prepared and AudioChatService is started with the
     * bean. Every branch then binds the service, shows any no-money countdown, and loads the call
     * hint.
     */
    private void initData() {
        showRandomVoipAd();

        if (!TextUtils.isEmpty(intentBean.getMsgID())) {
            needOverlayCheck = true;
            showOutgoingLayout();
            setControlsVisibility(0);
            if (!TextUtils.isEmpty(intentBean.getTimeStr())) statusText.setText(intentBean.getTimeStr());
            showUserProfile();
            // The profile is fetched only when no avatar came with the bean.
            if (TextUtils.isEmpty(intentBean.getAvatar())) loadUserInfo();
        } else {
            if (intentBean.isCallOut()) {
                if (intentBean.isDirectCallVoip()) intentBean.setCallingVoip(true);
                showOutgoingLayout();
                // When audio control is on, the mute and speaker controls are visible even before
                // the outgoing call connects.
                if (isAudioControlEnabled()) {
                    setControlsVisibility(0);
                    if (intentBean.isFromMatch()) {
                        boolean isSpeaker = "2".equals(ApplicationBase.getAfterBean().getSound_mode());
                        speakerCheckBox.setChecked(isSpeaker);
                    }
                }
                statusText.setText("等待对方接受邀请");
                loadingText.setText(".");
                loadingText.startLoading();
                showUserProfile();
            } else {
                needOverlayCheck = true;
                if (!intentBean.isFromMatch()) {
                    // Non-match incoming calls loop the call_waiting sound with vibration. Match
                    // calls arrive silently and only differ in that.
                    ringingActive = true;
                    SoundPlayer.playRawResource(this, R.raw.call_waiting, true);
                    startVibrate();
                    showIncomingLayout();
                    loadUserInfo();
                } else {
                    showIncomingLayout();
                    loadUserInfo();
                }
            }
            try {
                Intent serviceIntent = new Intent(this, AudioChatService.class);
                serviceIntent.putExtra("intentBean", intentBean);
                startService(serviceIntent);
            } catch (Exception e) {
                BuglyHelper.reportTagged("音视频通话", "语音通话服务启动异常 ： " +e.getLocalizedMessage());
            }
            // Volume is adjusted only for match calls when the "audio_volume" log flag is present.
            if (intentBean.isFromMatch() && ImLogUploader.getInstance().hasLog("audio_volume")) {
                RensaVioAVChatManager.getInstance().adjustVolume();
            }
        }

        // BIND_AUTO_CREATE creates the service if it is not running. The result is stored so that
        // releaseCallResources unbinds only after a successful bind.
        boolean isServiceBound = bindService(new Intent(this, AudioChatService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = isServiceBound;

        if (intentBean.getNoMoneyData() != null && intentBean.getNoMoneyData().getEndTime() > 0L) {
            updateNoMoneyCountdown();
        }

        callHint = AudioChatService.getAudioCallMsgId(intentBean.getUserid(), "call");
        updateCallHint();
    }

    /**
     * Looks up the views and attaches listeners, then hides the call controls (8) until initData
     * or event 9 shows them. It must run before initData, which writes into these views.
     */
    private void initView() {
        adText = (TextView) findViewById(R.id.tv_ad);
        floatingButton = (ImageView) findViewById(R.id.float_icon);

        // 小窗模式
        floatCheckBox = (CheckBox) findViewById(R.id.float_check);
        floatPanel = findViewById(R.id.panel_float);
        mutePanel = findViewById(R.id.panel_mute);
        speakerPanel = findViewById(R.id.panel_speaker);
        floatCheckBox.setOnCheckedChangeListener(this);

        speakerCheckBox = (CheckBox) findViewById(R.id.speaker_switch);
        speakerCheckBox.setOnCheckedChangeListener(this);

        muteCheckBox = (CheckBox) findViewById(R.id.mic_switch);
        muteCheckBox.setOnCheckedChangeListener(this);

        callButtonsLayout = (LinearLayout) findViewById(R.id.call_buttons);
        bottomPanel = (LinearLayout) findViewById(R.id.layout_bottom);
        statusText = (TextView) findViewById(R.id.status_second);
        loadingText = (LoadingTextView) findViewById(R.id.call_time);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);

        moneyTipLayout = (RelativeLayout) findViewById(R.id.rl_money_tips);
        moneyTipText = (TextView) findViewById(R.id.tv_time);
        callHintText = (TextView) findViewById(R.id.call_hint);

        floatingButton.setOnClickListener(v -> {
            HashMap<String, Object> callData = new HashMap<>();
            callData.put("common_key", "audio");
            AnalyticsEvents.trackEventWithMap(AnalyticsEvents.callSmall, callData);
            // A tap on the collapse button prompts for permission if needed, unlike the silent
            // check in onStop.
            checkOverlayPermission(false);
        });

        // Opening a charge popup turns off the overlay check, so the onStop that follows does not
        // collapse the call. The new_charge_popup string wins; otherwise popup_conf is sent as
        // JSON, or "" when it is absent.
        moneyTipLayout.setOnClickListener(v -> {
            if (intentBean != null && intentBean.getNoMoneyData() != null) {
                chargeSource = 3;
                needOverlayCheck = false;
                if (StringUtils2.isNotEmpty(intentBean.getNoMoneyData().getNew_charge_popup())) {
                    CommonUtils.showScenePopup(this, intentBean.getNoMoneyData().getNew_charge_popup(), false);
                } else {
                    String popup = intentBean.getNoMoneyData().getPopup_conf() == null ? "" : new GsonParser().toJsonString(intentBean.getNoMoneyData().getPopup_conf());
                    CommonUtils.showPopupIfNeeded(false, this, popup, false);
                }
            }
        });

        setControlsVisibility(8);
    }

    /**
     * The id is what onClick matches to answer. setMode(0) is used for answer and setMode(1) for
     * hang-up.
     */
    private void addAnswerControl() {
        CallControlView answerView = new CallControlView(this);
        answerView.setId(R.id.btn_call_answer);
        answerView.setMode(0);
        answerView.setOnClickListener(this);
        bottomPanel.addView(answerView);
    }

    private void addHangupControl() {
        CallControlView hangupView = new CallControlView(this);
        hangupView.setId(R.id.btn_call_hangup);
        hangupView.setMode(1);
        hangupView.setOnClickListener(this);
        bottomPanel.addView(hangupView);
    }

    /**
     * Zero-size views whose weights split the free width of bottomPanel between the buttons.
     */
    private void addSpacer(int weight) {
        View spacer = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.weight = weight;
        spacer.setLayoutParams(params);
        bottomPanel.addView(spacer);
    }

    /**
     * callWaiting is set before the current call ends, so an event 10 during the match keeps the
     * status text. The match runs for the same user with "V", and the call is then flagged as
     * voip.
     */
    private void startVoipMatch() {
        callWaiting = true;
        DorrerelInterface.endCall(1);
        DorrerelInterface.startMatch(intentBean.getUserid(), "V", false);
        intentBean.setCallingVoip(true);
    }

    private boolean isSmallAudioPositionEnabled() {
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig == null) return false;
        return "1".equals(callConfig.getSmall_audio_position());
    }

    /**
     * Delegates to AudioCallManager with the call's connected, match and direction flags. It is
     * false before intentBean exists.
     */
    private boolean canShowFloatingWindow() {
        if (intentBean == null) return false;
        return AudioCallManager.getInstance()
                .shouldShowFloatingWindow(intentBean.isCalling(), intentBean.isFromMatch(), intentBean.isCallOut());
    }

    /**
     * Offers a "stay" dialog instead of hanging up, but only for a connected call with non-zero
     * realTime, the config switch "1", and realTime below talk_time. With a threshold of 30, a
     * realTime of 12 shows the dialog, while 45 returns false and hangs up directly. Returning
     * true makes onClick skip the hang-up.
     */
    private boolean showHangupRetainPopup() {
        if (intentBean == null) return false;
        if (intentBean.isCalling && intentBean.getRealTime() != 0) {
            AfterBean.TalkHangupRetainConf config = ApplicationBase.getAfterBean().getTalk_hangup_retain_conf();
            if (config != null && config.getPopup_info() != null) {
                if ("1".equals(config.getSwitchX()) && intentBean.getRealTime() < StringUtil2.toInt(config.getTalk_time())) {
                    CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setTitle(StringUtils2.nullToEmpty(config.getPopup_info().getText()));
                    dialog.setPlainMessage(StringUtils2.nullToEmpty(config.getPopup_info().getContent()));
                    if (config.getPopup_info().getButton() != null && config.getPopup_info().getButton().size() == 2) {
                        // The second configured button labels the confirm action and the first
                        // labels cancel, matching the argument order used in
                        // showOverlayPermissionDialog.
                        dialog.setButtonTexts(config.getPopup_info().getButton().get(1).getText(), config.getPopup_info().getButton().get(0).getText(), "");
                        dialog.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogPick dialogPick, CustomObdarioDialogs dialog, Object context, Object appData) {
                                // Only the cancel choice hangs up; confirm just closes the dialog
                                // and the call continues.
                                if (DialogPick.cancel.equals(dialogPick)) {
                                    rejectCall();
                                }
                            }
                        });
                    }
                    dialog.show();
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    private void clearPendingUser() {
        pendingUserId = null;
        pendingFriendName = null;
    }

    /**
     * Stops the ring, ends the call and disables collapsing. Incoming calls close right away,
     * while outgoing calls stay so the last status text remains visible.
     */
    private void onCallTerminated() {
        stopRingtone();
        callEnded = true;
        needOverlayCheck = false;
        if (!intentBean.isCallOut()) finish();
    }

    private void cancelCallNotification() {
        RecentMsgTopManager.getInstance().hideTopBar();
    }

    /**
     * Confirming opens the overlay settings with request code 0. The dismiss listener unchecks the
     * float box if permission is still missing, so the box reflects the real state.
     */
    private void showOverlayPermissionDialog() {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("悬浮弹窗权限未开启");
        dialog.setPlainMessage("开启悬浮窗权限才可收起语音通话并正常使用");
        dialog.setButtonTexts("去设置", "取消", null);
        dialog.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogPick dialogPick, CustomObdarioDialogs dialog, Object context, Object appData) {
                if (DialogPick.ok.equals(dialogPick)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 0);
                    } else {
                        startFloatingWindow();
                    }
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(AudioChatActivity.this) && floatCheckBox != null) {
                    floatCheckBox.setChecked(false);
                }
            }
        });
        dialog.show();
    }

    /**
     * Math.random() is in [0, 1), so scaling by the list size gives an index from 0 to size minus
     * 1. For a size of 3 and a random value of 0.7, index 2 is shown.
     */
    private void showRandomVoipAd() {
        if (intentBean.getVoip_conf().getVoip_ad() != null && intentBean.getVoip_conf().getVoip_ad().size() > 0) {
            int randomIndex = (int) (Math.random() * (double) intentBean.getVoip_conf().getVoip_ad().size());
            if (randomIndex < intentBean.getVoip_conf().getVoip_ad().size()) {
                adText.setText((CharSequence) intentBean.getVoip_conf().getVoip_ad().get(randomIndex));
            }
        }
    }

    /**
     * The cached profile is used only if it has both avatar and nickname. Otherwise a server fetch
     * runs, and its result comes back through onDataLoaded with request type 1.
     */
    private void loadUserInfo() {
        UserInfo cachedUserInfo = userInfoCache.getUserInfo(intentBean.getUserid());
        if (cachedUserInfo == null || TextUtils.isEmpty(cachedUserInfo.getAvatar()) || TextUtils.isEmpty(cachedUserInfo.getNickname())) {
            requestUserInfoFromServer();
        } else {
            applyUserInfo(cachedUserInfo);
        }
    }

    public void requestUserInfoFromServer() {
        Double[] location = ApplicationBase.getLocation();
        // Passes the user id, then element 1 and element 0 of the stored location, in that order.
        new UserInfoFetchTask(this, 1).start(new String[]{intentBean.getUserid(), String.valueOf(location[1]), String.valueOf(location[0])});
    }

    public void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction(BroadcastActions.liveAudioWarning);
        filter.addAction(BroadcastActions.liveAudioWarningFinish);
        filter.addAction(BroadcastActions.liveAudioStop);
        // The flag lets onDestroy unregister exactly once.
        receiverRegistered = true;
        registerReceiver(actionReceiver, filter);
    }

    /**
     * The request type 1 matches the value given to UserInfoFetchTask. A missing userInfo entry
     * leaves the screen unchanged.
     */
    @Override
    public void onDataLoaded(int requestType, final Map<String, Object> data) {
        if (requestType == 1) {
            UserInfo userInfo = (UserInfo) data.get("userInfo");
            if (userInfo != null) applyUserInfo(userInfo);
        }
    }

    /**
     * Every exit path (hangUp, event 10003, onResume, onCallTerminated) goes through here, so
     * resources are released right after the finish request.
     */
    @Override
    public void finish() {
        super.finish();
        releaseCallResources();
    }

    /**
     * Called when a top-bar popup is tapped during a call. It returns true when the chat opened at
     * once, and false for an empty id or when overlay permission must be asked first; the pending
     * user is kept for after the grant.
     */
    public boolean handleFlashTopPopupClick(String userId, String friendName) {
        if (StringUtils2.isEmpty(userId)) return false;

        pendingUserId = userId;
        pendingFriendName = friendName;

        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            showOverlayPopup();
            return false;
        }

        openChatActivity();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the overlay settings screen. On success with a pending user,
        // the chat opens; with no pending user, the float box is checked and the call collapses.
        // On failure, the box is unchecked and the pending user dropped.
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtil.showToast("授权失败");
                    if (floatCheckBox != null) floatCheckBox.setChecked(false);
                    clearPendingUser();
                } else {
                    ToastUtil.showToast("授权成功");
                    if (StringUtils2.isNotEmpty(pendingUserId)) {
                        openChatActivity();
                    } else {
                        if (floatCheckBox != null) floatCheckBox.setChecked(true);
                        startFloatingWindow();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 9911) {
            DorrerelInterface.answerCall(200, 1);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.float_check:
                // Tells the user collapsing is not supported and returns without acting.
                if (!canShowFloatingWindow()) {
                    ToastUtils.show("暂不支持收起");
                    return;
                }
                if (isChecked) {
                    HashMap<String, Object> callData = new HashMap<>();
                    callData.put("common_key", "audio_calling");
                    AnalyticsEvents.trackEventWithMap(AnalyticsEvents.callSmall, callData);
                    checkOverlayPermission(false);
                }
                break;
            case R.id.mic_switch:
                DorrerelInterface.setMicMute(isChecked);
                intentBean.setMute(isChecked);
                break;
            case R.id.speaker_switch:
                // The speaker choice takes effect at once except for outgoing match calls under
                // audio control that have not connected. For those it is only saved, and event 9
                // applies it.
                if (intentBean == null || !intentBean.isFromMatch() || !intentBean.isCallOut() || intentBean.isCalling() || !isAudioControlEnabled()) {
                    setSpeakerEnabled(isChecked);
                    RensaVioAVChatManager.getInstance().setSpeakerOn(isChecked);
                }
                intentBean.setLoudSpeaker(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call_answer:
                // Without microphone permission, answering goes through PermissionsActivity with
                // request code 9911. With it, the call is answered once the permission request
                // confirms the grant.
                if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
                    return;
                } else {
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                DorrerelInterface.answerCall(200, 1);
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
                break;
            case R.id.btn_call_hangup:
                // When the retain dialog is shown, the hang-up waits for that dialog's cancel
                // choice.
                if (showHangupRetainPopup()) return;
                rejectCall();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any click can trigger a permission request.
        rxPermissions = new RxPermissions(this);
        useDefaultStatusBar = false;
        setContentView(R.layout.chat_call_activity_audio);

        // startTime is reset to the moment the screen is created, which the 1000 ms and 1500 ms
        // guards measure from.
        startTime = System.currentTimeMillis();
        ActivityHelper.StatusBarUtils.setupStatusBar(this);
        DeviceUiUtils.setCurrentTag("obdario:tag_" + AudioChatActivity.class.getName());
        DeviceUiUtils.applyWindowFlags(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        ProximityWakeLockManager.getInstance().acquire();
        RensaVioAVChatManager.getInstance().prepareCall();

        // The serialized bean wins, and the JSON extra is only a fallback.
        intentBean = (IntentBean) getIntent().getSerializableExtra("intentBean");

        if (intentBean == null) {
            String jsonString = getIntent().getStringExtra("intentBeanJson");
            if (StringUtils2.isNotEmpty(jsonString)) {
                intentBean = new GsonParser().parse(jsonString, IntentBean.class);
            }
        }

        // Without a user id or a voip config, none of the views, services or listeners are set up.
        if (intentBean != null && !TextUtils.isEmpty(intentBean.getUserid())) {
            if (loadVoipConfig() != null) {
                // Voip tips from "VOIP_TIPS" replace the value parsed with the config.
                intentBean.getVoip_conf().setVoip_tips(PreferenceUtils.getString("VOIP_TIPS", ""));

                // The order matters: views before data, because initData writes into them, and the
                // event subscription before handleCallOperate replays a state.
                initView();
                initData();
                subscribeEvents();
                registerActionReceiver();
                notifyCallOpened();
                handleCallOperate();

                // When call_no_push is "1", all unread counts are cleared while the call screen is
                // open.
                if ("1".equals(ApplicationBase.getAfterBean().getCall_no_push())) {
                    MessageNotifyManager.getInstance().clearAllUnreadCounts();
                }
            }
        }
    }

    /**
     * Broadcasts chat_EVENT_CODE_001, unregisters the receiver once, and frees the loading view.
     * It shows the pending popup for a declined caller. Call ids are cleared only when no floating
     * window took over the call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        needOverlayCheck = false;
        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", 0));

        AppLogs.e("ChatCallAudioActivity", "onDestroy()");
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(actionReceiver);
        }
        if (loadingText != null) loadingText.release();
        if (StringUtils2.isNotEmpty(declinedUserId)) {
            RecentMsgTopManager.getInstance().showPendingPopup(declinedUserId, false);
        }
        if (!floatingStarted) {
            AudioChatService.clearAudioCallIds();
        }
    }

    /**
     * During an unanswered incoming call, the first volume-key press silences the ring and
     * consumes the key, so the volume is not changed. Later presses behave normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (intentBean != null && !intentBean.isCallOut() && !intentBean.isCalling() && ringingActive) {
                ringingActive = false;
                stopRingtone();
                stopVoicePlayback();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EVENT_CODE_0105 delivers new no-money data and refreshes the countdown. EVENT_CODE_0106
     * hides the tip for good.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0105".equals(event.getCode())) {
            if (event.getData() instanceof TalkTimeResult.NoMoneyData) {
                TalkTimeResult.NoMoneyData moneyData = (TalkTimeResult.NoMoneyData) event.getData();
                intentBean.setNoMoneyData(moneyData);
                updateNoMoneyCountdown();
            }
        } else if ("EVENT_CODE_0106".equals(event.getCode())) {
            moneyTipHidden = true;
            updateNoMoneyCountdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An incoming call that the call manager no longer knows about was ended by the caller
        // while the screen was away. The screen stops ringing, finishes, and records the call id
        // with FloatingCallHelper.
        if (intentBean != null && !intentBean.isCallOut() && RensaVioAVChatManager.getInstance().getCurrentCall() == null && !callEnded) {
            stopRingtone();
            finishRequested = true;
            finish();
            callEnded = true;
            needOverlayCheck = false;
            FloatingCallHelper.getInstance().setCallerId(intentBean.callId);
            BuglyHelper.reportTagged("音视频通话", "语音通话对方已经挂断");
        }

        // On the first resume of a connected outgoing call that carries no-money data, that data
        // is broadcast again as EVENT_CODE_0101.
        if (firstResume && intentBean != null && StringUtils2.isNotEmpty(intentBean.getMsgID()) && intentBean.isCallOut() && intentBean.getNoMoneyData() != null) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0101", intentBean.getNoMoneyData()));
        }
        firstResume = false;
    }

    /**
     * When the user leaves the screen after its first second, the call is silently collapsed into
     * a floating window if allowed and permitted. Without overlay permission, nothing happens
     * here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (canShowFloatingWindow() && System.currentTimeMillis() - startTime >= 1000L) {
            checkOverlayPermission(true);
        }
    }

    /**
     * Back does nothing, so the call screen can only close through hang-up, collapse or call
     * events.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Screen off silences the ring of an incoming call. liveAudioWarning mutes the mic only if the
     * user had not, and records that in autoMuted, so liveAudioWarningFinish unmutes only what it
     * muted itself. liveAudioStop hangs up using the same 1500 ms rule as rejectCall.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                if (intentBean != null && !intentBean.callOut) {
                    stopRingtone();
                    stopVoicePlayback();
                }
            } else if (BroadcastActions.liveAudioWarning.equals(intent.getAction())) {
                if (!muteCheckBox.isChecked()) {
                    autoMuted = true;
                    muteCheckBox.setChecked(true);
                }
            } else if (BroadcastActions.liveAudioWarningFinish.equals(intent.getAction())) {
                if (autoMuted) {
                    autoMuted = false;
                    muteCheckBox.setChecked(false);
                }
            } else if (BroadcastActions.liveAudioStop.equals(intent.getAction())) {
                callWaiting = false;
                if (RensaVioAVChatManager.getInstance().hasCall(1)) {
                    if (System.currentTimeMillis() - startTime >= 1500L) hangUp(false);
                } else {
                    hangUp(false);
                }
            }
        }
    };

    /**
     * True only while the mic was muted by a liveAudioWarning broadcast rather than by the user.
     */
    private boolean autoMuted = false;
}
