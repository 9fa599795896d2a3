/*
 * Turns a match ring push into a ring dialog, or answers the server with busy=1 when the device is
 * already occupied. Public entry points that can arrive off the main thread re-post themselves to
 * the main looper, so the flags ringing, awaitingAnswer and blocked, together with currentRing,
 * are read and written on one thread by dialog callbacks, delayed Runnables and report callbacks.
 * A shown ring ends in one of three ways: it times out into an auto=1 report, it is answered and
 * enters a 30 s wait phase, or it is cancelled or ended. Most exits go through reset, which
 * cancels both timers, clears all flags and dismisses the dialog.
 */
package com.obdario.dating.match;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dating.async.CommonTagAltTask;
import com.obdario.dating.model.VideoDatingConfig;
import com.obdario.dating.model.VideoDatingMatchCancelBean;
import com.obdario.dating.model.VideoDatingMatchPopup;
import com.obdario.dating.model.VideoDatingMatchRingBean;
import com.obdario.dating.view.dialog.VideoDatingBatchMatchRingDialog;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 视频匹配响铃弹窗管理：收铃后按本地忙碌状态弹窗或上报 busy=1，
 * 处理接听/拒绝、响铃超时、等来电阶段与撤销/结束清理。
 */
public class VideoDatingBatchRingManager {

    private static final String TAG = "VideoDatingBatchRing";
    /**
     * Fallback ring length, used when expire_ms is missing, unparseable, zero or negative (see
     * getRingDurationMs).
     */
    private static final long DEFAULT_RING_DURATION_MS = 60_000L;

    /** 等来电阶段的客户端兜底隐藏时长。 */
    private static final long WAIT_FOR_CALL_DURATION_MS = 30_000L;

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile VideoDatingBatchRingManager instance;

    /**
     * Every delayed task is posted to this main-looper handler: the ring timeout, the wait-phase
     * hide, the second buzz and the dialog retries. That is why removeCallbacks on it can cancel
     * each of them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-null only between a successful build in showRingDialog and dismissDialog.
     */
    private VideoDatingBatchMatchRingDialog ringDialog;

    /**
     * The ring that is showing or waiting for its call. The match_id checks in the end, answer,
     * cancel and report callbacks compare against it.
     */
    private VideoDatingMatchRingBean currentRing;

    /**
     * Set from showRing until reset or a failed show. Together with awaitingAnswer it makes isBusy
     * true, and it gates the timeout task.
     */
    private boolean ringing;

    /**
     * Tracks whether this class started looping playback, so SoundPlayer.stopPlaying is called
     * only after a start.
     */
    private boolean musicPlaying;

    /** 同步上报去重：连点/重复推送不重复上报 */
    private boolean blocked;

    /**
     * 等来电阶段：接听后进入此阶段，弹窗保持打开，30s 后兜底隐藏。
     */
    private boolean awaitingAnswer;

    /**
     * Kept for the wait phase; onRingCancelled also accepts a cancel that names this id.
     */
    private String pendingMatchId;

    /** 无人接听自动拒绝：到时客户端主动 {@code auto=1} 上报 */
    private final Runnable ringTimeoutTask = () -> {
        // A stale timeout sends nothing. After reset, or once the ring was answered, the guard
        // stops it, so no auto=1 report follows an answer.
        if (!ringing || currentRing == null || awaitingAnswer) return;
        Logger.debugTagged(TAG, "ring 超时，reject auto=1");
        sendMatchResult(currentRing.getMatch_id(), "1", null, true);
    };

    /** 等来电 30s 兜底隐藏. */
    private final Runnable hideWaitTask = () -> {
        // Does nothing if the wait phase was already ended by a cancel, a match end or a new ring.
        if (!awaitingAnswer) return;
        Logger.debugTagged(TAG, "等来电 30s 兜底隐藏 matchId=" + pendingMatchId);
        reset(true);
    };

    /** 响铃时 2s 后再短震一次. */
    private final Runnable vibrateTask = this::vibrate;

    private VideoDatingBatchRingManager() {
    }

