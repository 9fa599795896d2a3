/*
 * Runs the voice speed-match screen: it builds backgrounds, avatars, stars and a list web page
 * from the voice-match config, asks for microphone permission, then sends match requests through
 * MatchStatusTask. When a matched user arrives in the launching intent or in onNewIntent, her
 * profile is cached and a voice call is started through CallBiz. Replies come back through
 * onDataLoaded: flag 1 carries the match request result and flag 2 the exit result. Delayed
 * re-requests go through matchHandler, and screen on/off broadcasts end or restart a pending
 * match. Static flags on BoySearchingActivity hold the active, foreground and pending-request
 * state shared with other screens.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.sound.SoundManager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.call.CallBiz;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.rensavio.obdario.commonlibrary.utils.PermissionCheckUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.ActivityConfigUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.MatchInfoBean;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.entity.VideoAudioBean;
import com.obdario.match.task.MatchSearchTask;
import com.obdario.match.task.MatchStatusTask;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.match.view.MatchMatchAvatarView;
import com.obdario.match.view.MatchStarView;
import com.obdario.network.api.ApiRequests;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.util.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 语音速配界面。
 *
 * 主要职责：
 * 1. 展示语音速配页背景、状态文案、头像和星空动画。
 * 2. 使用 MatchStatusTask 请求速配。
 * 3. 收到女嘉宾后使用 CallBiz 发起语音速配通话。
 * 4. 退出时释放提示音、屏幕常亮和速配定时消息。
 */
@EventBusEnabled
public class AudioMatchActivity extends BaseActivity implements DataCallback {

    private TextView startButton = null;
    private TextView prepare, waitingTextView;
    private TextView muteButton;
    private AnimationDrawable drawable;
    /**
     * Current matched user, set from an intent extra and cleared by exitMatch and
     * resetAndRequestNewMatch; showMatchedGirl returns early while it is null.
     */
    public MatchedGirl matchedGirl;
    private MatchMatchAvatarView matchAvatarView;
    private MatchStarView matchStarView;
    private RensaVioWebView webView;
    private ImageView iv_screen_bg;
    private ImageView iv_title;
    private ImageView iv_bg_qiu1;
    private ImageView iv_bg_qiu2;
    private ImageView iv_bg_qiu3;
    private ImageView iv_bg_qiu4;
    private ImageView iv_bg_qiu5;
    private ImageView iv_star;

    private PowerManager powerManager;
    /**
     * Acquired in onCreate with no timeout and released only in onDestroy; onDestroy also uses its
     * non-null value to decide whether to run its cleanup block.
     */
    private PowerManager.WakeLock wakeLock2;
    //是否正在请求录音权限
    public boolean isRequestPermission;
    /**
     * Gate for startMatching; onNewIntent sets it false when a matched user arrives, and
     * resumeMatching sets it back to true.
     */
    private boolean needStartMatch = true;
    //是否静音
    private boolean mute = false;
    /**
     * Voice-clip player, assigned only here, so every null check on it before stopPlayAudio
     * passes.
     */
    private SoundManager mSM = new SoundManager();
    //是否播放
    private boolean playing = false;
    /**
     * Set in onDestroy; playbackHandler checks it so that a queued play message does not start
     * audio after the screen is gone.
     */
    private boolean isAvtivityDestroy = false;
    /**
     * Set by the EVENT_CODE_0103 event; the next resumeMatching shows the common dialog instead of
     * scheduling a re-match, then clears it.
     */
    private boolean fromSetting = false;
    //再次速配的间隔
    private int timeDuration = -1;
    //是否需要准备倒计时
    private boolean isPreCountDown = false;
    //是否直接进入速配流程
    private boolean isEntrance = true;
    /**
     * The receiver is registered on the entrance path or after the guide popup is confirmed, so
     * onDestroy checks this before unregistering.
     */
    private boolean isBroadcastRegistered = false;
    private GsonParser gsonParser = new GsonParser();
    private RensaVioSVGAImageView mSvgImageView;
    private ValueAnimator mValueAnimator2;//文字省略号动画
    /**
     * Suffixes cycled by startDotsAnimation; each is three characters wide, so the text keeps the
     * same width while the dots change.
     */
    private String mContent[] = {"   ", ".  ", ".. ", "..."};
    private RxPermissions rxPermissions;
    /**
     * Filled from the voice-match config in init, which runs before setupWebView reads it; when it
     * stays empty the list page address is built from the API domain.
     */
    private String webUrl = "";
    //是否显示了弹窗
    private boolean isPopupShow = false;
    //是否已执行过首次onResume
    private boolean isFirstOnResume;

    //第一次获取的速配间隔
    private long firstIntervalTimes = -1;
    /**
     * Cleared by onPause and onStop and set again by resumeMatching; resetAndRequestNewMatch does
     * nothing while it is false.
     */
    public boolean isVisible = true;

