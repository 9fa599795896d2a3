/*
 * Runs the male-side video quick-match screen: it asks the server to start matching, shows a
 * matched candidate with avatar, voice signature, price and a 30-second countdown, and lets the
 * user call that candidate or search again. Server replies arrive through doAfterAscTask,
 * countdown ticks through uiHandler, voice playback state through voiceHandler, and delayed
 * restarts through timeoutHandler. Static flags such as isMatching, shouldRestartMatch, isAlive
 * and instance carry state between this screen, its broadcast receiver and other code. onCreate
 * binds views and resets the UI before checkAnnounceDialog decides whether receiver registration,
 * intent loading and auto matching run at once or only after the guide dialog is confirmed.
 */
package com.obdario.match.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.audio.sound.SoundManager;

import com.misalia.StringUtils2;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.ActivityConfigUtils;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.AudioDownloader;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.user.model.UserInfo;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.VideoMatchStartTask;
import com.obdario.videomatch.task.VideoMatchState;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.util.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AscTaskCallback so the start and quit tasks created with this activity report back to
 * doAfterAscTask on completion.
 */
@EventBusEnabled
public class BoyVideoTalkSearchingActivity extends BaseActivity implements AscTaskCallback {
    /**
     * Set true in onCreate and false by exitMatching and onDestroy. While it stays true, a
     * SCREEN_ON broadcast restarts matching and onResume may replay the searching alert.
     */
    public static boolean shouldRestartMatch = false;
    /**
     * Set true at the start of onCreate. releaseTimeoutHandler clears it only when a handler is
     * still present, so only the first release after creation resets it.
     */
    public static boolean isAlive;
    /**
     * Set true when a start request succeeds, when a candidate is shown or auto-called, or when a
     * call is already active. Set false after a successful quit or when the screen turns off
     * mid-match; most changes are followed by an ACTION_MATCH_STATE_CHANGED broadcast.
     */
    public static boolean isMatching = false;
    public ImageView avatarImage;
    /**
     * restartMatching does nothing while this is false; onPause and onStop clear it and
     * onMatchResumed sets it again.
     */
    public boolean isResumed = true;
    /**
     * Null means no candidate is on screen: startMatchCall returns early, and handleMusicToggle
     * plays the searching alert only in that case.
     */
    public VideoMatchedBean matchedUser;
    private RensaVioWebView matchListWebView = null;
    private AnimationDrawable voiceAnimation;
    private Button callButton = null;
    private Button muteButton = null;
    /**
     * The round placeholder covers both loading and failure, and images are cached in memory and
     * on disc so the large avatar preloaded in showMatchedUser can be reused by later screens.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_round_spare).showImageOnFail(R.drawable.bg_round_spare).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    private Gson gson = new Gson();
    private ImageView backgroundImage;
    private ImageView searchingImage;
    private ImageView vipBadge;
    private ImageView verifiedBadge;
    private TextView hintText;
    private TextView stopButton;
    private TextView retryText;
    private TextView nextText;
    private TextView waitingButton;
    private RelativeLayout matchLayout;
    private LinearLayout infoLayout;
    private TextView nicknameText;
    private TextView ageText;
    private LinearLayout detailLayout;
    private ImageButton voiceButton;
    private RatingBar starRating;
    private TextView distanceText;
    private TextView goldcoinText;
    private TextView touchHintText;
    private RoundProgressBar countdownProgress;
    private ImageView countdownIcon;
    private TextView countdownText;
    private LinearLayout callingLayout;
    private TextView statusText;
    private UserInfo currentUser;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock4;
    private RadarView radarView;
    /**
     * Set by EVENT_CODE_0104 and consumed by the next onMatchResumed, which then shows the common
     * dialog instead of scheduling a timed restart.
     */
    private boolean hasPendingVideoEvent;

    /**
     * Sends one tick per second (1..30) to the UI handler until stopped.
     */
    private class CountdownThread extends Thread {
        /**
         * Checked before each sleep; once set, the remaining iterations send nothing. Interrupting
         * a sleeping thread raises InterruptedException, which skips that iteration's send, so a
         * tick cannot arrive after the stop.
         */
        public boolean stopRequested = false;

