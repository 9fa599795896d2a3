/*
 * Handles an incoming video-dating call. It first prepares the call in the background and listens
 * for call-state broadcasts, then shows an accept/reject dialog over the top Activity, or opens
 * the call page directly when no dialog can be shown. State is kept per call: onIncomingCall
 * resets handled, pendingCall and openedCallPage. After that, whichever of accept, reject or a
 * watched state broadcast takes effect first sets handled, and the others become no-ops.
 * pendingCall marks a prepared call that must be released if the call page never takes over, and
 * lastRoomId suppresses repeat notifications for the room last shown.
 */
package com.obdario.dating.match;

import android.app.Activity;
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

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CalloutUserInfo;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dating.model.VideoDatingConfig;
import com.obdario.dating.model.VideoDatingMatchPopup;
import com.obdario.dating.view.dialog.VideoDatingMatchIncomingDialog;
import com.dorrerel.interfaces.DorrerelInterface;

import java.lang.ref.WeakReference;

/**
 * 视频匹配来电：后台准备通话并展示来电弹窗，处理接听、拒绝与通话状态变化；
 * 无法弹窗时直接进通话页。
 */
public class VideoDatingIncomingCallManager {

    private static final String TAG = "VideoDatingMatchIncoming";

    private static volatile VideoDatingIncomingCallManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copied into every intent built here; roomId only records the deduplication key.
     */
    private String calledUserId;
    private String callId;
    private String roomId;

    /**
     * Set by the first accept, reject or watched broadcast; each of those returns at once when it
     * is already set.
     */
    private boolean handled;
    /**
     * Set by prepareCallInBackground. restoreCallState releases the call manager only while this
     * is set, and opening the call page clears it.
     */
    private boolean pendingCall;
    /**
     * Once the call page has started, a state broadcast no longer hangs up or releases the call.
     */
    private boolean openedCallPage;

    /** 防止同一来电多次触发导致重复弹窗 (依 roomId). */
    private String lastRoomId;

    /** 来电提示弹窗. */
    private VideoDatingMatchIncomingDialog incomingDialog;

    /** 响铃时 2s 后再短震一次. */
    private final Runnable stopVibrateTask = this::vibrate;
    /**
     * Tracks whether this class started looping playback, so stop is called only after a start.
     */
    private boolean musicPlaying;

