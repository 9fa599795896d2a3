/*
 * Shows an incoming video call invitation as a dialog on the current activity, rings and vibrates
 * as the server config says, and routes accept or reject into VideoCallManager. onInvite reposts
 * itself to the main thread, resets per-call state, registers a calling-state receiver and primes
 * VideoCallManager before the dialog appears; if no dialog can be shown, it opens the call screen
 * directly. Accept checks balance, then permissions, then opens the call or download screen.
 * Reject and remote state changes stop ringing, end the underlying call and release
 * VideoCallManager. The answered flag lets only one of accept, reject or a state change act per
 * invite.
 */
package com.obdario.chat.floating;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CalloutUserInfo;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.asynctask.ChatCallBalanceTask;
import com.obdario.chat.model.bean.ChatCallInviteBalanceBean;
import com.obdario.chat.model.bean.InviteVideoPopup;
import com.obdario.chat.model.bean.VideoInviteConfig;
import com.obdario.chat.view.dialog.ChatVideoInviteIncomingDialog;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.interfaces.DorrerelInterface;

import java.lang.ref.WeakReference;

/**
 * 视频通话邀请来电管理。
 * <p>
 * onInvite() → 读邀约配置 → 开始震动 + 音乐 → 弹窗面板 → 接受/拒绝；无法弹窗时直接进入通话页。
 */
public class VideoInviteIncomingManager {

    private static volatile VideoInviteIncomingManager instance;

    /**
     * Bound to the main looper, so reposted invites, reposted stopRingtone calls and the delayed
     * second vibration all run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 累计震动 2 次（间隔 2 秒）：首发立即 + Handler 仅补 1 次。
     */
    private final Runnable vibrateRunnable = this::vibrateDevice;

    /**
     * Non-null only between showIncomingDialog and dismissDialog; isDialogShowing reads it to
     * choose the fallback.
     */
    private ChatVideoInviteIncomingDialog incomingDialog;
    private String currentRoomId;
    private String calledUserId;
    /**
     * callId keeps the invite's room ID as received, while currentRoomId and lastRoomId may hold
     * the room ID from the current AV chat data instead.
     */
    private String callId;
    /**
     * 上一次弹窗的 roomId，同一 roomId 重复回调不重复弹窗
     */
    private String lastRoomId;
    /**
     * Set by whichever of accept, reject or a calling-state change acts first, so the others then
     * return early; reset to false for each new invite.
     */
    private boolean answered;
    /**
     * Records whether the looping ringtone was started, so the stop paths skip stopPlaying when
     * nothing is playing.
     */
    private boolean ringtonePlaying;
    /**
     * Guards registration so the receiver is registered at most once and unregistered at most
     * once.
     */
    private boolean receiverRegistered;
    /**
     * 是否已进入通话页（接听或兜底启动），已进入时 calling 状态变化不再结束呼叫。
     */
    private boolean callAccepted;
    /**
     * 是否需要在拒绝/呼叫结束时恢复视频呼叫状态。
     */
    private boolean needsCallReset;

