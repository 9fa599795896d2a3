/*
 * Runs a voice-matching screen that shows a searching state, switches to a matched state and
 * places or answers calls through a Call_Layout. onCreate builds the views and wires four shared
 * click listeners. It starts a request through mCallback2 and loads the user's own avatar from
 * cache or by download. It then registers mReceiver for four broadcast actions and schedules
 * MyTimerTask every second. The listener, receiver and callback objects each hold this activity
 * and drive the public methods that switch states (resetState, stopAnimations, callVoio,
 * callDirect) and send numbered RequestParams. Shared fields such as time, isWaiting,
 * followMenuShown and the hour/minute/second counters carry state between those callbacks. Leaving
 * the screen while minit is true calls finish, which unregisters the receiver, sends a final
 * request, stops timers and audio and releases the call view.
 */
package com.obdario.view.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.dialog.AlertDialog;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.CallListener;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestParams;
import com.obdario.control.task.RequestTask;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageUtil;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.VoiceManager;
import com.obdario.model.constant.ApproveDefaults;
import com.obdario.model.dao.AvatarPathHelper;
import com.obdario.model.dao.TruthSettings;
import com.obdario.model.entity.AndentureEntity;
import com.obdario.model.entity.TruthEntity;
import com.obdario.model.entity.UserSet;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.Call_Layout;
import com.obdario.view.custom.Control_Truth_Adventure_Show;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.obdario.chat.view.RoundProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class StartChatActivity extends BaseActivity {
    /**
     * Static, so it outlives any one instance: showMyPhoto assigns the decoded waiting-photo
     * bitmap here and onDestroy clears it back to null.
     */
    static Bitmap waitingBitmap = null;
    LinearLayout layout_friend_report;
    LinearLayout layout_friend_appraise;
    LinearLayout appraise_harass_layout;
    LinearLayout appraise_pornographic_layout;
    LinearLayout appraise_sex_layout;
    LinearLayout appraise_dismiss_layout;
    LinearLayout layout_webview;
    LinearLayout ll_report_harass;
    LinearLayout ll_report_pornographic;
    LinearLayout ll_report_sex;
    LinearLayout ll_report_other;
    LinearLayout ll_report_dismiss;
    Button btnOK;
    Button btnCancel;
    AlertDialog cAlertDialog;
    WebView control_webview;
    LinearLayout control_truth_adventure_show_linear;
    TextView look_for_friend;
    private View customReportView;
    private Timer myTimer;
    private TimerTask myTask;
    private Animation scaleAnimation;
    Call_Layout callView;
    Control_Truth_Adventure_Show mAdventure;
    UserSet mSettingEntity;
    RoundProgressBar progressBar;
    AndentureEntity gameEntity;
    TruthEntity userEntity;
    EditText customEdit;
    TextView waiting_time;
    TextView friend_name;
    TextView txt_apprise_good;
    TextView txt_apprise_middle;
    TextView txt_apprise_wrong;
    TextView tv_waiting_time;
    ImageView close_truth;
    ImageView img_waiting;
    ImageView img_truth_anim;
    ImageView img_myphoto;
    ImageView img_truth_voice;
    ImageView start_adventure_game;
    ImageView follow_img;
    ImageView follow_img_bg;
    ImageView praise_img_bg;
    ImageView follow_click_img;
    ImageView praise_click_img;
    RelativeLayout truth_dating_my_photo_bg;
    RelativeLayout truth_dating_bg;
    RelativeLayout truth_buttom_layout;
    RelativeLayout truth_tryagin_layout;
    RelativeLayout layout_add_follow;
    LinearLayout report_layout;
    LinearLayout setblack_layout;
    LinearLayout appraise_layout;
    boolean cancelRegistered = true;
    boolean flagD = false;
    /**
     * Elapsed-time counters advanced one second per formatElapsedTime(false) call; the three
     * strings below hold their zero-padded forms and stay empty until the first tick or after
     * resetTimers.
     */
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private String strHour = "";
    private String strMinute = "";
    private String strSecond = "";
    /**
     * True while audio is muted: setVoiceOff(false) sets it and sets the volumes to zero, and
     * setVoiceOff(true) clears it and restores full volume.
     */
    boolean mVoiceFlag = false;
    /**
     * Read from the "sex" intent extra with default 1; 1 picks the boy waiting image and the man
     * appraisal texts, and any other value picks the girl/woman versions.
     */
    int sex = 1;
    int time = 0;
    boolean isWaiting = false;
    boolean isLogDelay = false;
    boolean isWait = false;
    /**
     * Overwritten in onCreate from the "truth_wait_time" preference (default "0"), so this initial
     * "3" only holds before onCreate runs.
     */
    String waitTime = "3";
    /**
     * Each listener and callback field from here down is built at construction with a reference to
     * this activity, so it exists before onCreate attaches it to views, requests or the receiver
     * registration.
     */
    BroadcastReceiver mReceiver = new TruthActionReceiver(this);
    RequestCallback mCallback = new PhotoDownloadCallback(this);
    View.OnClickListener viewClickListener = new TruthClickListener(this);
    int reportType = 0;
    String reportContent = "";
    View.OnClickListener reportClick = new ReportClickListener(this);
    int appraiseState = 0;
    String appraiseText = "";
    View.OnClickListener appriseClick = new AppraiseClickListener(this);
    AnimationDrawable mAnimationDrawable = null;
    RequestCallback profile_madeout_callback = new TruthRequestCallback(this);
    /**
     * Created during construction on the main thread, so messages queued through sendHandlMethod
     * from any thread are handled on the main thread's looper.
     */
    private Handler hanlder = new UiHandler(this);
    View.OnClickListener apprClick = new FollowClickListener(this);
    /**
     * Tracks whether the follow/praise menu is open; toggleFollowMenu flips it and picks the
     * opening or closing animations from its old value.
     */
    boolean followMenuShown = false;
    RequestCallback mCallback2 = new AdventureRequestCallback(this);
    CallListener voiceCallListener = new VoiceCallStateListener(this);
    /**
     * While true, onStop finishes the activity; onResume sets it back to true every time the
     * screen returns.
     */
    boolean minit = true;

    // Entry points for the listener classes of this screen.
    static void toggleVoice(StartChatActivity activity, boolean z) {
        // A false argument mutes and a true argument unmutes, matching setVoiceOff's inverted
        // parameter.
        activity.setVoiceOff(z);
    }

    static void resetWaitTime(StartChatActivity activity) {
        // Zeroes the shared wait counter; resetState does the same as part of returning to the
        // searching state.
        activity.time = 0;
    }

    // Turns the waiting image a quarter turn around its centre.
    static void startWaitingRotation(StartChatActivity activity) {
        // The pivot comes from the view's current measured size, so the view must already be laid
        // out; for a 200x160 image the pivot is (100, 80), but before layout both are 0 and the
        // turn pivots on the top-left corner.
        float centerX = activity.img_waiting.getWidth() / 2.0f;
        float centerY = activity.img_waiting.getHeight() / 2.0f;
        Rotate3dAnimation flip = new Rotate3dAnimation(0.0f, 90.0f, centerX, centerY, 0.0f, true);
        // One second long and accelerating; fillAfter holds the 90-degree end pose instead of
        // snapping back, and WaitingRotateListener is told when it ends.
        flip.setDuration(1000);
        flip.setFillAfter(true);
        flip.setInterpolator(new AccelerateInterpolator());
        flip.setAnimationListener(new WaitingRotateListener(activity));
        activity.img_waiting.startAnimation(flip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isVoiceOn = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truth_start_layout);
        this.sex = getIntent().getIntExtra("sex", 1);
        // The null checks leave existing instances in place, so the container and adventure view
        // are created only once per instance.
        if (this.control_truth_adventure_show_linear == null) {
            this.control_truth_adventure_show_linear = (LinearLayout) findViewById(R.id.control_truth_adventure_show_linear);
        }
        if (this.mAdventure == null) {
            this.mAdventure = new Control_Truth_Adventure_Show(this);
        }
        this.control_truth_adventure_show_linear.addView(this.mAdventure);
        // First request of the session (RequestParams type 1); its result goes to mCallback2, the
        // same callback used by sendStartRequest and sendConnectRequest.
        RequestTask adventTask = new RequestTask();
        adventTask.setParams(new RequestParams(1));
        adventTask.setListener(this.mCallback2);
        adventTask.start();
        this.control_webview = (WebView) findViewById(R.id.call_down_control_overtext);
        // JavaScript is enabled and both the background color and the drawable alpha are set to 0,
        // so the loaded page shows over the layout behind it.
        this.control_webview.getSettings().setJavaScriptEnabled(true);
        this.control_webview.loadUrl("https://match.example/matchlist.php?_userid=" + AppConfig.userId
                + "&_token=" + AppConfig.token + "&count=5");
        this.control_webview.setBackgroundColor(0);
        this.control_webview.getBackground().setAlpha(0);
        this.control_webview.setWebViewClient(new TruthWebViewClient(this));
        // A call view exists from the start, so finish can always release one; callVoio and
        // callDirect replace it with a fresh instance for each call.
        this.callView = new Call_Layout(this);
        Call_Layout.markInitiated();
        this.look_for_friend = (TextView) findViewById(R.id.look_for_friend);
        this.waiting_time = (TextView) findViewById(R.id.waiting_time);
        this.friend_name = (TextView) findViewById(R.id.friend_name);
        this.tv_waiting_time = (TextView) findViewById(R.id.tv_waiting_time);
        this.close_truth = (ImageView) findViewById(R.id.close_truth);
        this.img_waiting = (ImageView) findViewById(R.id.img_waiting);
        this.img_truth_anim = (ImageView) findViewById(R.id.img_truth_anim);
        this.img_myphoto = (ImageView) findViewById(R.id.img_myphoto);
        this.img_truth_voice = (ImageView) findViewById(R.id.img_truth_voice);
        this.start_adventure_game = (ImageView) findViewById(R.id.start_adventure_game);
        this.truth_dating_bg = (RelativeLayout) findViewById(R.id.truth_dating_bg);
        this.truth_dating_my_photo_bg = (RelativeLayout) findViewById(R.id.truth_dating_my_photo_bg);
        this.truth_buttom_layout = (RelativeLayout) findViewById(R.id.truth_buttom_layout);
        this.truth_tryagin_layout = (RelativeLayout) findViewById(R.id.truth_tryagin_layout);
        this.report_layout = (LinearLayout) findViewById(R.id.truth_report_layout);
        this.setblack_layout = (LinearLayout) findViewById(R.id.truth_setblack_layout);
        this.appraise_layout = (LinearLayout) findViewById(R.id.truth_appraise_layout);
        this.layout_add_follow = (RelativeLayout) findViewById(R.id.layout_add_follow);
        this.layout_webview = (LinearLayout) findViewById(R.id.webview_layout);
        // The eight views below share viewClickListener, which has to tell them apart by the
        // clicked view.
        this.truth_tryagin_layout.setOnClickListener(this.viewClickListener);
        this.report_layout.setOnClickListener(this.viewClickListener);
        this.setblack_layout.setOnClickListener(this.viewClickListener);
        this.appraise_layout.setOnClickListener(this.viewClickListener);
        this.img_waiting.setOnClickListener(this.viewClickListener);
        this.close_truth.setOnClickListener(this.viewClickListener);
        this.start_adventure_game.setOnClickListener(this.viewClickListener);
        this.img_truth_voice.setOnClickListener(this.viewClickListener);
        this.layout_friend_report = (LinearLayout) findViewById(R.id.layout_friend_report);
        this.ll_report_harass = (LinearLayout) findViewById(R.id.layout_report_harass);
        this.ll_report_pornographic = (LinearLayout) findViewById(R.id.layout_report_pornographic);
        this.ll_report_sex = (LinearLayout) findViewById(R.id.layout_report_sex);
        this.ll_report_other = (LinearLayout) findViewById(R.id.layout_report_other);
        this.ll_report_dismiss = (LinearLayout) findViewById(R.id.layout_report_dismiss);
        this.ll_report_harass.setOnClickListener(this.reportClick);
        this.ll_report_pornographic.setOnClickListener(this.reportClick);
        this.ll_report_sex.setOnClickListener(this.reportClick);
        this.ll_report_other.setOnClickListener(this.reportClick);
        this.ll_report_dismiss.setOnClickListener(this.reportClick);
        this.appraise_harass_layout = (LinearLayout) findViewById(R.id.layout_appraise_harass);
        this.appraise_pornographic_layout = (LinearLayout) findViewById(R.id.layout_appraise_pornographic);
        this.appraise_sex_layout = (LinearLayout) findViewById(R.id.layout_appraise_sex);
        this.appraise_dismiss_layout = (LinearLayout) findViewById(R.id.layout_appraise_dismiss);
        this.layout_friend_appraise = (LinearLayout) findViewById(R.id.layout_friend_appraise);
        this.appraise_harass_layout.setOnClickListener(this.appriseClick);
        this.appraise_pornographic_layout.setOnClickListener(this.appriseClick);
        this.appraise_sex_layout.setOnClickListener(this.appriseClick);
        this.appraise_dismiss_layout.setOnClickListener(this.appriseClick);
        this.cAlertDialog = new AlertDialog(this);
        this.follow_img = (ImageView) findViewById(R.id.follow_img);
        this.follow_img_bg = (ImageView) findViewById(R.id.follow_img_bg);
        this.praise_img_bg = (ImageView) findViewById(R.id.praise_img_bg);
        this.praise_click_img = (ImageView) findViewById(R.id.praise_click_img);
        this.follow_click_img = (ImageView) findViewById(R.id.follow_click_img);
        this.follow_img.setOnClickListener(this.apprClick);
        this.follow_click_img.setOnClickListener(this.apprClick);
        this.praise_click_img.setOnClickListener(this.apprClick);
        if (this.sex == 1) {
            this.img_waiting.setBackgroundResource(R.drawable.truth_waiting_boy);
        } else {
            this.img_waiting.setBackgroundResource(R.drawable.truth_waiting_girl);
        }
        // Reads the stored wait time as a string, falling back to "0" when the preference is
        // absent.
        this.waitTime = ApplicationBase.preferences.getString("truth_wait_time", "0");
        String name = AvatarPathHelper.getAvatarName(String.valueOf(AppConfig.userId));
        String myPhoto = MediaManager.getCacheName(name);
        String path = MediaManager.getCachePath(myPhoto, false);
        // The first cache lookup passes false. A file that fails to decode or is recycled has its
        // cache entry removed so it is fetched again later. With no such file, the lookup is
        // repeated with true, and only if that also gives an empty path is a download of type 1
        // started with mCallback for both listener slots.
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            if (bm == null || bm.isRecycled()) {
                MediaManager.removeCache(myPhoto);
            } else {
                this.img_myphoto.setImageBitmap(ImageUtil.toAvatarBitmap(bm));
            }
        } else {
            String temName = MediaManager.getCachePath(myPhoto, true);
            if (StringUtils.isEmpty(temName)) {
                RequestTask reqTask = new RequestTask();
                reqTask.setListeners(this.mCallback, this.mCallback);
                reqTask.setParams(new RequestParams(name, 1));
                reqTask.start();
            } else {
                Bitmap bm2 = BitmapFactory.decodeFile(temName);
                this.img_myphoto.setImageBitmap(ImageUtil.toAvatarBitmap(bm2));
            }
        }

        // Starts the searching frame animation before the receiver and timer can deliver events
        // that stop it.
        truthStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("liaoba_truth_andenture");
        filter.addAction("liaoba_truth_action");
        filter.addAction("liaoba_truth_waiting_action");
        filter.addAction("liaoba_truth_waiting_time_action");
        // This registration is paired with the unregisterReceiver call in finish; broadcasts for
        // the four actions reach mReceiver only between the two.
        registerReceiver(this.mReceiver, filter);
        if (this.myTimer == null) {
            this.myTimer = new Timer();
        }
        if (this.myTask == null) {
            this.myTask = new MyTimerTask(this);
        }
        // First run is immediate and then every 1000 ms on the Timer's own thread, so the task
        // must not touch views directly. The handler route in sendHandlMethod reaches the main
        // thread. A cancelled Timer cannot be scheduled again, which is why resetTimers nulls both
        // fields.
        this.myTimer.schedule(this.myTask, 0, 1000);
        String.valueOf(AppConfig.userId);
        this.mSettingEntity = TruthSettings.getUserSet();
        // Stored voice state 1 means muted: state 1 gives mVoiceFlag true, then setVoiceOff(false)
        // mutes and writes 1 back; state 0 gives false, then setVoiceOff(true) restores full
        // volume and writes 0.
        if (TruthSettings.getVoiceState() != 0) {
            isVoiceOn = true;
        }
        this.mVoiceFlag = isVoiceOn;
        // Playback starts before setVoiceOff so the music and effect players exist when their
        // volume is applied; a muted user hears nothing because the volume drops to zero straight
        // away.
        VoiceManager.getMusicManager().playMusic(12);
        VoiceManager.getEffectManager().playEffect(8);
        setVoiceOff(!this.mVoiceFlag);
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
    }

    /**
     * The argument is inverted against the name: false sets both players to volume 0, shows the
     * voice-off icon and stores state 1, while true sets volume 1, shows the voice-on icon and
     * stores state 0. A null player is skipped, but the icon and stored state still change.
     */
    private void setVoiceOff(boolean z) {
        if (!z) {
            this.mVoiceFlag = true;
            if (VoiceManager.getMusicManager().getMusicPlayer() != null) {
                VoiceManager.getMusicManager().getMusicPlayer().setVolume(0.0f, 0.0f);
            }
            if (VoiceManager.getEffectManager().getEffectPlayer() != null) {
                VoiceManager.getEffectManager().getEffectPlayer().setVolume(0.0f, 0.0f);
            }
            this.img_truth_voice.setBackgroundResource(R.drawable.truth_voice_off);
            TruthSettings.setVoiceState(1);
            return;
        }
        this.mVoiceFlag = false;
        if (VoiceManager.getMusicManager().getMusicPlayer() != null) {
            VoiceManager.getMusicManager().getMusicPlayer().setVolume(1.0f, 1.0f);
        }
        if (VoiceManager.getEffectManager().getEffectPlayer() != null) {
            VoiceManager.getEffectManager().getEffectPlayer().setVolume(1.0f, 1.0f);
        }
        this.img_truth_voice.setBackgroundResource(R.drawable.truth_voice_on);
        TruthSettings.setVoiceState(0);
    }

    /**
     * Takes the AnimationDrawable from the image background once and keeps it, so the background
     * must be an AnimationDrawable or the cast throws; later calls from resetState just start the
     * cached drawable again.
     */
    private void truthStart() {
        if (this.img_truth_anim != null) {
            if (this.mAnimationDrawable == null) {
                this.mAnimationDrawable = (AnimationDrawable) this.img_truth_anim.getBackground();
            }
            this.mAnimationDrawable.start();
        }
    }

    /**
     * Cancels and nulls both the Timer and its task, then zeroes the elapsed counters. Because
     * both fields stay null, nothing ticks again until a new onCreate creates fresh ones. Calling
     * it twice, as finish and onDestroy do, is harmless thanks to the null checks.
     */
    final void resetTimers() {
        if (this.myTimer != null) {
            this.myTimer.cancel();
            this.myTimer = null;
        }
        if (this.myTask != null) {
            this.myTask.cancel();
            this.myTask = null;
        }
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.strHour = "";
        this.strMinute = "";
        this.strSecond = "";
    }

    /**
     * false advances the clock one second and returns null; true returns the current "HH:MM:SS"
     * text without advancing. Example: at 0:59:59 a tick makes second 60, so it becomes 0 and
     * minute 60, which becomes 0 and hour 1, and the next true call returns "01:00:00". Before any
     * tick it returns "::", and hours above 99 print with three digits.
     */
    public final String formatElapsedTime(boolean z) {
        if (!z) {
            this.second++;
            if (this.second >= 60) {
                this.second = 0;
                this.minute++;
            }
            if (this.second < 10) {
                this.strSecond = "0" + this.second;
            } else {
                this.strSecond = "" + this.second;
            }
            if (this.minute >= 60) {
                this.minute = 0;
                this.hour++;
            }
            if (this.minute < 10) {
                this.strMinute = "0" + this.minute;
            } else {
                this.strMinute = "" + this.minute;
            }
            if (this.hour < 10) {
                this.strHour = "0" + this.hour;
            } else {
                this.strHour = "" + this.hour;
            }
        }
        return z ? new StringBuilder(String.valueOf(this.strHour)).append(":").append(this.strMinute).append(":").append(this.strSecond).toString() : null;
    }

    public final void stopAnimations() {
        // The isRunning check skips stopping a drawable that never started or has already stopped.
        if (this.mAnimationDrawable != null && this.mAnimationDrawable.isRunning()) {
            this.mAnimationDrawable.stop();
        }
        // Swaps the searching widgets for the matched ones: the partner's name and the game button
        // appear, while the search text, wait time, frame animation and own-photo frame are
        // hidden.
        showView(this.friend_name);
        showView(this.start_adventure_game);
        hideView(this.look_for_friend);
        hideView(this.waiting_time);
        hideView(this.img_truth_anim);
        hideView(this.truth_dating_my_photo_bg);
    }

    public final void selectGame(int i) {
        // Does nothing unless the "adven_webpage" preference holds a non-empty address and the
        // container still exists (onDestroy nulls it). Once shown it needs gameEntity to be
        // non-null for the id lookup.
        String webpage = AppPrefs.getString("adven_webpage", "");
        if (!StringUtils.isEmpty(webpage)) {
            if (this.control_truth_adventure_show_linear != null) {
                // 0 is View.VISIBLE; the container and the adventure view are both made visible
                // before show is called with the stored image and hand addresses.
                this.control_truth_adventure_show_linear.setVisibility(0);
                this.mAdventure.setVisibility(0);
                this.mAdventure.setImageUrl(AppPrefs.getString("sincere_adven_img", ""));
                this.mAdventure.setHandUrl(AppPrefs.getString("sincere_adven_hand", ""));
                this.mAdventure.show(i, webpage, AppConfig.token, this.gameEntity.getAndentureid());
            }
        }
    }

    public final void sendHandlMethod(int what, Object obj) {
        // Any thread may call this, since delivery happens on the handler's main-thread looper;
        // resetState uses code 17 with an empty string.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        this.hanlder.sendMessage(message);
    }

    public final void showVoid(TruthEntity truthEntity) {
        // Shows the retry and bottom bars, hides the voice toggle and puts the partner's nickname
        // into friend_name.
        showView(this.truth_tryagin_layout);
        showView(this.truth_buttom_layout);
        hideView(this.img_truth_voice);
        this.friend_name.setText(truthEntity.getNickname());
    }

    /**
     * Looks up only the cache path with the true flag, unlike onCreate, which tries false first. A
     * file that will not decode is dropped from the cache. Otherwise the bitmap is transformed,
     * turned into an avatar and shown on img_waiting. A missing file starts a download of type 2,
     * which goes to the same mCallback as onCreate's type-1 request.
     */
    public final void showMyPhoto(String str) {
        String myPhoto = MediaManager.getCacheName(str);
        String filePaht = MediaManager.getCachePath(myPhoto, true);
        if (filePaht != null) {
            BitmapFactory.Options _opt = new BitmapFactory.Options();
            _opt.inSampleSize = 1;
            // The decoded bitmap is kept in the static field rather than a local, so it stays
            // referenced until onDestroy clears it.
            waitingBitmap = BitmapFactory.decodeFile(filePaht, _opt);
            if (waitingBitmap == null || waitingBitmap.isRecycled()) {
                MediaManager.removeCache(myPhoto);
            } else {
                this.img_waiting.setImageBitmap(ImageUtil.toAvatarBitmap(ImageUtil.transformBitmap(waitingBitmap)));
            }
        } else {
            RequestTask reqTask = new RequestTask();
            reqTask.setListeners(this.mCallback, this.mCallback);
            reqTask.setParams(new RequestParams(str, 2));
            reqTask.start();
        }
    }

    /**
     * Returns the screen to the searching state: zeroes time, clears isWaiting, cancels the
     * background and waiting-image animations (including any held fillAfter pose) and restarts the
     * frame animation. It then flips visibilities back, blanks the partner name and posts message
     * 17 to the handler.
     */
    public final void resetState() {
        this.time = 0;
        this.isWaiting = false;
        this.truth_dating_bg.clearAnimation();
        this.img_waiting.clearAnimation();
        truthStart();
        showView(this.look_for_friend);
        showView(this.waiting_time);
        showView(this.img_truth_anim);
        showView(this.truth_dating_my_photo_bg);
        showView(this.img_truth_voice);
        showView(this.layout_webview);
        hideView(this.tv_waiting_time);
        hideView(this.progressBar);
        hideView(this.friend_name);
        this.friend_name.setText("");
        hideView(this.start_adventure_game);
        hideView(this.truth_tryagin_layout);
        hideView(this.truth_buttom_layout);
        hideView(this.layout_add_follow);
        sendHandlMethod(17, "");
    }

    /**
     * Builds a fresh Call_Layout for every call. A call type of 2 hangs up and returns with
     * nothing else set. Any other type sets up an outgoing call (voice mode only for "1"), starts
     * it and then sends the match id through the call view. A non-numeric call type or user id
     * throws NumberFormatException.
     */
    public final void callVoio(TruthEntity truthEntity) {
        this.callView = new Call_Layout(this);
        Call_Layout.markInitiated();
        if (2 == Integer.valueOf(truthEntity.getCalltype()).intValue()) {
            this.callView.hangUp();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("callPhone", "0");
        intent.putExtra("callUserId", Long.parseLong(truthEntity.getUserid()));
        intent.putExtra("model", Integer.valueOf(truthEntity.getCalltype()));
        if ("1".equals(truthEntity.getCalltype())) {
            this.callView.setVoiceMode(true);
        } else {
            this.callView.setVoiceMode(false);
        }
        this.callView.setMatchMode(true);
        this.callView.setVisibility(0);
        // The listener must be set before initCall and startCall so the call's state changes reach
        // voiceCallListener from the start.
        this.callView.callListener = this.voiceCallListener;
        this.callView.initCall(intent);
        this.callView.startCall();
        this.callView.sendMessage("" + truthEntity.getMatchid());
    }

    /**
     * Request type 3 carrying the match id; the reply is handled by mCallback2.
     */
    public final void sendStartRequest(String matchid) {
        RequestTask adventTask = new RequestTask();
        adventTask.setParams(new RequestParams(3, matchid));
        adventTask.setListener(this.mCallback2);
        adventTask.start();
    }

    /**
     * Moves truth_dating_bg down by half of img_truth_anim's height over 3 seconds while playing
     * the scale resource alongside. For a 300 px image the offset is 150 px. AnimationSet(true)
     * gives both parts one shared interpolator, and fillAfter keeps the final position.
     */
    public final void startMatchAnimation() {
        this.scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
        // getHeight is 0 before layout, which would make the translation zero.
        float offset = this.img_truth_anim.getHeight() / 2.0f;
        Animation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, offset);
        translate.setDuration(3000);
        translate.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(this.scaleAnimation);
        this.truth_dating_bg.startAnimation(set);
        set.setFillAfter(true);
        set.setAnimationListener(new ScaleAnimationListener(this));
    }

    /**
     * Same setup as callVoio but answers an incoming call with answerCall instead of starting one.
     * It has no hang-up branch for type 2 and sends no match id. The "model" extra is stored as a
     * primitive int here rather than an Integer object.
     */
    public final void callDirect(TruthEntity truthEntity) {
        this.callView = new Call_Layout(this);
        Call_Layout.markInitiated();
        Intent intent = new Intent();
        intent.putExtra("callPhone", "0");
        intent.putExtra("callUserId", Long.parseLong(truthEntity.getUserid()));
        intent.putExtra("model", Integer.parseInt(truthEntity.getCalltype()));
        if ("1".equals(truthEntity.getCalltype())) {
            this.callView.setVoiceMode(true);
        } else {
            this.callView.setVoiceMode(false);
        }
        this.callView.setMatchMode(true);
        this.callView.setVisibility(0);
        this.callView.callListener = this.voiceCallListener;
        this.callView.initCall(intent);
        this.callView.answerCall();
    }

    /**
     * Builds a new dialog each time with one OK button, whose press is handled by
     * DialogGiveVIPListener; the other two button labels are empty strings.
     */
    public final void showRechargeDialog(String str) {
        this.cAlertDialog = new AlertDialog(this);
        this.cAlertDialog.setMessage(str);
        this.cAlertDialog.setButtonType(SystemEnum.DialogType.ok, new DialogGiveVIPListener(this));
        this.cAlertDialog.setButtonTexts("充金币", "", "");
        this.cAlertDialog.show();
    }

    /**
     * Cancelable confirm/cancel dialog with no icon; DialogGiveFloewerListener receives the button
     * choice.
     */
    public final void showBlacklistDialog() {
        this.cAlertDialog = new AlertDialog(this);
        this.cAlertDialog.setTitle("温馨提示");
        this.cAlertDialog.setMessage("确定要拉黑TA？拉黑后你们将不会出现在对方的好友列表，也不能相互呼叫");
        this.cAlertDialog.setCancelable(true);
        this.cAlertDialog.setButtonType(SystemEnum.DialogType.ok_cancel, new DialogGiveFloewerListener(this));
        this.cAlertDialog.setDialogIcon(SystemEnum.DialogsIco.None);
        this.cAlertDialog.show();
    }

    /**
     * Shown from the back key in onKeyDown; ExitDialogListener decides what confirming or
     * cancelling does.
     */
    public final void showExitDialog() {
        this.cAlertDialog = new AlertDialog(this);
        this.cAlertDialog.setTitle("温馨提示");
        this.cAlertDialog.setMessage("确定要退出语音速配吗？");
        this.cAlertDialog.setCancelable(true);
        this.cAlertDialog.setButtonType(SystemEnum.DialogType.ok_cancel, new ExitDialogListener(this));
        this.cAlertDialog.setDialogIcon(SystemEnum.DialogsIco.None);
        this.cAlertDialog.show();
    }

    /**
     * Request type 4; like the finish, skip, next, round and twelve requests, its reply goes to
     * profile_madeout_callback.
     */
    public final void sendCancelRequest() {
        RequestTask reqTask = new RequestTask();
        reqTask.setParams(new RequestParams(4));
        reqTask.setListener(this.profile_madeout_callback);
        reqTask.start();
    }

    @Override
    public void finish() {
        unregisterReceiver(this.mReceiver);
        this.isWait = false;
        RequestTask reqTask = new RequestTask();
        reqTask.setParams(new RequestParams(0));
        reqTask.setListener(this.profile_madeout_callback);
        reqTask.start();
        resetTimers();
        VoiceManager.getEffectManager().stopEffect();
        VoiceManager.getMusicManager().stopMusic();
        if (this.callView != null) {
            this.callView.release();
        }
        super.finish();
    }

    public final void showReportDialog() {
        // Reuses the dialog held in cAlertDialog rather than building a new one. Because the
        // button type is None, the inflated layout's own OK and cancel buttons are the only
        // controls, and their listeners are attached after show.
        this.customReportView = ApplicationBase.inflater.inflate(R.layout.layout_custom_report, null);
        this.btnCancel = (Button) this.customReportView.findViewById(R.id.btn_cancel);
        this.btnOK = (Button) this.customReportView.findViewById(R.id.btn_ok);
        this.customEdit = (EditText) this.customReportView.findViewById(R.id.custom_edit);
        this.cAlertDialog.setTitle("自定义举报原因");
        this.cAlertDialog.setContentView(this.customReportView);
        this.cAlertDialog.setCancelable(true);
        this.cAlertDialog.setButtonType(SystemEnum.DialogType.None, null);
        this.cAlertDialog.setDialogIcon(SystemEnum.DialogsIco.None);
        this.cAlertDialog.show();
        this.btnOK.setOnClickListener(new ReportSubmitListener(this));
        this.btnCancel.setOnClickListener(new ReportCancelListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        // 2004 is WindowManager.LayoutParams.TYPE_KEYGUARD.
        getWindow().setType(2004);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static bitmap and the static Call_Layout.callInitiated flag here keeps them
        // from outliving this instance. resetTimers and the audio stops repeat finish's work so
        // that teardown also happens when the activity is destroyed without passing through
        // finish.
        super.onDestroy();
        waitingBitmap = null;
        Call_Layout.callInitiated = false;
        if (this.control_truth_adventure_show_linear != null) {
            this.control_truth_adventure_show_linear.removeView(this.mAdventure);
            this.control_truth_adventure_show_linear = null;
        }
        if (this.mAdventure != null) {
            this.mAdventure = null;
        }
        this.cancelRegistered = true;
        this.start_adventure_game.setClickable(true);
        resetTimers();
        VoiceManager.getMusicManager().stopMusic();
        VoiceManager.getEffectManager().stopEffect();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. The repeat-count check means holding the key opens the
        // dialog only once, and returning true consumes the press so the default back handling
        // does not close the screen.
        if (i == 4 && keyEvent.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onResume() {
        // Re-arms the finish-on-stop behaviour each time the screen comes back to the foreground.
        this.minit = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Moving to another app or screen while minit is true ends the session through finish
        // rather than leaving it running in the background.
        if (this.minit) {
            finish();
        }
        super.onStop();
    }

    public final void updateFollowIcon() {
        // Maps isfollowed 0 to truth_follow_one, 1 to truth_follow_two, 2 to truth_follow_four and
        // 3 to truth_follow_three. Any other number leaves the icon unchanged, a non-numeric value
        // throws NumberFormatException, and userEntity must already be set.
        if (Integer.parseInt(this.userEntity.getIsfollowed()) == 0) {
            this.follow_img_bg.setBackgroundResource(R.drawable.truth_follow_one);
        } else if (Integer.parseInt(this.userEntity.getIsfollowed()) == 1) {
            this.follow_img_bg.setBackgroundResource(R.drawable.truth_follow_two);
        } else if (Integer.parseInt(this.userEntity.getIsfollowed()) == 2) {
            this.follow_img_bg.setBackgroundResource(R.drawable.truth_follow_four);
        } else if (Integer.parseInt(this.userEntity.getIsfollowed()) == 3) {
            this.follow_img_bg.setBackgroundResource(R.drawable.truth_follow_three);
        }
    }

    public final void toggleFollowMenu() {
        // Closing plays the rotate-right and slide-out animations and then sets the four views to
        // 4 (INVISIBLE). Opening sets them to 0 (VISIBLE) first so the slide-in animations can be
        // seen. fillAfter, set right after each start, holds every end pose.
        if (this.followMenuShown) {
            this.followMenuShown = false;
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.my_rotate_right);
            this.follow_img.startAnimation(rotate);
            rotate.setFillAfter(true);
            Animation praiseAnimation = AnimationUtils.loadAnimation(this, R.anim.righttoleft);
            this.praise_img_bg.startAnimation(praiseAnimation);
            praiseAnimation.setFillAfter(true);
            Animation followAnimation = AnimationUtils.loadAnimation(this, R.anim.praise_righttoleft);
            this.follow_img_bg.startAnimation(followAnimation);
            followAnimation.setFillAfter(true);
            this.follow_img_bg.setVisibility(4);
            this.praise_img_bg.setVisibility(4);
            this.follow_click_img.setVisibility(4);
            this.praise_click_img.setVisibility(4);
        } else {
            this.followMenuShown = true;
            this.follow_img_bg.setVisibility(0);
            this.praise_img_bg.setVisibility(0);
            this.follow_click_img.setVisibility(0);
            this.praise_click_img.setVisibility(0);
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.my_rotate_left);
            this.follow_img.startAnimation(rotate);
            rotate.setFillAfter(true);
            Animation praiseAnimation = AnimationUtils.loadAnimation(this, R.anim.in_lefttoright);
            this.praise_img_bg.startAnimation(praiseAnimation);
            praiseAnimation.setFillAfter(true);
            Animation followAnimation = AnimationUtils.loadAnimation(this, R.anim.praise_lefttoright);
            this.follow_img_bg.startAnimation(followAnimation);
            followAnimation.setFillAfter(true);
        }
    }

    /**
     * Request type 7 to profile_madeout_callback.
     */
    public final void sendSkipRequest() {
        RequestTask reqTask = new RequestTask();
        reqTask.setParams(new RequestParams(7));
        reqTask.setListener(this.profile_madeout_callback);
        reqTask.start();
    }

    /**
     * Request type 8 to profile_madeout_callback.
     */
    public final void sendNextRequest() {
        RequestTask reqTask = new RequestTask();
        reqTask.setParams(new RequestParams(8));
        reqTask.setListener(this.profile_madeout_callback);
        reqTask.start();
    }

    /**
     * Request type 9 to profile_madeout_callback.
     */
    public final void sendRoundRequest() {
        RequestTask reqTask = new RequestTask();
        reqTask.setParams(new RequestParams(9));
        reqTask.setListener(this.profile_madeout_callback);
        reqTask.start();
    }

    /**
     * Request type 12 to profile_madeout_callback.
     */
    public final void sendTwelveRequest() {
        RequestTask reqTask = new RequestTask();
        reqTask.setParams(new RequestParams(12));
        reqTask.setListener(this.profile_madeout_callback);
        reqTask.start();
    }

    /**
     * Request type 0 like finish's, but routed to mCallback2 instead of profile_madeout_callback.
     */
    public final void sendConnectRequest() {
        RequestTask reqTask = new RequestTask();
        reqTask.setParams(new RequestParams(0));
        reqTask.setListener(this.mCallback2);
        reqTask.start();
    }

    public final void loadAppraiseTexts() {
        this.txt_apprise_good = (TextView) findViewById(R.id.txt_apprise_good);
        this.txt_apprise_middle = (TextView) findViewById(R.id.txt_apprise_middle);
        this.txt_apprise_wrong = (TextView) findViewById(R.id.txt_apprise_wrong);
        // Picks the man or woman preference by sex and falls back to the matching ApproveDefaults
        // array when it is empty. A stored "a&b&c" fills good, middle and wrong with a, b and c
        // and ignores any extra parts. Fewer than three parts throw
        // ArrayIndexOutOfBoundsException, and split drops trailing empty parts, so "a&b&" counts
        // as only two.
        if (this.sex == 1) {
            String string = ApplicationBase.preferences.getString("manapprise", "");
            String[] texts;
            if (StringUtils.isEmpty(string)) {
                texts = ApproveDefaults.MAN_APPRAISE;
            } else {
                texts = string.split("&");
            }
            this.txt_apprise_good.setText(texts[0]);
            this.txt_apprise_middle.setText(texts[1]);
            this.txt_apprise_wrong.setText(texts[2]);
        } else {
            String string = ApplicationBase.preferences.getString("womanapprise", "");
            String[] texts;
            if (StringUtils.isEmpty(string)) {
                texts = ApproveDefaults.WOMAN_APPRAISE;
            } else {
                texts = string.split("&");
            }
            this.txt_apprise_good.setText(texts[0]);
            this.txt_apprise_middle.setText(texts[1]);
            this.txt_apprise_wrong.setText(texts[2]);
        }
    }
}