        @Override
        public void run() {
            // Tick i is sent about i seconds after start, so tick 25 arrives near 25 s and tick 30
            // near 30 s; uiHandler only acts on 25 to 30.
            for (int i = 1; i <= 30; i++) {
                if (!this.stopRequested) {
                    try {
                        Thread.sleep(1000);
                        BoyVideoTalkSearchingActivity.this.uiHandler.sendEmptyMessage(i);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Turns the shown candidate into a cached UserInfo and starts the permission check that leads
     * to the call screen. isCalling is set first so the countdown's final tick and the rematch
     * hint know a call is being placed.
     */
    private void startMatchCall() {
        if (this.matchedUser == null) {
            return;
        }
        this.isCalling = true;
        if (!(this.audioPlayer == null || !this.isPlayingVoice)) {
            AppLogs.e("Morgan", "callMatchGirl()");
            stopPlayingVoice();
        }
        final UserInfo userInfo = new UserInfo();
        userInfo.setUserid(this.matchedUser.getUserid());
        userInfo.setAge(this.matchedUser.getAge());
        userInfo.setAvatar(this.matchedUser.getAvatar());
        // The large avatar URL is derived from the small one by path swap, e.g.
        // ".../avatar/s/9.jpg" becomes ".../avatar/l/9.jpg"; a URL without "avatar/s" is copied
        // unchanged.
        userInfo.setAvatar_large(this.matchedUser.getAvatar().replace("avatar/s", "avatar/l"));
        userInfo.setDistance(this.matchedUser.getDistance());
        userInfo.setNickname(this.matchedUser.getNickname());
        // The candidate's per-minute coin price is handed to AudioChatService through this static
        // before the call screen opens.
        AudioChatService.lastCallStatus = this.matchedUser.getGoldcoin();
        new UserCacheManager().cacheUserInfoIfAbsent(userInfo);
        checkPermissionsThenCall(userInfo);
        // The candidate click handler disables this button before calling in; it is enabled again
        // here once the permission request has been issued.
        this.callButton.setEnabled(true);
    }

    /**
     * Picks one of two routes based on whether beauty models still need downloading: straight to
     * the call activity, or through UpLoadingActivity first. Both routes carry the callee id plus
     * the call_out and fromMatch flags. The second route starts from the application context, so
     * FLAG_ACTIVITY_NEW_TASK is needed for a non-activity context.
     */
    private void openCallActivity(UserInfo userInfo) {
        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(this, VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 2);
            intent.putExtra("called_userid", userInfo.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("fromMatch", true);
            startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
        intent2.putExtra("index", 2);
        intent2.putExtra("call_out", true);
        intent2.putExtra("called_userid", userInfo.getUserid());
        intent2.putExtra("fromMatch", true);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent2);
    }

    /**
     * Skipped when autoMatchEnabled is false, which onNewIntent sets for auto-mode intents until
     * onMatchResumed turns it back on. The candidate list web view is reloaded as well.
     */
    private void beginAutoMatch() {
        if (this.autoMatchEnabled) {
            requestCallPermissions();
            this.matchListWebView.reload();
        }
    }

    /**
     * Two-stage permission flow. waitingForPermission is raised first so onPause keeps the alert
     * sound playing while a permission screen covers this one. If the helper reports missing
     * permissions, the permission screen opens with request code 9911 and onActivityResult either
     * exits or calls this method again; otherwise the runtime request decides between
     * startMatching and exitMatching.
     */
    private void requestCallPermissions() {
        this.waitingForPermission = true;
        // The helper takes both permissions joined by '-' as a single string.
        if (!PermissionHelper.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation(this, 9911);
            return;
        }
        this.rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean bool) {
                BoyVideoTalkSearchingActivity.this.waitingForPermission = false;
                if (bool.booleanValue()) {
                    BoyVideoTalkSearchingActivity.this.startMatching();
                } else {
                    BoyVideoTalkSearchingActivity.this.exitMatching();
                }
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shared by onResume and the guide dialog's confirm path. It cancels notification 261, tells
     * DiscoverFragment (event 3) and EVENT_CODE_0019 listeners (value 1, paired with -1 on quit)
     * that matching is in front, and may schedule a timed restart through timeoutHandler.
     */
    private void onMatchResumed() {
        this.isResumed = true;
        NotificationHelper.cancelNotification(261);
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(3, null));
        this.autoMatchEnabled = true;
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", Integer.valueOf(1)));
        // A pending video event takes priority: the dialog is shown and no restart is scheduled on
        // this resume.
        if (this.hasPendingVideoEvent) {
            CommonUtils.showCommonDialog(this);
            this.hasPendingVideoEvent = false;
        } else if (this.timeoutHandler != null && this.intervalSeconds >= 0) {
            if (!this.intervalPending) {
                Message obtain = Message.obtain();
                obtain.what = 1;
                this.timeoutHandler.sendMessageDelayed(obtain, (long) this.intervalSeconds);
            }
            this.intervalPending = false;
        }
    }

    /**
     * The quit request runs asynchronously and finishes the activity only when doAfterAscTask sees
     * errno 0; the UI is reset and the candidate dropped right away regardless of the outcome.
     */
    private void quitMatch() {
        new VideoMatchQuitTask(this).execute(new String[0]);
        resetMatchUi();
        this.matchedUser = null;
        AlertSoundManager.getInstance().stop();
    }

    /**
     * Reads a candidate passed under "videoMatch". Without one nothing happens and the screen
     * stays in searching state. With one, the interval settings are stored, and the config mode
     * decides whether the candidate is called at once ("auto") or shown with a countdown.
     */
    private void loadMatchFromIntent() {
        VideoMatchedBean videoMatchedBean = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (videoMatchedBean != null) {
            this.matchedUser = videoMatchedBean;
            if (StringUtils2.isNotEmpty(videoMatchedBean.getInterval_times())) {
                this.intervalSeconds = StringUtil.cInt(this.matchedUser.getInterval_times());
                this.intervalPending = true;
            } else {
                this.intervalSeconds = -1;
            }
            if ("auto".equals(UserConstants.getVideoMatchCfgBean().getMode())) {
                getWindow().addFlags(6815872);
                ((PowerManager) getSystemService("power")).newWakeLock(805306394, "TAG").acquire(5000);
                startAutoMatch();
                return;
            }
            showMatchedUser();
        }
    }

    /**
     * Never returns null; a default UserSet stands in when the DAO has no row, so uiHandler can
     * read m_shake safely.
     */
    private UserSet loadUserSettings() {
        UserSet userSet = UserSetDao.getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        return userSet == null ? new UserSet() : userSet;
    }

    /**
     * Replays the setup onCreate skipped while the guide dialog was pending, and sets canMatch so
     * later onResume calls run onMatchResumed.
     */
    private void initMatchFlow() {
        registerMatchReceiver();
        loadMatchFromIntent();
        beginAutoMatch();
        this.canMatch = true;
    }

    /**
     * Auto mode skips the candidate card and calls immediately. Vibration of 250 ms and the alert
     * only happen when the stored mute preference is off.
     */
    private void startAutoMatch() {
        isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED));
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false)) {
            ((Vibrator) getApplication().getSystemService("vibrator")).vibrate(250);
            AlertSoundManager.getInstance().stop();
            AlertSoundManager.getInstance().playAlert(49, 1);
        }
        startMatchCall();
    }

    /**
     * Called after the mute button toggles isMuted. Any playing alert is stopped; when unmuting,
     * the alert restarts only while the avatar is not VISIBLE (visibility 0), i.e. while still
     * searching rather than showing a candidate.
     */
    private void updateMuteButton() {
        if (this.isMuted) {
            this.muteButton.setBackgroundResource(R.drawable.mic_mute);
            AlertSoundManager.getInstance().stop();
            return;
        }
        this.muteButton.setBackgroundResource(R.drawable.mic_normal);
        AlertSoundManager.getInstance().stop();
        if (this.avatarImage.getVisibility() != 0) {
            AlertSoundManager.getInstance().playAlert(0, 1);
        }
    }

    /**
     * Called from both finish and onDestroy. The first call drops pending restart messages and
     * nulls the field, so the second call does nothing and onMatchResumed can no longer schedule
     * restarts.
     */
    private void releaseTimeoutHandler() {
        Handler handler = this.timeoutHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.timeoutHandler = null;
            isAlive = false;
        }
    }

    private void setWaitingButtonVisible(boolean visible) {
        if (visible) {
            this.waitingButton.setVisibility(View.VISIBLE);
        } else {
            this.waitingButton.setVisibility(View.GONE);
        }
    }

    /**
     * The hint text is replaced only when the stored "isGirl" flag is false; its default of true
     * leaves the layout text.
     */
    private void showMatchingHint() {
        if (!PreferenceUtils.getBoolean("isGirl", true)) {
            this.hintText.setText("正在为你匹配有缘人，请多等一等");
        }
    }

    private void showBlockedMessage(String content) {
        // "" shows the stored popup (popup_conf): errno 502 is the server's too-few-coins answer.
        CommonUtils.showConfirmDialog(this, "");
    }

    /**
     * When an audio/video call is already active, no request is sent and the screen is only marked
     * as matching. Otherwise the start task is sent and intervalSeconds is set to -1 so a stale
     * interval cannot trigger another timed restart.
     */
    private void startMatching() {
        if (RensaVioAVChatManager.getInstance().isInCall) {
            isMatching = true;
        } else {
            new VideoMatchStartTask(this).execute(new String[0]);
            this.intervalSeconds = -1;
        }
    }