    /**
     * View点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // The cancel button ends the match. The mute button flips and persists the mute flag. The
        // waiting button fires one more match request and closes the screen; finish then clears
        // any delayed match messages.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel) {
                cancelMatch();
            } else if (v.getId() == R.id.tv_mute) {
                mute = !mute;
                // Stored under "mute" so that restoreMuteState on the next opening and
                // onMatchedGirlReceived read the same choice.
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute", mute);
                updateMuteState();
            } else if (v.getId() == R.id.waiting_tv) {
                requestNewMatch();
                finish();
            }
        }
    };

    /**
     * Handler消息
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Message 1001 carries a user id string taken from a tapped list entry in
        // shouldOverrideUrlLoading and opens that user's detail page; message 1002 restarts
        // matching through resetAndRequestNewMatch.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                //点击查看用户详情
                String userid = (String) msg.obj;

                UserInfoDetailLauncher.startUserInfoDetail(AudioMatchActivity.this, userid);
            }
            if (msg.what == 1002) {
                //重新开始下一个速配
                resetAndRequestNewMatch();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Setup order matters: the layout must exist before init looks up views, init must fill webUrl
     * before setupWebView loads the page, and restoreMuteState needs the mute button from init.
     * When the guide popup is shown, receiver registration, intent handling and matching are
     * deferred to the popup's confirm.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        defaultSetupEnabled = false;
        // XXX 标记当前已经在前台了
        BoySearchingActivity.sIsActive = true;
        // 检测通话状态
        if (CommonUtils.checkAudioCallBusy()) {
            finish();
            return;
        }
        // Reset here; showMatchedGirl later overwrites it with the matched user's goldcoin value.
        AudioChatService.lastCallStatus = "0";
        if (ActivityConfigUtils.shouldKeepScreenOn()) {
            keepScreenOn();
        }
        setContentView(R.layout.screen_match_voice);
        setRootViewFitsSystemWindows(false);

        StatusBarUtils.init(this);
        //全局变量，标记当前是否在前台
        BoySearchingActivity.sIsForeground = true;
        rxPermissions = new RxPermissions(this);

        init();
        resetUi();
        restoreMuteState();
        setupWebView();
        //未弹出首次速配提示时直接注册广播
        isEntrance = checkMatchPopup();
        if (isEntrance) {
            registerScreenReceiver();
        }
        setVolumeControlStream(3);
        if (isEntrance) {
            handleMatchedGirlIntent();
        }
        // Near the sensor, setSpeakerByState gets false. Far from it, the speaker is switched on
        // only when no headset is connected.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                setSpeakerByState(false);
            }

            @Override
            public void onFar() {
                if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
                    setSpeakerByState(true);
                } else {
                    setSpeakerByState(false);
                }
            }
        });
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Screen-bright lock with no timeout: ACQUIRE_CAUSES_WAKEUP lights the screen now, and
        // ON_AFTER_RELEASE keeps it lit briefly after the release in onDestroy.
        wakeLock2 = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "TAG");
        wakeLock2.acquire();
        // mute has already been loaded from preferences by restoreMuteState above.
        if (!mute) {
            AlertSoundManager.getInstance().playAlert(0, 1);
        }

        // On the popup path this call comes instead from initMatchFlow once the guide is
        // confirmed.
        if (isEntrance) {
            startMatching();
        }
        ViewHelper.getInstance().applyStyle(prepare, waitingTextView, webView, startButton, muteButton);
    }

    /**
     * 配置速配列表网页
     */
    private void setupWebView() {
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
        if (StringUtils2.isNotEmpty(webUrl)) {
            webView.loadUrlWithHeaders(webUrl
                    + "&_userid="
                    + SharePreferenceHelp.getInstance(this).getStringValue(
                    "userid") + "&_token="
                    + SharePreferenceHelp.getInstance(this).getStringValue(
                    "token"));
        } else {
            webView.loadUrlWithHeaders("https://chat." + ApiRequests.getDomain()
                    + "/matchlist.php"
                    + "?_userid="
                    + SharePreferenceHelp.getInstance(this).getStringValue(
                    "userid") + "&_token="
                    + SharePreferenceHelp.getInstance(this).getStringValue(
                    "token") + "&count=5&comefrom=audio");
        }
        // Background colour and alpha are cleared so that the background images set in init show
        // through the list.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.makeTransparent();
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View view,
                                   WebRequestInfo requestInfo,
                                   WebCallbackBase callback) {
                super.onPageStarted(view, requestInfo, callback);
            }