    /**
     * 底层 calling 状态监听：对方挂断/网络断开时自动关闭弹框和铃声，停止底层呼叫
     */
    private final BroadcastReceiver callingStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, as is any state that isHandledState rejects; a missing
            // extra reads as 0, which is not handled.
            if (intent == null || !BroadcastActions.callingState.equals(intent.getAction())) {
                return;
            }
            int state = intent.getIntExtra("calling_state", 0);
            if (!isHandledState(state)) {
                return;
            }
            onCallingStateChanged(state);
        }
    };

    private VideoInviteIncomingManager() {}

    public static VideoInviteIncomingManager getInstance() {
        if (instance == null) {
            synchronized (VideoInviteIncomingManager.class) {
                if (instance == null) {
                    instance = new VideoInviteIncomingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收到视频通话邀请，切到主线程后弹出来电弹窗。
     */
    public void onInvite(String calledUserId, String inviteRoomId, CalloutUserInfo callUserInfo) {
        // Off the main thread the call is reposted with the same arguments and this invocation
        // returns, so everything below runs on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onInvite(calledUserId, inviteRoomId, callUserInfo));
            return;
        }

        // When non-empty, the current AV chat room ID takes precedence over the invite's room ID
        // for duplicate detection.
        ObdarioAVCData avcData = RensaVioAVChatManager.getInstance().getCurrentAVCData();
        String roomId = inviteRoomId;
        if (avcData != null && !TextUtils.isEmpty(avcData.getRoomId())) {
            roomId = avcData.getRoomId();
        }

        // An empty room ID never counts as a duplicate. lastRoomId is set only after a dialog is
        // actually showing, so a fallback launch does not block a later invite for the same room.
        if (!TextUtils.isEmpty(roomId) && TextUtils.equals(lastRoomId, roomId)) {
            Logger.debugTagged("VideoInviteIncomingManager", "同一 roomId 已弹过，忽略:" + roomId);
            return;
        }

        // Closes any previous dialog and stops its ringing before the new invite's values
        // overwrite the old fields.
        dismissDialog();
        this.calledUserId = calledUserId;
        this.callId = inviteRoomId;
        this.currentRoomId = roomId;
        this.answered = false;
        this.callAccepted = false;
        this.needsCallReset = false;

        // Registered before the dialog is built so a state change during setup is still received;
        // the fallback path unregisters it again.
        registerCallingReceiver();

        // Must run after calledUserId and callId are set, because it copies them into the intent.
        prepareCallIntent();

        Activity activity = getTopActivity();
        if (activity != null) {
            // A failure while building or showing the dialog is logged and treated the same as
            // having no activity.
            try {
                showIncomingDialog(activity, callUserInfo);
            } catch (Exception ex) {
                Logger.debugTagged("VideoInviteIncomingManager", "弹窗失败:" + ex.getMessage());
                incomingDialog = null;
            }
        }
        // With no showing dialog, the call screen is opened directly, and the method returns
        // before lastRoomId is recorded.
        if (!isDialogShowing()) {
            Logger.debugTagged("VideoInviteIncomingManager", "无有效 Activity，回落现网进通话页");
            unregisterCallingReceiver();
            startFallbackCall();
            return;
        }
        lastRoomId = roomId;
    }

    /**
     * 预先把视频呼叫参数交给 VideoCallManager。
     */
    private void prepareCallIntent() {
        // The intent only carries parameters for initCallFromIntent; it is never started.
        Intent intent = new Intent();
        intent.putExtra("fromInvite", true);
        intent.putExtra("call_out", false);
        intent.putExtra("called_userid", calledUserId);
        intent.putExtra("KEY_CALL_ID", callId);
        intent.putExtra("role", 1);
        VideoCallManager.getInstance().init(ApplicationBase.instance);
        VideoCallManager.getInstance().initCallFromIntent(intent);
        // From here on, a reject or state change releases VideoCallManager once (resumeCallUi)
        // unless accepting or the fallback clears this flag.
        needsCallReset = true;
    }

    /**
     * 接听前先查询余额，成功后再接听。
     */
    private void checkBalanceAndAccept(Activity activity) {
        // Balance is queried for calledUserId with type "video", and results that arrive after the
        // activity is destroyed are dropped. On success the goldcoin value goes into
        // AudioChatService.lastCallStatus before accepting; on error only a toast is shown, and
        // the dialog stays open for another try.
        ChatCallBalanceTask task = new ChatCallBalanceTask(calledUserId, "video",
                new AsyncTaskCallback<ChatCallInviteBalanceBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(ChatCallInviteBalanceBean result) {
                        if (DeviceHelper.isContextDestroyed(activity)) {
                            return;
                        }
                        AudioChatService.lastCallStatus = result.getGoldcoin();
                        acceptInvite();
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult error) {
                        if (DeviceHelper.isContextDestroyed(activity)) {
                            return;
                        }
                        ToastUtils.showToast(error.getMessage());
                    }
                });
        task.executeTask(new Void[0]);
    }

    private void acceptInvite() {
        // Acts once per invite; later taps or a late balance result do nothing after answered is
        // set.
        if (answered) {
            return;
        }
        Activity activity = getTopActivity();
        // Missing camera or record-audio permission opens the permission screen and returns
        // without setting answered, so the user can accept again after granting it. With no live
        // activity the permission check is skipped.
        if (activity != null && !PermissionUtils.hasPermissions(activity,
                "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation();
            return;
        }
        // Setting both flags and clearing needsCallReset means a later calling-state change
        // neither ends the call nor releases VideoCallManager.
        answered = true;
        callAccepted = true;
        VideoCallManager.getInstance().stopRinging();
        needsCallReset = false;
        dismissDialog();
        unregisterCallingReceiver();
        Intent intent;
        // If the beauty model still needs downloading, the upload screen (index 2) opens instead
        // of the call activity. Both get the same call extras plus KEY_CALL_OPERATE "answer".
        if (!BeautyModelManager.getInstance().needsDownload()) {
            intent = new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 1);
        } else {
            intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
            intent.putExtra("index", 2);
        }
        intent.putExtra("called_userid", calledUserId);
        intent.putExtra("call_out", false);
        intent.putExtra("fromInvite", true);
        intent.putExtra("KEY_CALL_ID", callId);
        intent.putExtra("KEY_CALL_OPERATE", "answer");
        intent.putExtra("video_invite_skip_call_msg", true);
        // NEW_TASK is needed because an application context starts the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);
    }

    /**
     * 拒绝来电
     */
    private void rejectCall() {
        // Reject passes 486 and 2 to answerCall, rejects through the call helper with false, then
        // releases VideoCallManager through resumeCallUi, since needsCallReset is still true from
        // prepareCallIntent.
        if (answered) {
            return;
        }
        answered = true;
        VideoCallManager.getInstance().stopRinging();
        DorrerelInterface.answerCall(486, 2);
        if (VideoCallManager.getInstance().getCallHelper() != null) {
            VideoCallManager.getInstance().getCallHelper().reject(false);
        }
        dismissDialog();
        unregisterCallingReceiver();
        resumeCallUi();
    }

    /**
     * 停止震动与铃声，释放 Handler
     */
    private void stopRingAndVibrate() {
        // Removing the pending runnable cancels the second vibration if it has not fired yet.
        mainHandler.removeCallbacks(vibrateRunnable);
        if (ringtonePlaying) {
            SoundPlayer.stopPlaying(ApplicationBase.instance);
            ringtonePlaying = false;
        }
    }

    /**
     * 停止震动与铃声并关闭弹窗
     */
    private void dismissDialog() {
        stopRingAndVibrate();
        // Any exception from dismiss is swallowed, and the field is cleared either way so the next
        // invite starts without a dialog.
        Dialog dialog = incomingDialog;
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    incomingDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            incomingDialog = null;
        }
    }

    /**
     * Stops only the ringtone and leaves vibration and the dialog alone; off the main thread it
     * reposts itself and checks the flag again there.
     */
    public void stopRingtone() {
        if (!ringtonePlaying) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::stopRingtone);
            return;
        }
        SoundPlayer.stopPlaying(ApplicationBase.instance);
        ringtonePlaying = false;
    }

    private void unregisterCallingReceiver() {
        if (!receiverRegistered) {
            return;
        }
        try {
            ApplicationBase.instance.unregisterReceiver(callingStateReceiver);
        } catch (Exception ignored) {
        }
        receiverRegistered = false;
    }

    private boolean isHandledState(int state) {
        // Only these calling states end the invite; the receiver ignores any other value.
        return state == 6
                || state == 5
                || state == 3
                || state == 4
                || state == 8
                || state == 10
                || state == 11
                || state == 607
                || state == 619
                || state == 622;
    }

    private void onCallingStateChanged(int state) {
        // A state that arrives after accept or reject is ignored, since both have already
        // dismissed the dialog and unregistered the receiver.
        if (answered) {
            return;
        }
        answered = true;
        // 已进入通话页时不再结束呼叫，只关闭弹窗
        if (!callAccepted) {
            // Only when no call screen was opened: stop ringing, end the call for this state, and
            // release VideoCallManager.
            VideoCallManager.getInstance().stopRinging();
            endCallForState(state);
            resumeCallUi();
        }
        dismissDialog();
        unregisterCallingReceiver();
    }

    private void endCallForState(int state) {
        // Without a call helper nothing is ended; state 8 keeps the underlying call, and each
        // other handled state rejects it with true.
        if (VideoCallManager.getInstance().getCallHelper() == null) {
            return;
        }
        // 状态 8 不结束底层呼叫
        if (state != 8) {
            if (state != 10) {
                VideoCallManager.getInstance().getCallHelper().reject(true);
            } else {
                VideoCallManager.getInstance().getCallHelper().reject(true);
            }
        }
    }

    private Activity getTopActivity() {
        // Returns null when the stack has no reference, the reference was cleared or the activity
        // is destroyed, which sends onInvite to the fallback.
        WeakReference<Activity> activityWeakReference = ActivityStack.getInstance().getCurrentActivityRef();
        if (activityWeakReference == null) {
            return null;
        }
        Activity activity = activityWeakReference.get();
        if (DeviceHelper.isContextDestroyed(activity)) {
            return null;
        }
        return activity;
    }

    private boolean isDialogShowing() {
        return incomingDialog != null && incomingDialog.isShowing();
    }

    private void showIncomingDialog(Activity activity, CalloutUserInfo callUserInfo) {
        // The popup config may be null; the dialog still shows, but startRingAndVibrate then skips
        // ringing and vibration.
        InviteVideoPopup popup = getInvitePopup();
        incomingDialog = new ChatVideoInviteIncomingDialog(activity);
        incomingDialog.setPopup(popup);
        incomingDialog.bindCallerInfo(callUserInfo);
        // Accept goes through the balance check first, while reject acts immediately.
        incomingDialog.setActionListener(new ChatVideoInviteIncomingDialog.CallActionListener() {
            @Override
            public void onAccept() {
                checkBalanceAndAccept(activity);
            }

            @Override
            public void onReject() {
                rejectCall();
            }
        });
        incomingDialog.show();

        // Ringing starts only after show returns, so an exception from show leaves nothing
        // playing.
        startRingAndVibrate(popup);
    }

    private void vibrateDevice() {
        try {
            // A single 200 ms pulse: API 26 and later use VibrationEffect, older versions use the
            // millisecond overload, and failures are only logged.
            Vibrator vibrator = (Vibrator) ApplicationBase.instance.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(200);
            }
        } catch (Exception e) {
            Logger.debugTagged("VideoInviteIncomingManager", "短震失败:" + e.getMessage());
        }
    }

    private void startRingAndVibrate(InviteVideoPopup popup) {
        // Clears earlier ringing first, so repeated calls never stack vibrations or ringtones.
        stopRingAndVibrate();
        if (popup == null) {
            return;
        }
        // With enable_vibrator "1", one pulse fires now and one more after 2000 ms; vibrateDevice
        // does not repost itself, so there are two in total.
        if ("1".equals(popup.getEnable_vibrator())) {
            vibrateDevice();
            mainHandler.postDelayed(vibrateRunnable, 2000L);
        }
        if ("1".equals(popup.getEnable_music())) {
            // 来电铃声资源，循环播放
            SoundPlayer.playRawResource(ApplicationBase.instance, 2131820563, true);
            // The ringtone loops until stopPlaying; this flag tells the stop paths to call it.
            ringtonePlaying = true;
        }
    }

    private void registerCallingReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(BroadcastActions.callingState);
        ApplicationBase.instance.registerReceiver(callingStateReceiver, filter);
        receiverRegistered = true;
    }

    private void resumeCallUi() {
        // Releases VideoCallManager at most once per invite, because the flag is cleared before
        // release; accept and fallback clear it as well, so they never release.
        if (!needsCallReset) {
            return;
        }
        needsCallReset = false;
        VideoCallManager.getInstance().release();
    }

    /** 兜底：无法弹窗时直接启动视频通话页 */
    private void startFallbackCall() {
        // Unlike acceptInvite, this path adds no KEY_CALL_OPERATE extra and does not stop
        // VideoCallManager ringing; onInvite has already unregistered the receiver.
        callAccepted = true;
        needsCallReset = false;
        Intent intent;
        if (!BeautyModelManager.getInstance().needsDownload()) {
            intent = new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 1);
        } else {
            intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
            intent.putExtra("index", 2);
        }
        intent.putExtra("called_userid", calledUserId);
        intent.putExtra("call_out", false);
        intent.putExtra("fromInvite", true);
        intent.putExtra("KEY_CALL_ID", callId);
        intent.putExtra("video_invite_skip_call_msg", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);
    }

    /**
     * 从服务端邀约配置中取来电弹窗配置，没有时返回 null。
     */
    private InviteVideoPopup getInvitePopup() {
        // A missing level anywhere in the config yields null, which turns off ringing and
        // vibration.
        if (ApplicationBase.getMsgListCfg() == null) return null;
        VideoInviteConfig config = ApplicationBase.getMsgListCfg().getInvite_call_config();
        if (config == null) return null;
        return config.getInvite_popup();
    }
}
