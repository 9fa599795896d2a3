/*
 * Runs the quick-match screen: a radar search view, a card for a matched profile with a 30-second
 * countdown, a web list of suggestions, and the alert sounds, vibration and voice playback around
 * them. Matching starts through MatchStatusTask and MatchSearchTask, and their replies reach
 * onDataLoaded. A matched profile arrives as the "matchedGirl" intent extra in onCreate or
 * onNewIntent, and is either shown by showMatchedGirl or, in chat mode, called at once. Three
 * handlers move work onto the activity's thread: countdown ticks and web-list clicks, voice
 * playback states, and delayed retries. Static flags share foreground, active and pending-request
 * state with other code, and the broadcast receiver only acts once registerReceivers has run.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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

import com.rensavio.im.common.RensaVioAVChatManager;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.call.CallBiz;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.event.RxEventBus;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.NotificationHelper;
import com.rensavio.obdario.commonlibrary.utils.PermissionCheckUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.ActivityConfigUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.base.db.UserSetDao;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.task.MatchSearchTask;
import com.obdario.match.task.MatchStatusTask;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.AudioDownloader;
import com.obdario.parser.ResponseParser;
import com.obdario.user.model.UserInfo;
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

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Subscribes to the event bus through onMessageEvent. The activity is handed to MatchStatusTask
 * and MatchSearchTask as their DataCallback.
 */
@EventBusEnabled
public class BoySearchingActivity extends BaseActivity implements DataCallback {
    /**
     * True from onCreate until stopMatching or onDestroy. onResume only turns the speaker on and
     * replays the alert while it is set, and the screen-on receiver only restarts matching while
     * it is set.
     */
    public static boolean                   sIsForeground                  = false;
    /**
     * Set at the very start of onCreate, so it is also true for a screen that closes itself at
     * once. The first cancelRetryTimer call clears it.
     */
    public static boolean                   sIsActive                      = false;
    /**
     * Raised when a profile is shown or called, when the server accepts a request, or when a call
     * in progress defers one. The screen-off receiver consumes it by starting a MatchSearchTask
     * and clearing it.
     */
    public static boolean sPendingMatchRequest         = false;
    /**
     * Set to this activity in onCreate once it passes the early-close check; nothing here clears
     * it.
     */
    public static BoySearchingActivity      sInstance=null;

    private RadarView                       radarView;
    private ImageView                       searchingAvatar;
    public ImageView avatarImage;
    private LinearLayout                    infoLayout,detailLayout,waitingLayout;
    private TextView                        nicknameText, ageText, distanceText, priceText,
                                            hangupButton, tipText,retryButtonText,exitText,statusText;
    private RatingBar                       ratingBar;
    private RoundProgressBar                progressBar;
    private RelativeLayout                  matchedLayout;
    private ImageView                       countdownAvatar, verifiedIcon, vipIcon;
    private TextView                        countdownText, skipText, hintText;
    private ImageButton                     voiceButton;
    private RensaVioWebView                   matchWebView;
    private Button                          muteButton;
    private RxPermissions permissionRequester;
    private Button                          replayButton = null;


    /**
     * Profile currently shown or being called, null while searching. retryMatch, the retry text
     * and restartMatching clear it, and callMatchGirl2 does nothing without it.
     */
    public MatchedGirl                      matchedGirl;
    private boolean                         muted                          = false;
    private UserInfo                        userInfo;
    private AnimationDrawable               voiceAnimation;
    /**
     * Shared by both avatar loads: a placeholder shows while loading and on failure, and images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions             imageOptions                   = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_girl).showImageOnFail(R.drawable.default_girl)
                                                                           .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    private ImageView                       searchAvatarBackground;
    /**
     * Worker thread for the 30-second countdown. resetUI cancels and nulls it, and showMatchedGirl
     * only starts a new one while it is null.
     */
    private CountdownThread                 countdownThread                = null;
    private SoundManager                    audioPlayer                    = new SoundManager();
    private PowerManager                    powerManager;
    /**
     * Screen-bright wake lock acquired without a timeout in onCreate and released only in
     * onDestroy. A non-null value also tells onDestroy that onCreate got past its early return.
     */
    private PowerManager.WakeLock           wakeLock3;
    private boolean                         voicePlaying                   = false;
    /**
     * Set in onDestroy so that a voice file reported by voiceHandler after that point is not
     * played.
     */
    private boolean                         destroyed2                     = false;

    /**
     * Set by the EVENT_CODE_0103 bus event and consumed by the next resumeMatching, which then
     * shows the pending dialog instead of scheduling a retry.
     */
    private boolean chatModeRequested = false;
    /**
     * Delay passed to sendMessageDelayed for an automatic retry; -1 means none. It comes from the
     * profile's interval_times, and every startVoiceMatch resets it to -1.
     */
    private int  retryIntervalSeconds = -1;
    /**
     * Set together with a new retry delay so that the first resumeMatching after it skips posting;
     * see resumeMatching.
     */
    private boolean retryScheduled         = false;
    /**
     * False while the first-match announcement waits for confirmation. That defers the receivers,
     * the intent's profile and resumeMatching until setupMatching runs.
     */
    private boolean autoStartMatch      = true;
    /**
     * Guards unregisterReceiver in onDestroy, because registration is skipped while the
     * announcement is pending.
     */
    private boolean receiverRegistered  = false;