    public static VideoDatingBatchRingManager getInstance() {
        if (instance == null) {
            synchronized (VideoDatingBatchRingManager.class) {
                if (instance == null) {
                    instance = new VideoDatingBatchRingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收到响铃：客户端本地忙碌判定 → 弹窗 / busy=1。
     *
     * @param ring push 体，含 matchId、弹窗数据、按钮 tag 列表
     */
    public void onRingReceived(VideoDatingMatchRingBean ring) {
        // Hops to the main thread so that all shared state is only touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onRingReceived(ring));
            return;
        }
        if (ring == null || TextUtils.isEmpty(ring.getMatch_id())) return;
        // A repeat push for the same match while it rings or waits is dropped without a report. A
        // repeat that arrives after reset is treated as a new ring.
        if (currentRing != null && TextUtils.equals(currentRing.getMatch_id(), ring.getMatch_id())
                && (ringing || awaitingAnswer)) {
            Logger.debugTagged(TAG, "同 match 重复 ring，忽略"); return;
        }
        if (isBusy()) {
            Logger.debugTagged(TAG, "正忙/弹窗中/静默等，reject busy=1");
            // closeUiOnDone is false, so this busy report neither sets blocked nor closes the
            // dialog of the ring already showing.
            sendMatchResult(ring.getMatch_id(), null, "1", false);
            return;
        }
        showRing(ring);
    }

    /**
     * 对局结束：解除阻断，按 matchId 清理状态。
     */
    public void onMatchEnded(String matchId) {
        // Cleared even when matchId is not the current ring, so a suspension left by another match
        // does not hold back later taps.
        blocked = false;
        if (currentRing != null && TextUtils.equals(currentRing.getMatch_id(), matchId)) {
            reset(true);
        }
    }

    /**
     * 阻断后续按钮处理与需收起弹窗的上报。
     */
    public void suspendRinging() {
        // While this flag is set, onAccept and onReject ignore taps, and sendMatchResult drops
        // reports that would close the UI; busy reports still go out. reset clears it.
        blocked = true;
    }

    /**
     * 清场：清状态、取消 ring 超时、关闭已展示弹窗。
     */
    public void clear() {
        reset(true);
    }

    public void clearOnMainThread() {
        // Unlike clear, this may be called from a background thread, because it re-posts itself to
        // the main looper before resetting.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::clearOnMainThread);
            return;
        }
        reset(true);
    }

    /**
     * 暂不弹，但仍占线（{@link #isBusy()} 为 true）。
     */
    public void pauseRing() {
        // Stops the timeout and the effects but leaves ringing set. isBusy therefore stays true,
        // and new rings are answered busy=1 until reset.
        blocked = true;
        mainHandler.removeCallbacks(ringTimeoutTask);
        stopRingEffects();
        if (ringDialog != null) {
            ringDialog.setBusy(true);
        }
    }

    /**
     * 主动收起弹窗。
     */
    public void cancel() {
        reset(true);
    }

    private void showRing(VideoDatingMatchRingBean ring) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showRing(ring));
            return;
        }
        // Any earlier dialog and its effects are dropped before the new ring takes over the shared
        // state.
        dismissDialog();
        currentRing = ring;
        ringing = true;
        // A new ring ends any wait phase left from an earlier match, including its pending hide
        // timer.
        mainHandler.removeCallbacks(hideWaitTask);
        awaitingAnswer = false;