    /**
     * When both permissions are granted the call screen opens. On denial, the dialog names the
     * camera if that permission is still missing, and otherwise the microphone.
     */
    private void checkPermissionsThenCall(final UserInfo userInfo) {
        this.rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean bool) {
                if (bool.booleanValue()) {
                    BoyVideoTalkSearchingActivity.this.openCallActivity(userInfo);
                } else if (PermissionUtils.checkPermission(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA") != 0) {
                    PermissionUtils.showPermissionDialog(BoyVideoTalkSearchingActivity.this, 1, "爱聊需要获取照相机权限。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{"android.permission.CAMERA"});
                } else {
                    PermissionUtils.showPermissionDialog(BoyVideoTalkSearchingActivity.this, 1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                }
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns true when matching may begin immediately, false when the one-time guide dialog was
     * shown instead. The popup switch defaults to "1"; any other value skips the guide. An empty
     * guide text or the "first_video_match_show" marker also skips it. On confirm, the skipped
     * setup runs and the marker is stored, so the guide appears once.
     */
    public boolean checkAnnounceDialog() {
        if (!"1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENTER_MATCH_POPUP", "1"))) {
            return true;
        }
        String guideText = PreferenceUtils.getString("first_video_match", "");
        String guideShown = PreferenceUtils.getString("first_video_match_show", "");
        if (TextUtils.isEmpty(guideText) || "1".equals(guideShown)) {
            return true;
        }
        AnnounceDialog announceDialog = new AnnounceDialog(this);
        announceDialog.setListener(new AnnounceDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                BoyVideoTalkSearchingActivity.this.announceConfirmed = true;
                BoyVideoTalkSearchingActivity.this.initMatchFlow();
                BoyVideoTalkSearchingActivity.this.onMatchResumed();
                PreferenceUtils.putString("first_video_match_show", "1");
            }
        });
        announceDialog.showUsageGuide(guideText, 1);
        return false;
    }

    /**
     * Reads the persisted "mute" preference into isMuted and updates the button icon; onCreate
     * calls it before deciding whether to play the opening alert.
     */
    public void updateMuteState() {
        this.isMuted = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (this.isMuted) {
            this.muteButton.setBackgroundResource(R.drawable.mic_mute);
            return;
        }
        this.muteButton.setBackgroundResource(R.drawable.mic_normal);
    }

    /**
     * Clearing shouldRestartMatch first prevents a SCREEN_ON broadcast from starting a new match
     * while the quit request is in flight.
     */
    public void exitMatching() {
        shouldRestartMatch = false;
        quitMatch();
    }