    public static VideoDatingIncomingCallManager getInstance() {
        if (instance == null) {
            synchronized (VideoDatingIncomingCallManager.class) {
                if (instance == null) {
                    instance = new VideoDatingIncomingCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收到对方来电：先注册通话状态广播并后台准备通话，再展示来电提示弹窗；
     * 弹窗未能展示时直接进通话页。
     *
     * @param calledUserId 对端 userId
     * @param callId       呼叫 id
     * @param calloutInfo  对端用户信息（用于弹窗显示）
     */
    public void onIncomingCall(String calledUserId, String callId, CalloutUserInfo calloutInfo) {
        // Hops to the main thread so that the dialog and per-call fields are only touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onIncomingCall(calledUserId, callId, calloutInfo));
            return;
        }
        // 去重依据优先取当前通话的 roomId，没有则用 callId
        ObdarioAVCData state = RensaVioAVChatManager.getInstance().getCurrentAVCData();
        // Example: with a current roomId "r1" the key is "r1"; with no room data and callId "c9"
        // the key is "c9". When both are empty, the call is never deduplicated.
        String roomIdKey = state != null && !TextUtils.isEmpty(state.getRoomId())
                ? state.getRoomId() : callId;
        // Only the last shown key is kept. A call that fell back to the call page is not recorded,
        // so its repeat is handled again.
        if (!TextUtils.isEmpty(roomIdKey) && TextUtils.equals(lastRoomId, roomIdKey)) {
            Logger.debugTagged(TAG, "同一 roomId 已弹过，忽略:" + roomIdKey); return;
        }
        // 释放之前可能残留的来电弹窗 / handled 状态, 准备接新一路来电.
        dismissIncomingDialog();
        this.calledUserId = calledUserId;
        this.callId = callId;
        this.roomId = roomIdKey;
        this.handled = false;
        this.openedCallPage = false;
        this.pendingCall = false;
        // 先注册广播接收器, 再准备通话.
        registerCallStateReceiver();
        // Runs after the flags are reset above, leaving pendingCall true for this call.
        prepareCallInBackground();
        Activity activity = getTopActivity();
        if (activity != null) {
            try {
                showIncomingDialog(activity, calloutInfo);
            } catch (Exception e) {
                Logger.debugTagged(TAG, "弹窗失败:" + e.getMessage());
                incomingDialog = null;
            }
        }
        // 弹窗成功展示后才记录 lastRoomId；未展示时直接进通话页.
        if (!isDialogShowing()) {
            Logger.debugTagged(TAG, "无有效 Activity，回落现网进通话页");
            // The call page takes over, so the receiver is dropped. openCallPage also clears
            // pendingCall, so the prepared call is not released.
            unregisterCallStateReceiver();
            openCallPage();
            return;
        }
        lastRoomId = roomIdKey;
    }

    /**
     * 收到通话状态广播: 未进通话页时挂断并结束通话, 随后收起弹窗、注销广播.
     */
    private void onCallStateChanged(int state) {
        // The guard makes this run at most once per call and ignores broadcasts after accept or
        // reject. Before the page opens, a watched state cancels the timeout, hangs up (except for
        // state 8), ends the call with its recent-call handling and releases the prepared call.
        // The dialog and receiver are dropped in every case.
        if (handled) return;
        handled = true;
        if (!openedCallPage) {
            VideoCallManager.getInstance().cancelTimeout();
            hangUpCall(state);
            VideoCallManager.getInstance().handleCallEndWithRecent();
            restoreCallState();
        }
        dismissIncomingDialog();
        unregisterCallStateReceiver();
    }

    /**
     * 用户在弹窗点「接听」: 缺权限先引导授权, 否则关掉弹窗并以接听方式进通话页.
     */
    private void acceptCall() {
        if (handled) {
            return;
        }
        // 通话需摄像头+录音权限, 缺则拉 PermissionsActivity 引导授权.
        Activity topActivity = getTopActivity();
        // When camera or record-audio permission is missing, this routes to the permission screen
        // and returns without setting handled, so the dialog stays and a later tap can accept
        // again. With no top Activity, the check is skipped.
        if (topActivity != null && !PermissionUtils.hasPermissions(topActivity,
                "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation();
            return;
        }
        // From here the call is committed. handled and openedCallPage block the broadcast path,
        // and pendingCall is cleared so the prepared call is kept for the call page rather than
        // released.
        handled = true;
        openedCallPage = true;
        VideoCallManager.getInstance().cancelTimeout();
        pendingCall = false;
        dismissIncomingDialog();
        unregisterCallStateReceiver();
        Intent intent;
        // When the beauty model still needs downloading, the download screen opens with index 2
        // instead of the call activity; both intents get the same call extras.
        if (!BeautyModelManager.getInstance().needsDownload()) {
            intent = new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 1);
        } else {
            intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
            intent.putExtra("index", 2);
        }
        intent.putExtra("called_userid", calledUserId);
        intent.putExtra("call_out", false);
        intent.putExtra("fromDating", true);
        intent.putExtra("KEY_CALL_ID", callId);
        // This extra is what separates an accept from the openCallPage fallback, which omits it.
        intent.putExtra("KEY_CALL_OPERATE", "answer");
        intent.putExtra("dating_match_skip_call_msg", true);
        // NEW_TASK is required because the start comes from the application context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);
    }

    /**
     * 显示来电提示弹窗: 接听 → acceptCall, 拒绝 → rejectCall.
     */
    private void showIncomingDialog(Activity activity, CalloutUserInfo info) {
        // Exceptions propagate to onIncomingCall, which nulls the dialog and falls back to the
        // call page. Effects start only after show returns.
        VideoDatingMatchPopup popup = getMatchPopup();
        incomingDialog = new VideoDatingMatchIncomingDialog(activity);
        incomingDialog.setPopupData(popup);
        incomingDialog.bindUserInfo(info);
        incomingDialog.setActionListener(new VideoDatingMatchIncomingDialog.ActionListener() {
            @Override
            public void onAccept() {
                acceptCall();
            }

            @Override
            public void onReject() {
                rejectCall();
            }
        });
        incomingDialog.show();
        startIncomingEffects(popup);
    }

    private VideoDatingIncomingCallManager() {
    }

    /** 后台初始化通话但不打开通话页. */
    private void prepareCallInBackground() {
        // Feeds VideoCallManager an intent with the same call extras as the call page, so the call
        // is set up without any Activity.
        Intent intent = new Intent();
        intent.putExtra("fromDating", true);
        intent.putExtra("call_out", false);
        intent.putExtra("called_userid", calledUserId);
        intent.putExtra("KEY_CALL_ID", callId);
        intent.putExtra("role", 1);
        VideoCallManager.getInstance().init(ApplicationBase.instance);
        VideoCallManager.getInstance().initCallFromIntent(intent);
        pendingCall = true;
    }

    /**
     * 用户在弹窗点「拒绝」: 以 486 拒接通话并关闭弹窗.
     */
    private void rejectCall() {
        if (handled) {
            return;
        }
        handled = true;
        VideoCallManager.getInstance().cancelTimeout();
        // The rejection codes are passed as given. The end handling and the prepared-call release
        // follow, with restoreCallState last while pendingCall is still set.
        DorrerelInterface.answerCall(486, 2);
        if (VideoCallManager.getInstance().getCallHelper() != null) {
            VideoCallManager.getInstance().getCallHelper().reject(false);
        }
        VideoCallManager.getInstance().handleCallEndWithRecent();
        dismissIncomingDialog();
        unregisterCallStateReceiver();
        restoreCallState();
    }

    private void dismissIncomingDialog() {
        // Effects are stopped even when no dialog exists. Dismiss errors are ignored, and the
        // reference is always dropped.
        stopIncomingEffects();
        if (incomingDialog != null) {
            try {
                if (incomingDialog.isShowing()) {
                    incomingDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            incomingDialog = null;
        }
    }

    private boolean isDialogShowing() {
        // Checked right after show: a dialog that did not end up showing counts as not shown and
        // triggers the fallback.
        return incomingDialog != null && incomingDialog.isShowing();
    }

    private VideoDatingMatchPopup getMatchPopup() {
        // Null at any level of the config means no popup, and so no ringtone or vibration.
        if (ApplicationBase.getMsgListCfg() == null) return null;
        VideoDatingConfig cfg = ApplicationBase.getMsgListCfg().getVideo_dating_conf();
        if (cfg == null) return null;
        return cfg.getMatch_popup();
    }

    /** 响铃：按 popup.enable_vibrator / enable_music 震动与播放铃声. */
    private void startIncomingEffects(VideoDatingMatchPopup popup) {
        // Stopping first keeps a repeat call from stacking a second buzz or a second playback;
        // each effect needs the string "1".
        stopIncomingEffects();
        if (popup == null) return;
        if ("1".equals(popup.getEnable_vibrator())) {
            vibrate();
            // stopVibrateTask runs vibrate once more after 2 s, giving two 200 ms buzzes.
            // stopIncomingEffects removes it if it has not run yet.
            mainHandler.postDelayed(stopVibrateTask, 2000L);
        }
        if ("1".equals(popup.getEnable_music())) {
            // The looping flag keeps the ringtone playing until stopIncomingEffects or stopMusic
            // runs.
            SoundPlayer.playRawResource(ApplicationBase.instance, 2131820563, true);
            musicPlaying = true;
        }
    }

    private void stopIncomingEffects() {
        mainHandler.removeCallbacks(stopVibrateTask);
        if (musicPlaying) {
            SoundPlayer.stopPlaying(ApplicationBase.instance);
            musicPlaying = false;
        }
    }

    /**
     * 停止来电铃声但保留弹窗。
     */
    public void stopMusic() {
        // The musicPlaying check runs before the thread hop and again on the main thread.
        if (!musicPlaying) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::stopMusic);
            return;
        }
        SoundPlayer.stopPlaying(ApplicationBase.instance);
        musicPlaying = false;
    }

    private void vibrate() {
        // Gives one 200 ms buzz: VibrationEffect on API 26 and later, the legacy call below that.
        // Failures are logged only.
        try {
            Vibrator vibrator = (Vibrator) ApplicationBase.instance.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(200);
            }
        } catch (Exception e) {
            Logger.debugTagged(TAG, "短震失败:" + e.getMessage());
        }
    }

    private void openCallPage() {
        // Fallback when no dialog can be shown. It uses the same extras as acceptCall minus
        // KEY_CALL_OPERATE and skips the permission check. It does not set handled, but
        // openedCallPage keeps a later broadcast from hanging up.
        openedCallPage = true;
        pendingCall = false;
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
        intent.putExtra("fromDating", true);
        intent.putExtra("KEY_CALL_ID", callId);
        intent.putExtra("dating_match_skip_call_msg", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);
    }

    private void registerCallStateReceiver() {
        // The flag makes registration idempotent, so a second incoming call while registered does
        // not register the receiver twice.
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(BroadcastActions.callingState);
        ApplicationBase.instance.registerReceiver(callStateReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Guards both register and unregister, so either may be called repeatedly.
     */
    private boolean receiverRegistered;

    private void unregisterCallStateReceiver() {
        if (!receiverRegistered) {
            return;
        }
        // Unregister errors are ignored, and the flag is reset either way so a later call can
        // register again.
        try {
            ApplicationBase.instance.unregisterReceiver(callStateReceiver);
        } catch (Exception ignored) {
        }
        receiverRegistered = false;
    }

    /**
     * 通过整型 {@code calling_state} 接收通话状态变化，只处理关心的状态值。
     */
    private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing calling_state extra reads as 0, which is not a watched value, so it is
            // ignored.
            if (intent == null || !BroadcastActions.callingState.equals(intent.getAction())) return;
            int callState = intent.getIntExtra("calling_state", 0);
            if (isRingingState(callState)) {
                onCallStateChanged(callState);
            }
        }
    };

    private boolean isRingingState(int callState) {
        // Only the listed codes end the dialog; any other state leaves it showing.
        return callState == 6
                || callState == 5
                || callState == 3
                || callState == 4
                || callState == 8
                || callState == 10
                || callState == 11
                || callState == 607
                || callState == 619
                || callState == 622;
    }

    /**
     * 状态 8 时不挂断, 其余状态挂断当前通话.
     */
    private void hangUpCall(int callState) {
        VideoCallManager videoCallManager = VideoCallManager.getInstance();
        // With no call helper there is nothing to hang up. State 8 rejects nothing, and every
        // other watched state calls reject(true).
        if (videoCallManager.getCallHelper() == null) return;
        if (callState != 8) {
            if (callState != 10) {
                videoCallManager.getCallHelper().reject(true);
            } else {
                videoCallManager.getCallHelper().reject(true);
            }
        }
    }

    private void restoreCallState() {
        // Clearing the flag before release makes a second call a no-op and keeps a call already
        // handed to the call page from being released.
        if (!pendingCall) return;
        pendingCall = false;
        VideoCallManager.getInstance().release();
    }

    private Activity getTopActivity() {
        // Returns null when there is no reference, when it was cleared, or when isContextDestroyed
        // reports the Activity as destroyed.
        WeakReference<Activity> ref = ActivityStack.getInstance().getTopActivityRef();
        if (ref == null) return null;
        Activity activity = ref.get();
        if (DeviceHelper.isContextDestroyed(activity)) return null;
        return activity;
    }
}