            // Every navigation is swallowed, and the text after the first "=" is treated as a user
            // id and posted as message 1001. For example, a URL ending in "?uid=123" yields "123".
            // With no "=", indexOf returns -1 and the whole URL is sent.
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo requestInfo) {

                if (requestInfo != null && StringUtils2.isNotEmpty(requestInfo.getUrl())) {
                    String _url = requestInfo.getUrl();
                    if (!StringUtil.stringEmpty(_url)) {
                        try {
                            String userid = requestInfo.getUrl().substring(
                                    _url.indexOf("=") + 1, _url.length());
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = userid;
                            messageHandler.sendMessage(msg);
                        } catch (Exception e) {
                        }

                    }
                }
                // Returning true keeps the web view on the list page whatever was tapped.
                return true;
            }
        });
    }

    /**
     * Returns false only when the enter-popup setting is "1" (the default when unset), a
     * first_match guide text is stored, and first_match_show is not yet "1". Confirming runs the
     * deferred match flow, then stores first_match_show so the guide appears only once.
     */
    public boolean checkMatchPopup() {
        String enterPopup = PreferenceManager2.getInstance().getString("common_KEY_ENTER_MATCH_POPUP", "1");
        if ("1".equals(enterPopup)) {
            String firstMatch = PreferenceUtils.getString("first_match", "");
            String firstShow = PreferenceUtils.getString("first_match_show", "");
            if (!TextUtils.isEmpty(firstMatch) && !"1".equals(firstShow)) {
                AnnounceDialog mAnnounceDialog = new AnnounceDialog(this);
                mAnnounceDialog.setListener(new AnnounceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Set before initMatchFlow opens the permission request, so onPause keeps
                        // the alert and rotation running while that request covers this screen.
                        isPopupShow = true;
                        initMatchFlow();
                        resumeMatching();
                        PreferenceUtils.putString("first_match_show", "1");
                    }
                });
                mAnnounceDialog.showUsageGuide(firstMatch, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * 注册广播
     */
    public void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userPopTips);
        filter.addAction(BroadcastActions.userOpenMusic);
        filter.addAction(BroadcastActions.userRemoteInit);
        filter.addAction(BroadcastActions.matchGirl);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        isBroadcastRegistered = true;
    }

    /**
     * Requesting permission leads to the first match request; the reload refreshes the list page
     * for the new round.
     */
    public void startMatching() {
        if (needStartMatch) {
            requestRecordPermission();
            webView.reload();
        }
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        // Stays true while the permission screen is open; it is cleared in onNext or in
        // onRequestPermissionsResult.
        isRequestPermission = true;
        if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
            return;
        }
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                isRequestPermission = false;
                if (granted) {
                    // Example: firstIntervalTimes 3000 posts message 2 after 3000 ms, and
                    // matchHandler turns it into requestNewMatch. A screen-off broadcast removes
                    // message 2 to hold it back.
                    if (firstIntervalTimes > 0 && matchHandler != null) {
                        //已经设置第一次速配的间隔，延迟一定时间后开始速配
                        Message msg = Message.obtain();
                        msg.what = 2;
                        matchHandler.sendMessageDelayed(msg, firstIntervalTimes);
                    } else {
                        requestNewMatch();
                    }
                } else {
                    cancelMatch();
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
     * Pending match messages are dropped and the handler is nulled, so no delayed request fires
     * after leaving; every later matchHandler check then skips. onDestroy repeats this block only
     * when finish did not run first.
     */
    @Override
    public void finish() {
        super.finish();
        //退出页面时移除matchHandler中的消息
        if (matchHandler != null) {
            matchHandler.removeCallbacksAndMessages(null);
            matchHandler = null;
            BoySearchingActivity.sIsActive = false;
        }
    }

    /**
     * 调用接口实现速配匹配
     */
    private void requestNewMatch() {
        if (RensaVioAVChatManager.getInstance().isCalling) {
            BoySearchingActivity.sPendingMatchRequest = true;
            return;
        }
        new MatchStatusTask(this).execute("1", "1");
        timeDuration = -1;
    }

    /**
     * 重新开始速配流程
     */
    private void resumeMatching() {
        isVisible = true;
        NotificationHelper.cancelNotification(261);
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(4, null));
        needStartMatch = true;
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", 0));
        if (fromSetting) {
            CommonUtils.showCommonDialog(this);
            fromSetting = false;
        } else {
            // 按间隔延迟再次速配
            if (matchHandler != null && timeDuration >= 0) {
                if (!isPreCountDown) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    matchHandler.sendMessageDelayed(msg, timeDuration);
                }
                isPreCountDown = false;
            }
        }
    }

    /**
     * 退出速配
     */
    private void exitMatch() {
        // 调接口，结束匹配
        new MatchSearchTask(this).execute();
        resetUi();
        matchedGirl = null;
        AlertSoundManager.getInstance().stop();
    }

    /**
     * Stops any voice clip and shows the status text again.
     */
    public void resetUi() {
        AppLogs.e("Ryan", "initUI()");
        if (mSM != null) {
            stopPlayAudio();
        }
        prepare.setVisibility(View.VISIBLE);
    }

    /**
     * 重新开始匹配
     */
    public void resetAndRequestNewMatch() {
        if (isVisible) {
            matchedGirl = null;
            resetUi();
            AlertSoundManager.getInstance().stop();
            if (!mute) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
            requestNewMatch();
        }
    }

    /**
     * Clearing the foreground flag stops onResume from replaying the alert and stops screen-on
     * broadcasts from re-requesting.
     */
    public void cancelMatch() {
        BoySearchingActivity.sIsForeground = false;
        exitMatch();
    }

    /**
     * Back always ends the match. When isFixMatchRunEnabled is true the screen finishes and
     * consumes the key; otherwise super decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelMatch();
            if (CommonUtils.isFixMatchRunEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EVENT_CODE_0103 only marks fromSetting; the next resumeMatching consumes it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        String code = msg.getCode();
        if ("EVENT_CODE_0103".equals(code)) {
            fromSetting = true;
        }
    }

    /**
     * Flag 1 carries the match-request reply as a JSON string. A nonzero errno stops the alert and
     * shows the result handling. errno 0 marks a pending request, records the poll time, shows the
     * returned avatars and broadcasts the status change. Any parse error is swallowed and also
     * skips that broadcast. Flag 2 carries the exit errno as an Integer.
     */
    @Override
    public void onDataLoaded(int flag, Map<String, Object> params) {
        if (flag == 1) {
            String result = (String) params.get("result");
            if (StringUtil.stringNotEmpty(result)) {

                try {
                    JSONObject obj = new JSONObject(result);

                    int errno = obj.optInt("errno");
                    if (errno != 0) {
                        AlertSoundManager.getInstance().stop();
                        jumpMatchResultList(obj);
                    } else {
                        BoySearchingActivity.sPendingMatchRequest = true;
                        MatchStatusTask.lastPollTime = System.currentTimeMillis();
                        // 封装头像数据
                        if (obj.has("data")) {
                            String data = obj.optString("data");
                            if (StringUtils2.isNotEmpty(data)) {
                                // optString returns a nested object or array as its JSON text, so
                                // data and avatar_list may be either an object or array, or a
                                // string holding one; both parse here.
                                obj = new JSONObject(data);
                                String avatarList = obj.optString("avatar_list");
                                if (StringUtils2.isNotEmpty(avatarList)) {
                                    Type listStringType = new TypeToken<List<String>>() {
                                    }.getType();
                                    List<String> avatars = (List<String>) gsonParser.parseType(avatarList, listStringType);
                                    if (CollectionUtils.isNotEmpty(avatars)) {
                                        // 数据就绪后，延迟一帧更新
                                        if (matchAvatarView != null) {
                                            // Runs later on the view's queue. The shared
                                            // match_avatar list is replaced only when it already
                                            // has entries, so an empty cached list stays empty,
                                            // while the view always gets the new avatars.
                                            matchAvatarView.post(() -> {
                                                if (matchAvatarView != null) {
                                                    if (CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getMatch_avatar())) {
                                                        ApplicationBase.getAfterBean().getMatch_avatar().clear();
                                                        ApplicationBase.getAfterBean().getMatch_avatar().addAll(avatars);
                                                    }
                                                    matchAvatarView.setAvatars(avatars);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
                    }
                } catch (Exception e) {
                }

            }
        } else if (flag == 2) {
            // The result here must be an Integer errno; 0 means the exit was accepted.
            int errno = ((Integer) params.get("result")).intValue();
            if (errno == 0) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", -1));
                finish();
            } else {
                Toast.makeText(AudioMatchActivity.this, "退出速配失败", 0).show();
            }
        }
    }

    /**
     * When data parses to a button with a status other than "0", the configured dialog is shown if
     * its tag allows it: it mutes, stops the alert and is made non-cancelable. Otherwise the
     * content text is used: errno 502 mutes and shows a confirm dialog, any other errno shows a
     * 5-second toast, and a missing content falls back to a short toast.
     */
    private void jumpMatchResultList(JSONObject obj) {
        Gson gson = new Gson();
        DialogButton button = gson.fromJson(obj.optString("data"), DialogButton.class);
        if (button != null && StringUtil.stringNotEmpty(button.getStatus()) && !"0".equals(button.getStatus())) {
            //弹窗处理
            boolean bShow = ConfigResponseParser.shouldShowDialog(button.getTag(), this);
            if (bShow) {
                // Mute is changed only in memory here: the stored flag and the mute button icon
                // stay as they were.
                mute = true;
                AlertSoundManager.getInstance().stop();
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.setCallback(closeCallback);
                dialogButtonHandler.handleDialogButton(this, 0,
                        button.getContent(), button);
                if (dialogButtonHandler.customDialog != null) {
                    dialogButtonHandler.customDialog.setCancelable(false);
                }
            }
        } else {
            String content = obj.optString("content");
            if (StringUtil.stringNotEmpty(content)) {
                if (obj.optInt("errno") == 502) {
                    mute = true;
                    AlertSoundManager.getInstance().stop();
                    showTip(content);
                } else {
                    ToastHelper.getInstance().showToastWithDuration(this, content, 5000);
                }
            } else {
                ToastHelper.getInstance().showShortToast(this, "速配失败");
            }
        }
    }

    private void showTip(String content) {
        CommonUtils.showConfirmDialog(this, "");
    }

    /**
     * Only the four-argument form acts: position 0 from the dialog cancels the match.
     */
    private ResultCallback closeCallback = new ResultCallback() {
        @Override
        public void callback(int position, Object result) {

        }

        @Override
        public void callback(int position, Object result, Object bundle, Object view) {
            if (position == 0) {
                cancelMatch();
            }
        }
    };

    /**
     * The endless 0 to 360 linear rotation of the mute button is built on first use; later calls
     * restart it if it is stopped. Turning it off ends and cancels it but keeps the object for
     * reuse.
     */
    public void setRotationAnimating(boolean animating) {
        if (animating) {
            if (rotateAnimator == null) {
                rotateAnimator = new ValueAnimator();
                rotateAnimator.setFloatValues(0, 360);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (muteButton != null) {
                            Float value = (Float) valueAnimator.getAnimatedValue();
                            muteButton.setRotation(value.floatValue());
                        }
                    }
                });
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // 13000 ms per full turn is about 27.7 degrees per second.
                rotateAnimator.setDuration(13000L);
                rotateAnimator.start();
            } else if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
        } else if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
    }

    /**
     * 开启扬声器并重新播放提示音。
     */
    public void imMessagePlay() {
        setSpeakerByState(true);
        AppLogs.e("Ryan_", "imMessagePlay");
        AlertSoundManager.getInstance().stop();
        AlertSoundManager.getInstance().playAlert(0, 1);
    }

    /**
     * Does nothing while muted, because the rotation was ended rather than paused;
     * ValueAnimator.resume affects only a paused animator.
     */
    public void resumeRotation() {
        if (!mute && rotateAnimator != null) {
            rotateAnimator.resume();
        }
    }

    public void pauseRotation() {
        if (!mute && rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    /**
     * 更新静音
     */
    private void updateMuteState() {
        if (mute) {
            muteButton.setBackgroundResource(R.drawable.img_match_audio_mute_on);
            AlertSoundManager.getInstance().stop();
        } else {
            muteButton.setBackgroundResource(R.drawable.img_match_audio_mute_off);
            AlertSoundManager.getInstance().stop();
            AlertSoundManager.getInstance().playAlert(0, 1);
        }
        setRotationAnimating(!mute);
    }

    /**
     * Reads the stored flag (default false) and syncs the icon and rotation; it must run after
     * init has found muteButton.
     */
    public void restoreMuteState() {
        this.mute = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (this.mute) {
            muteButton.setBackgroundResource(R.drawable.img_match_audio_mute_on);
        } else {
            muteButton.setBackgroundResource(R.drawable.img_match_audio_mute_off);
        }
        setRotationAnimating(!this.mute);
    }

    /**
     * Acts only when the intent carries a serializable "matchedGirl". Her interval_times becomes
     * timeDuration in milliseconds, with isPreCountDown set so that the first resume skips
     * scheduling. The window flags show the screen over the lock screen and turn it on. Then the
     * match is processed.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void handleMatchedGirlIntent() {
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl match = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (match != null) {
                matchedGirl = match;
            }
            //获取第二次速配的间隔
            if (StringUtils2.isNotEmpty(this.matchedGirl.getInterval_times())) {
                // Example: "8000" gives an 8000 ms delay before the message 1 re-request that a
                // later resume schedules.
                timeDuration = StringUtil.cInt(this.matchedGirl.getInterval_times());
                isPreCountDown = true;
            } else {
                timeDuration = -1;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            android.os.PowerManager.WakeLock screenOffLock = ((android.os.PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(android.os.PowerManager.FULL_WAKE_LOCK | android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP | android.os.PowerManager.ON_AFTER_RELEASE, "TAG");
            // The timeout releases this full wake lock by itself after 5000 ms, so no release call
            // is needed.
            screenOffLock.acquire(5000);
            //开始处理收到的速配信息
            onMatchedGirlReceived();
        }
    }

    /**
     * 收到速配女嘉宾后发出广播、震动提示并发起通话。
     */
    private void onMatchedGirlReceived() {
        BoySearchingActivity.sPendingMatchRequest = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false)) {
            ((Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE)).vibrate(250L);
            AlertSoundManager.getInstance().stop();
            AlertSoundManager.getInstance().playAlert(49, 1);
        }
        showMatchedGirl();
    }

    /**
     * Runs the steps onCreate deferred for the guide popup; setting isEntrance afterwards makes
     * later onResume calls run resumeMatching.
     */
    private void initMatchFlow() {
        registerScreenReceiver();
        handleMatchedGirlIntent();
        startMatching();
        isEntrance = true;
    }

    /**
     * 收到速配女嘉宾后缓存其资料并发起语音速配通话。
     */
    private void showMatchedGirl() {
        if (matchedGirl == null) {
            return;
        }
        if (mSM != null && playing) {
            AppLogs.e("Ryan", "callMatchGirl()");
            stopPlayAudio();
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(matchedGirl.getUserid());
        userInfo.setAge(matchedGirl.getAge());
        userInfo.setAvatar(matchedGirl.getAvatar());
        // getAvatar must not return null here, or replace throws.
        userInfo.setAvatar_large(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"));
        userInfo.setDistance(matchedGirl.getDistance());
        userInfo.setNickname(matchedGirl.getNickname());
        AudioChatService.lastCallStatus = matchedGirl.getGoldcoin();

        UserCacheManager userCacheManager = new UserCacheManager();
        userCacheManager.cacheUserInfoIfAbsent(userInfo);

        CallBiz.startAudioMatchCall(userInfo, true);
        if (startButton != null) {
            startButton.setEnabled(true);
        }
    }

    /**
     *  速配定时消息
     */
    @SuppressLint("HandlerLeak")
    private Handler matchHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 间隔到达，再次请求速配
                case 1:
                    requestNewMatch();
                    break;
                case 2:
                    requestNewMatch();
                    break;
            }
        }
    };

    //播放状态处理
    private Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2024:
                    DialogUtil.showMessage(AudioMatchActivity.this,
                            "网络异常，请检查网络", 1);
                    break;
                case 26:
                    drawable.start();
                    playing = true;
                    break;
                case 25:
                    drawable.stop();
                    playing = false;
                    break;
                case 2023://播放
                    String url = (String) msg.obj;
                    if (!StringUtil.stringEmpty(url)) {
                        if (!isAvtivityDestroy) {
                            startPlayingAudio(url);
                        }
                    }
                    break;
            }
        }
    };

    //播放监听器
    private SoundManager.SoundListener playerTrackListener = new SoundManager.SoundListener() {

        @Override
        public void TrackTimerChange(SoundManager.TrackThread sender, long timeMs, float progress) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread sender, long timeMs, float errorK) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread sender, boolean finished) {
        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread sender, int state) {
            switch (state) {
                case -1:
                case 2:
                    // 播放完停止听筒模式
                    ProximityWakeLockManager.getInstance().release();
                    unregisterHeadsetReceiver();
                    playbackHandler.sendEmptyMessage(25);
                    break;
                case 1:
                    playbackHandler.sendEmptyMessage(26);
                    break;
            }
        }
    };

    /**
     * 开始播放
     *
     * @param url
     */
    public void startPlayingAudio(String url) {
        //默认扬声器
        mSM.setSpeakerOn(true);
        mSM.listener = playerTrackListener;
        mSM.play(url);

        showFirstPlayTip();
        // 开启听筒模式
        ProximityWakeLockManager.getInstance().acquire();
    }

    /**
     * 停止播放
     */
    public void stopPlayAudio() {
        AppLogs.e("Ryan", "stopPlayAudio=====");
        mSM.stopTrack();
        drawable.stop();
        playing = false;
        // 停止听筒模式
        ProximityWakeLockManager.getInstance().release();
    }

    @SuppressLint("SetTextI18n")
    public void init() {
        prepare = (TextView) findViewById(R.id.tv_prop);
        startButton = (TextView) findViewById(R.id.tv_cancel);
        waitingTextView = (TextView) findViewById(R.id.waiting_tv);
        drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.playing);
        webView = (RensaVioWebView) findViewById(R.id.webView);
        muteButton = (TextView) findViewById(R.id.tv_mute);
        matchAvatarView = (MatchMatchAvatarView) findViewById(R.id.view_match_avatar);
        matchStarView = (MatchStarView) findViewById(R.id.starView);
        mSvgImageView = (RensaVioSVGAImageView) findViewById(R.id.iv_count_down);
        iv_screen_bg = (ImageView) findViewById(R.id.iv_screen_bg);
        iv_star = (ImageView) findViewById(R.id.iv_star);
        iv_bg_qiu1 = (ImageView) findViewById(R.id.iv_bg_qiu1);
        iv_bg_qiu2 = (ImageView) findViewById(R.id.iv_bg_qiu2);
        iv_bg_qiu3 = (ImageView) findViewById(R.id.iv_bg_qiu3);
        iv_bg_qiu4 = (ImageView) findViewById(R.id.iv_bg_qiu4);
        iv_bg_qiu5 = (ImageView) findViewById(R.id.iv_bg_qiu5);
        iv_title = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_title);
        mSvgImageView.setInterceptDetachedFromWindow(true);

        muteButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
        boolean isShowWaitingBtn = false;
        // The config value wins when present: "0" hides the button whatever is stored; when it is
        // empty, the stored value is used, defaulting to "1" (shown).
        if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getWaiting_btn_show_audio())) {
            isShowWaitingBtn = "1".equals(ApplicationBase.getAfterBean().getWaiting_btn_show_audio());
        } else {
            isShowWaitingBtn = "1".equals(PreferenceUtils.getString(
                    "waiting_btn_show", "1"));
        }
        if (isShowWaitingBtn) {
            waitingTextView.setOnClickListener(clickListener);
            setWaitingVisible(true);
        } else {
            setWaitingVisible(false);
        }
        MatchInfoBean matchInfoBean = null;
        VideoAudioBean videoAudioBean = MatchActivityRouter.getVideoAudioMatchInfo();
        if (videoAudioBean != null && videoAudioBean.getVoice_match() != null) {
            matchInfoBean = videoAudioBean.getVoice_match();
        }
        if (null != matchInfoBean) {
            if ("1".equals(matchInfoBean.getTop_tips_animation())) {
                //动画
                prepare.setText(matchInfoBean.getTop_tips() + "...");
                startDotsAnimation(matchInfoBean.getTop_tips());
            } else {
                prepare.setText(matchInfoBean.getTop_tips());
            }
            // 判断是否是男的
            boolean isBoy = "1".equals(ApplicationBase.getCurrentUserInfo().getGender());
            // 获取第一次速配途中头像呼吸展示间隔
            if (isBoy) {
                firstIntervalTimes = StringUtil2.parseLongOrFallback(matchInfoBean.getFirst_interval_times(), -1);
            }
            if (isBoy && firstIntervalTimes > 0 && CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getMatch_avatar())) {
                // 已获得待展示头像，立即更新到 MatchMatchAvatarView
                if (null != matchAvatarView) {
                    matchAvatarView.post(() -> {
                        if (null != matchAvatarView) {
                            matchAvatarView.setAvatars(
                                    ApplicationBase.getAfterBean().getMatch_avatar());
                        }
                    });
                }
            }

            prepare.requestLayout();
            webUrl = matchInfoBean.getWeb_url();
            // The bitmap is fetched with submit rather than into a view, so the result is set on
            // the main thread through runOnUiThread; returning false leaves Glide's normal
            // handling in place.
            ImageLoader2.with(this)
                    .asBitmap()
                    .load(matchInfoBean.getBg())
                    .placeholder(0)
                    .transform(new CenterCrop())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            //通过UI主线程更新View
                            runOnUiThread(() -> {
                                if (iv_screen_bg != null) {
                                    iv_screen_bg.setImageBitmap(resource);
                                }
                            });
                            return false;
                        }
                    })
                    .submit();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, matchInfoBean.getSp_star_bg(), iv_star, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, matchInfoBean.getSp_bg_qiu1(), iv_bg_qiu1, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, matchInfoBean.getSp_bg_qiu2(), iv_bg_qiu2, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, matchInfoBean.getSp_bg_qiu3(), iv_bg_qiu3, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, matchInfoBean.getSp_bg_qiu4(), iv_bg_qiu4, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, matchInfoBean.getSp_bg_qiu5(), iv_bg_qiu5, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, matchInfoBean.getTitle(), iv_title, 0);
        }
        // On success the static star image is hidden so that the "sp_star" animation replaces it;
        // on error the static image stays.
        SvgaCacheManager.getInstance().loadSvgaWithCallback(
                mSvgImageView.getContext(),
                "sp_star",
                mSvgImageView,
                new SvgaCacheManager.SvgaLoadCallback() {
                    @Override
                    public void onSuccess() {
                        iv_star.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                }
        );
        matchStarView.addStars();
    }

    /**
     * The animator runs from 0 to 4 over 3000 ms endlessly, so each of the four suffixes shows for
     * about 750 ms; the final value 4 wraps to index 0. The content is captured on the first call
     * only, and later calls restart the same animator with the first text.
     */
    private void startDotsAnimation(String content) {
        if (mValueAnimator2 == null) {
            mValueAnimator2 = ValueAnimator.ofInt(0, 4);
            mValueAnimator2.setDuration(3000);
            mValueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    String currentText = content + mContent[index % mContent.length];
                    prepare.setText(currentText); // 更新TextView显示
                }
            });
        }
        mValueAnimator2.start();
    }

    public void setWaitingVisible(boolean visiable) {
        if (visiable) {
            waitingTextView.setVisibility(View.VISIBLE);
        } else {
            waitingTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Created lazily by setRotationAnimating and dropped in onDestroy.
     */
    private ValueAnimator rotateAnimator;

    /**
     * Handles the permission screen opened with 9911: RESULT_CANCELED cancels the match, and
     * RESULT_OK runs the request again, which now reaches the RxPermissions branch if the
     * permission is held.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0 == resultCode && requestCode == 9911) {
            cancelMatch();
        } else if (-1 == resultCode && requestCode == 9911) {
            requestRecordPermission();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl match = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (match != null) {
                matchedGirl = match;
            }
            //获取第二次速配的间隔
            if (StringUtils2.isNotEmpty(this.matchedGirl.getInterval_times())) {
                timeDuration = StringUtil.cInt(this.matchedGirl.getInterval_times());
                isPreCountDown = true;
            } else {
                timeDuration = -1;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            android.os.PowerManager.WakeLock screenOffLock = ((android.os.PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(android.os.PowerManager.FULL_WAKE_LOCK | android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP | android.os.PowerManager.ON_AFTER_RELEASE, "TAG");
            screenOffLock.acquire(5000);
            needStartMatch = false;
            onMatchedGirlReceived();
        }
        super.onNewIntent(intent);
    }

    /**
     * 页面不可见时停止提示音并暂停旋转动画。
     */
    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        if (!isRequestPermission || !isPopupShow) {
            AlertSoundManager.getInstance().stop();
            pauseRotation();
        }
        isPopupShow = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int record = PermissionCheckUtil.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int readPhone = PermissionCheckUtil.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (record == PackageManager.PERMISSION_GRANTED && readPhone == PackageManager.PERMISSION_GRANTED) {
            isRequestPermission = false;
            if (!mute) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
    }

    /**
     * 页面重新可见时，恢复速配、播放提示音和动画。
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isEntrance) {
            resumeMatching();
        }
        if (BoySearchingActivity.sIsForeground && !mute) {
            imMessagePlay();
        }
        if (!isFirstOnResume) {
            isFirstOnResume = true;
            return;
        }
        resumeRotation();
    }

    /**
     * Activity 停止时停止铃声和音频播放。
     */
    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
        AlertSoundManager.getInstance().stop();
        if (mSM != null) {
            AppLogs.e("Ryan", "onStop()");
            stopPlayAudio();
        }
        pauseRotation();
    }

    /**
     * Activity 销毁时释放速配资源，避免定时器、铃声或音频继续占用。
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        if (wakeLock2 != null) {
            // XXX 标识当前已经不在前台。
            BoySearchingActivity.sIsForeground = false;
            isAvtivityDestroy = true;
            AlertSoundManager.getInstance().stop();
            ProximityWakeLockManager.getInstance().release();
            ProximityWakeLockManager.getInstance().setDistanceListener(null);
            unregisterHeadsetReceiver();
            //仅在已注册时注销广播
            if (isBroadcastRegistered) {
                unregisterReceiver(screenReceiver);
            }

            if (mSM != null) {
                stopPlayAudio();
            }
            wakeLock2.release();
        }
        //关闭和移除Handler消息
        if (matchHandler != null) {
            matchHandler.removeCallbacksAndMessages(null);
            matchHandler = null;
            BoySearchingActivity.sIsActive = false;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Screen-off and screen-on are both ignored during a voice or video call or without microphone
     * permission. Screen-off drops the pending first-interval message and ends a pending match
     * through MatchSearchTask, clearing the flag. Screen-on requests a new match only while in the
     * foreground. userRemoteInit restarts matching, and userOpenMusic passes its flag on.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.userPopTips)) {
            } else if (intent.getAction().equals(BroadcastActions.userOpenMusic)) {
                boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic",
                        false);
                onMusicStateChanged(isOpenMusic);
            } else if (intent.getAction().equals(BroadcastActions.userRemoteInit)) {
                // 获取远程配置，开始再次匹配
                resetAndRequestNewMatch();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // XXX 如果正在通话，不重新匹配
                if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy()) {
                    return;
                }
                if (!PermissionUtils.hasPermission(AudioMatchActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    return;
                }
                // XXX 暂停匹配消息
                if (matchHandler != null) {
                    matchHandler.removeMessages(2);
                }
                // 熄屏时结束当前匹配
                if (BoySearchingActivity.sPendingMatchRequest) {
                    // No callback is passed here, unlike exitMatch, which passes this activity.
                    new MatchSearchTask(null).execute();
                    BoySearchingActivity.sPendingMatchRequest = false;
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // XXX 如果正在通话，不重新匹配
                if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy()) {
                    return;
                }
                if (!PermissionUtils.hasPermission(AudioMatchActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    return;
                }
                // XXX 用户已经在前台了，可以直接再次匹配
                if (BoySearchingActivity.sIsForeground) {
                    requestNewMatch();
                }
            }
        }
    };

    /**
     * Opening music stops the alert only when not muted and no matched user is set; closing music
     * always stops it.
     */
    public void onMusicStateChanged(boolean isOpenMusic) {
        if (isOpenMusic) {
            if (!mute && matchedGirl == null) {
                AlertSoundManager.getInstance().stop();
            }
        } else {
            AlertSoundManager.getInstance().stop();
        }
    }
}
