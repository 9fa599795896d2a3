/*
 * Runs the video dating match screen. It shows server-styled decor, background music and an avatar
 * orbit, asks for camera and microphone permission, then repeatedly asks the server for a match
 * and turns a matched user into an outgoing video call. Control goes from onCreate to
 * startPermissionFlow, which may show a usage-rule dialog first, then to onPermissionGranted,
 * onMatchInitLoaded and requestMatchStart. The start response schedules pollMatch, which sends a
 * tag request and then starts a fresh round. Match and accept messages arrive on the main thread
 * through onMessageEvent. Each either opens the call screen at once or places a silent SIP call
 * whose outcome comes back through a call-state listener or a calling-state broadcast. Boolean
 * flags shared by all these paths gate re-entry, and all delayed work runs on one main-looper
 * handler.
 */
package com.obdario.dating.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.CalloutUserInfo;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.view.LoadingTextView;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.interfaces.LiveGiftListener;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.dating.async.BaseAsyncTask;
import com.obdario.dating.async.VideoDatingMatchInitTask;
import com.obdario.dating.async.VideoDatingMatchStartTask;
import com.obdario.dating.model.VideoDatingMatchAcceptBean;
import com.obdario.dating.model.VideoDatingMatchBean;
import com.obdario.dating.model.VideoDatingMatchInitBean;
import com.obdario.dating.model.VideoDatingMatchStartBean;
import com.obdario.dating.view.AvatarOrbitView;
import com.obdario.live.entity.LiveGift;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebRequestInfo;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class VideoDatingMatchActivity extends BaseObdaRioActivity {

    /**
     * Prefix for a per-user flag; the user id is appended. It is written as "1" after the first
     * successful init request, so later init requests send isFirst "0".
     */
    private static final String COMMON_KEY_VIDEO_DATING_MATCH_INIT = "common_KEY_VIDEO_DATING_MATCH_INIT";
    /**
     * Prefix for a per-user flag. A stored "1" means this user already confirmed the usage-rule
     * dialog, so it is not shown again.
     */
    private static final String COMMON_KEY_VIDEO_DATING_MATCH_USAGE_RULE = "common_KEY_VIDEO_DATING_MATCH_USAGE_RULE";
    /**
     * Holds "1" or "0" for the music toggle and has no user suffix. When nothing is stored, the
     * server default in musicPlayDefault decides.
     */
    private static final String COMMON_KEY_VIDEO_DATING_MATCH_MUSIC_PLAY = "common_KEY_VIDEO_DATING_MATCH_MUSIC_PLAY";

    /**
     * Intent extra with the init response as JSON. When present, the screen is styled at once and
     * no init request is sent after permission.
     */
    static final String KEY_DATA = "KEY_DATA";
    /**
     * Request code for the permission activity; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_CODE_PERMISSION = 9911;

    /**
     * Retry delay used until a match or accept event supplies interval_times, and whenever that
     * value parses to zero or less.
     */
    private static final int DEFAULT_INTERVAL_MS = 3000;

    /**
     * Receives its URLs at most once per activity, guarded by orbitUrlsSet. It is paused and
     * resumed together with the activity.
     */
    private AvatarOrbitView avatarOrbit;
    private ImageView bgImage;
    /**
     * Hidden when the init data has no web URL. It is loaded from onCreate, or from
     * onMatchInitLoaded if it is still hidden then.
     */
    private RensaVioWebView webView;
    /**
     * Static effect image. It stays visible until the SVGA for the same URL reports a successful
     * load.
     */
    private ImageView dxImage;
    /**
     * 约会特效 SVGA。
     */
    private RensaVioSVGAImageView dxSvgaView;
    /** 当前 dxSvgaView 对应的 URL（用于跳过重复加载） */
    private String dxSvgaUrl;
    /** 当前 dxSvgaView 是否已成功加载（true 时 dxImage 隐藏） */
    private boolean dxSvgaLoaded;

    /**
     * Binds views and click handlers. onCreate calls it after setContentView and before
     * applyInitData, which writes into these fields.
     */
    @Override
    protected void initViews() {
        bgImage = findViewById(R.id.bgImage);
        zsImage = findViewById(R.id.zsImage);
        titleImage = findViewById(R.id.titleImage);
        dxImage = findViewById(R.id.dxImage);
        dxSvgaView = findViewById(R.id.dxSvgaView);
        if (dxSvgaView != null) {
            // Keeps the effect's frames through stop and detach, so the animation is not cleared
            // when the view leaves the window.
            dxSvgaView.setInterceptDetachedFromWindow(true);
            dxSvgaView.setClearsAfterStop(false);
            dxSvgaView.setClearsAfterDetached(false);
            dxSvgaView.setLoops(0);
        }
        musicButton = findViewById(R.id.musicButton);
        avatarOrbit = findViewById(R.id.avatarOrbit);
        matchText = findViewById(R.id.matchText);
        waitingText = findViewById(R.id.waitingText);
        waitingLoading = findViewById(R.id.loadingTextView);
        webView = findViewById(R.id.webView);
        // The close button takes the same path as back and the close event, so teardown always
        // happens in closeMatch.
        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMatch();
            }
        });
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is flipped and persisted first. Before permission is granted only the
                // icon changes; resumeMediaIfReady starts playback later from musicOn.
                musicOn = !musicOn;
                saveMusicPlayState(musicOn ? "1" : "0");
                if (!permissionGranted) {
                    updateMusicButton(musicOn);
                    return;
                }
                setMusicPlaying(musicOn);
            }
        });
    }

    /**
     * Parses KEY_DATA into initBean. With no extra, initBean stays null and the init task runs
     * after permission. avatarList is taken only when the parsed data is present.
     */
    private void readInitFromIntent() {
        String data = getIntent().getStringExtra(KEY_DATA);
        if (StringUtils2.isEmpty(data)) {
            return;
        }
        initBean = new GsonParser().parse(data, VideoDatingMatchInitBean.class);
        if (initBean != null && initBean.getData() != null) {
            avatarList = initBean.getData().getAvatar_list();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        AudioChatService.clearAudioCallIds();
        autoFitStatusBar = false;
        setContentView(R.layout.activity_video_dating_match);
        // Lets the screen show over the lock screen, wake the display, dismiss the keyguard and
        // stay on while matching.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A five-second full wake lock with ACQUIRE_CAUSES_WAKEUP lights the screen on launch. The
        // timed acquire releases it by itself.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "TAG").acquire(5000L);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBar));
        rxPermissions = new RxPermissions(this);
        // Order matters: initBean must be parsed before applyInitData, loadWebView and
        // startPermissionFlow read it below.
        readInitFromIntent();
        initViews();
        if (initBean != null && initBean.getData() != null) {
            applyInitData(initBean.getData());
            loadWebView(initBean.getData().getWeb_url());
        }
        // Fills the orbit here only if the intent carried avatars; otherwise onMatchInitLoaded
        // fills it later.
        updateAvatarOrbit();
        prepareBgMusic();
        // Read after applyInitData, so a server default from background_music_play is already in
        // musicPlayDefault.
        musicOn = isMusicPlayEnabled();
        updateMusicButton(musicOn);
        // Matching does not begin until this permission chain reaches onPermissionGranted.
        startPermissionFlow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first case applies while checkInterceptBusy reports true, unless a silent call is
        // still waiting. Then media stays paused and no retry is queued. After the server ended
        // matching, media stays paused but a retry is still queued. Otherwise music resumes.
        // scheduleMatchRetry acts only when startCall has set matchActive.
        if (CommonUtils.checkInterceptBusy("0") && (!callInProgress || callStarted)) {
            pauseMedia();
        } else if (matchEnded) {
            pauseMedia();
            scheduleMatchRetry();
        } else {
            resumeMediaIfReady();
            scheduleMatchRetry();
        }
        if (avatarOrbit != null) {
            avatarOrbit.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music and the button spin are paused, not stopped. They restart only through
        // resumeMediaIfReady, which needs permission and musicOn.
        pauseMedia();
        if (avatarOrbit != null) {
            avatarOrbit.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Queued runnables are dropped first, so no start, poll or retry fires during teardown.
        handler.removeCallbacksAndMessages(null);
        // A silent call that never reached a call screen is hung up. Otherwise only the listener
        // references are dropped. The manager registration is removed only if no call screen was
        // started.
        if (callInProgress && !callStarted) {
            hangUpCall();
        } else {
            clearCallListener(!callStarted);
        }
        // The dating call state is left intact once callStarted is true, meaning a call screen was
        // launched from here.
        if (!callStarted) {
            RensaVioAVChatManager.getInstance().clearDatingCall();
        }
        unregisterStateReceiver();
        // Sends one tag request if a start request is outstanding and no tag task is running.
        requestTagIfNeeded();
        dxSvgaUrl = null;
        dxSvgaLoaded = false;
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        // The player and animator are released after super.onDestroy. bgPlayer is nulled, so
        // pauseMedia and setMusicPlaying skip it afterwards.
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
        if (waitingLoading != null) {
            waitingLoading.cancelUpdates();
        }
        if (avatarOrbit != null) {
            avatarOrbit.reset();
        }
    }

    /**
     * Clears every per-round flag except matchEnded, matchActive and screenOffPaused. Callers
     * follow it with requestMatchStart, which refuses to run while matchRequested is still true.
     */
    private void resetMatchState() {
        matchRequested = false;
        tagTaskRunning = false;
        eventPending = false;
        callStarted = false;
        callInProgress = false;
        acceptHandled = false;
        localTimeoutDone = false;
    }

    private void saveMusicPlayState(String value) {
        PreferenceManager2.getInstance().putString(COMMON_KEY_VIDEO_DATING_MATCH_MUSIC_PLAY, value);
    }

    /**
     * Runs at most once, guarded by isFinishing. It clears all queued work, hangs up a silent call
     * that has not reached a call screen, tags the open round and finishes.
     */
    private void closeMatch() {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        matchActive = false;
        screenOffPaused = false;
        if (callInProgress && !callStarted) {
            hangUpCall();
        }
        requestTagIfNeeded();
        finish();
    }

    @Override
    public void onBackPressed() {
        closeMatch();
    }


    private void hangUpCall() {
        // -1 sends endCall into the reject branch.
        endCall(-1);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventDic) {
        // Runs on the main thread, so the flags are read and written without locks. eventPending
        // lets one match or accept event through per round. It is set before handling and cleared
        // by requestMatchStart or when the bean has no user id.
        super.onMessageEvent(eventDic);
        if ("EVENT_CODE_0245".equals(eventDic.getEventCode())) {
            closeMatch();
            return;
        }
        if ("EVENT_CODE_0244".equals(eventDic.getEventCode())) {
            if (isFinishing() || eventPending || callStarted) {
                return;
            }
            if (!(eventDic.getData() instanceof VideoDatingMatchBean)) {
                return;
            }
            eventPending = true;
            VideoDatingMatchBean bean = (VideoDatingMatchBean) eventDic.getData();
            // The interval is updated before handling, so any retry scheduled from here on uses
            // the new value. The tag request below closes the current round before the call
            // starts.
            updateIntervalFromBean(bean);
            requestTagIfNeeded();
            handleIncomingMatch(bean);
            return;
        }
        if ("EVENT_CODE_0247".equals(eventDic.getEventCode())) {
            if (isFinishing() || eventPending || callStarted) {
                return;
            }
            if (!(eventDic.getData() instanceof VideoDatingMatchAcceptBean)) {
                return;
            }
            eventPending = true;
            VideoDatingMatchAcceptBean bean = (VideoDatingMatchAcceptBean) eventDic.getData();
            // Same gating as the match event. An accept always ends in the direct call screen.
            updateIntervalFromAccept(bean);
            requestTagIfNeeded();
            handleAcceptedCall(bean);
        }
    }

    /**
     * Hands the user to a call screen. silentWaiting true means the silent SIP call already
     * connected; false means a fresh outgoing call. Setting callStarted makes later events, polls
     * and call-end broadcasts ignore this round. matchActive makes onResume queue a retry when the
     * user comes back.
     */
    private void startCall(VideoDatingMatchBean bean, boolean silentWaiting) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(bean.getUserid());
        userInfo.setAvatar(bean.getAvatar());
        userInfo.setAvatar_large(bean.getAvatar());
        userInfo.setNickname(bean.getNickname());
        UserCacheManager cacheManager = new UserCacheManager();
        cacheManager.cacheUserInfoIfAbsent(userInfo);

        callStarted = true;
        callInProgress = false;
        matchActive = true;
        if (silentWaiting) {
            VideoCallManager.getInstance().cancelTimeout();
        }
        // Dropping the listener means a later onHide cannot open a second call screen.
        clearCallListener(true);
        requestTagIfNeeded();

        // Only a fresh call may detour through the download screen while beauty models still need
        // downloading. A silent join always goes straight to the call activity with the
        // silent-join extra.
        if (!silentWaiting && BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(this, UpLoadingActivity.class);
            intent.putExtra("called_userid", bean.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            intent.putExtra("fromDating", true);
            intent.putExtra("dating_match_skip_call_scroll", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 2);
            intent.putExtra("called_userid", bean.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("fromDating", true);
            intent.putExtra("userinfo", userInfo);
            if (silentWaiting) {
                intent.putExtra("dating_match_silent_join", true);
            } else {
                intent.putExtra("dating_match_skip_call_scroll", true);
            }
            startActivity(intent);
        }
    }

    public void finishMatch() {
        closeMatch();
    }

    /**
     * Errors retry after intervalMs for as long as the activity lives. Success stores the
     * first-visit flag before handing the result to onMatchInitLoaded.
     */
    private void requestMatchInit() {
        if (isFinishing() || matchRequested) {
            return;
        }
        String key = COMMON_KEY_VIDEO_DATING_MATCH_INIT + AppSession.getInstance().getUserId();
        // Example: a stored "1" gives isFirst "0"; an empty or any other stored value gives "1".
        String isFirst = "1".equals(PreferenceManager2.getInstance().getString(key, "")) ? "0" : "1";
        new VideoDatingMatchInitTask(isFirst, new AsyncTaskCallback<VideoDatingMatchInitBean>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingMatchInitBean result) {
                PreferenceManager2.getInstance().putString(key, "1");
                onMatchInitLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (!isFinishing()) {
                    handler.postDelayed(VideoDatingMatchActivity.this::requestMatchInit, intervalMs);
                }
            }
        }).executeTask(new Void[0]);
    }

    private void startPermissionFlow() {
        // The dialog's confirm handler continues to requestCameraAndMicPermission, so permission
        // is requested only after confirmation.
        if (shouldShowUsageRule(initBean)) {
            showUsageRulePopup(initBean.getData().getUsage_rule_popup());
            return;
        }
        requestCameraAndMicPermission();
    }

    private void requestCameraAndMicPermission() {
        // Works in two stages. Without the permissions, a separate permission activity opens and
        // its result returns through onActivityResult. With them, RxPermissions confirms, and a
        // false result finishes the screen. The "-"-joined string is the format PermissionUtils
        // and the permission activity take here.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)
                    .navigation(this, REQUEST_CODE_PERMISSION);
            return;
        }
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            onPermissionGranted();
                        } else {
                            finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // 0 is RESULT_CANCELED and -1 is RESULT_OK. Cancel finishes the screen; OK runs the check
        // again so the RxPermissions stage follows.
        if (resultCode == 0) {
            finish();
        } else if (-1 == resultCode) {
            requestCameraAndMicPermission();
        }
    }

    /**
     * Starts music if it is enabled and registers for calling-state and screen on/off broadcasts.
     * Init data from the intent is reused, so no init request is sent in that case.
     */
    private void onPermissionGranted() {
        permissionGranted = true;
        resumeMediaIfReady();
        registerStateReceiver();
        if (initBean != null) {
            onMatchInitLoaded(initBean);
            return;
        }
        requestMatchInit();
    }

    private void resumeMediaIfReady() {
        if (isFinishing() || !permissionGranted) {
            return;
        }
        if (musicOn) {
            setMusicPlaying(true);
        }
    }

    /**
     * Pauses rather than stops, so playback and the spin continue from the same point.
     * MediaPlayer.isPlaying can throw in invalid player states, hence the catches.
     */
    private void pauseMedia() {
        if (bgPlayer != null) {
            try {
                if (bgPlayer.isPlaying()) {
                    bgPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rotateAnimator != null) {
            try {
                if (rotateAnimator.isRunning()) {
                    rotateAnimator.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the downloaded file stored under "video_dating_bg". With no file there is no player,
     * and the music toggle only changes the icon and the spin. Preparation is asynchronous and
     * looping. The prepared callback starts playback only if permission and musicOn both hold by
     * then.
     */
    private void prepareBgMusic() {
        try {
            File file = ResourceDownloadManager.getInstance().getFile("video_dating_bg");
            if (file == null || !file.exists()) {
                return;
            }
            // An existing player is stopped and released before it is replaced.
            if (bgPlayer != null) {
                bgPlayer.stop();
                bgPlayer.reset();
                bgPlayer.release();
            }
            bgPlayer = new MediaPlayer();
            try {
                bgPlayer.setDataSource(this, Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bgPlayer.setLooping(true);
            bgPlayer.prepareAsync();
            bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!isFinishing() && permissionGranted && musicOn) {
                        resumeMediaIfReady();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAvatarOrbit() {
        // Runs once. Later init responses with other avatars do not replace the URLs, because
        // orbitUrlsSet stays true.
        if (orbitUrlsSet || avatarOrbit == null || avatarList == null || avatarList.isEmpty()) {
            return;
        }
        orbitUrlsSet = true;
        avatarOrbit.setUrls(avatarList);
    }

    /**
     * Stores matchId for the start and tag tasks, applies the server styling again and starts the
     * first round. avatarList is cleared first, so a response without data leaves it null.
     */
    private void onMatchInitLoaded(VideoDatingMatchInitBean bean) {
        if (isFinishing()) {
            return;
        }
        avatarList = null;
        long delay = 0L;
        if (bean != null && bean.getData() != null) {
            matchId = bean.getData().getId();
            avatarList = bean.getData().getAvatar_list();
            // Example: delay_ms "1500" posts startMatchRunnable for 1.5 s. "-5" is clamped to 0
            // and starts the round at once.
            delay = StringUtil2.parseLong(bean.getData().getDelay_ms(), 0L);
            if (delay < 0L) {
                delay = 0L;
            }
            applyInitData(bean.getData());
            // The web view loads here only if onCreate left it hidden, so a page loaded from the
            // intent is not loaded twice.
            if (webView != null && webView.getVisibility() != View.VISIBLE) {
                loadWebView(bean.getData().getWeb_url());
            }
        }
        updateAvatarOrbit();
        // Removing any pending start first keeps at most one startMatchRunnable queued.
        handler.removeCallbacks(startMatchRunnable);
        if (delay == 0L) {
            requestMatchStart();
        } else {
            handler.postDelayed(startMatchRunnable, delay);
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Empty text hides the view rather than showing a blank line.
        if (StringUtils2.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kept as a field so removeCallbacks can cancel a delayed start.
     */
    private final Runnable startMatchRunnable = new Runnable() {
        @Override
        public void run() {
            requestMatchStart();
        }
    };

    /**
     * Posted for the server's restart_time and for error retries; cancelMatchTimeout removes it.
     */
    private final Runnable checkMatchRunnable = new Runnable() {
        @Override
        public void run() {
            pollMatch();
        }
    };

    /**
     * Runs when a round times out. If a start request is outstanding and no tag task is running,
     * it sends a tag request and restarts only after that succeeds. A failed tag runs this poll
     * again after intervalMs. Otherwise it resets and starts a new round directly.
     */
    private void pollMatch() {
        if (isFinishing() || matchEnded || eventPending || callInProgress || callStarted) {
            return;
        }
        cancelMatchTimeout();
        if (matchRequested && !tagTaskRunning) {
            // Stays true after success until retryMatchIfIdle's resetMatchState clears it.
            tagTaskRunning = true;
            new BaseAsyncTask(matchId, new AsyncTaskCallback<CommonTagBean>() {
                @Override
                public void doAfterAscTaskSuccess(CommonTagBean result) {
                    retryMatchIfIdle();
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    if (!isFinishing()) {
                        tagTaskRunning = false;
                        handler.postDelayed(checkMatchRunnable, intervalMs);
                    }
                }
            }).executeTask(new Void[0]);
            return;
        }
        resetMatchState();
        requestMatchStart();
    }

    /**
     * The single entry point for a new round. It refuses while a request is outstanding and after
     * the server ended matching. Clearing eventPending lets the next match event through.
     */
    private void requestMatchStart() {
        if (isFinishing() || matchRequested || matchEnded) {
            return;
        }
        eventPending = false;
        matchRequested = true;
        new VideoDatingMatchStartTask(matchId, new AsyncTaskCallback<VideoDatingMatchStartBean>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingMatchStartBean result) {
                matchRequested = true;
                String restartTime = result != null ? result.getRestart_time() : null;
                // The next poll is timed from the server's restart_time.
                scheduleMatchTimeout(restartTime);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                matchRequested = true;
                // Error code 502 ends matching for this screen. Any other error clears
                // matchRequested and polls again after intervalMs.
                if (result != null && result.getCode() == 502) {
                    onMatchEnded();
                } else if (!isFinishing()) {
                    matchRequested = false;
                    handler.postDelayed(checkMatchRunnable, intervalMs);
                }
            }
        }).executeTask(new Void[0]);
    }

    private void scheduleMatchTimeout(String restartTime) {
        cancelMatchTimeout();
        // The value goes straight to postDelayed, so it is in milliseconds. Example: "8000" polls
        // after 8 s. An empty or non-positive value, or the parse default 0, schedules nothing, so
        // the round stays open until an event, a screen change or a resume.
        long delay = StringUtil2.parseInt(restartTime, 0);
        if (delay <= 0 || isFinishing() || matchEnded) {
            return;
        }
        handler.postDelayed(checkMatchRunnable, delay);
    }

    private void cancelMatchTimeout() {
        handler.removeCallbacks(checkMatchRunnable);
    }

    /**
     * Final state: matchEnded blocks requestMatchStart, pollMatch and retryMatchIfIdle for the
     * rest of the activity. Music is switched off for this session without changing the stored
     * preference.
     */
    private void onMatchEnded() {
        matchEnded = true;
        cancelMatchTimeout();
        handler.removeCallbacksAndMessages(null);
        matchActive = false;
        screenOffPaused = false;
        musicOn = false;
        pauseMedia();
        updateMusicButton(false);
        CommonUtils.showConfirmDialog(this, "");
    }

    private void scheduleMatchRetry() {
        // Consumes matchActive, so only one retry is queued per return from a call.
        if (!matchActive || isFinishing()) {
            return;
        }
        matchActive = false;
        handler.removeCallbacks(startMatchRunnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Still busy when the retry fires: matchActive is restored so the next onResume
                // tries again. After onMatchEnded the retry still runs, but requestMatchStart
                // returns at once.
                if (CommonUtils.checkInterceptBusy("0")) {
                    matchActive = true;
                    return;
                }
                resetMatchState();
                requestMatchStart();
            }
        }, intervalMs);
    }

    /**
     * Success path of the tag task in pollMatch. It starts a new round unless an event, call or
     * end state arrived meanwhile.
     */
    private void retryMatchIfIdle() {
        if (isFinishing() || matchEnded || eventPending || callInProgress || callStarted) {
            return;
        }
        resetMatchState();
        requestMatchStart();
    }

    /**
     * Closes an open round with a tag request, which also cancels the pending poll. It then marks
     * screenOffPaused so onScreenOn starts a fresh round. Nothing happens when no round is open or
     * a tag task is already running.
     */
    private void onScreenOff() {
        if (isPermissionMissing()) {
            return;
        }
        if (matchRequested && !tagTaskRunning) {
            requestTagIfNeeded();
            resetMatchState();
            screenOffPaused = true;
        }
    }

    /**
     * Restarts matching only if onScreenOff paused it. An ordinary screen-on leaves the current
     * round alone.
     */
    private void onScreenOn() {
        if (isPermissionMissing()) {
            return;
        }
        if (!screenOffPaused || isFinishing()) {
            return;
        }
        screenOffPaused = false;
        resetMatchState();
        requestMatchStart();
    }

    /**
     * 忙线、缺少摄像头/麦克风权限或正在通话时返回 true，此时不处理亮灭屏。
     */
    private boolean isPermissionMissing() {
        if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy()) {
            return true;
        }
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            return true;
        }
        return callInProgress || callStarted;
    }

    /**
     * Always cancels the pending poll first, even when no tag is sent. The task has no callback,
     * so tagTaskRunning stays true until resetMatchState clears it, which blocks a duplicate tag
     * for the same round.
     */
    private void requestTagIfNeeded() {
        cancelMatchTimeout();
        if (!matchRequested || tagTaskRunning) {
            return;
        }
        tagTaskRunning = true;
        new BaseAsyncTask(matchId, null).executeTask(new Void[0]);
    }

    private static final String BROADCAST_CALLING_STATE = BroadcastActions.callingState;

    /**
     * States in this set end the silent call through handleCallEnded. State 9 is handled
     * separately as acceptance, and any other value is ignored.
     */
    private static boolean isCallingStateRelevant(int callingState) {
        return callingState == 6
                || callingState == 5
                || callingState == 3
                || callingState == 4
                || callingState == 8
                || callingState == 10
                || callingState == 11
                || callingState == 607
                || callingState == 619
                || callingState == 622;
    }

    /**
     * Registered once by registerStateReceiver and removed in onDestroy. It sends calling-state
     * broadcasts to the call flow and screen on/off to pausing and restarting the round.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (BROADCAST_CALLING_STATE.equals(action)) {
                onCallingStateBroadcast(intent);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenOn();
            }
        }
    };

    private List<String> avatarList;
    /**
     * Set from init data in onMatchInitLoaded and passed to the start and tag tasks.
     */
    private String matchId;
    private VideoDatingMatchInitBean initBean;
    /**
     * Main-looper handler for every delayed step. Several paths call
     * removeCallbacksAndMessages(null), which drops start, poll and retry runnables together.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RxPermissions rxPermissions;
    private boolean permissionGranted;
    private ImageView musicButton;
    /**
     * Replaced in onCreate by the stored or default preference.
     */
    private boolean musicOn = true;
    private boolean orbitUrlsSet;
    /**
     * 背景音乐开关的默认值，可由初始化数据覆盖。
     */
    private String musicPlayDefault = "1";

    /**
     * The stored choice wins. Without one the server default applies, and an empty default falls
     * back to "1", which means on.
     */
    private boolean isMusicPlayEnabled() {
        String defaultValue = StringUtils2.isNotEmpty(musicPlayDefault) ? musicPlayDefault : "1";
        return "1".equals(PreferenceManager2.getInstance().getString(COMMON_KEY_VIDEO_DATING_MATCH_MUSIC_PLAY, defaultValue));
    }

    /**
     * True only when the server sets show to "1" and this user has not confirmed the dialog
     * before.
     */
    private boolean shouldShowUsageRule(VideoDatingMatchInitBean bean) {
        if (bean == null || bean.getData() == null || bean.getData().getUsage_rule_popup() == null) {
            return false;
        }
        if (!"1".equals(bean.getData().getUsage_rule_popup().getShow())) {
            return false;
        }
        String key = COMMON_KEY_VIDEO_DATING_MATCH_USAGE_RULE + AppSession.getInstance().getUserId();
        return !"1".equals(PreferenceManager2.getInstance().getString(key, ""));
    }

    private void updateMusicButton(boolean enabled) {
        if (musicButton == null) {
            return;
        }
        // Rotation is reset so the icon stands upright whenever it is not spinning.
        musicButton.setRotation(0);
        musicButton.setImageResource(enabled ? R.drawable.music_on : R.drawable.music_off);
    }

    /**
     * Play starts or resumes the player and spins the button one full turn every 13 s. Stop pauses
     * the player, ends the spin and resets the rotation.
     */
    private void setMusicPlaying(boolean play) {
        if (play) {
            if (bgPlayer != null) {
                try {
                    if (!bgPlayer.isPlaying()) {
                        bgPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Created once. Later plays resume an animator that pauseMedia paused, or restart one
            // the stop branch ended.
            if (rotateAnimator == null) {
                rotateAnimator = new ValueAnimator();
                rotateAnimator.setFloatValues(0, 360);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        musicButton.setRotation((float) animation.getAnimatedValue());
                    }
                });
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setDuration(13000);
                rotateAnimator.start();
            } else {
                if (rotateAnimator.isPaused()) {
                    rotateAnimator.resume();
                } else if (!rotateAnimator.isRunning()) {
                    rotateAnimator.start();
                }
            }
            musicButton.setImageResource(R.drawable.music_on);
        } else {
            if (bgPlayer != null) {
                if (bgPlayer.isPlaying()) {
                    bgPlayer.pause();
                }
            }
            if (rotateAnimator != null) {
                // end() jumps to the final value, so the rotation is set back to 0 below.
                rotateAnimator.end();
                rotateAnimator.cancel();
            }
            musicButton.setRotation(0);
            musicButton.setImageResource(R.drawable.music_off);
        }
    }

    /**
     * Example: "5000" gives 5000 ms between retries; "0" or "-1" fall back to 3000.
     */
    private void updateIntervalFromBean(VideoDatingMatchBean bean) {
        String value = bean != null ? bean.getInterval_times() : null;
        intervalMs = StringUtil2.parseInt(value, DEFAULT_INTERVAL_MS);
        if (intervalMs <= 0) {
            intervalMs = DEFAULT_INTERVAL_MS;
        }
    }

    /**
     * Same rule as the match event. Example: "-1" gives 3000.
     */
    private void updateIntervalFromAccept(VideoDatingMatchAcceptBean bean) {
        String value = bean != null ? bean.getInterval_times() : null;
        intervalMs = StringUtil2.parseInt(value, DEFAULT_INTERVAL_MS);
        if (intervalMs <= 0) {
            intervalMs = DEFAULT_INTERVAL_MS;
        }
    }

    /**
     * Enables JavaScript on whichever engine the wrapper exposes and makes the page transparent
     * over the background. The suffix starts with "&", so url must already carry a query string.
     */
    private void loadWebView(String url) {
        if (webView == null) {
            return;
        }
        if (StringUtils2.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            return;
        }
        webView.setVisibility(View.VISIBLE);
        webView.setWebModel(1);
        if (webView.getX5WebView() != null) {
            if (webView.getX5WebView().getX5WebSetting() != null) {
                webView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
            }
        } else if (webView.getAndroidWebView() != null) {
            if (webView.getAndroidWebView().getAndroiddWebSetting() != null) {
                webView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
            }
        }
        webView.makeTransparent();
        String userid = AppSession.getInstance().getUserId();
        String token = SharePreferenceHelp.getInstance(this).getStringValue("token");
        webView.loadUrlWithHeaders(url + "&_userid=" + userid + "&_token=" + token);
        // Every navigation is intercepted and none loads inside the web view. The text after the
        // first "=" is taken as a user id and opens that profile. Example: a link ending "=123"
        // opens profile 123.
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo requestInfo) {
                if (requestInfo != null && StringUtils2.isNotEmpty(requestInfo.getUrl())) {
                    // 取等号后的 userid 打开用户资料页
                    String urlStr = requestInfo.getUrl();
                    try {
                        int index = urlStr.indexOf("=");
                        String userid = urlStr.substring(index + 1);
                        if (StringUtils2.isNotEmpty(userid)) {
                            handler.post(() -> UserInfoDetailLauncher.startUserInfoDetail(VideoDatingMatchActivity.this, userid));
                        }
                    } catch (Exception e) {
                        // 解析失败不跳转
                    }
                }
                return true;
            }
        });

    }

    /**
     * 展示使用规范弹窗，点确认后记录并请求摄像头/麦克风权限。
     */
    private void showUsageRulePopup(VideoDatingMatchInitBean.UsageRulePopup rule) {
        // Title, content and button text each fall back to the built-in text when the server value
        // is missing or empty.
        String title = (rule != null && StringUtils2.isNotEmpty(rule.getTitle())) ? rule.getTitle() : "视频约会使用规范";
        String hint = (rule != null && StringUtils2.isNotEmpty(rule.getContent())) ? rule.getContent()
                : "1、视频约会能帮您优先匹配同城有缘人，使用过程中需提高自我保护意识；\n"
                + "2、严禁谩骂、涉黄、广告、讨论敏感话题等行为，若遇不良体验请立即挂断并举报。";
        String buttonText = (rule != null && StringUtils2.isNotEmpty(rule.getButton_text())) ? rule.getButton_text() : "我知道了";

        AnnounceDialog dialog = new AnnounceDialog(this);
        // Neither back nor an outside touch closes the dialog, so confirming is how the user moves
        // on to permissions.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new AnnounceDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                String key = COMMON_KEY_VIDEO_DATING_MATCH_USAGE_RULE + AppSession.getInstance().getUserId();
                PreferenceManager2.getInstance().putString(key, "1");
                requestCameraAndMicPermission();
            }
        });
        // A server icon URL is used when given, with the local drawable passed alongside it.
        String topIcon = rule != null ? rule.getTop_icon() : null;
        dialog.showWithImage(title, hint, buttonText, topIcon, R.drawable.icon_video_dating_match_usage_rule);
    }

    private void registerCallStateListener(VideoDatingMatchBean bean) {
        // Only onHide matters: it treats the manager's hide callback as the peer answering and
        // joins the call silently.
        clearCallListener(true);
        callStateListener = new LiveGiftListener() {
            @Override
            public void onHide() {
                onMatchAccepted(bean);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onGiftReceived(LiveGift gift) {
            }

            @Override
            public void onClose() {
            }
        };
        VideoCallManager.getInstance().setCallStateListener(callStateListener);
        // Registers the receiver if onPermissionGranted has not already done so, so the state-9
        // broadcast can also deliver acceptance.
        registerStateReceiver();
        // Set last, because clearCallListener above nulls pendingBean.
        pendingBean = bean;
    }

    private void clearCallListener(boolean unregisterListener) {
        // The manager registration is removed only when this activity held a listener and the
        // caller asks for it. The local references are always dropped, so a later state-9
        // broadcast reaches onMatchAccepted with null and is ignored.
        if (unregisterListener && callStateListener != null) {
            VideoCallManager.getInstance().setCallStateListener(null);
        }
        callStateListener = null;
        pendingBean = null;
    }

    private void registerStateReceiver() {
        // Guarded so repeated calls from onPermissionGranted and registerCallStateListener
        // register only once.
        if (receiverRegistered || isFinishing()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CALLING_STATE);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(stateReceiver, filter);
        receiverRegistered = true;
    }

    private void unregisterStateReceiver() {
        if (!receiverRegistered) {
            return;
        }
        // Failures are ignored and the flag is cleared either way.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception ignored) {
        }
        receiverRegistered = false;
    }

    private void onCallingStateBroadcast(Intent intent) {
        // A missing extra gives 0, which is outside every handled state and is ignored.
        int callingState = intent.getIntExtra("calling_state", 0);
        if (callingState == 9) {
            onMatchAccepted(pendingBean);
        } else if (isCallingStateRelevant(callingState)) {
            // Recorded before handleCallEnded, so the state-8 branch in endCall can skip its own
            // unAnswer.
            if (intent.getBooleanExtra("dating_match_timeout_local_msg_done", false)) {
                localTimeoutDone = true;
            }
            handleCallEnded(callingState);
        }
    }

    /**
     * 对方接受匹配后发起通话。
     */
    private void handleAcceptedCall(VideoDatingMatchAcceptBean acceptBean) {
        // A missing user id clears eventPending so the next event is accepted.
        if (acceptBean == null || StringUtils2.isEmpty(acceptBean.getUserid())) {
            eventPending = false;
            return;
        }
        setVideoModel(acceptBean.getVideo_model());

        CalloutUserInfo userInfo = new CalloutUserInfo();
        MsUserInfoBean mine = ApplicationBase.getMyUserInfo();
        if (mine != null) {
            userInfo.setNickname(StringUtils2.nullToEmpty(mine.getNickname()));
            userInfo.setAvatar(StringUtils2.nullToEmpty(mine.getAvatar()));
        }
        userInfo.setDesc(acceptBean.getCallout_desc());
        userInfo.setTitle_icon(acceptBean.getTitle_icon());
        userInfo.setTip(acceptBean.getTip());
        RensaVioAVChatManager.getInstance().setDatingCalloutInfo("1", null, userInfo);
        RensaVioAVChatManager.getInstance().setDatingCallMode("1");

        // Copies the accept payload into a match bean and always opens the call screen directly,
        // never the silent SIP path.
        VideoDatingMatchBean targetBean = new VideoDatingMatchBean();
        targetBean.setUserid(acceptBean.getUserid());
        targetBean.setNickname(acceptBean.getNickname());
        targetBean.setAvatar(acceptBean.getAvatar());
        targetBean.setVideo_model(acceptBean.getVideo_model());
        targetBean.setCalltype(acceptBean.getCalltype());
        targetBean.setCallout_desc(acceptBean.getCallout_desc());
        targetBean.setTitle_icon(acceptBean.getTitle_icon());
        targetBean.setTip(acceptBean.getTip());
        targetBean.setGoldcoin(acceptBean.getGoldcoin());
        targetBean.setInterval_times(acceptBean.getInterval_times());
        startCall(targetBean, false);
    }

    private void startVideoDatingCall(VideoDatingMatchBean bean) {
        // Silent-waiting path: sets up the call manager from a synthetic intent instead of opening
        // a screen, registers for the outcome and dials over SIP. callInProgress stays true until
        // onHide, state 9, an end state, close or destroy.
        callInProgress = true;
        acceptHandled = false;
        localTimeoutDone = false;
        callStarted = false;
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(bean.getUserid());
        userInfo.setAvatar(bean.getAvatar());
        userInfo.setAvatar_large(bean.getAvatar());
        userInfo.setNickname(bean.getNickname());
        UserCacheManager cacheManager = new UserCacheManager();
        cacheManager.cacheUserInfoIfAbsent(userInfo);

        Intent intent = new Intent();
        intent.putExtra("fromDating", true);
        intent.putExtra("call_out", true);
        intent.putExtra("called_userid", bean.getUserid());
        intent.putExtra("userinfo", userInfo);
        intent.putExtra("role", 2);
        intent.putExtra("dating_match_silent_waiting", true);

        VideoCallManager.getInstance().init(ApplicationBase.application);
        VideoCallManager.getInstance().setUserInfo(userInfo);
        VideoCallManager.getInstance().initCallFromIntent(intent);


        registerCallStateListener(bean);
        RensaVioAVChatManager.getInstance().setDatingMatchCall(true);
        SipManager.getInstance().makeCallVideo(bean.getUserid(), CallTypeEnum.VIDEO_DATING.getValue(), 1);
    }

    private void handleIncomingMatch(VideoDatingMatchBean bean) {
        // A missing user id clears eventPending so the next event is accepted.
        if (bean == null || StringUtils2.isEmpty(bean.getUserid())) {
            eventPending = false;
            return;
        }
        setVideoModel(bean.getVideo_model());
        sendCalloutToAvChat(bean);
        // callout_match_model "1" selects the silent SIP call; any other value opens the call
        // screen at once.
        if ("1".equals(bean.getCallout_match_model())) {
            startVideoDatingCall(bean);
        } else {
            startCall(bean, false);
        }
    }


    /**
     * 对方接通后以静默加入方式进入通话界面。
     */
    private void onMatchAccepted(VideoDatingMatchBean bean) {
        // acceptHandled makes this run once per call, because onHide and the state-9 broadcast can
        // both arrive. It also blocks acceptance after an end state has been handled.
        if (acceptHandled || callStarted || bean == null || isFinishing()) {
            return;
        }
        acceptHandled = true;
        startCall(bean, true);
    }

    /**
     * 呼叫结束后挂断并在间隔后重新开始匹配。
     */
    private void handleCallEnded(int callingState) {
        // Shares acceptHandled with onMatchAccepted, so whichever outcome arrives first wins.
        if (acceptHandled || callStarted || isFinishing()) {
            return;
        }
        acceptHandled = true;
        endCall(callingState);
        // All queued work is dropped and one restart is posted after intervalMs. The runnable
        // checks callStarted again in case a call screen opened meanwhile.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || callStarted) {
                    return;
                }
                resetMatchState();
                requestMatchStart();
            }
        }, intervalMs);
    }

    /**
     * Clears callInProgress and the listener, then sends the call helper the notice that matches
     * the end state. -1 is the local hang-up from hangUpCall. Unlisted states fall to unAnswer.
     */
    private void endCall(int callingState) {
        callInProgress = false;
        // Clear call listener to avoid callbacks after the call ends.
        clearCallListener(true);
        VideoCallManager.getInstance().cancelTimeout();

        // Without a call helper no notice is sent, but the end handling and the release below
        // still run.
        if (VideoCallManager.getInstance().getCallHelper() != null) {
            switch (callingState) {
                case -1:
                case 11:
                case 619:
                    VideoCallManager.getInstance().getCallHelper().reject(false);
                    break;
                case 3:
                    VideoCallManager.getInstance().getCallHelper().offline();
                    break;
                case 4:
                case 5:
                    VideoCallManager.getInstance().getCallHelper().onBusy();
                    break;
                case 6:
                case 607:
                    VideoCallManager.getInstance().getCallHelper().reject(false);
                    break;
                case 622:
                    VideoCallManager.getInstance().getCallHelper().notDisturb();
                    break;
                case 8:
                    // Example: state 8 after the local timeout message skips unAnswer and clears
                    // the flag for the next call; state 8 without it calls unAnswer.
                    if (!localTimeoutDone) {
                        VideoCallManager.getInstance().getCallHelper().unAnswer();
                    }
                    localTimeoutDone = false;
                    break;
                default:
                    VideoCallManager.getInstance().getCallHelper().unAnswer();
                    break;
            }

        }
        // Runs after the notice, then ends the call and releases both managers, so nothing from
        // this call is left set up.
        VideoCallManager.getInstance().handleCallEndWithRecent();

        RensaVioAVChatManager.getInstance().endCall(null, false, false);
        RensaVioAVChatManager.getInstance().clearDatingCall();
        VideoCallManager.getInstance().release();
    }

    /**
     * Passes this user's own nickname and avatar plus the match's callout text. When the own
     * profile is unavailable, nickname and avatar are left unset.
     */
    private void sendCalloutToAvChat(VideoDatingMatchBean bean) {
        CalloutUserInfo userInfo = new CalloutUserInfo();
        MsUserInfoBean mine = ApplicationBase.getMyUserInfo();
        if (mine != null) {
            userInfo.setNickname(StringUtils2.nullToEmpty(mine.getNickname()));
            userInfo.setAvatar(StringUtils2.nullToEmpty(mine.getAvatar()));
        }
        userInfo.setDesc(bean != null ? bean.getCallout_desc() : null);
        userInfo.setTitle_icon(bean != null ? bean.getTitle_icon() : null);
        userInfo.setTip(bean != null ? bean.getTip() : null);
        RensaVioAVChatManager.getInstance().setDatingCalloutInfo("1", bean != null ? bean.getCallin_match_model() : null, userInfo);
    }

    /**
     * Empty or non-numeric values fall back to model 2. Example: "1" sets 1 and "x" sets 2.
     */
    private void setVideoModel(String videoModel) {
        try {
            if (StringUtils2.isNotEmpty(videoModel)) {
                RensaVioAVChatManager.getInstance().setVideoModel(Integer.parseInt(videoModel));
            } else {
                RensaVioAVChatManager.getInstance().setVideoModel(2);
            }
        } catch (Exception e) {
            RensaVioAVChatManager.getInstance().setVideoModel(2);
        }
    }


    /**
     * Can run twice: from onCreate with intent data, and from onMatchInitLoaded. The music state
     * is worked out again only before permission; after that the current musicOn is kept.
     */
    private void applyInitData(VideoDatingMatchInitBean.DataBean data) {
        if (data == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(data.getBackground_music_play())) {
            musicPlayDefault = data.getBackground_music_play();
        }
        if (!permissionGranted) {
            musicOn = isMusicPlayEnabled();
            updateMusicButton(musicOn);
        }
        // The background always gets the local placeholder. The decor and title images keep their
        // previous picture when the URL is empty.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getMatch_bg(), bgImage,
                R.drawable.bg_video_dating_match);
        loadImageIfNotEmpty(data.getMatch_bg_zs(), zsImage);
        loadImageIfNotEmpty(data.getMatch_title(), titleImage);
        setTextOrHide(matchText, data.getMatch_text());
        updateWaitingText(data.getMatch_waiting_text());
        updateDxEffect(data.getMatch_dx(), data.getMatch_dx_svga());

    }

    private void loadImageIfNotEmpty(String url, ImageView imageView) {
        if (StringUtils2.isEmpty(url) || imageView == null) {
            return;
        }
        // Placeholder 0 means no placeholder image is set.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, url, imageView, 0);
    }


    private void updateWaitingText(String text) {
        if (waitingText == null || waitingLoading == null) {
            return;
        }
        // Text and loading indicator show or hide together, and hiding also resets the loading
        // animation.
        if (StringUtils2.isEmpty(text)) {
            waitingText.setVisibility(View.GONE);
            waitingLoading.setVisibility(View.GONE);
            waitingLoading.resetLoading();
        } else {
            waitingText.setText(text);
            waitingText.setVisibility(View.VISIBLE);
            waitingLoading.setVisibility(View.VISIBLE);
            waitingLoading.startLoading();
        }
    }

    /**
     * 仅当 SVGA 地址变化时重新加载；SVGA 加载成功后隐藏特效静态图。
     */
    private void updateDxEffect(String dxImageUrl, String dxSvgaUrlParam) {

        // The static image is made visible on every call. It is hidden again below only if the
        // same SVGA has already loaded.
        if (dxImage != null) {
            dxImage.setVisibility(View.VISIBLE);
            loadImageIfNotEmpty(dxImageUrl, dxImage);
        }
        // With no SVGA URL or view, the remembered URL is cleared so a later URL loads fresh.
        if (StringUtils2.isEmpty(dxSvgaUrlParam) || dxSvgaView == null) {
            dxSvgaUrl = null;
            dxSvgaLoaded = false;
            if (dxSvgaView != null) {
                dxSvgaView.setVisibility(View.GONE);
            }
            return;
        }

        dxSvgaView.setVisibility(View.VISIBLE);
        if (dxSvgaUrlParam.equals(dxSvgaUrl)) {
            // 与当前已展示的一致：若已加载完成则保持 dxImage 隐藏。
            if (dxSvgaLoaded && dxImage != null) {
                dxImage.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // URL 变化：重置加载完成标志，先显示静态图，待新 SVGA 加载成功后再隐藏
        dxSvgaUrl = dxSvgaUrlParam;
        dxSvgaLoaded = false;

        final SvgaCacheManager.SvgaLoadCallback callback = new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                // 仅当 URL 仍为本次对应的才更新状态
                if (isFinishing() || !dxSvgaUrlParam.equals(dxSvgaUrl)) {
                    return;
                }
                dxSvgaLoaded = true;
                if (dxImage != null) {
                    dxImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError() {
                // SVGA 加载失败：dxSvgaLoaded 仍为 false，dxImage 继续显示
            }
        };

        // Loads through the shared cache. The cached effect is released in onDestroy.
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(
                this,
                dxSvgaUrlParam,
                dxSvgaView,
                callback);
    }

    private ImageView zsImage;
    private ImageView titleImage;
    private TextView matchText;
    private TextView waitingText;
    private LoadingTextView waitingLoading;
    private MediaPlayer bgPlayer;
    private ValueAnimator rotateAnimator;
    /**
     * Delay for error retries, retries after returning from a call and restarts after a call ends.
     * It is updated from each match or accept event that is let through.
     */
    private int intervalMs = DEFAULT_INTERVAL_MS;
    /**
     * Set when leaving for a call screen and consumed by scheduleMatchRetry to restart matching on
     * return.
     */
    private boolean matchActive;
    /**
     * True only between a screen-off that closed an open round and the next screen-on.
     */
    private boolean screenOffPaused;
    /**
     * True from sending a start request until resetMatchState or a non-502 error clears it. It
     * blocks duplicate starts and marks a round that needs a tag request.
     */
    private boolean matchRequested;
    /**
     * Set only by onMatchEnded and never cleared.
     */
    private boolean matchEnded;
    /**
     * Blocks a second tag request for the same round; cleared by resetMatchState or a failed poll
     * tag.
     */
    private boolean tagTaskRunning;
    private boolean receiverRegistered;
    /**
     * Makes acceptance and call-end handling one-shot for a silent call.
     */
    private boolean acceptHandled;
    /**
     * True while one match or accept event is being handled, so duplicates are dropped.
     */
    private boolean eventPending;
    /** 本地已处理超时消息（状态 8）时为 true，此时不再重复发送。 */
    private boolean localTimeoutDone;
    /**
     * True while a silent SIP call waits for its outcome.
     */
    private boolean callInProgress;
    /**
     * True once a call screen was launched; only resetMatchState clears it.
     */
    private boolean callStarted;
    private LiveGiftListener callStateListener;
    /**
     * The matched user for the silent call; used when the state-9 broadcast signals acceptance.
     */
    private VideoDatingMatchBean pendingBean;
}