    /**
     * Handles replies from the start and quit tasks. A successful start records the start time and
     * broadcasts the state change. A failed start stops the alert and reports the error in one of
     * four ways: a config dialog when the data status is non-empty and not "0", the stored popup
     * for errno 502, a 5-second toast with the server content, or a generic failure toast. A
     * successful quit broadcasts the change and finishes the screen.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof VideoMatchStartBean) {
            VideoMatchStartBean startBean = (VideoMatchStartBean) baseBean;
            if (startBean.getErrno() == 0) {
                isMatching = true;
                VideoMatchState.matchStartTime = System.currentTimeMillis();
                sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED));
            } else {
                AlertSoundManager.getInstance().stop();
                if (startBean.getData() != null && StringUtil.stringNotEmpty(startBean.getData().getStatus())
                        && !"0".equals(startBean.getData().getStatus())) {
                    // The dialog is shown only when the config parser approves the reply's tag. It
                    // cannot be cancelled, so the user must pick a button; button 0 reaches
                    // dialogCallback, which exits matching.
                    if (ConfigResponseParser.shouldShowDialog(startBean.getData().getTag(), this)) {
                        // isMuted is set only in memory, not in the "mute" preference, so later
                        // alert calls on this screen stay silent without changing the saved
                        // setting.
                        this.isMuted = true;
                        AlertSoundManager.getInstance().stop();
                        DialogButtonHandler dialogHandler = new DialogButtonHandler();
                        dialogHandler.setCallback(this.dialogCallback);
                        dialogHandler.showDialog(this, 0, startBean.getData().getContent(), startBean.getData());
                        Dialog dialog = dialogHandler.dialog;
                        if (dialog != null) {
                            dialog.setCancelable(false);
                        }
                    }
                } else if (StringUtil.stringNotEmpty(startBean.getContent())) {
                    if (startBean.getErrno() == 502) {
                        this.isMuted = true;
                        AlertSoundManager.getInstance().stop();
                        showBlockedMessage(startBean.getContent());
                    } else {
                        ToastHelper.getInstance().showToastWithDuration(this, startBean.getContent(), 5000);
                    }
                } else {
                    ToastHelper.getInstance().showToast(this, "速配失败");
                }
            }
        } else if (baseBean instanceof VideoMatchQuitBean) {
            if (baseBean.getErrno() == 0) {
                isMatching = false;
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", Integer.valueOf(-1)));
                Intent intent = new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED);
                // The broadcast goes through the application context so it is still sent from an
                // activity that is about to finish.
                ApplicationBase.instance.sendBroadcast(intent);
                finish();
            } else {
                Toast.makeText(this, "退出速配失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the screen to searching state: radar state 0, isCalling cleared, candidate views
     * hidden, progress zeroed, and any countdown thread stopped and dropped. It is called before a
     * candidate is shown, after a call starts, after a skip, and on restart, so every path starts
     * from the same view state.
     */
    public void resetMatchUi() {
        AppLogs.e("Morgan", "initUI()");
        if (this.audioPlayer != null) {
            stopPlayingVoice();
        }
        this.radarView.setState(0);
        this.isCalling = false;
        this.searchingImage.setVisibility(View.VISIBLE);
        this.hintText.setVisibility(View.VISIBLE);
        this.countdownProgress.setProgress(0);
        this.stopButton.setVisibility(View.GONE);
        this.retryText.setVisibility(View.GONE);
        this.avatarImage.setVisibility(View.INVISIBLE);
        this.countdownProgress.setVisibility(View.INVISIBLE);
        this.matchLayout.setVisibility(View.INVISIBLE);
        this.voiceButton.setVisibility(View.INVISIBLE);
        this.nextText.setVisibility(View.INVISIBLE);
        this.infoLayout.setVisibility(View.INVISIBLE);
        this.detailLayout.setVisibility(View.INVISIBLE);
        this.callingLayout.setVisibility(View.INVISIBLE);
        // Nulling the field after stopping the thread lets showMatchedUser start a fresh 30-second
        // countdown for the next candidate.
        CountdownThread countdownThread = this.countdownThread;
        if (countdownThread != null) {
            countdownThread.stopRequested = true;
            countdownThread.interrupt();
            this.countdownThread = null;
        }
        // Show the hint only while the searching image is pressed.
        this.searchingImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action == 1) {
                        BoyVideoTalkSearchingActivity.this.touchHintText.setVisibility(View.GONE);
                        BoyVideoTalkSearchingActivity.this.touchHintText.setText("");
                    }
                } else {
                    BoyVideoTalkSearchingActivity.this.touchHintText.setVisibility(View.VISIBLE);
                    BoyVideoTalkSearchingActivity.this.touchHintText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
                }
                return true;
            }
        });
    }

    /**
     * The restart handler is released after super.finish so a delayed restart message cannot start
     * a new match on a closing screen.
     */
    @Override
    public void finish() {
        super.finish();
        releaseTimeoutHandler();
    }

    /**
     * Only acts while resumed, so a restart broadcast arriving in the background is ignored. It
     * clears the countdown text, drops the candidate, resets the UI, plays the alert unless muted,
     * then sends a new start request.
     */
    public void restartMatching() {
        if (this.isResumed) {
            this.countdownText.setText("");
            this.matchedUser = null;
            resetMatchUi();
            AlertSoundManager.getInstance().stop();
            if (!this.isMuted) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
            startMatching();
        }
    }

    /**
     * Requires matchedUser to be set; every field is read from it without a null check. The UI is
     * reset first so only the candidate card's views become visible, then a fresh countdown thread
     * starts (resetMatchUi has just nulled the old one).
     */
    public void showMatchedUser() {
        isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED));
        resetMatchUi();
        this.radarView.setState(1);
        // The "playUserVoice" preference, toggled by the voice button, decides whether each new
        // candidate's voice starts automatically; the default is true.
        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true)) {
            playUserVoice();
        }
        this.searchingImage.setVisibility(View.INVISIBLE);
        this.hintText.setVisibility(View.INVISIBLE);
        this.matchLayout.setVisibility(View.VISIBLE);
        if (!StringUtil.stringEmpty(this.matchedUser.getSignsound())) {
            this.voiceButton.setVisibility(View.VISIBLE);
        }
        if (this.matchedUser.getAvatar_verify().equals("1")) {
            this.verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            this.verifiedBadge.setVisibility(View.GONE);
        }
        this.nextText.setVisibility(View.VISIBLE);
        this.avatarImage.setVisibility(View.VISIBLE);
        this.countdownProgress.setVisibility(View.VISIBLE);
        this.infoLayout.setVisibility(View.VISIBLE);
        this.detailLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(this.matchedUser.getAvatar(), this.avatarImage, this.displayOptions);
        // The large avatar is only loaded into the image cache here; the listener does nothing
        // with the result.
        ImageLoader.getInstance().loadImage(this.matchedUser.getAvatar().replace("avatar/s", "avatar/l"), this.displayOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        });
        this.nicknameText.setText(this.matchedUser.getNickname());
        if (!StringUtil.stringEmpty(this.matchedUser.getVip_level()) && !this.matchedUser.getVip_level().equals("0")) {
            this.vipBadge.setVisibility(View.GONE);
        } else {
            this.vipBadge.setVisibility(View.GONE);
        }
        this.ageText.setText(this.matchedUser.getAge());
        // Gender "1" selects the male badge background; any other value, including null, selects
        // the female one.
        if ("1".equals(this.matchedUser.getGender())) {
            this.ageText.setBackgroundResource(R.drawable.bg_sex_male_icon);
        } else {
            this.ageText.setBackgroundResource(R.drawable.bg_sex_female_icon);
        }
        if (!TextUtils.isEmpty(this.matchedUser.getDistance())) {
            this.distanceText.setText(this.matchedUser.getDistance());
            this.backgroundImage.setVisibility(View.VISIBLE);
        } else {
            this.distanceText.setText("");
            this.backgroundImage.setVisibility(View.GONE);
        }
        // A price of "0" shows the free label; otherwise the price is followed by a per-minute
        // coin suffix, e.g. "20" becomes "20金币/分钟".
        if (this.matchedUser.getGoldcoin().equals("0")) {
            this.goldcoinText.setText("免费");
        } else {
            this.goldcoinText.setText(this.matchedUser.getGoldcoin() + "金币/分钟");
        }
        // The star level sets both the star count and the rating, so "3" draws three fully filled
        // stars; StringUtil.cInt converts the string.
        this.starRating.setNumStars(StringUtil.cInt(this.matchedUser.getStar_level()));
        this.starRating.setRating((float) StringUtil.cInt(this.matchedUser.getStar_level()));
        if (this.countdownThread == null) {
            this.countdownThread = new CountdownThread();
            this.countdownThread.start();
        }
        getWindow().addFlags(6815872);
        ((PowerManager) getSystemService("power")).newWakeLock(805306394, "TAG").acquire(5000);
        // Posting to the view's queue lets the alert start after the current layout work is
        // finished.
        this.hintText.post(new Runnable() {

            @Override
            public void run() {
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(49, 1);
            }
        });
    }

    /**
     * Takes the current user from ApplicationBase, or from the user cache by the stored user id
     * when none is loaded. Then it binds views and click handlers. It must run before resetMatchUi
     * and any other method that touches these fields.
     */
    public void init() {
        if (ApplicationBase.getCurrentUserInfo() == null) {
            this.currentUser = new UserCacheManager().getUserInfo(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        } else {
            this.currentUser = ApplicationBase.getCurrentUserInfo();
        }
        this.verifiedBadge = (ImageView) findViewById(R.id.iv_girl_verified);
        this.vipBadge = (ImageView) findViewById(R.id.iv_match_vip);
        this.hintText = (TextView) findViewById(R.id.hintText);
        this.stopButton = (TextView) findViewById(R.id.stopText);
        this.retryText = (TextView) findViewById(R.id.tv_match_retry);
        this.callButton = (Button) findViewById(R.id.bt_match_call);
        this.matchLayout = (RelativeLayout) findViewById(R.id.matchLayout);
        this.voiceButton = (ImageButton) findViewById(R.id.iv_voice);
        this.countdownIcon = (ImageView) findViewById(R.id.iv_countdown);
        this.countdownText = (TextView) findViewById(R.id.tv_countdown);
        this.waitingButton = (TextView) findViewById(R.id.bt_match_waiting);
        this.starRating = (RatingBar) findViewById(R.id.starRating);
        this.touchHintText = (TextView) findViewById(R.id.txt_hint_match);
        this.nextText = (TextView) findViewById(R.id.tv_match_continue);
        this.countdownProgress = (RoundProgressBar) findViewById(R.id.countdownProgress);
        this.voiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_anim2);
        this.radarView = (RadarView) findViewById(R.id.radarView);
        this.searchingImage = (ImageView) findViewById(R.id.searchingImage);
        this.avatarImage = (ImageView) findViewById(R.id.iv_voice_avatar);
        this.matchListWebView = (RensaVioWebView) findViewById(R.id.avatarList);
        this.infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        this.nicknameText = (TextView) findViewById(R.id.tv_nickname);
        this.ageText = (TextView) findViewById(R.id.tv_age);
        this.muteButton = (Button) findViewById(R.id.bt_mute);
        this.detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        this.distanceText = (TextView) findViewById(R.id.tv_distance);
        this.goldcoinText = (TextView) findViewById(R.id.tv_goldcoin);
        this.callingLayout = (LinearLayout) findViewById(R.id.callingLayout);
        this.statusText = (TextView) findViewById(R.id.tv_status);
        this.matchLayout.setOnClickListener(this.clickListener);
        this.stopButton.setOnClickListener(this.clickListener);
        this.muteButton.setOnClickListener(this.clickListener);
        this.avatarImage.setOnClickListener(this.clickListener);
        this.nextText.setOnClickListener(this.clickListener);
        this.callButton.setOnClickListener(this.clickListener);
        this.voiceButton.setOnClickListener(this.clickListener);
        // The video-specific setting wins over the general match config when present.
        Boolean showWaitingButton = Boolean.valueOf(StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getWaiting_btn_show_video()) ? "1".equals(ApplicationBase.getAfterBean().getWaiting_btn_show_video()) : "1".equals(UserConstants.getVideoMatchCfgBean().getWaiting_btn_show()));
        if (showWaitingButton.booleanValue()) {
            this.waitingButton.setOnClickListener(this.clickListener);
            setWaitingButtonVisible(true);
        } else {
            setWaitingButtonVisible(false);
        }
    }

    /**
     * The proximity wake lock acquired here is released either by playerListener when playback
     * ends or errors, or by stopPlayingVoice.
     */
    public void startVoicePlayback(String voicePath) {
        this.audioPlayer.setSpeakerMode(true);
        this.audioPlayer.listener = this.playerListener;
        this.audioPlayer.play(voicePath);
        showFirstPlayTip();
        ProximityWakeLockManager.getInstance().acquire();
    }

    /**
     * Needs a network connection even for a local file; without one, an error message is shown and
     * nothing plays. The voice path is resolved by downloadOrPlayVoice and reported to
     * voiceHandler.
     */
    public void playUserVoice() {
        AppLogs.e("Morgan", "playUserVoice=====");
        if (!NetState.CheckNetConnection()) {
            DialogUtil.showMessage(this, "网络异常，请检查网络", 1);
            return;
        }
        VideoMatchedBean videoMatchedBean = this.matchedUser;
        if (videoMatchedBean != null && !StringUtil.stringEmpty(videoMatchedBean.getSignsound())) {
            downloadOrPlayVoice(this.matchedUser.getSignsound(), this.voiceHandler);
        }
    }

    /**
     * Ignored unless a call is being placed. The status reads the contact text, a comma and the
     * rematch notice, e.g. "Busy" gives "Busy,正在重新速配..."; an empty contact drops the comma. The
     * reset is posted rather than run inline and checks isCalling again, in case a reset already
     * happened.
     */
    public void showRematchHint(final String contact) {
        if (this.isCalling) {
            this.statusText.setText(contact + (!contact.equals("") ? "," : "") + "正在重新速配...");
            this.statusText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (BoyVideoTalkSearchingActivity.this.isCalling) {
                        BoyVideoTalkSearchingActivity.this.resetMatchUi();
                    }
                }
            }, 0);
        }
    }

    /**
     * receiverRegistered records the registration so onDestroy unregisters only a receiver that
     * was actually registered; screen on/off actions are included so matching can pause and resume
     * with the display.
     */
    public void registerMatchReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_MATCH_REMATCH);
        intentFilter.addAction(BroadcastActions.ACTION_MUSIC_SWITCH);
        intentFilter.addAction(BroadcastActions.ACTION_RESTART_MATCH);
        intentFilter.addAction(BroadcastActions.ACTION_MATCH_EVENT);
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(this.matchReceiver, intentFilter);
        this.receiverRegistered = true;
    }

    /**
     * One listener for all buttons, dispatched by view id. Tapping the candidate card or avatar
     * stops the countdown before calling in, so the final tick cannot hide the card mid-call. The
     * voice, mute and waiting buttons also persist or act on preferences that other methods read
     * later.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.matchLayout || view.getId() == R.id.iv_voice_avatar) {
                if (BoyVideoTalkSearchingActivity.this.countdownThread != null) {
                    BoyVideoTalkSearchingActivity.this.countdownThread.stopRequested = true;
                    BoyVideoTalkSearchingActivity.this.countdownThread.interrupt();
                }
                BoyVideoTalkSearchingActivity.this.callButton.setEnabled(false);
                BoyVideoTalkSearchingActivity.this.callingLayout.setVisibility(View.VISIBLE);
                BoyVideoTalkSearchingActivity.this.statusText.setText("");
                BoyVideoTalkSearchingActivity.this.startMatchCall();
                BoyVideoTalkSearchingActivity.this.resetMatchUi();
            } else if (view.getId() == R.id.iv_voice) {
                if (BoyVideoTalkSearchingActivity.this.isPlayingVoice) {
                    BoyVideoTalkSearchingActivity.this.stopPlayingVoice();
                    // Saving false here stops later candidates' voices from autoplaying in
                    // showMatchedUser until the user plays one again.
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", Boolean.valueOf(false));
                    return;
                }
                BoyVideoTalkSearchingActivity.this.playUserVoice();
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", Boolean.valueOf(true));
            } else if (view.getId() == R.id.stopText) {
                BoyVideoTalkSearchingActivity.this.matchedUser = null;
                BoyVideoTalkSearchingActivity.this.resetMatchUi();
                AlertSoundManager.getInstance().stop();
            } else if (view.getId() == R.id.bt_match_call) {
                BoyVideoTalkSearchingActivity.this.exitMatching();
            } else if (view.getId() == R.id.tv_match_continue) {
                BoyVideoTalkSearchingActivity.this.restartMatching();
            } else if (view.getId() == R.id.bt_mute) {
                BoyVideoTalkSearchingActivity.this.isMuted = !BoyVideoTalkSearchingActivity.this.isMuted;
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute", Boolean.valueOf(BoyVideoTalkSearchingActivity.this.isMuted));
                BoyVideoTalkSearchingActivity.this.updateMuteButton();
            } else if (view.getId() == R.id.bt_match_waiting) {
                BoyVideoTalkSearchingActivity.this.startMatching();
                BoyVideoTalkSearchingActivity.this.finish();
            }
        }
    };
    /**
     * Set by startMatchCall and cleared by resetMatchUi; the final countdown tick and
     * showRematchHint act only according to this flag.
     */
    public boolean isCalling = false;
    /**
     * Loaded from the "mute" preference and written back by the mute button; start failures also
     * set it, but only in memory.
     */
    private boolean isMuted = false;
    // Countdown ticks 25..30 drive the last five seconds; 1001 opens a profile picked in the web list.
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // Every message except 1001 zeroes the progress ring first, so each countdown tick
            // leaves the ring empty.
            if (message.what != 1001) {
                BoyVideoTalkSearchingActivity.this.countdownProgress.setProgress(0);
            }
            int i = message.what;
            // Tick 25 starts the final five seconds: it shows "(5)", shifts the text by 10 dp,
            // spins the icon, plays alert 50 and vibrates when the user's m_shake setting is 1.
            // Tick 26 stops the spin.
            if (i == 25) {
                ((LinearLayout.LayoutParams) BoyVideoTalkSearchingActivity.this.countdownText.getLayoutParams()).leftMargin = DeviceUiUtils.dipToPx(BoyVideoTalkSearchingActivity.this, 10.0f);
                BoyVideoTalkSearchingActivity.this.countdownText.setText("(5)");
                BoyVideoTalkSearchingActivity.this.countdownProgress.setProgress(0);
                BoyVideoTalkSearchingActivity.this.countdownIcon.startAnimation(AnimationUtils.loadAnimation(BoyVideoTalkSearchingActivity.this, R.anim.rotate_repeat));
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(50, 1);
                if (BoyVideoTalkSearchingActivity.this.userSettings.m_shake == 1) {
                    ((Vibrator) BoyVideoTalkSearchingActivity.this.getApplication().getSystemService("vibrator")).vibrate(250);
                }
            } else if (i == 26) {
                BoyVideoTalkSearchingActivity.this.countdownText.setText("(4)");
                BoyVideoTalkSearchingActivity.this.countdownProgress.setProgress(0);
                BoyVideoTalkSearchingActivity.this.countdownIcon.clearAnimation();
            } else if (i == 27) {
                BoyVideoTalkSearchingActivity.this.countdownText.setText("(3)");
                BoyVideoTalkSearchingActivity.this.countdownProgress.setProgress(0);
            } else if (i == 28) {
                BoyVideoTalkSearchingActivity.this.countdownText.setText("(2)");
                BoyVideoTalkSearchingActivity.this.countdownProgress.setProgress(0);
            } else if (i == 29) {
                BoyVideoTalkSearchingActivity.this.countdownText.setText("(1)");
                BoyVideoTalkSearchingActivity.this.countdownProgress.setProgress(0);
            } else if (i == 30) {
                BoyVideoTalkSearchingActivity.this.countdownText.setText("");
                ((LinearLayout.LayoutParams) BoyVideoTalkSearchingActivity.this.countdownText.getLayoutParams()).leftMargin = DeviceUiUtils.dipToPx(BoyVideoTalkSearchingActivity.this, 0.0f);
                // On tick 30, if no call was placed: when IICallService.notifyId is 0 the card is
                // hidden and stop/retry are offered; otherwise the screen goes back to searching
                // and the alert replays unless muted.
                if (!BoyVideoTalkSearchingActivity.this.isCalling) {
                    if (IICallService.notifyId == 0) {
                        BoyVideoTalkSearchingActivity.this.matchLayout.setVisibility(View.INVISIBLE);
                        BoyVideoTalkSearchingActivity.this.voiceButton.setVisibility(View.INVISIBLE);
                        BoyVideoTalkSearchingActivity.this.nextText.setVisibility(View.INVISIBLE);
                        BoyVideoTalkSearchingActivity.this.stopButton.setVisibility(View.VISIBLE);
                        BoyVideoTalkSearchingActivity.this.retryText.setVisibility(View.VISIBLE);
                    } else {
                        BoyVideoTalkSearchingActivity.this.resetMatchUi();
                        AlertSoundManager.getInstance().stop();
                        if (!BoyVideoTalkSearchingActivity.this.isMuted) {
                            AlertSoundManager.getInstance().playAlert(0, 1);
                        }
                    }
                }
            }
            // The obj is the user id string cut from a link in the candidate list web view.
            if (message.what == 1001) {
                UserInfoDetailLauncher.startUserInfoDetail(BoyVideoTalkSearchingActivity.this, (String) message.obj);
            }
            if (message.what == 1002) {
                BoyVideoTalkSearchingActivity.this.restartMatching();
            }
            super.handleMessage(message);
        }
    };
    /**
     * At most one countdown runs at a time; resetMatchUi and the candidate click both stop it
     * before a new one can start.
     */
    private CountdownThread countdownThread = null;
    /**
     * Created in onCreate before any permission request can run.
     */
    private RxPermissions rxPermissions;
    private SoundManager audioPlayer = new SoundManager();
    /**
     * Raised before permission requests and cleared by their results; onPause keeps the alert
     * playing only while this and announceConfirmed are both true.
     */
    public boolean waitingForPermission;
    private boolean isPlayingVoice = false;
    /**
     * Set in onDestroy so a voice path arriving late from a download is not played on a destroyed
     * screen.
     */
    private boolean isDestroyed = false;
    /**
     * -1 disables timed restarts; otherwise the value is passed to onMatchResumed as a millisecond
     * delay.
     */
    private int intervalSeconds = -1;
    /**
     * Makes the first resume after a candidate intent skip the timed restart once.
     */
    private boolean intervalPending = false;
    private boolean canMatch = true;
    private boolean receiverRegistered = false;
    /**
     * Set when the guide dialog is confirmed and cleared on the next onPause, so the pause caused
     * by the permission screen that follows the confirm keeps the alert playing.
     */
    private boolean announceConfirmed = false;
    /**
     * Points at the live screen for other code; onDestroy clears it only if it still refers to
     * this instance.
     */
    public static BoyVideoTalkSearchingActivity instance = null;
    /**
     * Only the four-argument callback acts: button index 0 of the start-failure dialog exits
     * matching.
     */
    private ResultCallback dialogCallback = new ResultCallback() {

        @Override
        public void callback(int i, Object obj) {
        }

        @Override
        public void callback(int i, Object obj, Object obj2, Object obj3) {
            if (i == 0) {
                BoyVideoTalkSearchingActivity.this.exitMatching();
            }
        }
    };
    /**
     * Cleared by onNewIntent for auto-mode candidates and set again by onMatchResumed;
     * beginAutoMatch runs only while it is true.
     */
    private boolean autoMatchEnabled = true;
    private UserSet userSettings = null;
    /**
     * Receives voice playback state: 25 means stopped (static icon), 26 means started (animated
     * icon), 2023 carries a playable file path, 2024 reports a network error. Path messages come
     * from downloadOrPlayVoice and from the downloader it is given.
     */
    private Handler voiceHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 25) {
                BoyVideoTalkSearchingActivity.this.voiceButton.setImageResource(R.drawable.voice_surface);
                BoyVideoTalkSearchingActivity.this.voiceAnimation.stop();
                BoyVideoTalkSearchingActivity.this.isPlayingVoice = false;
            } else if (what == 26) {
                BoyVideoTalkSearchingActivity.this.voiceButton.setImageDrawable(BoyVideoTalkSearchingActivity.this.voiceAnimation);
                BoyVideoTalkSearchingActivity.this.voiceAnimation.start();
                BoyVideoTalkSearchingActivity.this.isPlayingVoice = true;
            } else if (what != 2023) {
                if (what == 2024) {
                    DialogUtil.showMessage(BoyVideoTalkSearchingActivity.this, "网络异常，请检查网络", 1);
                }
            } else {
                String voicePath = (String) message.obj;
                if (!StringUtil.stringEmpty(voicePath) && !BoyVideoTalkSearchingActivity.this.isDestroyed) {
                    BoyVideoTalkSearchingActivity.this.startVoicePlayback(voicePath);
                }
            }
        }
    };
    /**
     * Player events -1 and 2 end playback, releasing the proximity lock and headset receiver;
     * event 1 marks the start. UI changes are forwarded to voiceHandler rather than made here.
     */
    private SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recordThread, long elapsedMillis, float amplitude) {
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread trackThread, long elapsedMillis, float amplitude) {
        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread trackThread, int event) {
            if (event == -1 || event == 2) {
                ProximityWakeLockManager.getInstance().release();
                BoyVideoTalkSearchingActivity.this.unregisterHeadsetReceiver();
                BoyVideoTalkSearchingActivity.this.voiceHandler.sendEmptyMessage(25);
            } else if (event == 1) {
                BoyVideoTalkSearchingActivity.this.voiceHandler.sendEmptyMessage(26);
            }
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread recordThread, boolean stopped) {
        }
    };
    /**
     * Reacts to rematch, music toggle, restart and screen on/off broadcasts. On screen off, a
     * running match is quit without a callback, so the screen stays open and only isMatching is
     * cleared. On screen on, matching restarts when shouldRestartMatch still holds. Both screen
     * branches do nothing during an audio or video call or when camera/microphone permission is
     * missing.
     */
    private BroadcastReceiver matchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_MATCH_REMATCH)) {
                BoyVideoTalkSearchingActivity.this.showRematchHint(intent.getStringExtra("contact"));
            } else if (intent.getAction().equals(BroadcastActions.ACTION_MUSIC_SWITCH)) {
                BoyVideoTalkSearchingActivity.this.handleMusicToggle(intent.getBooleanExtra("isOpenMusic", false));
            } else if (intent.getAction().equals(BroadcastActions.ACTION_RESTART_MATCH)) {
                BoyVideoTalkSearchingActivity.this.restartMatching();
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy() || !PermissionHelper.hasPermissions(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                if (BoyVideoTalkSearchingActivity.isMatching) {
                    new VideoMatchQuitTask(null).execute(new String[0]);
                    BoyVideoTalkSearchingActivity.isMatching = false;
                }
            } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) && !CommonUtils.isCallBusy() && !CommonUtils.isVideoCallBusy()) {
                if (!PermissionHelper.hasPermissions(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                if (BoyVideoTalkSearchingActivity.shouldRestartMatch) {
                    BoyVideoTalkSearchingActivity.this.startMatching();
                }
            }
        }
    };

    /**
     * Maps the voice URL to a file under AppStorage.audioPath named by MediaManager.getFileName. A
     * value not starting with "http" is treated as already local and reported at once as message
     * 2023 with that save path, not the original string. Remote URLs are downloaded to the same
     * path by AudioDownloader.
     */
    public void downloadOrPlayVoice(final String voiceUrl, final Handler handler) {
        String fileName = MediaManager.getFileName(voiceUrl);
        final String savePath = AppStorage.audioPath + "/" + fileName;
        if (!voiceUrl.startsWith("http")) {
            Message obtain = Message.obtain();
            obtain.what = 2023;
            obtain.obj = savePath;
            handler.sendMessage(obtain);
            return;
        }
        AudioDownloader audioDownloader = new AudioDownloader(voiceUrl, handler);
        audioDownloader.setUrl(voiceUrl);
        audioDownloader.setSavePath(savePath);
        audioDownloader.start();
    }

    /**
     * Turning music on replays the searching alert only when not muted and no candidate is shown;
     * turning it off always stops the alert.
     */
    public void handleMusicToggle(boolean musicOn) {
        if (musicOn) {
            if (!this.isMuted && this.matchedUser == null) {
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        } else {
            AlertSoundManager.getInstance().stop();
        }
    }

    /**
     * Loads the candidate list page with JavaScript enabled on whichever web engine the wrapper
     * holds. The page URL carries the stored user id and token, a count of 5 and the video source
     * marker. Every link click is captured and opens a profile instead of navigating.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void setupWebView() {
        this.matchListWebView.setWebModel(1);
        if (this.matchListWebView.getX5WebView() != null) {
            if (this.matchListWebView.getX5WebView().getX5WebSetting() != null) {
                this.matchListWebView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
            }
        } else if (!(this.matchListWebView.getAndroidWebView() == null || this.matchListWebView.getAndroidWebView().getAndroiddWebSetting() == null)) {
            this.matchListWebView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
        }
        this.matchListWebView.makeTransparent();
        StringBuilder sb = new StringBuilder();
        sb.append("https://chat.");
        sb.append(ApiRequests.getBaseDomain());
        sb.append("/matchlist.php?_userid=");
        sb.append(SharePreferenceHelp.getInstance(this).getStringValue("userid"));
        sb.append("&_token=");
        sb.append(SharePreferenceHelp.getInstance(this).getStringValue("token"));
        sb.append("&count=");
        sb.append("5");
        sb.append("&");
        sb.append("comefrom=video");
        this.matchListWebView.loadUrlWithHeaders(sb.toString());
        this.matchListWebView.setRensaVioWebViewClient(new RensaVioWebViewClient() {

            @Override
            public void onPageStarted(View view, WebRequestInfo webRequestInfo, WebCallbackBase webCallbackBase) {
                super.onPageStarted(view, webRequestInfo, webCallbackBase);
            }

            // Links in the list carry the user id after '='; open that profile instead of navigating.
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo webRequestInfo) {
                if (webRequestInfo != null && StringUtils2.isNotEmpty(webRequestInfo.getUrl())) {
                    String url = webRequestInfo.getUrl();
                    if (!StringUtil.stringEmpty(url)) {
                        try {
                            // Everything after the first '=' becomes the user id, e.g.
                            // "detail?uid=42" gives "42"; with no '=' indexOf returns -1 and the
                            // whole URL is sent.
                            String substring = webRequestInfo.getUrl().substring(url.indexOf("=") + 1, url.length());
                            Message message = new Message();
                            message.what = 1001;
                            message.obj = substring;
                            BoyVideoTalkSearchingActivity.this.uiHandler.sendMessage(message);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Returning true for every URL keeps the list page in place.
                return true;
            }
        });
    }

    /**
     * Brings the voice button back to its idle icon and releases the proximity lock as well as
     * stopping the player, so it is the one call that fully ends playback.
     */
    public void stopPlayingVoice() {
        AppLogs.e("Morgan", "stopPlayAudio=====");
        this.audioPlayer.stop();
        this.voiceButton.setImageResource(R.drawable.voice_surface);
        this.voiceAnimation.stop();
        this.isPlayingVoice = false;
        ProximityWakeLockManager.getInstance().release();
    }

    /**
     * Request code 9911 comes from requestCallPermissions: a cancelled permission screen exits
     * matching, an OK result re-runs the permission check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 0 && requestCode == 9911) {
            exitMatching();
        } else if (-1 == resultCode && requestCode == 9911) {
            requestCallPermissions();
        }
    }

    /**
     * Setup order matters: views are bound and reset before the guide check, and the receiver,
     * intent candidate and auto match are set up only when the guide is not shown. Otherwise the
     * guide's confirm runs them later.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isAlive = true;
        // An audio call in progress closes the screen before any setup; the overridden finish
        // still releases the restart handler.
        if (CommonUtils.checkAudioCallBusy()) {
            finish();
            return;
        }
        AudioChatService.clearAudioCallIds();
        if (ActivityConfigUtils.isKeepScreenOnEnabled()) {
            keepScreenOn();
        }
        setContentView(R.layout.boy_video_activity_talksearching);
        shouldRestartMatch = true;
        instance = this;
        this.rxPermissions = new RxPermissions(this);
        this.backgroundImage = (ImageView) findViewById(R.id.iv_match_background);
        if (!AppSession.enabled) {
            // With immersive mode off the root view is padded by the status bar height when the
            // status bar is translucent; with it on, the immersive style is applied first and then
            // the same padding.
            findViewById(R.id.base_parent_view).setPadding(0, getStatusBarHeight().isTranslucentStatus() ? getStatusBarHeightLimit(this) : 0, 0, 0);
            setRootViewFitsSystemWindows(false);
            getStatusBarHeight().setTranslucentStatus(false);
        } else {
            StatusBarUtils.applyImmersive(this);
            findViewById(R.id.base_parent_view).setPadding(0, getStatusBarHeight().isTranslucentStatus() ? getStatusBarHeightLimit(this) : 0, 0, 0);
        }
        new ResponseParser().parseVipImgMap();
        init();
        resetMatchUi();
        showMatchingHint();
        updateMuteState();
        setupWebView();
        this.canMatch = checkAnnounceDialog();
        if (this.canMatch) {
            registerMatchReceiver();
        }
        this.userSettings = loadUserSettings();
        // Volume keys adjust the music stream (3) while this screen is in front.
        setVolumeControlStream(3);
        if (this.canMatch) {
            loadMatchFromIntent();
        }
        // Holding the phone to the ear switches voice playback to the earpiece; moving away uses
        // the speaker unless a headset is connected.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {

            @Override
            public void onNear() {
                BoyVideoTalkSearchingActivity.this.setSpeakerphoneOn(false);
            }

            @Override
            public void onFar() {
                if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
                    BoyVideoTalkSearchingActivity.this.setSpeakerphoneOn(true);
                } else {
                    BoyVideoTalkSearchingActivity.this.setSpeakerphoneOn(false);
                }
            }
        });
        this.powerManager = (PowerManager) getSystemService("power");
        this.wakeLock4 = this.powerManager.newWakeLock(805306378, "TAG");
        // Held for the whole screen lifetime and released in onDestroy.
        this.wakeLock4.acquire();
        if (!this.isMuted) {
            AlertSoundManager.getInstance().playAlert(0, 1);
        }
        if (this.canMatch) {
            beginAutoMatch();
        }
    }

    /**
     * Cleanup runs only when the wake lock exists, which means onCreate passed the busy-call
     * check; a screen closed at once skips it. The restart handler and the static instance are
     * handled either way.
     */
    @Override
    protected void onDestroy() {
        if (this.wakeLock4 != null) {
            shouldRestartMatch = false;
            this.isDestroyed = true;
            AlertSoundManager.getInstance().stop();
            ProximityWakeLockManager.getInstance().release();
            ProximityWakeLockManager.getInstance().setDistanceListener(null);
            unregisterHeadsetReceiver();
            if (this.receiverRegistered) {
                unregisterReceiver(this.matchReceiver);
            }
            SoundManager soundManager = this.audioPlayer;
            if (soundManager != null) {
                stopPlayingVoice();
            }
            this.wakeLock4.release();
        }
        releaseTimeoutHandler();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key (code 4) requests a quit, which finishes the screen once the server
        // confirms; with the fix-match-run option on, the screen finishes at once and the key is
        // consumed.
        if (i == 4) {
            exitMatching();
            if (CommonUtils.isFixMatchRunEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // Only records the event; the dialog is shown on the next onMatchResumed.
        if ("EVENT_CODE_0104".equals(eventMessage.getCode())) {
            this.hasPendingVideoEvent = true;
        }
    }

    /**
     * Same candidate handling as loadMatchFromIntent, except that auto mode also clears
     * autoMatchEnabled so beginAutoMatch stays off until the next onMatchResumed. setIntent comes
     * first so getIntent returns the new candidate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        VideoMatchedBean videoMatchedBean = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (videoMatchedBean != null) {
            this.matchedUser = videoMatchedBean;
            if (StringUtils2.isNotEmpty(this.matchedUser.getInterval_times())) {
                this.intervalSeconds = StringUtil.cInt(this.matchedUser.getInterval_times());
                this.intervalPending = true;
            } else {
                this.intervalSeconds = -1;
            }
            if ("auto".equals(UserConstants.getVideoMatchCfgBean().getMode())) {
                getWindow().addFlags(6815872);
                ((PowerManager) getSystemService("power")).newWakeLock(805306394, "TAG").acquire(5000);
                this.autoMatchEnabled = false;
                startAutoMatch();
            } else {
                showMatchedUser();
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
        // The alert keeps playing only when the pause comes from a permission screen right after
        // the guide was confirmed; any other pause stops it.
        if (!this.waitingForPermission || !this.announceConfirmed) {
            AlertSoundManager.getInstance().stop();
        }
        this.announceConfirmed = false;
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Whatever the request code, once both microphone and phone-state permissions pass the
        // check, the permission wait ends and the alert resumes unless muted.
        if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") == 0 && PermissionUtils.checkPermission(this, "android.permission.READ_PHONE_STATE") == 0) {
            this.waitingForPermission = false;
            if (!this.isMuted) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
    }

    /**
     * onMatchResumed runs only after matching was allowed to begin. The speaker and alert are
     * restored only while a restart is still wanted and sound is on, and the alert only while the
     * avatar is not VISIBLE (visibility 0), i.e. in searching state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.canMatch) {
            onMatchResumed();
        }
        if (shouldRestartMatch && !this.isMuted) {
            setSpeakerphoneOn(true);
            if (this.avatarImage.getVisibility() != 0) {
                AppLogs.e("Morgan_", "imMessagePlay");
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
    }

    /**
     * Any voice or alert sound is stopped when the screen is no longer visible; isResumed is
     * cleared so restart requests are ignored until it returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.isResumed = false;
        AlertSoundManager.getInstance().stop();
        if (this.audioPlayer != null) {
            AppLogs.e("Morgan", "onStop()");
            stopPlayingVoice();
        }
    }

    // Restarts matching once the configured interval after a match has passed.
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Message 1 is posted by onMatchResumed after the interval delay.
            if (message.what == 1) {
                BoyVideoTalkSearchingActivity.this.startMatching();
            }
        }
    };
}