        DeviceUiUtils.wakeUpAndUnlock("obdario:tag_VideoDatingBatchMatchRing");
        final VideoDatingMatchRingBean ringRef = ring;
        Activity activity = getTopActivity();
        if (activity == null) {
            Logger.debugTagged(TAG, "无 Activity，延迟重试弹窗");
            // ringing is already true here, so rings that arrive while the retry chain runs are
            // answered busy=1.
            showRingDialogWithRetry(ringRef, 0);
            return;
        }
        showRingDialog(activity, ringRef);
    }

    /**
     * Polls every 400 ms. Attempts 0 to 4 give five checks, at roughly 400, 800, 1200, 1600 and
     * 2000 ms. If the ring was reset or replaced in the meantime (currentRing is no longer the
     * same object), the chain stops silently. After the fifth miss the ring is dropped and busy=1
     * is reported.
     */
    private void showRingDialogWithRetry(VideoDatingMatchRingBean ring, int attempt) {
        mainHandler.postDelayed(() -> {
            if (!ringing || currentRing != ring) return;

            Activity activity = getTopActivity();
            if (activity != null) {
                showRingDialog(activity, ring);
                return;
            }

            if (attempt + 1 < 5) {
                showRingDialogWithRetry(ring, attempt + 1);
                return;
            }

            Logger.debugTagged(TAG, "多次无 Activity，busy 上报");
            ringing = false;
            currentRing = null;
            sendMatchResult(ring.getMatch_id(), null, "1", false);
        }, 400L);
    }

    private void showRingDialog(Activity activity, VideoDatingMatchRingBean ring) {
        // The timeout is armed last, after show succeeds. An exception earlier in this block rolls
        // the ring back and reports busy=1. Confirm maps to onAccept and cancel maps to onReject.
        try {
            VideoDatingMatchPopup popup = getMatchPopup();
            ringDialog = new VideoDatingBatchMatchRingDialog(activity);
            ringDialog.bindPopup(popup);
            ringDialog.bindRing(ring);
            ringDialog.setListener(new VideoDatingBatchMatchRingDialog.RingActionListener() {
                @Override
                public void onConfirm() {
                    onAccept();
                }

                @Override
                public void onCancel() {
                    onReject();
                }
            });
            ringDialog.show();
            startRingEffects(popup);
            scheduleRingTimeout(ring);
        } catch (Exception e) {
            Logger.debugTagged(TAG, "弹窗失败:" + e.getMessage());
            ringDialog = null;
            ringing = false;
            currentRing = null;
            sendMatchResult(ring.getMatch_id(), null, "1", false);
        }
    }

    private void startRingEffects(VideoDatingMatchPopup popup) {
        // Stopping first keeps a repeat call from stacking a second buzz or a second playback.
        // Each effect is enabled only by the string "1", and a null popup means silence. With
        // vibration enabled, a ring gives two 200 ms buzzes 2 s apart.
        stopRingEffects();
        if (popup == null) return;
        if ("1".equals(popup.getEnable_vibrator())) {
            vibrate();
            mainHandler.postDelayed(vibrateTask, 2000L);
        }
        if ("1".equals(popup.getEnable_music())) {
            // The looping flag keeps the sound playing until stopRingEffects or stopMusic runs.
            SoundPlayer.playRawResource(ApplicationBase.instance, 2131820563, true);
            musicPlaying = true;
        }
    }

    private void stopRingEffects() {
        mainHandler.removeCallbacks(vibrateTask);
        if (musicPlaying) {
            SoundPlayer.stopPlaying(ApplicationBase.instance);
            musicPlaying = false;
        }
    }

    /**
     * 停止响铃音乐但保留弹窗。
     */
    public void stopMusic() {
        // The musicPlaying check runs before the thread hop and again when the re-posted call runs
        // on the main thread.
        if (!musicPlaying) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::stopMusic);
            return;
        }
        SoundPlayer.stopPlaying(ApplicationBase.instance);
        musicPlaying = false;
    }

    /**
     * 接听成功：命中当前 matchId 时停止响铃，弹窗进入「等待来电」状态。
     */
    public void onRingAnswered(String matchId) {
        // Cleared even for a non-matching matchId, as in onMatchEnded.
        blocked = false;
        if (currentRing == null || !TextUtils.equals(currentRing.getMatch_id(), matchId)) return;
        // The dialog stays open in its busy look; only the timers and the effects change.
        enterWaitState(currentRing);
    }

    /**
     * ring 撤销：命中当前 matchId 或等来电中的 matchId 时清理并关闭弹窗，有 toast 则提示。
     */
    public void onRingCancelled(VideoDatingMatchCancelBean cancel) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onRingCancelled(cancel));
            return;
        }
        if (cancel == null) return;
        boolean isCurrent = currentRing != null && TextUtils.equals(currentRing.getMatch_id(), cancel.getMatch_id());
        boolean isPending = awaitingAnswer && TextUtils.equals(pendingMatchId, cancel.getMatch_id());
        // A cancel for any other match is ignored, so a late cancel cannot close a newer ring.
        if (!isCurrent && !isPending) return;
        reset(true);
        // The toast is shown after the state is cleared, and only when the cancel carries text.
        if (StringUtils2.isNotEmpty(cancel.getToast())) {
            ToastUtils.showToast(cancel.getToast());
        }
    }

    private void enterWaitState(VideoDatingMatchRingBean ring) {
        // The hide task is removed and posted again, so the wait always lasts a fresh 30 s from
        // the answer. currentRing and ringing stay set, so isBusy remains true during the wait.
        mainHandler.removeCallbacks(ringTimeoutTask);
        mainHandler.removeCallbacks(hideWaitTask);
        awaitingAnswer = true;
        pendingMatchId = ring.getMatch_id();
        stopRingEffects();
        if (ringDialog != null) {
            ringDialog.setBusy(true);
        }
        mainHandler.postDelayed(hideWaitTask, WAIT_FOR_CALL_DURATION_MS);
    }

    private void scheduleRingTimeout(VideoDatingMatchRingBean ring) {
        mainHandler.removeCallbacks(ringTimeoutTask);
        mainHandler.postDelayed(ringTimeoutTask, getRingDurationMs(ring));
    }

    private long getRingDurationMs(VideoDatingMatchRingBean ring) {
        // Examples: "45000" gives 45000 ms; "abc", "0", "-5", null and "" all give 60000 ms.
        long ms = DEFAULT_RING_DURATION_MS;
        if (ring != null && !TextUtils.isEmpty(ring.getExpire_ms())) {
            try {
                ms = Long.parseLong(ring.getExpire_ms());
            } catch (Exception ignored) {
                ms = DEFAULT_RING_DURATION_MS;
            }
        }
        return ms > 0 ? ms : DEFAULT_RING_DURATION_MS;
    }

    /**
     * 用户接听：按第 2 个按钮的 tag 处理。
     */
    private void onAccept() {
        // No ring state changes here. The tap only opens the button's tag in the dialog's context,
        // and it is ignored while blocked.
        if (ringDialog == null || currentRing == null || blocked) return;
        // Index 1 is the second entry of button_list. A list with fewer than two entries yields
        // null, so the tap is only logged.
        String tag = getButtonTag(1);
        if (TextUtils.isEmpty(tag)) {
            Logger.debugTagged(TAG, "接听无 button tag，忽略"); return;
        }
        ConfigResponseParser.openTag(tag, ringDialog.getHostContext());
    }

    /**
     * 用户拒绝：按第 1 个按钮的 tag 处理。
     */
    private void onReject() {
        if (ringDialog == null || currentRing == null || blocked) return;
        // Index 0 is the first entry of button_list.
        String tag = getButtonTag(0);
        if (TextUtils.isEmpty(tag)) {
            Logger.debugTagged(TAG, "拒绝无 button tag，忽略"); return;
        }
        ConfigResponseParser.openTag(tag, ringDialog.getHostContext());
    }

    /**
     * 上报匹配结果；需收起弹窗时成功或失败均收起。
     *
     * @param matchId   对应 push 的 match_id
     * @param autoFlag  自动拒绝 "1"
     * @param busyFlag  忙 "1"
     * @param closeUiOnDone 是否收起弹窗
     */
    private void sendMatchResult(String matchId, String autoFlag, String busyFlag, boolean closeUiOnDone) {
        // Builds a query such as "match_id=m1&auto=1" for a timeout, or "match_id=m1&busy=1" for a
        // busy reply. Reports that close the UI are deduplicated: the first one sets blocked, and
        // later ones are dropped until something clears it. Busy reports pass closeUiOnDone=false
        // and so are never dropped by this check.
        if (TextUtils.isEmpty(matchId)) return;
        if (blocked && closeUiOnDone) return;
        if (closeUiOnDone) blocked = true;
        StringBuilder url = new StringBuilder();
        url.append("match_id=").append(matchId);
        if (!TextUtils.isEmpty(autoFlag)) {
            url.append("&auto=").append(autoFlag);
        }
        if (!TextUtils.isEmpty(busyFlag)) {
            url.append("&busy=").append(busyFlag);
        }
        new CommonTagAltTask(url.toString(), new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean t) {
                // Success and failure both end in reset(true) while the report's match is still
                // current, which also clears blocked, so the next ring is not held back.
                if (closeUiOnDone && currentRing != null && TextUtils.equals(currentRing.getMatch_id(), matchId)) {
                    blocked = false;
                    reset(true);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // When the match is no longer current, an error does nothing. Otherwise the dialog
                // closes, and the server message is shown, or a generic retry text when there is
                // none.
                if (closeUiOnDone && currentRing != null && TextUtils.equals(currentRing.getMatch_id(), matchId)) {
                    reset(true);
                    if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
                        ToastUtils.showToast(netResult.getMessage());
                    } else {
                        ToastUtils.showToast("操作失败，请重试");
                    }
                }
            }
        }).executeTask(new Void[0]);
    }

    /**
     * 清空状态并取消定时任务；dismissUi 时一并关闭弹窗。
     */
    private void reset(boolean dismissUi) {
        // Both timers are cancelled first so that neither runs against the cleared state. Every
        // caller in this class passes true.
        mainHandler.removeCallbacks(ringTimeoutTask);
        mainHandler.removeCallbacks(hideWaitTask);
        ringing = false;
        awaitingAnswer = false;
        pendingMatchId = null;
        currentRing = null;
        blocked = false;
        if (dismissUi) {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // Effects are stopped even when no dialog exists. Errors from dismiss are swallowed, and
        // the reference is dropped either way.
        stopRingEffects();
        if (ringDialog != null) {
            try {
                if (ringDialog.isShowing()) {
                    ringDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            ringDialog = null;
        }
    }

    private boolean isBusy() {
        // Returns at the first hit. The device counts as busy when this manager already holds a
        // ring or a wait, or when any call, live room, game, audio room or RTC session reports
        // itself active.
        if (ringing || awaitingAnswer) return true;
        if (ApplicationBase.voiceChatActive || ApplicationBase.videoChatActive) return true;
        if (ApplicationBase.isInLiveRoom || ApplicationBase.isInLiveAnchorRoom || ApplicationBase.isInGame) return true;
        if (ApplicationBase.audioRoomActive) return true;
        if (CommonUtils.isRtcBusy(true)) return true;
        if (CommonUtils.isAnyCallBusy(true)) return true;
        if (LiveAudioRoomController.getInstance().isLiveRoomReady()) return true;
        return RensaVioAVChatManager.getInstance().isInCall();
    }

    private String getButtonTag(int position) {
        // Returns null for a missing list, an out-of-range index or a null entry, so callers need
        // only the empty check.
        if (currentRing == null || currentRing.getButton_list() == null || position < 0 || position >= currentRing.getButton_list().size()) {
            return null;
        }
        VideoDatingMatchRingBean.ButtonBean button = currentRing.getButton_list().get(position);
        return button != null ? button.getTag() : null;
    }

    private VideoDatingMatchPopup getMatchPopup() {
        // Null at any level of the config means no popup. The dialog then gets null, and no
        // effects play.
        if (ApplicationBase.getMsgListCfg() == null) return null;
        VideoDatingConfig cfg = ApplicationBase.getMsgListCfg().getVideo_dating_conf();
        if (cfg == null) return null;
        return cfg.getMatch_popup();
    }

    private Activity getTopActivity() {
        if (ActivityStack.getInstance().getTopActivityRef() == null || ActivityStack.getInstance().getTopActivityRef().get() == null) {
            return null;
        }
        Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
        // A finishing Activity counts as none, which sends showRing into the retry path.
        return activity != null && !activity.isFinishing() ? activity : null;
    }

    private void vibrate() {
        // Gives one 200 ms buzz: VibrationEffect on API 26 and later, the legacy call below that.
        // A failure is logged rather than thrown.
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
}
