/*
 * Runs a screen where the user records, replays, re-records and submits a short voice introduction
 * while reading randomly drawn sample scripts. A configuration loaded through the presenter sets
 * the scripts, the minimum and maximum durations, the next-script button and the reward text. Taps
 * and long presses on the record view pass a permission check and then start or stop one of two
 * recorder backends, chosen by a stored preference. Recorder and player callbacks post numbered
 * messages to mainHandler, which handleMessage turns into UI and state changes, while
 * progressHandler advances the progress bar every 100 ms. Between stopping a recording and
 * receiving its file, isEncoding is set; back, retry, play and submit are parked in pendingAction
 * and replayed once the file arrives.
 */
package com.obdario.me.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import app.audio.sound.SoundManager;
import app.audio.sound.SoundRecorder;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.ErrorReporter;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionCheckUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.utils.WeakHandler;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.AudioRecordChecker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.StreamUtil;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.audio.RecordExampleModel;
import com.obdario.me.presenter.ProfilePresenter;
import com.obdario.me.presenter.SingsoundConfView;
import com.obdario.me.presenter.UserAboutMePresenterContract;
import com.obdario.me.view.view.RecordProgressBar;
import com.obdario.me.view.view.RecordTouchView;
import com.obdario.me.view.view.RewardInfoTextViewEmoji;
import com.obdario.network.api.NetworkUtils;
import com.obdario.model.constant.BoardCastContacts;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The recording state is shared between the UI and the recorder callbacks: recording, playing and
 * isEncoding say what is happening, and voicePath with durationSeconds hold the finished clip. An
 * empty voicePath means nothing has been kept, and several branches test exactly that.
 */
@Route(path = "/app/UserSignatureAudioActivity")
@EventBusEnabled
public class UserSignatureAudioActivity extends BaseObdaRioActivity implements SingsoundConfView {
    private AnimatorSet scaleDownAnimator;
    private AnimatorSet scaleUpAnimator;
    private RensaVioEmojiTextView tipsText;
    private RensaVioEmojiTextView tipsSubTitleText;
    private RensaVioEmojiTextView tipsTitleText;
    private CommonTitleView titleBar;
    private View fingerGuideView;
    /**
     * Kept so onDestroy can cancel the finger-guide animation, which repeats forever.
     */
    private AnimatorSet fingerGuideAnimator;
    private View tipsLayout;

    public UserSignatureAudioActivity() {
    }