    /**
     * True from callMatchGirl2 until the next resetUI. While it is set, the last countdown tick
     * leaves the card alone and onContactChanged shows its rematch status.
     */
    public boolean matchInProgress = false;
    /**
     * Routes clicks by view id. The matched card and its avatar call the profile, the retry text
     * drops the profile and returns to searching, and the replay button stops matching. The
     * hang-up button retries, the mute button flips and stores the mute flag, and the skip text
     * starts a new request and closes the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            if (arg0.getId() == R.id.rl_matched || arg0.getId() == R.id.iv_avatar) {
                // The flag is set before the interrupt; the thread's loop checks it after the
                // broken sleep and sends no further ticks.
                if (countdownThread !=null) {
                    countdownThread.cancelled = true;
                    countdownThread.interrupt();
                }
                // The card click disables the replay button here; the end of callMatchGirl2
                // enables it again.
                replayButton.setEnabled(false);
                waitingLayout.setVisibility(View.VISIBLE);
                statusText.setText("");
                callMatchGirl2();

            } else if (arg0.getId() == R.id.iv_avatar_play) {
                // The choice is stored as playUserVoice, which decides whether showMatchedGirl
                // plays the next profile's voice on its own.
                if(voicePlaying){
                    stopPlayingAudio();
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice",false);
                }else{
                    playUserVoice();
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice",true);
                }

            } else if (arg0.getId() == R.id.tv_match_retry) {
                matchedGirl = null;
                resetUI();
                AlertSoundManager.getInstance().stop();
            } else if (arg0.getId() == R.id.replay) {
                stopMatching();
            } else if (arg0.getId() == R.id.btn_matching_retry) {
                retryMatch();
            } else if (arg0.getId() == R.id.btn_mute) {
                // Saved under "mute" so that initMuteState and startChatMode read the same value
                // on later visits.
                muted = !muted;
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute", muted);
                updateMuteButton();
            } else if (arg0.getId() == R.id.tv_experience1) {
                // A new status request is sent before the screen closes.
                startVoiceMatch();
                BoySearchingActivity.this.finish();
            }
        }
    };


    /**
     * Runs on the activity's thread and receives ticks 1 to 30 from CountdownThread, one per
     * second, plus 1001 (open a user from the web list) and 1002 (retry). Every message except
     * 1001 first clears the progress ring. Ticks 1 to 24 do nothing more, so the visible count
     * starts at tick 25, about 25 s after the card appears, and runs from (5) to (1) before tick
     * 30 ends it.
     */
    @SuppressLint("HandlerLeak")
    private Handler                         countdownHandler               = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what != 1001) {
                progressBar.setProgress(0);
            }
            // Tick 25 indents the count label by 10 dp, spins the small avatar and restarts the
            // alert. It also vibrates for 250 ms when the user's m_shake setting is 1.
            if (msg.what == 25) {
                ((LinearLayout.LayoutParams) countdownText.getLayoutParams()).leftMargin = DeviceUiUtils.dip2px(BoySearchingActivity.this, 10.0f);
                countdownText.setText("(5)");
                progressBar.setProgress(0);
                Animation animation = AnimationUtils.loadAnimation(BoySearchingActivity.this, R.anim.rotate_audio_match_avatar);
                countdownAvatar.startAnimation(animation);
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(50, 1);
                if (userSet.m_shake == 1) {
                    Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(250);
                }
            } else if (msg.what == 26) {
                countdownText.setText("(4)");
                progressBar.setProgress(0);
                // Stops the spin that tick 25 started, one second later.
                countdownAvatar.clearAnimation();
            } else if (msg.what == 27) {
                countdownText.setText("(3)");
                progressBar.setProgress(0);
            } else if (msg.what == 28) {
                countdownText.setText("(2)");
                progressBar.setProgress(0);
            } else if (msg.what == 29) {
                countdownText.setText("(1)");
                progressBar.setProgress(0);
            } else if (msg.what == 30) {
                countdownText.setText("");
                ((LinearLayout.LayoutParams) countdownText.getLayoutParams()).leftMargin = DeviceUiUtils.dip2px(BoySearchingActivity.this, 0.0f);
                if (!matchInProgress) {
                    if (IICallService.notifyId == 0) {
                        matchedLayout.setVisibility(View.INVISIBLE);
                        voiceButton.setVisibility(View.INVISIBLE);
                        hangupButton.setVisibility(View.INVISIBLE);
                        retryButtonText.setVisibility(View.VISIBLE);
                        exitText.setVisibility(View.VISIBLE);
                    } else {
                        resetUI();
                        AlertSoundManager.getInstance().stop();
                        if (!muted) {
                            AlertSoundManager.getInstance().playAlert(0, 1);
                        }
                    }
                }
            }
            // 1001 carries the user id cut from a clicked link in the web list.
            if (msg.what == 1001) {
                String userID = (String) msg.obj;
                UserInfoDetailLauncher.launch(BoySearchingActivity.this, userID);
            }
            if (msg.what==1002){
                retryMatch();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Query 1 carries a JSON string under "result". Errno 0 raises the pending flag, sets
     * MatchStatusTask's poll time to now and broadcasts the status change. A non-zero errno stops
     * the alert, then tries the "data" object as a DialogButton before falling back to "content".
     * Query 2 carries an Integer: 0 posts EVENT_CODE_0019 with -1 and closes the screen, and
     * anything else shows a short failure toast.
     */
    @Override
    public void onDataLoaded(int nQueryId, Map<String, Object> map) {
        if (nQueryId == 1) {
            String str = (String) map.get("result");
            if (StringUtil.stringNotEmpty(str)) {
                // A payload that is not valid JSON, or whose data does not parse, ends in the
                // empty catch below and leaves the screen unchanged.
                try {
                    JSONObject result = new JSONObject(str);
                    int errno = result.optInt("errno");
                    if (errno != 0) {
                        AlertSoundManager.getInstance().stop();
                        DialogButton dialogButton = new Gson().fromJson(result.optString("data"), DialogButton.class);
                        // A dialog is used only when its status is non-empty and not "0", and only
                        // if ConfigResponseParser.handleTag accepts its tag. A rejected tag shows
                        // nothing at all.
                        if (dialogButton != null && StringUtil.stringNotEmpty(dialogButton.getStatus()) && !"0".equals(dialogButton.getStatus())) {
                            if (ConfigResponseParser.handleTag(dialogButton.getTag(), this)) {
                                // Muting here keeps the alert calls guarded by muted quiet while
                                // the dialog is up. The dialog cannot be cancelled, and its button
                                // 0 runs stopMatching through dialogCallback.
                                muted = true;
                                AlertSoundManager.getInstance().stop();
                                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                                dialogButtonHandler.setCallback(dialogCallback);
                                dialogButtonHandler.show(this, 0, dialogButton.getContent(), dialogButton);
                                if (dialogButtonHandler.customDialog != null) {
                                    dialogButtonHandler.customDialog.setCancelable(false);
                                }
                            }
                        } else {
                            String content = result.optString("content");
                            if (StringUtil.stringNotEmpty(content)) {
                                // Errno 502 also mutes and goes to showSkipError. Any other error
                                // passes the content to the toast helper with a duration of 5000,
                                // and an empty content gets a generic failure toast.
                                if (errno == 502) {
                                    muted = true;
                                    AlertSoundManager.getInstance().stop();
                                    showSkipError(content);
                                } else {
                                    ToastHelper.getInstance().showWithDuration(this, content, 5000);
                                }
                            } else {
                                ToastHelper.getInstance().show(this, "速配失败");
                            }
                        }
                    } else {
                        sPendingMatchRequest = true;
                        MatchStatusTask.lastPollTime = System.currentTimeMillis();
                        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
                    }
                } catch (Exception e) {
                }
            }
        } else if (nQueryId == 2) {
            if (((Integer) map.get("result")).intValue() != 0) {
                // The duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this, "退出速配失败", 0).show();
            } else {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", -1));
                finish();
            }
        }
    }

    /**
     * Only the four-argument callback acts: what 0 stops matching and sends a new search.
     */
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callback(int what, Object object) {
        }

        @Override
        public void callback(int what, Object object1, Object object2,
                             Object object3) {
            if (what == 0) {
                stopMatching();
            }
        }
    };
    /**
     * Allows startVoiceIfReady to request the microphone and reload the web list. A chat-mode
     * intent in onNewIntent clears it, and resumeMatching sets it again.
     */
    private boolean         startMatchOnResume             = true;
    /**
     * Loaded in onCreate by loadUserSet and never null afterwards; the countdown reads its shake
     * flag.
     */
    private UserSet         userSet                        = null;

    /**
     * Carries playback state from audioEventListener and file paths from downloadAndPlay onto the
     * activity's thread. Messages 25 and 26 switch the voice button between its static icon and
     * the running animation, keeping voicePlaying in step. 2023 plays the given path unless it is
     * empty or the activity is destroyed, and 2024 reports a network error.
     */
    private Handler voiceHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25: // 播放停止
                    voiceButton.setImageResource(R.drawable.chat_play_avatar_voice_icon);
                    voiceAnimation.stop();
                    voicePlaying = false;
                    break;
                case 26: // 播放开始
                    voiceButton.setImageDrawable(voiceAnimation);
                    voiceAnimation.start();
                    voicePlaying = true;
                    break;
                case 2023:
                    String path = (String) msg.obj;
                    if (!StringUtil.stringEmpty(path) && !destroyed2)
                        startPlayingAudio(path);
                    break;
                case 2024:
                    DialogUtil.showMessage(BoySearchingActivity.this, "网络异常，请检查网络", 1);
                    break;
            }
        }
    };

    /**
     * Only track events act. 1 means playback started. -1 or 2 end it: the proximity lock and
     * headset receiver are released before voiceHandler resets the button.
     */
    private SoundManager.SoundListener audioEventListener = new SoundManager.SoundListener() {

        @Override
        public void RecordTimerChange(SoundManager.RecordThread arg0, long recordingTime, float dbCount) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean success) {
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread arg0, long duration, float percent) {
        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread arg0, int what) {
            switch (what) {
                case 1:
                    voiceHandler.sendEmptyMessage(26);
                    break;
                case -1:
                case 2:
                    ProximityWakeLockManager.getInstance().release();
                    unregisterHeadsetReceiver();
                    voiceHandler.sendEmptyMessage(25);
                    break;
            }
        }

    };
    /**
     * Handles the actions added in registerReceivers: a tip goes to onContactChanged, a music
     * toggle goes to onMusicToggled, and a remote init goes to retryMatch.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.userPopTips)) {
                String tipMsg = intent.getStringExtra("contact");
                onContactChanged(tipMsg);
            } else if (intent.getAction().equals(BroadcastActions.userOpenMusic)) {
                boolean play = intent.getBooleanExtra("isOpenMusic", false);
                onMusicToggled(play);
            } else if (intent.getAction().equals(BroadcastActions.userRemoteInit)) {
                retryMatch();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                if(CommonUtils.isInAudioCall() || CommonUtils.isInVideoCall()){
                    return;
                }
                if (!PermissionUtils.hasPermissions(BoySearchingActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    return;
                }
                if (sPendingMatchRequest){
                    new MatchSearchTask(null).execute(new Void[0]);
                    sPendingMatchRequest = false;
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
                if(CommonUtils.isInAudioCall() || CommonUtils.isInVideoCall()){
                    return;
                }
                if (!PermissionUtils.hasPermissions(BoySearchingActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    return;
                }
                if (BoySearchingActivity.sIsForeground)
                {
                    startVoiceMatch();
                }
            }
        }

    };
    /**
     * False from onPause or onStop until the next resumeMatching; retryMatch does nothing while it
     * is false.
     */
    public boolean inForeground = true;

    /**
     * Message 1 is posted by resumeMatching with the retry delay and starts a new match request.
     * cancelRetryTimer clears and nulls this handler, after which no retry can be posted.
     */
    @SuppressLint("HandlerLeak")
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startVoiceMatch();
            }
        }
    };

    /**
     * Calls the held profile directly. It marks a call in progress, stops voice playback and
     * builds a UserInfo from the profile. It then caches that UserInfo when it is absent and
     * starts the audio match call. Does nothing when no profile is held.
     */
    private void callMatchGirl2() {
        if (matchedGirl == null) {
            return;
        }
        // Set before the call so that the last countdown tick and onContactChanged treat the card
        // as in use.
        matchInProgress = true;
        if (audioPlayer != null && voicePlaying) {
            AppLogs.e("Milo", "callMatchGirl()");
            stopPlayingAudio();
        }

        UserInfo ui = new UserInfo();
        ui.setUserid(matchedGirl.getUserid());
        ui.setAge(matchedGirl.getAge());
        ui.setAvatar(matchedGirl.getAvatar());
        // The large avatar URL swaps "avatar/s" for "avatar/l", so .../avatar/s/9.jpg becomes
        // .../avatar/l/9.jpg.
        ui.setAvatar_large(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"));
        ui.setDistance(matchedGirl.getDistance());
        ui.setNickname(matchedGirl.getNickname());
        // The profile's per-minute coin price is kept in AudioChatService.lastCallStatus; onCreate
        // resets it to "0".
        AudioChatService.lastCallStatus = matchedGirl.getGoldcoin();
        new UserCacheManager().cacheUserInfoIfAbsent(ui);
        CallBiz.startAudioMatchCall(ui,true);

        // Undoes the disable done by the card click in clickListener.
        if (replayButton != null) {
            replayButton.setEnabled(true);
        }
    }


    /**
     * Order matters here. The layout must be set before init looks up views, resetUI and
     * initMuteState need those views, and loadUserSet must run before any countdown tick reads
     * userSet. When the first-match announcement is shown, the receivers, the intent's profile and
     * the start of matching wait for its confirmation; otherwise all three run here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sIsActive = true;
        if (CommonUtils.shouldCloseMatch()) {
            finish();
            return;
        }
        // Clears the price left by an earlier call before a new profile can arrive.
        AudioChatService.lastCallStatus = "0";
        if (ActivityConfigUtils.isKeepScreenOn()) {
            keepScreenOn();
        }
        setContentView(R.layout.activity_matching_millicall);
        sIsForeground = true;
        sInstance=this;
        permissionRequester = new RxPermissions(this);
        searchAvatarBackground = (ImageView) findViewById(R.id.avatar_right);
        if (!AppSession.enabled) {
            // Both branches pad the top of the moving layout by the status bar height when the
            // status bar is translucent, so content starts below it.
            findViewById(R.id.rl_girl_moving_layout).setPadding(0, getStatusBarHelper().isTranslucent() ? getStatusBarHeight(BoySearchingActivity.this) : 0, 0, 0);
            setRootViewFitsSystemWindows(false);
            getStatusBarHelper().setTranslucent(false);
        } else {
            ActivityHelper.applyImmersive(this);
            findViewById(R.id.rl_girl_moving_layout).setPadding(0, getStatusBarHelper().isTranslucent() ? getStatusBarHeight(BoySearchingActivity.this) : 0, 0, 0);
        }
        new ResponseParser().load();
        init();
        resetUI();
        showWaitingTip();
        initMuteState();
        initWebView();

        // checkMatchPopup returns false when it shows the announcement; its confirm listener then
        // runs setupMatching and resumeMatching.
        autoStartMatch = checkMatchPopup();
        if (autoStartMatch) {
            registerReceivers();
        }
        userSet = loadUserSet();
        // The volume keys control STREAM_MUSIC while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (autoStartMatch) {
            handleIntentMatchedGirl();
        }

        // While voice playback holds the proximity lock, moving the phone away uses the speaker
        // unless a headset is connected, and bringing it near turns the speaker off.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {

            @Override
            public void onFar() {
                if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
                    setSpeakerByState(true);
                } else {
                    setSpeakerByState(false);
                }
            }

            @Override
            public void onNear() {
                setSpeakerByState(false);
            }

        });
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // These flags wake the screen on acquire and keep it on briefly after release.
        wakeLock3 = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        wakeLock3.acquire();

        // The muted value used here was loaded by initMuteState above.
        if (!muted) {
            AlertSoundManager.getInstance().playAlert(0, 1);
        }

        if (autoStartMatch) {
            startVoiceIfReady();
        }
    }
    /**
     * True from requestRecordPermission until a permission answer arrives. onPause keeps the alert
     * playing if this is set and the announcement has also just been confirmed.
     */
    public boolean waitingForPermission;

    /**
     * Requests the microphone and reloads the web list, but only while startMatchOnResume is set.
     */
    private void startVoiceIfReady() {
        if (startMatchOnResume) {
            requestRecordPermission();
            matchWebView.reload();
        }
    }

    /**
     * Without microphone permission, opens the permission screen as request 9911 and returns;
     * onActivityResult re-enters this method on RESULT_OK or stops matching on RESULT_CANCELED.
     * With permission, RxPermissions reports true and matching starts, or false and matching
     * stops.
     */
    private void requestRecordPermission() {
        waitingForPermission = true;
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
            return;
        }
        permissionRequester.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                waitingForPermission = false;
                if (aBoolean) {
                    startVoiceMatch();
                } else {
                    stopMatching();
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
     * Runs on each onResume once matching is enabled, and once from the announcement's confirm.
     * Cancels notification 261 and posts event 4 to the discover fragment and EVENT_CODE_0019 with
     * 0. Then it either shows the pending chat-mode dialog or schedules the delayed retry.
     */
    private void resumeMatching() {
        inForeground = true;
        NotificationHelper.cancel(261);
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(4, null));
        startMatchOnResume = true;
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", 0));

        if (chatModeRequested) {
            CommonUtils.showPendingDialog(this);
            chatModeRequested = false;
        } else if (retryHandler != null && retryIntervalSeconds >= 0) {
            // A fresh delay from an intent arrives with retryScheduled set, so the resume right
            // after it only clears the flag. A later resume that still has the delay posts the
            // retry: interval_times "3000" is skipped on the first onResume and fires after the
            // second, unless startVoiceMatch has reset the delay to -1 in between.
            if (!retryScheduled) {
                Message m = Message.obtain();
                m.what = 1;
                // sendMessageDelayed takes milliseconds, and interval_times is in milliseconds
                // (as AudioMatchActivity and VideoMatchActivity read it): "3000" waits 3 s.
                retryHandler.sendMessageDelayed(m, retryIntervalSeconds);
            }
            retryScheduled = false;
        }
    }

    /**
     * Sends a new search with this activity as callback, returns to the search view, drops the
     * held profile and stops the alert.
     */
    private void restartMatching() {
        new MatchSearchTask(this).execute(new Void[0]);
        resetUI();
        matchedGirl = null;
        AlertSoundManager.getInstance().stop();
    }

    /**
     * Reads the "matchedGirl" extra, if any, and keeps its interval_times as the retry delay;
     * empty gives -1. In chat mode the window shows over the lock screen, the screen wakes for
     * 5000 ms and the profile is called at once. Otherwise the profile card and countdown are
     * shown.
     */
    private void handleIntentMatchedGirl() {
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl serializable = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (serializable != null) {
                matchedGirl = serializable;
            }
            if (StringUtils2.isNotEmpty(matchedGirl.getInterval_times())) {
                retryIntervalSeconds = StringUtil.cInt(matchedGirl.getInterval_times());
                retryScheduled = true;
            } else {
                retryIntervalSeconds = -1;
            }
            if (UserConstants.getchatMode()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG").acquire(5000);
                startChatMode();
            } else {
                showMatchedGirl();
            }
        }
    }

    /**
     * Reads the saved settings for the stored user id, or fresh defaults when none exist, so the
     * result is never null.
     */
    private UserSet loadUserSet() {
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserSet s = UserSetDao.getUserSet(currentUserId);
        if (s == null) {
            s = new UserSet();
        }
        return s;
    }

    /**
     * Runs after the announcement is confirmed and performs the steps onCreate skipped while it
     * was pending. It then enables resumeMatching for later onResume calls.
     */
    private void setupMatching() {
        registerReceivers();
        handleIntentMatchedGirl();
        startVoiceIfReady();
        autoStartMatch = true;
    }

    /**
     * Raises the pending flag and broadcasts the change. Unless the stored mute setting is on, it
     * vibrates for 250 ms and restarts the alert. It then calls the profile without showing the
     * countdown.
     */
    private void startChatMode() {
        sPendingMatchRequest = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
        boolean silent = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (!silent) {
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(250);
            AlertSoundManager.getInstance().stop();
            AlertSoundManager.getInstance().playAlert(49, 1);
        }
        callMatchGirl2();
    }

    /**
     * Draws the mute state on the button. Unmuting restarts the alert only while the matched
     * avatar is hidden, that is, while still searching.
     */
    private void updateMuteButton() {
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.mute);
            AlertSoundManager.getInstance().stop();
        } else {
            muteButton.setBackgroundResource(R.drawable.raise);
            AlertSoundManager.getInstance().stop();
            if (avatarImage.getVisibility() != View.VISIBLE) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
    }

    /**
     * Only the first call acts, because it nulls the handler: it drops every queued retry and
     * clears sIsActive. finish and onDestroy both call it.
     */
    private void cancelRetryTimer() {
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
            sIsActive = false;
        }
    }

    /**
     * Leaves sIsForeground cleared, so onResume and the screen-on receiver stop acting on this
     * screen, and then sends a new search through restartMatching.
     */
    public void stopMatching() {
        sIsForeground = false;
        restartMatching();
    }

    /**
     * GONE removes the skip text from the layout rather than just hiding it.
     */
    private void setHintVisible(boolean visible) {
        if (visible) {
            skipText.setVisibility(View.VISIBLE);
        } else {
            skipText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the layout's waiting tip only when the stored isGirl flag is false; the flag
     * defaults to true.
     */
    private void showWaitingTip() {
        boolean isGirl=PreferenceUtils.getBoolean("isGirl", true);
        if (!isGirl) {
            tipText.setText("正在为你匹配有缘人，请多等一等");
        }
    }

    /**
     * Returns every view to the searching state. It stops voice playback, resets the radar, hides
     * the card and the retry and exit controls, clears matchInProgress and stops the countdown
     * thread.
     */
    public void resetUI() {
        AppLogs.e("Milo", "initUI()");
        if (audioPlayer != null) {
            stopPlayingAudio();
        }
        radarView.setState(0);
        matchInProgress = false;
        searchingAvatar.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        retryButtonText.setVisibility(View.GONE);
        exitText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        matchedLayout.setVisibility(View.INVISIBLE);
        voiceButton.setVisibility(View.INVISIBLE);
        hangupButton.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        detailLayout.setVisibility(View.INVISIBLE);
        waitingLayout.setVisibility(View.INVISIBLE);

        if (countdownThread != null) {
            countdownThread.cancelled = true;
            countdownThread.interrupt();
            countdownThread = null;
        }
        // The hint shows only while the searching avatar is pressed; returning true from the DOWN
        // event is what keeps the matching UP event coming.
        searchingAvatar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
                        break;
                    case MotionEvent.ACTION_UP:
                        hintText.setVisibility(View.GONE);
                        hintText.setText("");
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Starts over from a clean search view with a new status request, replaying the alert unless
     * muted. It is ignored while the activity is not in the foreground.
     */
    public void retryMatch() {
        if (inForeground) {
            countdownText.setText("");
            matchedGirl = null;
            resetUI();
            AlertSoundManager.getInstance().stop();
            if (!muted) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
            startVoiceMatch();
        }
    }

    /**
     * While a call is active, only the pending flag is raised. Otherwise MatchStatusTask starts
     * with "1", "1", and the retry delay is cleared so that a later resume does not post a second
     * request.
     */
    private void startVoiceMatch() {
        if (RensaVioAVChatManager.getInstance().isCalling) {
            sPendingMatchRequest = true;
            return;
        }
        new MatchStatusTask(this).execute("1", "1");
        retryIntervalSeconds = -1;
    }

    /**
     * The retry handler is cleared as soon as the screen starts closing, so a delayed retry cannot
     * fire after finish.
     */
    @Override
    public void finish() {
        super.finish();
        cancelRetryTimer();
    }

    /**
     * Sends ticks 1 to 30 to countdownHandler, each after a one-second sleep, so tick 30 arrives
     * about 30 s after start. An interrupt only cuts the current sleep short and skips that tick;
     * the cancelled flag is what stops the rest.
     */
    private class CountdownThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            for (int i = 1; i <= 30; i++) {
                if (!cancelled) {
                    try {
                        Thread.sleep(1000);
                        countdownHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Shows the held profile. It raises the pending flag, broadcasts the change, resets the view
     * and fills the card. matchedGirl must be non-null, since its fields are read without checks.
     */
    public void showMatchedGirl() {
        sPendingMatchRequest = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
        resetUI();
        radarView.setState(1);
        boolean isPlay = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true);
        // Voice plays on its own unless the user last stopped it with the voice button. resetUI
        // above has already stopped any earlier playback.
        if(isPlay){
            playUserVoice();
        }

        searchingAvatar.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        matchedLayout.setVisibility(View.VISIBLE);

        // The voice button appears only when the profile has a voice signature.
        if (!StringUtil.stringEmpty(matchedGirl.getSignsound())) {
            voiceButton.setVisibility(View.VISIBLE);
        }
        if (matchedGirl.getAvatar_verify().equals("1")) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }

        hangupButton.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        // 加载小头像
        ImageLoader.getInstance().displayImage(matchedGirl.getAvatar(), avatarImage, imageOptions);

        // 加载大头像
        ImageLoader.getInstance().loadImage(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"), imageOptions, new ImageLoadingListener() {

            // Every listener method is empty, so the large avatar is only fetched into the image
            // cache.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap arg2) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        nicknameText.setText(matchedGirl.getNickname());
        if (!StringUtil.stringEmpty(matchedGirl.getVip_level()) && !matchedGirl.getVip_level().equals("0")) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        ageText.setText(matchedGirl.getAge());
        if ("1".equals(matchedGirl.getGender())) {
            ageText.setBackgroundResource(R.drawable.bg_male);
        } else {
            ageText.setBackgroundResource(R.drawable.bg_female);
        }

        // A non-empty distance is shown with its background image. An empty one clears the text
        // and hides the image.
        if(!TextUtils.isEmpty(matchedGirl.getDistance())){
            distanceText.setText(matchedGirl.getDistance());
            searchAvatarBackground.setVisibility(View.VISIBLE);
        }else{
            distanceText.setText("");
            searchAvatarBackground.setVisibility(View.GONE);
        }

        // A price of "0" shows the free label; "5" shows 5 followed by the per-minute coin label.
        if (matchedGirl.getGoldcoin().equals("0")) {
            priceText.setText("免费");
        } else {
            priceText.setText(matchedGirl.getGoldcoin() + "金币/分钟");
        }
        // The star level sets both the number of stars and the rating, so "3" gives three filled
        // stars.
        ratingBar.setNumStars(StringUtil.cInt(matchedGirl.getStar_level()));
        ratingBar.setRating(StringUtil.cInt(matchedGirl.getStar_level()));

        // resetUI above nulled the thread, so each call starts a fresh 30-second countdown.
        if (countdownThread == null) {
            countdownThread = new CountdownThread();
            countdownThread.start();
        }

        // Shows the card over the lock screen and wakes the screen, with a full wake lock that
        // times out after 5000 ms.
        int state = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().addFlags(state);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG").acquire(5000);

        // Posted so that the match alert starts after the current main-thread work; it replaces
        // any alert still playing.
        tipText.post(new Runnable() {
            public void run() {
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(49, 1);
            }
        });
    }

    /**
     * The first block runs only when onCreate reached the wake lock. It stops sound and proximity
     * handling, unregisters the receivers that were registered and releases wakeLock3. The retry
     * handler, the countdown thread and any queued countdown messages are cleared in every case.
     */
    @Override
    protected void onDestroy() {
            if (wakeLock3 != null) {
                sIsForeground = false;
                destroyed2 = true;
                AlertSoundManager.getInstance().stop();
                ProximityWakeLockManager.getInstance().release();
                ProximityWakeLockManager.getInstance().setDistanceListener(null);
                unregisterHeadsetReceiver();
                if (receiverRegistered) {
                    unregisterReceiver(broadcastReceiver);
                }
                if (audioPlayer != null) {
                    stopPlayingAudio();
                }
                wakeLock3.release();
            }
            cancelRetryTimer();
            if (countdownThread != null) {
                countdownThread.cancelled = true;
                countdownThread.interrupt();
            }
            countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Plays through the speaker and takes the proximity lock, so the distance listener set in
     * onCreate can move audio to the earpiece; start and end come back through audioEventListener.
     */
    public void startPlayingAudio(String audioFilePath) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.listener = audioEventListener;
        audioPlayer.play(audioFilePath);
        showFirstPlayTip();
        ProximityWakeLockManager.getInstance().acquire();
    }

    /**
     * Back always stops matching. When CommonUtils.shouldFinishOnBack is true the screen closes
     * here; otherwise the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopMatching();
            if (CommonUtils.shouldFinishOnBack()) {
                this.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run after setContentView. The user comes from the session, or from the cache by stored
     * user id when the session has none. The skip text is clickable only when the waiting-button
     * setting is "1": the server value from getAfterBean wins when present, otherwise the stored
     * waiting_btn_show is used, which defaults to "1".
     */
    public void init() {
        if (ApplicationBase.getCurrentUserInfo() == null) {
            userInfo = new UserCacheManager()
                    .getUserInfo(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        } else {
            userInfo = ApplicationBase.getCurrentUserInfo();
        }

        verifiedIcon = (ImageView) findViewById(R.id.iv_girl_verify_icon);
        vipIcon = (ImageView) findViewById(R.id.iv_girl_vip_icon);
        tipText = (TextView) findViewById(R.id.tv_matching);
        retryButtonText = (TextView) findViewById(R.id.tv_match_retry);
        exitText = (TextView) findViewById(R.id.tv_experience);
        replayButton = (Button) findViewById(R.id.replay);
        matchedLayout = (RelativeLayout) findViewById(R.id.rl_matched);
        voiceButton = (ImageButton) findViewById(R.id.iv_avatar_play);
        countdownAvatar = (ImageView) findViewById(R.id.iv_girl_avatar);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        skipText = (TextView) findViewById(R.id.tv_experience1);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_girl_rating);
        hintText = (TextView) findViewById(R.id.tv_matching_remark);
        hangupButton = (TextView) findViewById(R.id.btn_matching_retry);
        progressBar = (RoundProgressBar) findViewById(R.id.prb_countdown);
        // One AnimationDrawable is shared; voiceHandler and stopPlayingAudio start and stop it.
        voiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_voice);
        radarView = (RadarView) findViewById(R.id.radar_view);
        searchingAvatar = (ImageView) findViewById(R.id.iv_searching_avatar);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        matchWebView = (RensaVioWebView) findViewById(R.id.mine_alert_info_webview);
        infoLayout = (LinearLayout) findViewById(R.id.ll_alert_info);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        ageText = (TextView) findViewById(R.id.tv_age);
        muteButton = (Button) findViewById(R.id.btn_mute);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail_layout);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        priceText = (TextView) findViewById(R.id.tv_gold);
        waitingLayout = (LinearLayout) findViewById(R.id.ll_waiting_layout);
        statusText = (TextView) findViewById(R.id.tv_matching_status);


        matchedLayout.setOnClickListener(clickListener);
        retryButtonText.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        hangupButton.setOnClickListener(clickListener);
        replayButton.setOnClickListener(clickListener);
        voiceButton.setOnClickListener(clickListener);
        boolean isWaitingBtnShow;
        if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getWaiting_btn_show_audio())) {
            isWaitingBtnShow = "1".equals(ApplicationBase.getAfterBean().getWaiting_btn_show_audio());
        } else {
            isWaitingBtnShow = "1".equals(PreferenceUtils.getString("waiting_btn_show", "1"));
        }
        if (isWaitingBtnShow) {
            skipText.setOnClickListener(clickListener);
            setHintVisible(true);
        } else {
            setHintVisible(false);
        }

    }

	/**
	 * 播放匹配对象的语音签名
	 */
	public void playUserVoice() {
        // With no network connection only the error dialog appears. Otherwise a non-empty
        // signature is handed to downloadAndPlay with voiceHandler.
        AppLogs.e("Milo","playUserVoice=====");
		if (!NetState.CheckNetConnection()) {
			DialogUtil.showMessage(this, "网络异常，请检查网络", 1);
			return;
		}

        if( matchedGirl!=null && !StringUtil.stringEmpty(matchedGirl.getSignsound())){
            downloadAndPlay(matchedGirl.getSignsound(),voiceHandler);
        }
	}

    /**
     * Only acts while a call is in progress. It appends the rematch text to the tip, joined by a
     * comma unless the tip is empty. On the next main-thread turn it resets the view if the call
     * is still marked in progress.
     */
    public void onContactChanged(String content) {
        if (matchInProgress) {
            statusText.setText(content + (content.equals("") ? "" : ",") + "正在重新速配...");
            statusText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (matchInProgress){
                        resetUI();
                    }
                }
            }, 0);
        }
    }

    /**
     * Registers for the app actions and screen on/off, and records that so onDestroy unregisters.
     * onCreate calls it directly, or setupMatching does once the announcement is confirmed.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userPopTips);
        filter.addAction(BroadcastActions.userOpenMusic);
        filter.addAction(BroadcastActions.userRemoteInit);
        filter.addAction(BroadcastActions.matchGirl);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(broadcastReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Turning music off always stops the alert; turning it on also stops it while unmuted with no
     * profile held.
     */
    public void onMusicToggled(boolean isOpenMusic) {
        if (isOpenMusic) {
            if (!muted && matchedGirl == null) {
                AlertSoundManager.getInstance().stop();
            }
        } else {
            AlertSoundManager.getInstance().stop();
        }
    }

    /**
     * Returns the voice button to its static state and releases the proximity lock taken by
     * startPlayingAudio.
     */
    public void stopPlayingAudio() {
        AppLogs.e("Milo","stopPlayAudio=====");
        audioPlayer.stopTrack();
        voiceButton.setImageResource(R.drawable.chat_play_avatar_voice_icon);
        voiceAnimation.stop();
        voicePlaying = false;
        ProximityWakeLockManager.getInstance().release();
    }

    /**
     * The alert keeps playing across this pause only when a permission request is outstanding and
     * the announcement has just been confirmed. Clearing popupShown makes later pauses stop it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
        if (!waitingForPermission || !popupShown) {
            AlertSoundManager.getInstance().stop();
        }
        popupShown = false;
    }

    /**
     * Set by the announcement's confirm and cleared by the next onPause.
     */
    private boolean popupShown = false;

    /**
     * The announcement shows only when the entry-popup setting is "1" (the default), first_match
     * holds text and first_match_show is not yet "1". Confirming stores "1", so it appears once.
     * Returns false when the dialog is shown, true otherwise.
     */
    public boolean checkMatchPopup() {
        boolean showPopup = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENTER_MATCH_POPUP", "1"));
        if (showPopup) {
            String content = PreferenceUtils.getString("first_match", "");
            String shown = PreferenceUtils.getString("first_match_show", "");
            if (!TextUtils.isEmpty(content) && !"1".equals(shown)) {
                AnnounceDialog dialog = new AnnounceDialog(this);
                dialog.setListener(new AnnounceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        popupShown = true;
                        setupMatching();
                        resumeMatching();
                        PreferenceUtils.putString("first_match_show", "1");
                    }
                });
                dialog.showUsageGuide(content, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Only when both the microphone and the phone-state permissions are granted does this clear
     * waitingForPermission and replay the alert unless muted; any other answer changes nothing
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int cp = PermissionCheckUtils.check(this, Manifest.permission.RECORD_AUDIO);
        int common = PermissionCheckUtils.check(this, Manifest.permission.READ_PHONE_STATE);
        if (cp == PackageManager.PERMISSION_GRANTED && common == PackageManager.PERMISSION_GRANTED) {
            waitingForPermission = false;
            if (!muted) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
    }

    /**
     * Resumes matching once it is enabled. Then, unless matching was stopped or the sound is
     * muted, it routes audio to the speaker and restarts the search alert while no profile card is
     * showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (autoStartMatch) {
            resumeMatching();
        }
        if (sIsForeground && !muted) {
            setSpeakerByState(true);
            if (avatarImage.getVisibility() != View.VISIBLE) {
                AppLogs.e("Milo_", "imMessagePlay");
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
    }

    /**
     * Handles request 9911 from the permission screen: RESULT_CANCELED (0) stops matching and
     * RESULT_OK (-1) checks the permission again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0 == resultCode && requestCode == 9911) {
            stopMatching();
        } else if (-1 == resultCode && requestCode == 9911) {
            requestRecordPermission();
        }
    }

    /**
     * Loads the stored mute flag, default false, and draws the button; unlike updateMuteButton it
     * touches no sound.
     */
    public void initMuteState() {
        muted = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.mute);
        } else {
            muteButton.setBackgroundResource(R.drawable.raise);
        }
    }

    /**
     * setIntent comes first so that getIntent below returns the new intent. The steps mirror
     * handleIntentMatchedGirl, except that chat mode also clears startMatchOnResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl serializable = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (serializable != null) {
                matchedGirl = serializable;
            }
            if (StringUtils2.isNotEmpty(matchedGirl.getInterval_times())) {
                retryIntervalSeconds = StringUtil.cInt(matchedGirl.getInterval_times());
                retryScheduled = true;
            } else {
                retryIntervalSeconds = -1;
            }
            if (UserConstants.getchatMode()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG").acquire(5000);
                startMatchOnResume = false;
                startChatMode();
            } else {
                showMatchedGirl();
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Stops the alert and voice playback once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        inForeground = false;
        AlertSoundManager.getInstance().stop();
        if (audioPlayer != null) {
            AppLogs.e("Milo","onStop()");
            stopPlayingAudio();
        }
    }

    /**
     * The cache path is built from the URL's file name. A URL not starting with "http" (a test
     * that also covers "https") is treated as already cached, and its path is posted as 2023 at
     * once. Otherwise AudioDownloader is given the URL, the path and the handler.
     */
    public void downloadAndPlay(String url, Handler handler){
        String fileName = MediaManager.getFileName(url);
        String audioFilePath = AppStorage.audioCacheDir + "/" + fileName;
        if(!url.startsWith("http")){
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = audioFilePath;
            handler.sendMessage(message);
        } else {
            AudioDownloader downloader = new AudioDownloader(url, handler);
            downloader.setUrl(url);
            downloader.setSavePath(audioFilePath);
            downloader.start();
        }
    }

    /**
     * JavaScript is enabled on whichever web engine the view provides. The match list is loaded
     * with the stored user id and token and count=5, and the view is made transparent over the
     * layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        matchWebView.setWebModel(1);

        if (matchWebView.getX5WebView() != null) {
            if (matchWebView.getX5WebView().getX5WebSetting() != null) {
                matchWebView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);

            }
        } else if (matchWebView.getAndroidWebView() != null) {
            if (matchWebView.getAndroidWebView().getAndroiddWebSetting() != null) {
                matchWebView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
            }
        }

        matchWebView.loadUrlWithHeaders("https://chat." + ApiRequests.getBaseDomain()
                + "/matchlist.php?_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid")
                + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token")
                + "&count=5&comefrom=audio");

        matchWebView.setBackgroundColor(0);
        matchWebView.getBackground().setAlpha(0);
        matchWebView.makeTransparent();
        matchWebView.setRensaVioWebViewClient(new RensaVioWebViewClient() {

            @Override
            public void onPageStarted(View view, WebRequestInfo arg1, WebCallbackBase callBack) {
                super.onPageStarted(view, arg1, callBack);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View webView, WebRequestInfo arg1) {
                // Every link is intercepted by returning true. The text after the first "=" goes
                // to countdownHandler as 1001, so "...?uid=42" opens user 42; a link with no "="
                // passes the whole URL, since indexOf gives -1.
                if (arg1!=null&& StringUtils2.isNotEmpty(arg1.getUrl())){
                    String userID = arg1.getUrl();
                    if (!StringUtil.stringEmpty(userID)) {
                        try {
                            // 链接中 "=" 之后的部分为用户 id
                            userID = arg1.getUrl().substring(userID.indexOf("=") + 1, userID.length());
                            android.os.Message msg = new android.os.Message();
                            msg.what = 1001;
                            msg.obj = userID;
                            countdownHandler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }
        });
    }

    private void showSkipError(String message) {
        // "" shows the stored popup (popup_conf): errno 502 is the server's too-few-coins answer.
        CommonUtils.showAbnormalDialog(this, "");
    }

    /**
     * EVENT_CODE_0103 only sets chatModeRequested; the dialog appears at the next resumeMatching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        if ("EVENT_CODE_0103".equals(message.getCode())) {
            chatModeRequested = true;
        }
    }
}