    /**
     * Shown only by onBackPressed when a clip exists, because leaving discards it. Choosing ok
     * finishes the activity; cancel only closes the dialog and keeps the clip.
     */
    private void showExitConfirmDialog() {
        CustomObdarioDialogs exitDlg = new CustomObdarioDialogs(this);
        exitDlg.setTitle("提示");
        exitDlg.setPlainMessage("已有录制好的语音哦，退出将会清除当前语音，是否确认退出");
        exitDlg.setCancelable(true);
        exitDlg.setButtonTexts("确定", "取消", null);
        exitDlg.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs dialog, Object todo, Object param) {
                if (which.equals(DialogEnum.DialogPick.ok)) {
                    UserSignatureAudioActivity.this.finish();
                } else if (which.equals(DialogEnum.DialogPick.cancel)) {
                }

            }
        });
        exitDlg.show();
    }

    /**
     * Shows or hides the reward line and shifts whichever header block is visible. An empty or
     * null list hides the reward view; a non-empty list shows it through the shared FaceGifHelper.
     * Nothing happens if rewardInfoView was never bound.
     */
    private void updateRewardInfo(List<String> rewardInfo) {
        if (this.rewardInfoView != null) {
            if (CollectionUtils.isEmpty(rewardInfo)) {
                if (this.rewardInfoView != null) {
                    this.rewardInfoView.setVisibility(View.GONE);
                }

                RelativeLayout.LayoutParams lp;
                // Without reward text, the reward block sits 20dp from its anchor; if the tips
                // block shows instead, it moves up to 0dp and its title is shown again.
                if (this.rewardLayout != null && this.rewardLayout.getVisibility() == View.VISIBLE) {
                    lp = (RelativeLayout.LayoutParams) this.rewardLayout.getLayoutParams();
                    lp.topMargin = DensityUtils.dp2px(this, 20);
                    this.rewardLayout.setLayoutParams(lp);
                } else if (this.tipsLayout != null && this.tipsLayout.getVisibility() == View.VISIBLE) {
                    this.tipsTitleText.setVisibility(View.VISIBLE);
                    lp = (RelativeLayout.LayoutParams) this.tipsLayout.getLayoutParams();
                    lp.topMargin = DensityUtils.dp2px(this, 0);
                    this.tipsLayout.setLayoutParams(lp);
                }
            } else {
                this.rewardInfoView.setVisibility(View.VISIBLE);
                // The helper is created lazily and shared with the tips text, so both render
                // through one instance that onDestroy stops.
                if (faceGifHelper == null) {
                    initFaceGifHelper();
                }

                if (this.rewardInfoView.getFaceGifHelper() == null) {
                    this.rewardInfoView.setFaceGifHelper(faceGifHelper);
                }

                this.rewardInfoView.setValue(rewardInfo);
                RelativeLayout.LayoutParams lp;
                // With reward text present, the reward block moves to 15dp; if the tips block is
                // showing instead, its title is hidden and the block moves to 6dp to make room.
                if (this.rewardLayout.getVisibility() == View.VISIBLE) {
                    lp = (RelativeLayout.LayoutParams) this.rewardLayout.getLayoutParams();
                    lp.topMargin = DensityUtils.dp2px(this, 15);
                    this.rewardLayout.setLayoutParams(lp);
                } else if (this.tipsLayout != null && this.tipsLayout.getVisibility() == View.VISIBLE) {
                    this.tipsTitleText.setVisibility(View.GONE);
                    lp = (RelativeLayout.LayoutParams) this.tipsLayout.getLayoutParams();
                    lp.topMargin = DensityUtils.dp2px(this, 6);
                    this.tipsLayout.setLayoutParams(lp);
                }
            }

        }
    }

    /**
     * Posts message 2 to mainHandler, so the work runs in handleMessage on the handler's thread
     * rather than in the caller.
     */
    private void sendEmptyMainMessage() {
        this.mainHandler.sendEmptyMessage(2);
    }

    /**
     * Acts only when a finished clip exists. It toggles playing, swaps the play icon and starts or
     * stops the track. Stopping puts the full duration back in timeText, because TrackTimerChange
     * had been counting it down.
     */
    private void playOrPauseVoice() {
        Logger.errorTagged(this.TAG, "播放语音，voicePath：" + this.voicePath);
        if (StringUtils2.isNotEmpty(this.voicePath)) {
            this.playIcon.setVisibility(View.VISIBLE);
            if (this.playing) {
                this.playing = false;
                this.playIcon.setImageResource(2131235832);
                this.voiceRecorder.stopTrack();
                this.timeText.setText(StreamUtil.formatDuration(this.durationSeconds));
            } else {
                this.playing = true;
                this.playIcon.setImageResource(2131235836);
                this.startPlayback(this.voicePath, this.durationSeconds);
            }
        }

    }

    /**
     * Submission needs a network, a clip that is not still being encoded, and at least
     * minDurationSeconds of audio. The clip is not uploaded here; its path and length go into an
     * app-wide broadcast and the screen closes.
     */
    private void submitVoice() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(this.getResources().getString(2131886848));
        } else {
            Logger.debugTagged(this.TAG, "timeLength:" + this.durationSeconds);
            // If the file is still being finalized, action 4 is parked and handleMessage calls
            // submitVoice again when message 3 delivers the file.
            if (this.deferIfEncoding(4)) {
                return;
            }

            // For example, with the minimum at 5, a 4-second clip only shows the toast and stays
            // on screen, and a 5-second clip is sent.
            if (this.durationSeconds >= (long) this.minDurationSeconds) {
                ToastUtils.show("正在上传中...");
                // The duration travels as a string of whole seconds, for example "12" for a
                // 12.4-second recording.
                Intent intent = new Intent(BoardCastContacts.SERVER_NOFINCE);
                intent.putExtra("event_tag", 10003);
                intent.putExtra("me_KEY_VOICE_PATH", this.voicePath);
                intent.putExtra("me_KEY_VOICE_TIME", String.valueOf(this.durationSeconds));
                ApplicationBase.instance.sendBroadcast(intent);
                finish();
            } else {
                ToastUtils.show("为了更好的展现自己，请录制" + this.minDurationSeconds + "秒以上的语音介绍");
            }
        }

    }

    /**
     * Single entry point for the record view's press. Depending on state, it stops the current
     * recording, defers behind encoding, toggles playback of the kept clip, or starts a new
     * recording. A missing permission opens a separate permission screen instead of asking here.
     */
    private void checkPermissionAndRecord() {
        if (!PermissionCheckUtils.isPermissionReady(this, "android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO").navigation();
            return;
        }
        // The runtime request completes asynchronously; only onNext acts, so errors and completion
        // are ignored.
        this.rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    boolean allowAudio = UserSignatureAudioActivity.this.hasRecordPermission;
                    Logger.errorTagged(UserSignatureAudioActivity.this.TAG, "allowAudio:" + allowAudio);
                    // 已确认过权限时不再检测录音是否可用
                    if (allowAudio || AudioRecordChecker.canRecord(UserSignatureAudioActivity.this)) {
                        UserSignatureAudioActivity.this.hasRecordPermission = true;
                        // If another component holds the audio input, the press is dropped with no
                        // feedback.
                        if (CommonUtils.isAudioOccupied()) {
                            return;
                        }
                        // A second press while recording stops it. recording is cleared first;
                        // message 8 marks encoding and validates the length; the recorder is then
                        // told to stop, and its finish callback later posts message 3 with the
                        // file.
                        if (UserSignatureAudioActivity.this.recording) {
                            Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "isRecording");
                            UserSignatureAudioActivity.this.recording = false;
                            UserSignatureAudioActivity.this.mainHandler.sendEmptyMessage(8);
                            UserSignatureAudioActivity.this.startOrStopRecording(false);
                        } else {
                            // Action 3 replays this same press path through playOrPauseVoice after
                            // the file arrives.
                            if (UserSignatureAudioActivity.this.deferIfEncoding(3)) {
                                Logger.errorTagged(UserSignatureAudioActivity.this.TAG, "弹出？");
                                return;
                            }
                            if (StringUtils2.isNotEmpty(UserSignatureAudioActivity.this.voicePath)) {
                                Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "开始播放录音");
                                UserSignatureAudioActivity.this.playOrPauseVoice();
                            } else {
                                Logger.errorTagged(UserSignatureAudioActivity.this.TAG, "开始新的录音");
                                UserSignatureAudioActivity.this.startOrStopRecording(true);
                            }
                        }
                    } else {
                        // Granted at the system level but unable to record: the cached flag is
                        // dropped and the same settings dialog as a denial is shown.
                        UserSignatureAudioActivity.this.hasRecordPermission = false;
                        PermissionUtils.showPermissionDialog(UserSignatureAudioActivity.this, 1,
                                "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限",
                                new String[]{"android.permission.RECORD_AUDIO"});
                    }
                } else {
                    UserSignatureAudioActivity.this.hasRecordPermission = false;
                    PermissionUtils.showPermissionDialog(UserSignatureAudioActivity.this, 1,
                            "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Carries recorder, player and state events to handleMessage. Callbacks from recorder threads
     * use it instead of touching views directly.
     */
    private MessageHandler mainHandler = new MessageHandler(this);
    private RecordProgressBar progressBar;
    private ImageView pulseIcon;
    private LinearLayout controlPanel;
    private RelativeLayout playPanel;
    private RecordTouchView recordTouchView;
    private RelativeLayout timePanel;
    private ImageView playIcon;
    private TextView timeText;
    private ImageView micIcon;
    private ImageView retryButton;
    private TextView nextButton;
    private TextView exampleContent;
    private TextView exampleTitle;
    private TextView hintText;
    private LinearLayout hintLayout;
    private ImageView submitButton;
    private View rewardLayout;
    private RewardInfoTextViewEmoji rewardInfoView;
    /**
     * 音频介绍最短时间（秒）
     */
    private int minDurationSeconds = 5;
    private AnimatorSet blinkAnimator;
    /**
     * 录音最大时长（毫秒）
     */
    private int maxDurationMillis = 180000;
    private FaceGifHelper faceGifHelper;
    /**
     * Drives updateRecordProgress; each tick re-posts the next one while recording continues.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);
    /**
     * Working pool that pickNextExample draws from and shrinks; allExamples keeps the full list
     * for refilling it.
     */
    private List<RecordExampleModel> examples = new ArrayList<>();
    private List<RecordExampleModel> allExamples = new ArrayList<>();
    private UserAboutMePresenterContract presenter;
    /**
     * Latest elapsed time in milliseconds reported by either recorder backend; read when the
     * recording finishes or is stopped by hand.
     */
    private long recordedMillis;
    private boolean recording = false;
    private RxPermissions rxPermissions;
    private SingsoundConfBean signSoundConf;
    private RecordExampleModel currentExample;
    /**
     * True while the progress bar scale-up runs. onRecordButtonPressed ignores presses until an
     * animation end listener clears it.
     */
    private boolean animating;
    public boolean playing = false;
    /**
     * Plays back the clip and, for the system backend, also records. Its listener is wired to
     * recordListener in initData.
     */
    public SoundManager voiceRecorder = new SoundManager();
    public String voicePath = "";
    /**
     * Whole seconds of the kept clip, 0 when none; set from milliseconds in handleMessage case 3.
     */
    public long durationSeconds = 0L;
    public boolean playLooping = true;
    /**
     * Lets the max-length auto-stop in case 6 fire at most once per recording. Message 1 sets it
     * to true; case 6 and a manual SDK stop set it to false.
     */
    private boolean canStopRecord = true;
    /**
     * True from the moment a stop is requested until message 3 brings the finished file. While it
     * is set, deferIfEncoding parks user actions.
     */
    private boolean isEncoding = false;
    /**
     * Action parked by deferIfEncoding: 1 back, 2 retry, 3 play or record press, 4 submit;
     * replayed in handleMessage case 3.
     */
    private int pendingAction = -1;
    /**
     * Marks that the loading dialog was shown for a deferred action, so case 3 knows to dismiss it
     * and replay pendingAction.
     */
    private boolean loadingShown = false;
    private boolean hasRecordPermission = false;
    /**
     * Callbacks from SoundManager for the system backend. Every handler posts to mainHandler
     * rather than updating views itself.
     */
    public SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {
        @Override
        public void RecordEventActivated(SoundManager.RecordThread object, boolean success) {
            // A successful recording posts message 3 with the file path and elapsed milliseconds.
            if (success) {
                long audioTime = UserSignatureAudioActivity.this.recordedMillis;
                Object[] params = new Object[]{object.getFilePath(), audioTime};
                UserSignatureAudioActivity.this.mainHandler.sendMessage(UserSignatureAudioActivity.this.mainHandler.obtainMessage(3, params));
            } else {
                // On failure, message 3 carries an empty path and 0 ms, so case 3 ends recording
                // and encoding with no clip kept. The settings dialog then explains the microphone
                // permission, with wording chosen by ROM brand.
                UserSignatureAudioActivity.this.mainHandler.sendMessage(UserSignatureAudioActivity.this.mainHandler.obtainMessage(3, new Object[]{"", 0L}));
                PermissionUtils.showPermissionDialog(UserSignatureAudioActivity.this, 2, "星语需要获取麦克风权限，才能录音。" + (DeviceUiUtils.isRomBrand(5) ? "\n\n请在安全中心-应用权限管理-星语-权限中开启相关权限" : "\n\n请在设置-应用-星语-权限中开启相关权限"), null);
            }

        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread object, long sampleLength, float amplitude) {
            // Stores elapsed milliseconds and posts message 4 with the formatted whole seconds.
            // Message 6 asks for an auto-stop once the maximum is reached; with the default 180000
            // ms, that happens at 180 seconds.
            long maxSampleLength = (long) UserSignatureAudioActivity.this.maxDurationMillis;
            UserSignatureAudioActivity.this.recordedMillis = sampleLength;
            long lengthInSeconds = UserSignatureAudioActivity.this.recordedMillis / 1000L;
            UserSignatureAudioActivity.this.mainHandler.sendMessage(UserSignatureAudioActivity.this.mainHandler.obtainMessage(4, StreamUtil.formatDuration(lengthInSeconds)));
            if (lengthInSeconds != 1L && lengthInSeconds >= maxSampleLength / 1000L) {
                UserSignatureAudioActivity.this.mainHandler.sendMessage(UserSignatureAudioActivity.this.mainHandler.obtainMessage(6, Boolean.FALSE));
            }

        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread object, int type) {
            // Types -1 and 2 end playback and post message 5 with the type in arg1. Type 1
            // confirms playback started; other types are ignored.
            if (type != -1 && type != 2) {
                if (type == 1) {
                    UserSignatureAudioActivity.this.playing = true;
                }
            } else {
                Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "语音播放完毕，playState：" + type);
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = type;
                UserSignatureAudioActivity.this.mainHandler.sendMessage(msg);
            }

        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread object, long sampleLength, float amplitude) {
            // Shows time remaining rather than elapsed. For example, a 12-second clip with 4500 ms
            // played gives 12 - 4 = 8 seconds.
            long leftTime = sampleLength / 1000L;
            Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "播放语音回调时间:" + leftTime + ",timeLength:" + UserSignatureAudioActivity.this.durationSeconds);
            leftTime = UserSignatureAudioActivity.this.durationSeconds - leftTime;
            UserSignatureAudioActivity.this.mainHandler.sendMessage(UserSignatureAudioActivity.this.mainHandler.obtainMessage(7, StreamUtil.formatDuration(leftTime)));
        }
    };

    /**
     * Called by message 8 with the manually stopped length in seconds. Too short resets the UI,
     * for example 3 seconds against a minimum of 5. Otherwise the finished state is shown, with
     * one more progress update if the length equals the maximum exactly.
     */
    private void checkRecordDuration(long timeLength) {
        if (timeLength < (long) this.minDurationSeconds) {
            ToastUtils.show("为了更好的展现自己，请录制" + this.minDurationSeconds + "秒以上的语音介绍");
            this.resetRecordState();
        } else {
            if (timeLength == (long) (this.maxDurationMillis / 1000)) {
                this.updateRecordProgress();
            }

            this.showRecordFinishedState();
        }

    }

    /**
     * Hides the guide and stores a per-user flag, so initData keeps it hidden on later visits.
     * Every record, long-press and retry interaction calls this.
     */
    private void hideFingerGuide() {
        this.fingerGuideView.clearAnimation();
        this.fingerGuideView.setVisibility(View.GONE);
        PreferenceManager2.getInstance().putString("common_KEY_SIGN_SOUND_FINGER_CLICKED" + AppSession.getInstance().getUserId(), "1");
    }

    /**
     * Animated rendering is turned off and the helper's thread is started; onDestroy stops that
     * thread and clears its caches.
     */
    private void initFaceGifHelper() {
        this.faceGifHelper = new FaceGifHelper(this);
        this.faceGifHelper.setAnimated(false);
        this.faceGifHelper.startThread();
    }

    /**
     * Binds every view used by the other methods, so it must run after setContentView and before
     * initData.
     */
    protected void initView() {
        this.tipsText = (RensaVioEmojiTextView) this.findViewById(2131304313);
        this.tipsTitleText = (RensaVioEmojiTextView) this.findViewById(2131304315);
        this.tipsSubTitleText = (RensaVioEmojiTextView) this.findViewById(2131304314);
        this.tipsLayout = this.findViewById(2131304076);
        this.rewardLayout = this.findViewById(2131302778);
        this.fingerGuideView = this.findViewById(R.id.ivImgTips);
        this.titleBar = (CommonTitleView) this.findViewById(tech.sud.gip.SudGIPWrapper.R.id.titleBar);
        this.exampleContent = (TextView) this.findViewById(2131303940);
        this.nextButton = (TextView) this.findViewById(2131303958);
        this.recordTouchView = (RecordTouchView) this.findViewById(2131304260);
        this.timeText = (TextView) this.findViewById(2131303967);
        this.exampleTitle = (TextView) this.findViewById(2131303946);
        this.hintText = (TextView) this.findViewById(2131303947);
        this.hintLayout = (LinearLayout) this.findViewById(R.id.hint_layout);
        this.micIcon = (ImageView) this.findViewById(R.id.imageViewSelectRecording);
        this.playIcon = (ImageView) this.findViewById(R.id.imageViewRecord);
        this.pulseIcon = (ImageView) this.findViewById(R.id.imageViewWhiteAniamtion);
        this.retryButton = (ImageView) this.findViewById(R.id.imageLeftRestart);
        this.controlPanel = (LinearLayout) this.findViewById(2131300287);
        this.progressBar = (RecordProgressBar) this.findViewById(2131301963);
        this.playPanel = (RelativeLayout) this.findViewById(2131300268);
        this.timePanel = (RelativeLayout) this.findViewById(2131300270);
        this.submitButton = (ImageView) this.findViewById(R.id.imageViewSave);
        this.timeText.setText(this.getResources().getString(2131887043));
        this.rewardInfoView = (RewardInfoTextViewEmoji) this.findViewById(2131302537);
    }

    /**
     * Draws scripts without replacement: each pick is removed from the pool, and an empty pool is
     * refilled from allExamples. With 3 scripts, all 3 are shown once before any repeats, but the
     * first draw after a refill may repeat the last one shown. Returns null when no scripts were
     * loaded.
     */
    private RecordExampleModel pickNextExample() {
        RecordExampleModel entity = null;
        if (CollectionUtils.isNotEmpty(this.allExamples) && CollectionUtils.isEmpty(this.examples)) {
            this.examples.addAll(this.allExamples);
        }

        if (CollectionUtils.isNotEmpty(this.examples)) {
            // A new Random per call; the index lies in [0, size).
            int index = (new Random()).nextInt(this.examples.size());
            entity = this.examples.get(index);
            this.examples.remove(index);
        }

        return entity;
    }

    /**
     * Backend "1", using SoundManager. Starting requires mounted external storage, posts message 1
     * to switch the UI to recording, stops any playback, then starts a new recording. Stopping
     * only asks SoundManager to stop; the result comes back through recordListener.
     */
    private void recordBySystemRecorder(boolean start) {
        if (start) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(1));
                if (this.voiceRecorder != null && this.playing) {
                    this.stopVoicePlayback();
                    this.playing = false;
                    this.sendEmptyMainMessage();
                }

                // Any recording still running is stopped before the new one starts, so only one is
                // active.
                if (this.voiceRecorder != null) {
                    this.voiceRecorder.stopRecord();
                }

                this.sendEmptyMainMessage();
                if (this.voiceRecorder != null) {
                    this.voiceRecorder.startRecord();
                }
            } else {
                Toast.makeText(this, ResourceUtil.getAppString(2131886503), 0).show();
            }
        } else if (this.voiceRecorder != null) {
            this.voiceRecorder.stopRecord();
        }

    }

    /**
     * Backend "2", using the SoundRecorder singleton. Start and stop each run on a new thread, so
     * callbacks arrive off the main thread and are relayed through mainHandler. The callback is
     * installed again on every start and cleared in onDestroy.
     */
    private void recordByRecorderSdk(boolean start) {
        Logger.log(this.TAG, "", "线程:" + ListUtils.getThreadName());
        if (start) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(1));
                if (this.voiceRecorder != null && this.playing) {
                    this.stopVoicePlayback();
                    this.playing = false;
                }

                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SoundRecorder.getInstance().setCallback(new SoundRecorder.RecordCallback() {
                            @Override
                            public void onTimeChanged(long millis) {
                                UserSignatureAudioActivity.this.recordedMillis = millis;
                                long lengthInSeconds = UserSignatureAudioActivity.this.recordedMillis / 1000L;
                                UserSignatureAudioActivity.this.mainHandler.sendMessage(
                                        UserSignatureAudioActivity.this.mainHandler.obtainMessage(4,
                                                StreamUtil.formatDuration(lengthInSeconds)));
                                Logger.debugTagged(UserSignatureAudioActivity.this.TAG,
                                        "mTotalTime:" + UserSignatureAudioActivity.this.recordedMillis);
                                // When the maximum is reached, message 6 is posted without a
                                // Boolean, unlike the system backend; case 6 ignores obj either
                                // way.
                                if (lengthInSeconds >= UserSignatureAudioActivity.this.maxDurationMillis / 1000) {
                                    UserSignatureAudioActivity.this.mainHandler.sendMessage(
                                            UserSignatureAudioActivity.this.mainHandler.obtainMessage(6));
                                }
                            }

                            @Override
                            public void onRecordFinished(String filePath, boolean success) {
                                // Success posts message 3 with the path and the last reported
                                // milliseconds; failure shows only the permission dialog.
                                if (success) {
                                    Object[] params = new Object[]{
                                            filePath,
                                            UserSignatureAudioActivity.this.recordedMillis};
                                    UserSignatureAudioActivity.this.mainHandler.sendMessage(
                                            UserSignatureAudioActivity.this.mainHandler.obtainMessage(3, params));
                                } else {
                                    PermissionUtils.showPermissionDialog(UserSignatureAudioActivity.this, 2,
                                            "星语需要获取麦克风权限，才能录音。" + (DeviceUiUtils.isRomBrand(5)
                                                    ? "\n\n请在安全中心-应用权限管理-星语-权限中开启相关权限"
                                                    : "\n\n请在设置-应用-星语-权限中开启相关权限"), null);
                                }
                            }
                        });
                        SoundRecorder.getInstance().startRecording();
                    }
                })).start();
            } else {
                Toast.makeText(UserSignatureAudioActivity.this, ResourceUtil.getAppString(2131886503), 0).show();
            }
        } else {
            Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "取消录音=====");

            // Set before stopping so a max-length message 6 that is already queued cannot trigger
            // a second stop.
            canStopRecord = false;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // A failing stop is reported through ErrorReporter rather than crashing the
                    // worker thread.
                    try {
                        SoundRecorder.getInstance().stopRecording();
                    } catch (Exception e) {
                        ErrorReporter.report("录音", "Recorder.getInstance().stopRecord() 异常" + e.getLocalizedMessage());
                    }
                }
            })).start();
        }

    }

    /**
     * The mic icon is marked selected on every press. Fast repeat presses and presses during the
     * scale animation are dropped before any recording logic runs.
     */
    private void onRecordButtonPressed() {
        micIcon.setSelected(true);
        if (ClickUtils.isFastClick()) {
            Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "快速点击");
        } else if (this.animating) {
            Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "animationRunning：" + this.animating);
        } else {
            this.checkPermissionAndRecord();
        }
    }

    /**
     * Makes the pulse image blink by animating its visibility between GONE and VISIBLE every 800
     * ms, forever. It is built once and restarted on each recording; several state methods cancel
     * it.
     */
    private void startBlinkAnimation() {
        if (this.blinkAnimator == null) {
            ObjectAnimator visibilityAnimator = ObjectAnimator.ofInt(this.pulseIcon, "visibility", new int[]{View.GONE, View.VISIBLE});
            visibilityAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.blinkAnimator = new AnimatorSet();
            this.blinkAnimator.setDuration(800L);
            this.blinkAnimator.playTogether(visibilityAnimator);
        }

        this.blinkAnimator.start();
    }

    /**
     * Shrinks the progress bar from 1.2 back to 1.0 over 300 ms when recording ends or resets. The
     * set and its listener are created only on the first call, and each later call restarts that
     * same set.
     */
    private void playScaleDownAnimation() {
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(this.progressBar, "scaleX", new float[]{1.2F, 1.0F});
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(this.progressBar, "scaleY", new float[]{1.2F, 1.0F});
        if (this.scaleDownAnimator == null) {
            this.scaleDownAnimator = new AnimatorSet();
            this.scaleDownAnimator.setDuration(300L);
            this.scaleDownAnimator.playTogether(scaleUpX, scaleUpY);
            this.scaleDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                }
            });
        }

        this.scaleDownAnimator.start();
    }

    /**
     * Enlarges the progress bar to 1.2 over 300 ms when recording starts. At the end the pulse
     * image appears and starts blinking, and animating is cleared so presses are accepted again.
     */
    private void playScaleUpAnimation() {
        this.animating = true;
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(this.progressBar, "scaleX", new float[]{1.0F, 1.2F});
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(this.progressBar, "scaleY", new float[]{1.0F, 1.2F});
        if (this.scaleUpAnimator == null) {
            this.scaleUpAnimator = new AnimatorSet();
            this.scaleUpAnimator.setDuration(300L);
            this.scaleUpAnimator.playTogether(scaleUpX, scaleUpY);
            this.scaleUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    UserSignatureAudioActivity.this.pulseIcon.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    UserSignatureAudioActivity.this.pulseIcon.setVisibility(View.VISIBLE);
                    UserSignatureAudioActivity.this.startBlinkAnimation();
                    animating = false;
                }
            });
        }

        this.scaleUpAnimator.start();
    }

    /**
     * Fills the script area and hides the hint. The next button follows the config: hidden unless
     * show_next_button is "1", and shown if no config has loaded. A null entry leaves the screen
     * unchanged.
     */
    private void showExample(RecordExampleModel entity) {
        if (entity != null) {
            this.currentExample = entity;
            this.exampleContent.setText(entity.getContent());
            this.exampleTitle.setText(entity.getTitle());
            this.exampleContent.setVisibility(View.VISIBLE);
            this.exampleTitle.setVisibility(View.VISIBLE);
            if (this.signSoundConf != null && !"1".equals(this.signSoundConf.getShow_next_button())) {
                this.nextButton.setVisibility(View.GONE);
            } else {
                this.nextButton.setVisibility(View.VISIBLE);
            }

            this.hintLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            // The slogan goes into timeText only when no clip is kept, because that field shows
            // the clip length otherwise.
            if (StringUtils2.isEmpty(this.voicePath)) {
                this.timeText.setText(entity.getBottom_slogan());
            }
        }
    }

    /**
     * Picks the backend from the stored preference, defaulting to "1". Any value other than "1" or
     * "2" makes starting and stopping do nothing.
     */
    private void startOrStopRecording(boolean start) {
        String signsound_conf = PreferenceUtils.getString("signsound_conf", "1");
        if ("1".equals(signsound_conf)) {
            this.recordBySystemRecorder(start);
        } else if ("2".equals(signsound_conf)) {
            this.recordByRecorderSdk(start);
        }

    }

    /**
     * Also turns the speaker off, which startPlayback turns on.
     */
    public void stopVoicePlayback() {
        this.voiceRecorder.stopTrack();
        this.voiceRecorder.setSpeakerOn(false);
    }

    /**
     * Each tick adds 100 to the bar, so progress counts milliseconds in step with the 100 ms
     * delay. With the default 180000 maximum, that is 1800 ticks. Ticks stop once recording is
     * false or the bar is full, and the pulse image is then hidden.
     */
    public void updateRecordProgress() {
        int current = this.progressBar.getCurrentProgress() + 100;
        Logger.debugTagged(this.TAG, "current:" + current + ",isRecording:" + this.recording);
        // When the kept clip already reaches the maximum, the value is pinned to the bar's top
        // instead of stepping.
        if (this.durationSeconds >= (long) (this.maxDurationMillis / 1000)) {
            current = this.maxDurationMillis;
            Logger.debugTagged(this.TAG, "最大值，录音自动结束，current:" + current + ",isRecording:" + this.recording);
        }

        if (current <= this.progressBar.getMaxProgress() && this.recording) {
            this.progressBar.setProgress(current);
            this.progressHandler.sendEmptyMessageDelayed(0, 100L);
        } else if (this.blinkAnimator != null) {
            this.blinkAnimator.cancel();
            this.pulseIcon.setVisibility(View.GONE);
        } else {
            this.pulseIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the server config: script pools, duration bounds in seconds, next-button visibility
     * and reward text. The reward list is also saved per user, so initData can show it before the
     * next config arrives. A null config is ignored.
     */
    @Override
    public void onSignSoundConfLoaded(SingsoundConfBean data) {
        if (data != null) {
            this.signSoundConf = data;
            this.allExamples.addAll(data.getContent());
            this.examples.addAll(data.getContent());
            // max_time and min_time must be decimal integer strings, or Integer.parseInt throws.
            // For example, max_time "60" becomes 60000 ms.
            this.maxDurationMillis = Integer.parseInt(data.getMax_time()) * 1000;
            this.minDurationSeconds = Integer.parseInt(data.getMin_time());
            if (this.progressBar != null) {
                this.progressBar.setMaxProgress(this.maxDurationMillis);
            }

            if ("1".equals(data.getShow_next_button())) {
                this.nextButton.setVisibility(View.VISIBLE);
            } else {
                this.nextButton.setVisibility(View.INVISIBLE);
            }

            if (CollectionUtils.isNotEmpty(data.getReward_info())) {
                PreferenceManager2.getInstance().putString("me_USER_SIGNATURE_REWARD_INFO_" + AppSession.getInstance().getUserId(), (new GsonParser()).toJsonString(data.getReward_info()));
            } else {
                PreferenceManager2.getInstance().putString("me_USER_SIGNATURE_REWARD_INFO_" + AppSession.getInstance().getUserId(), "");
            }

            this.updateRewardInfo(data.getReward_info());
            // The first script is drawn only now, because the pools are empty before the config
            // arrives.
            this.showExample(this.pickNextExample());
        }
    }

    /**
     * Returns true and parks the action behind a non-cancelable loading dialog while the clip is
     * still being finalized. The caller must then stop, and case 3 of handleMessage replays the
     * action. A later call before the file arrives replaces the parked action.
     */
    public boolean deferIfEncoding(int action) {
        Logger.debugTagged(this.TAG, "ACTION:" + action + ",voiceEecoding:" + this.isEncoding);
        if (this.isEncoding) {
            this.pendingAction = action;
            this.loadingShown = true;
            this.showLoadingDialog();
            this.loadingDialog.setCancelable(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wires the listeners and the recorder callback and sets up the tips or reward block, the
     * finger guide and the saved reward text. Needs the views bound by initView.
     */
    protected void initData() {
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSignatureAudioActivity.this.hideFingerGuide();
                // A retry during encoding is parked as action 2; otherwise the clip and UI are
                // reset immediately.
                if (!UserSignatureAudioActivity.this.deferIfEncoding(2)) {
                    UserSignatureAudioActivity.this.resetRecordState();
                }

            }
        });
        // States from RecordTouchView decide the press path. A click in state 2 acts as a record
        // press; a long press starts in state 1 and, while recording, stops on any other state,
        // giving hold-to-record.
        this.recordTouchView.setOnViewListener(new RecordTouchView.OnRecordListener() {
            @Override
            public void onClick(View v, int state) {
                Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "点击事件");
                UserSignatureAudioActivity.this.hideFingerGuide();
                if (2 == state) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0090"));
                    micIcon.setImageResource(2131235830);
                    onRecordButtonPressed();
                } else {
                    micIcon.setImageResource(2131235829);
                }

            }

            @Override
            public void onLongClick(int state) {
                Logger.debugTagged(UserSignatureAudioActivity.this.TAG, "长按事件,state:" + state);
                UserSignatureAudioActivity.this.hideFingerGuide();
                // Long presses are ignored once a clip is kept, so holding cannot overwrite it;
                // taps still toggle playback.
                if (StringUtils2.isEmpty(UserSignatureAudioActivity.this.voicePath)) {
                    if (1 == state) {
                        onRecordButtonPressed();
                        micIcon.setImageResource(2131235830);
                    } else {
                        if (recording) {
                            onRecordButtonPressed();
                        }

                        micIcon.setImageResource(2131235829);
                    }
                }

            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordExampleModel entity = UserSignatureAudioActivity.this.pickNextExample();
                UserSignatureAudioActivity.this.showExample(entity);
            }
        });
        // Scales the next button up while pressed; returning false leaves the event unconsumed so
        // the click listener still fires.
        this.nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    UserSignatureAudioActivity.this.nextButton.setScaleX(1.2F);
                    UserSignatureAudioActivity.this.nextButton.setScaleY(1.2F);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    UserSignatureAudioActivity.this.nextButton.setScaleX(1.0F);
                    UserSignatureAudioActivity.this.nextButton.setScaleY(1.0F);
                }

                return false;
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped so one submission is not sent twice.
                if (!ClickUtils.isFastClick()) {
                    UserSignatureAudioActivity.this.submitVoice();
                }

            }
        });
        // Must be set before any system-backend recording or playback, or its callbacks would have
        // no receiver.
        this.voiceRecorder.listener = this.recordListener;
        String signsound_tips = ApplicationBase.getAfterBean().getSignsound_tips();
        String signsound_tips_title = ApplicationBase.getAfterBean().getSignsound_tips_title();
        String signsound_tips_sub_title = ApplicationBase.getAfterBean().getSignsound_tips_sub_title();
        // Non-empty tips text from the app-wide bean shows the tips block instead of the reward
        // block, with all three texts rendered through FaceGifHelper.
        if (StringUtils2.isNotEmpty(signsound_tips)) {
            this.tipsLayout.setVisibility(View.VISIBLE);
            this.rewardLayout.setVisibility(View.GONE);
            if (this.faceGifHelper == null) {
                this.initFaceGifHelper();
            }

            this.faceGifHelper.showFaceSpans(signsound_tips, this.tipsText, CategoryUtils.getCategory(signsound_tips), null, null, true);
            this.faceGifHelper.showFaceSpans(signsound_tips_title, this.tipsTitleText, CategoryUtils.getCategory(signsound_tips_title), null, null, true);
            this.faceGifHelper.showFaceSpans(signsound_tips_sub_title, this.tipsSubTitleText, CategoryUtils.getCategory(signsound_tips_sub_title), null, null, true);
        } else {
            this.tipsLayout.setVisibility(View.GONE);
            this.rewardLayout.setVisibility(View.VISIBLE);
        }

        // The guide shows until hideFingerGuide stores "1" for this user.
        String finger_show = PreferenceManager2.getInstance().getString("common_KEY_SIGN_SOUND_FINGER_CLICKED" + AppSession.getInstance().getUserId(), "");
        if ("1".equals(finger_show)) {
            this.fingerGuideView.setVisibility(View.GONE);
        } else {
            this.fingerGuideView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.fingerGuideView.getLayoutParams();
            // Places the guide right of centre. For example, a 1080 px wide screen with 25dp equal
            // to 75 px gives 540 + 75 = 615 px.
            layoutParams.leftMargin = CommonUtils.getScreenWidth() / 2 + DensityUtils.dp2px(this, 25);
            this.fingerGuideView.setLayoutParams(layoutParams);
            int distance = DensityUtils.dp2px(this, 10);
            // Both axes move 10dp toward the top-left and back every 500 ms, forever, until
            // onDestroy cancels the set.
            ObjectAnimator translateX = ObjectAnimator.ofFloat(this.fingerGuideView, "translationX", new float[]{0.0F, (float) (-distance), 0.0F});
            ObjectAnimator translateY = ObjectAnimator.ofFloat(this.fingerGuideView, "translationY", new float[]{0.0F, (float) (-distance), 0.0F});
            translateX.setRepeatCount(ValueAnimator.INFINITE);
            translateY.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(translateX).with(translateY);
            animatorSet.setDuration(500L);
            animatorSet.start();
            this.fingerGuideAnimator = animatorSet;
        }

        // Restores reward text saved by an earlier config load; an empty string means none and is
        // skipped.
        String rewardStr = PreferenceManager2.getInstance().getString("me_USER_SIGNATURE_REWARD_INFO_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(rewardStr)) {
            List<String> rewardList = (List) (new GsonParser()).parseType(rewardStr, (new TypeToken<ArrayList<String>>() {
            }).getType());
            this.updateRewardInfo(rewardList);
        }

    }

    /**
     * 处理 mainHandler 的消息：1 开始录音，3 录音结束，4 录音计时，5 播放完成，6 达到最大时长，7 播放计时，8 手动停止录音
     */
    public void handleMessage(int what, Object obj) {
        // Messages that arrive once the activity is finishing are dropped, so late recorder
        // callbacks do not touch a closing screen.
        if (!this.isFinishing()) {
            switch (what) {
                case 1:
                    Logger.debugTagged(this.TAG, "录音开始");
                    this.canStopRecord = true;
                    this.showRecordingState();
                    break;
                case 3:
                    Object[] arrays = (Object[]) obj;
                    this.voicePath = arrays[0].toString();
                    // Milliseconds are cut down to whole seconds. For example, 12800 ms gives 12.
                    this.durationSeconds = (int) ((Long) arrays[1] / 1000L);
                    Logger.debugTagged(this.TAG, "录音结束,voicePath:" + this.voicePath + ",timeLength:" + this.durationSeconds + ",isRecording:" + this.recording + ",showLoaidng:" + this.loadingShown);
                    this.recording = false;
                    this.isEncoding = false;
                    // A clip under the minimum is discarded here, so deferred play or submit
                    // actions see no clip.
                    if (this.durationSeconds < (long) this.minDurationSeconds) {
                        this.voicePath = "";
                        this.durationSeconds = 0L;
                    }

                    // Replays the action parked by deferIfEncoding now that the file is final;
                    // every branch dismisses the loading dialog first.
                    if (this.loadingShown) {
                        if (1 == this.pendingAction) {
                            this.loadingShown = false;
                            this.dismissLoadingDialog();
                            this.onBackPressed();
                        } else if (4 == this.pendingAction) {
                            this.loadingShown = false;
                            this.dismissLoadingDialog();
                            this.submitVoice();
                        } else if (3 == this.pendingAction) {
                            this.loadingShown = false;
                            this.dismissLoadingDialog();
                            this.playOrPauseVoice();
                        } else if (2 == this.pendingAction) {
                            this.loadingShown = false;
                            this.dismissLoadingDialog();
                            this.resetRecordState();
                        }
                    }
                    break;
                case 4:
                    Logger.debugTagged(this.TAG, "更新录音时间");
                    String times = (String) obj;
                    // Updates are ignored once recording is false, so a late tick cannot overwrite
                    // the finished length or slogan.
                    if (StringUtils2.isNotEmpty(times) && this.recording) {
                        Logger.debugTagged(this.TAG, "更新录音时间 times：" + times);
                        this.timeText.setText(times);
                    }
                    break;
                case 5:
                    Logger.debugTagged(this.TAG, "录音播放完成");
                    this.playing = false;
                    this.playIcon.setImageResource(2131235832);
                    this.timeText.setText(StreamUtil.formatDuration(this.durationSeconds));
                    break;
                case 6:
                    Logger.debugTagged(this.TAG, "录音自动结束取消,线程:" + ListUtils.getThreadName() + "，canStopRecord：" + this.canStopRecord);
                    // Auto-stop at the maximum: the bar is filled, encoding is marked, the
                    // recorder is stopped and the finished UI is shown right away; the file
                    // arrives later in case 3.
                    if (this.canStopRecord) {
                        this.canStopRecord = false;
                        this.recording = false;
                        this.isEncoding = true;
                        this.progressBar.setProgress(this.maxDurationMillis);
                        this.startOrStopRecording(false);
                        this.showRecordFinishedState();
                    }
                    break;
                case 7:
                    String timesTwo = (String) obj;
                    if (StringUtils2.isNotEmpty(timesTwo) && this.playing) {
                        Logger.debugTagged(this.TAG, "更新播放音时间 times：" + timesTwo);
                        this.timeText.setText(timesTwo);
                    }
                    break;
                case 8:
                    // Manual stop posted by checkPermissionAndRecord: marks encoding and validates
                    // the length recorded so far.
                    this.recording = false;
                    this.isEncoding = true;
                    this.checkRecordDuration(this.recordedMillis / 1000L);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Waits for encoding (action 1), asks before discarding a kept clip, and otherwise closes at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (!this.deferIfEncoding(1)) {
            if (StringUtils2.isNotEmpty(this.voicePath)) {
                this.showExitConfirmDialog();
            } else {
                this.finish();
            }
        }

    }

    /**
     * Order matters: the layout before initView, views before initData, rxPermissions before any
     * press, and the presenter set before loadConf.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131494840);
        this.initView();
        this.initData();
        this.rxPermissions = new RxPermissions(this);
        // The instance is not stored here; loadConf below uses the presenter field, which
        // setPresenter must have filled by then.
        new ProfilePresenter(this);
        String signsound_title = ApplicationBase.getAfterBean().getSignsound_title();
        if (StringUtils2.isEmpty(signsound_title)) {
            signsound_title = "";
        }

        this.titleBar.getTv_title().setText(signsound_title);
        this.titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSignatureAudioActivity.this.onBackPressed();
            }
        });
        this.presenter.loadConf();
        ViewHelper.getInstance().setupView(this.findViewById(2131302820));
    }

    /**
     * Pending messages for both handlers are removed first, so no queued tick or event touches
     * views being torn down. Recording is then stopped on the current backend, the SoundRecorder
     * callback is cleared, and playback and the face helper thread are stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.progressHandler.removeCallbacksAndMessages(null);
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.presenter != null) {
            this.presenter.detachView();
        }

        if (this.blinkAnimator != null) {
            this.blinkAnimator.cancel();
        }

        if (this.fingerGuideAnimator != null) {
            this.fingerGuideAnimator.cancel();
        }

        this.startOrStopRecording(false);
        // The singleton would otherwise keep a callback that refers to this activity.
        SoundRecorder.getInstance().setCallback(null);
        this.progressBar = null;
        if (this.voiceRecorder != null) {
            this.stopVoicePlayback();
        }

        if (this.faceGifHelper != null) {
            this.faceGifHelper.clearCaches();
            this.faceGifHelper.stopThread();
        }

    }

    /**
     * When reward information is reset for "signsound" or "all", the reward line is hidden and the
     * saved per-user copy cleared, so initData does not bring it back.
     */
    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(EventMessage<Object> msg) {
        if ("EVENT_CODE_0067".equals(msg.getCode()) && msg.getData() instanceof String) {
            String type = (String) msg.getData();
            if ("signsound".equals(type) || "all".equals(type)) {
                this.updateRewardInfo(null);
                PreferenceManager2.getInstance().putString("me_USER_SIGNATURE_REWARD_INFO_" + AppSession.getInstance().getUserId(), "");
            }
        }

    }

    /**
     * Removes window flag 128, which onResume adds, so it is set only while the screen is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.getWindow().clearFlags(128);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.getWindow().addFlags(128);
        Logger.errorTagged(this.TAG, "权限:" + PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO"));
        Logger.errorTagged(this.TAG, "权限2:" + PermissionChecker.checkSelfPermission(this, "android.permission.RECORD_AUDIO"));
        // Any nonzero permission result drops the cached flag, so the next press runs
        // AudioRecordChecker again.
        if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
            this.hasRecordPermission = false;
            Logger.errorTagged(this.TAG, "重置 hasRecordPermission:" + this.hasRecordPermission);
        }

        Logger.errorTagged(this.TAG, "hasRecordPermission:" + this.hasRecordPermission);
    }

    /**
     * The cached permission flag is dropped on every stop as well, covering a return from system
     * settings.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.hasRecordPermission = false;
        Logger.errorTagged(this.TAG, "hasRecordPermission:" + this.hasRecordPermission);
    }

    /**
     * Shows the playback, time and control panels and empties the progress bar. The pulse blink
     * stops, the play icon is shown in its stopped image, and the bar shrinks back. The next
     * button is enabled again.
     */
    public void showRecordFinishedState() {
        this.playPanel.setVisibility(View.VISIBLE);
        this.timePanel.setVisibility(View.VISIBLE);
        this.controlPanel.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(0);
        if (this.blinkAnimator != null) {
            this.blinkAnimator.cancel();
        }

        this.pulseIcon.setVisibility(View.GONE);
        this.pulseIcon.clearAnimation();
        this.playIcon.setVisibility(View.VISIBLE);
        this.playIcon.setImageResource(2131235832);
        this.playScaleDownAnimation();
        this.recording = false;
        this.nextButton.setEnabled(true);
        this.nextButton.setAlpha(1.0F);
    }

    /**
     * Discards the clip and returns the UI to its start: playback stopped, path and duration
     * cleared, panels hidden, and the current script's slogan in timeText.
     */
    public void resetRecordState() {
        Logger.debugTagged(this.TAG, "录音UI初始化状态");
        this.stopVoicePlayback();
        this.playing = false;
        this.voicePath = "";
        this.durationSeconds = 0L;
        this.progressBar.setProgress(0);
        this.playPanel.setVisibility(View.GONE);
        this.timePanel.setVisibility(View.GONE);
        this.controlPanel.setVisibility(View.GONE);
        this.recording = false;
        if (this.currentExample != null) {
            this.timeText.setText(this.currentExample.getBottom_slogan());
        } else {
            this.timeText.setText("");
        }

        this.playIcon.setVisibility(View.VISIBLE);
        this.playIcon.setImageResource(2131235835);
        if (this.blinkAnimator != null) {
            this.blinkAnimator.cancel();
        }

        this.pulseIcon.clearAnimation();
        this.pulseIcon.setVisibility(View.GONE);
        this.playScaleDownAnimation();
        this.nextButton.setEnabled(true);
        this.nextButton.setAlpha(1.0F);
    }

    /**
     * animating is set before the scale-up so presses during it are ignored. The first progress
     * tick is delayed 500 ms, then updateRecordProgress steps every 100 ms. The next button is
     * disabled and dimmed while recording.
     */
    public void showRecordingState() {
        this.animating = true;
        this.progressHandler.sendEmptyMessageDelayed(0, 500L);
        this.progressBar.setProgress(0);
        this.playScaleUpAnimation();
        this.playPanel.setVisibility(View.GONE);
        this.timePanel.setVisibility(View.GONE);
        this.controlPanel.setVisibility(View.GONE);
        this.recording = true;
        this.playIcon.setVisibility(View.GONE);
        this.nextButton.setEnabled(false);
        this.nextButton.setAlpha(0.5F);
    }

    /**
     * Prepares audio for playback, sets the speaker from playLooping and plays the file; progress
     * and completion come back through recordListener.
     */
    public void startPlayback(String filePath, Long totalMs) {
        CommonUtils.prepareForPlayback(this);
        this.voiceRecorder.setSpeakerOn(this.playLooping);
        this.voiceRecorder.play(filePath);
    }

    /**
     * Called with the presenter that onCreate later uses for loadConf and onDestroy detaches.
     */
    @Override
    public void setPresenter(UserAboutMePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadError(NetResult error) {
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity. It forwards ticks to
     * updateRecordProgress only when the owner given to the constructor is this activity type.
     */
    private static class ProgressHandler extends WeakHandler {
        public ProgressHandler(Object ownerobject) {
            super(ownerobject);
        }

        @Override
        public void onMessage(Message msg, Object ownerobject) {
            if (ownerobject instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) ownerobject).updateRecordProgress();
            }

        }
    }

    /**
     * Static nested class that hands what and obj to handleMessage. It acts only when the owner
     * given to the constructor is this activity type.
     */
    private static class MessageHandler extends WeakHandler {
        public MessageHandler(Object ownerobject) {
            super(ownerobject);
        }

        @Override
        public void onMessage(Message msg, Object ownerobject) {
            if (ownerobject instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) ownerobject).handleMessage(msg.what, msg.obj);
            }

        }
    }
}
