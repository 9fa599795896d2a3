/*
 * Runs the video quick-match screen. It asks the server to start matching, shows waiting visuals
 * and a web list of users, and opens a video call to a matched user who arrives in the launch
 * intent. onCreate builds the views, then either starts matching at once or waits until the
 * first-use guide dialog is confirmed. Starting goes through a camera and microphone check and
 * then VideoMatchStartTask; its result, like that of VideoMatchQuitTask, comes back in
 * doAfterAscTask. Two handlers schedule delayed start requests and route web clicks, and a
 * broadcast receiver reacts to screen on/off and other app events. Static flags on
 * BoyVideoTalkSearchingActivity are shared with other screens, and stopping always goes through
 * the quit task, whose success closes the page.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.rensavio.android.sdk.image.RensaVioGlide;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.ActivityConfigUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.ApiRequests;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.MatchInfoBean;
import com.obdario.match.entity.VideoAudioBean;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.match.task.MatchStatusTask;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.VideoMatchStartTask;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.match.view.MatchMatchAvatarView;
import com.obdario.match.view.MatchStarView;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频速配页
 */
@EventBusEnabled
public class VideoMatchActivity extends BaseActivity implements AscTaskCallback {
    private Gson                   gson = new Gson();
    public  VideoMatchedBean       matchedBean;               // 速配结果
    private PowerManager           powerManager;              // 电源管理对象
    /**
     * Created and acquired in onCreate and released in onDestroy; its being non-null also shows
     * that onCreate ran past the busy-call check.
     */
    private PowerManager.WakeLock  wakeLock5;                 // 电源锁
    private TextView               tipsText, callButton, muteButton, cancelButton;    // 文字提示、打招呼按钮
    private AnimationDrawable      loadingAnimation;          // 进度动画
    private RensaVioWebView          webView;
    private RxPermissions          rxPermissions;
    /**
     * Set by showMatchedUser and cleared by resetUi; onContactUpdate resets the UI only while it
     * is true.
     */
    public  boolean                matching            = false;        // 是否已匹配到用户
    private boolean                muted               = false;        // 是否静音
    /**
     * True from requestPermissions until the runtime grant arrives or onRequestPermissionsResult
     * sees the needed grants; onPause reads it.
     */
    public  boolean                requestingPermission;
    private SoundManager           audioPlayer         = new SoundManager();   // 声音播放器
    /**
     * Set and cleared by stateHandler on messages 26 and 25; showMatchedUser stops playback only
     * while it is true.
     */
    private boolean                audioPlaying        = false;        // 是否在播放语音
    /**
     * Set in onDestroy so a late message 2023 no longer starts playback.
     */
    private boolean                destroyed3          = false;
    /**
     * Delay in milliseconds, taken from the intent's interval_times, for the timed restart in
     * resumeMatch; -1 means none, and every start request sets it back to -1.
     */
    private int autoQuitDelay           = -1;
    private boolean intervalApplied        = false;         // 接口返回了停留时间
    /**
     * True when matching may begin without the guide dialog; onResume calls resumeMatch only while
     * it is set.
     */
    private boolean shouldStart            = true;
    private boolean                receiverRegistered  = false;        // 广播接收器是否已注册
    private GsonParser             gsonParser          = new GsonParser();
    private MatchStarView starView;

    private RensaVioSVGAImageView svgImage;
    private ImageView bgImage, titleImage,
            ballImage1, ballImage2, ballImage3,
            ballImage4, ballImage5, starBgImage;
    private MatchMatchAvatarView avatarView;
    private ValueAnimator rotateAnimator;
    private ValueAnimator tipsAnimator;
    /**
     * Raised by EVENT_CODE_0104 and consumed by the next resumeMatch, which then shows a common
     * dialog instead of scheduling a restart.
     */
    private boolean needsRestart;
    /**
     * Four suffixes of equal width (three characters each), so the tip text keeps the same length
     * while the dots animate.
     */
    private String[] dotFrames = {"   ", ".  ", ".. ", "..."};
    /**
     * Page URL from the match config, set in init; an empty value selects the default list page in
     * initWebView.
     */
    private String webUrl = "";
    /**
     * Set when the guide dialog is confirmed and cleared by the next onPause.
     */
    private boolean dialogConfirmed = false;
    private boolean resumedOnce = false;
    /**
     * Delay in milliseconds before the first start request after permissions are granted; -1 or 0
     * means the request is sent at once.
     */
    private long firstIntervalTimes = -1;
    /**
     * Cleared in onPause and onStop and set in resumeMatch; restartSearch does nothing while it is
     * false.
     */
    public  boolean visible = true;     // 页面是否在前台


    /**
     * Records the registration in receiverRegistered, which onDestroy checks before unregistering.
     * onCreate calls this when no guide dialog is shown, and initMatch calls it after the dialog
     * is confirmed, so it runs once on either path.
     */
    private void registerScreenReceiver() {
        // 创建IntentFilter对象
        IntentFilter filter = new IntentFilter();
        // 添加想要接收的广播Action
        filter.addAction(BroadcastActions.userPopTips);      // 通讯录
        filter.addAction(BroadcastActions.userOpenMusic);    // 后台音乐
        filter.addAction(BroadcastActions.userRemoteInit);
        filter.addAction(BroadcastActions.matchGirl);
        filter.addAction(Intent.ACTION_SCREEN_OFF);         // 息屏
        filter.addAction(Intent.ACTION_SCREEN_ON);          // 亮屏

        // 注册接收器
        registerReceiver(screenReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Clears the timeout handler right after finishing, so a queued what-1 or what-2 message
     * cannot send a new start request from a closing page. onDestroy calls the same release again,
     * which then does nothing because the handler is already null.
     */
    @Override
    public void finish() {
        super.finish();
        releaseTimeoutHandler();
    }

    /**
     * Shared by the call, mute and cancel buttons. The call-button check is a separate if, so it
     * and the mute/cancel chain are tested independently.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The call button stops matching rather than placing a call; stopMatch sends the quit
            // request, and the page closes once that request succeeds.
            if (v.getId() == R.id.callButton) {
                // 点击按钮则停止匹配
                stopMatch();
            }
            // The cancel branch finishes at once instead of waiting for the quit result. The quit
            // request still goes out, and its later success calls finish again.
            if (v.getId() == R.id.muteButton) {
                // Mute flips the flag and saves it under "mute", which restoreMuteState and
                // playMatchStart read back. updateMuteState then swaps the icon, stops or replays
                // the alert and stops or starts the rotation.
                muted = !muted;
                // 保存静音状态，以便回来时继续显示静音状态
                SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
                sp.setBooleanValue("mute", muted);
                updateMuteState();
            } else if (v.getId() == R.id.cancelButton) {
                // 取消速配
                stopMatch();
                // 返回
                finish();
            }
        }
    };

    /**
     * Main-thread handler for web clicks and restarts. what 1001 carries a user id in obj and
     * opens that user's detail page; what 1002 calls restartSearch.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String userId = (String) msg.obj;
                UserInfoDetailLauncher.startUserInfoDetail(VideoMatchActivity.this, userId);
            }
            if (msg.what == 1002) {
                restartSearch();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Receives the button result of the server-driven dialog shown in doAfterAscTask. Only flag 0
     * of the four-argument form acts: it stops the match, which quits on the server and closes the
     * page on success. The two-argument form ignores every call.
     */
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callback(int flag, Object o) {
        }

        @Override
        public void callback(int flag, Object firstParam, Object secondParam, Object thirdParam) {
            if (flag == 0) {
                // 确定
                stopMatch();
            }
        }
    };
    /**
     * Gate for startMatch. onNewIntent clears it when a matched user arrives, and resumeMatch sets
     * it back to true.
     */
    private boolean readyToStart = true;

    /**
     * Must run after init, because init sets webUrl from the match config. With an empty webUrl, a
     * default match list page on the API base domain is loaded, asking for five entries.
     * JavaScript is enabled on whichever of the wrapper's two engines is present.
     */
    public void initWebView() {
        webView.setWebModel(1);
        if (webView.getX5WebView() != null) {
            if (webView.getX5WebView().getX5WebSetting() != null) {
                webView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
            }
        } else {
            if (webView.getAndroidWebView() != null
                    && webView.getAndroidWebView().getAndroiddWebSetting() != null) {
                webView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
            }
        }
        webView.makeTransparent();
        if (StringUtils2.isNotEmpty(webUrl)) {
            // The user id and token come from the shared preference keys "userid" and "token" and
            // are appended with '&'. A configured URL therefore needs to already carry a query
            // string.
            webView.loadUrlWithHeaders(webUrl + "&_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token"));
        } else {
            webView.loadUrlWithHeaders("https://chat." + ApiRequests.getBaseDomain() + "/matchlist.php?_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token") + "&count=5&comefrom=audio");
        }

        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View webView, WebRequestInfo info, WebCallbackBase webViewCallback) {
                super.onPageStarted(webView, info, webViewCallback);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View webView, WebRequestInfo view) {
                if (view != null && StringUtils2.isNotEmpty(view.getUrl())) {
                    String url = view.getUrl();
                    if (!StringUtil.stringEmpty(url)) {
                        try {
                            String userId = view.getUrl().substring(url.indexOf("=") + 1, url.length());
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = userId;
                            uiHandler.sendMessage(msg);
                        } catch (Exception e) {

                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Runs only while readyToStart is true. It asks for the camera and microphone first, and the
     * start request itself is sent from the permission result. It also reloads the web list.
     */
    private void startMatch() {
        if (readyToStart) {
            requestPermissions();
            webView.reload();
        }
    }

    /**
     * Takes one of two paths. If the helper reports the camera or microphone missing (it takes
     * both names joined by '-'), a routed permissions screen opens with request code 9911, and
     * onActivityResult either stops matching or calls back here. Once both are held, RxPermissions
     * confirms and the start request follows. requestingPermission stays true until that
     * confirmation.
     */
    private void requestPermissions() {
        requestingPermission = true;
        if (!com.obdario.common.util.PermissionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(VideoMatchActivity.this, 9911);
        } else {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {
                    requestingPermission = false;
                    if (granted) {
                        // A positive firstIntervalTimes, which init sets only for gender "1",
                        // delays the first request by that many milliseconds through timeout
                        // message 2; for example, 3000 waits three seconds while cached avatars
                        // show. Otherwise, or if the handler is already released, the request goes
                        // out at once.
                        if (firstIntervalTimes > 0 && timeoutHandler != null) {
                            Message message = Message.obtain();
                            message.what = 2;
                            timeoutHandler.sendMessageDelayed(message, firstIntervalTimes);
                        } else {
                            cancelSearch();
                        }
                    } else {
                        // 权限被拒绝
                        stopMatch();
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
    }

    /**
     * Runs on each onResume once matching is allowed, and once right after the guide dialog is
     * confirmed. It marks the page visible, cancels notification 261, posts EventMsg 3 to the
     * discover fragment's bus and sends event 0019 with value 1 (the quit result later sends -1).
     * It also re-enables startMatch.
     */
    private void resumeMatch() {
        visible = true;
        NotificationHelper.cancelNotification(261);
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(3, null));
        readyToStart = true;
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", 1));
        // A pending EVENT_CODE_0104 takes precedence: a common dialog is shown, the flag is
        // cleared, and no timed restart is scheduled on this resume.
        if (needsRestart) {
            CommonUtils.showCommonDialog(VideoMatchActivity.this);
            needsRestart = false;
        } else {
            // autoQuitDelay comes from the intent's interval_times and is used as milliseconds. On
            // the resume right after it is read, intervalApplied is true, so nothing is scheduled
            // and the flag is cleared. A later resume with the delay still set queues message 1,
            // which sends a new start request.
            if (timeoutHandler != null && autoQuitDelay >= 0) {
                if (!intervalApplied) {
                    Message message = Message.obtain();
                    message.what = 1;
                    timeoutHandler.sendMessageDelayed(message, autoQuitDelay);
                }
                intervalApplied = false;
            }
        }
    }

    /**
     * Turns the held match result into a UserInfo, caches it if the cache has none, and moves to
     * the call through the permission check. Returns silently when no result is held, for example
     * after resetMatch or restartSearch cleared it.
     */
    private void showMatchedUser() {
        if (matchedBean == null) {
            return;   // 没有匹配结果则退出
        }
        matching = true;
        // A voice clip that is still playing is stopped before the call starts.
        if (audioPlayer != null && audioPlaying) {
            AppLogs.e("Ryan", "callMatchGirl()");
            stopAudio();
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(matchedBean.getUserid());
        userInfo.setAge(matchedBean.getAge());
        userInfo.setAvatar(matchedBean.getAvatar());
        // The large avatar URL is derived by replacing "avatar/s" with "avatar/l", so
        // ".../avatar/s/9.jpg" becomes ".../avatar/l/9.jpg"; getAvatar must be non-null here.
        userInfo.setAvatar_large(matchedBean.getAvatar().replace("avatar/s", "avatar/l"));
        userInfo.setDistance(matchedBean.getDistance());
        userInfo.setNickname(matchedBean.getNickname());
        // The matched bean's goldcoin value is published in the static field
        // AudioChatService.lastCallStatus.
        AudioChatService.lastCallStatus = matchedBean.getGoldcoin();

        // 缓存用户信息
        new UserCacheManager().cacheUserInfoIfAbsent(userInfo);
        requestCallPermission(userInfo);
        callButton.setEnabled(true);
    }

    /**
     * 检查权限
     * @param userInfo
     */
    private void requestCallPermission(final UserInfo userInfo) {
        // On a grant, opens the call. On a refusal, checks the camera again to choose the
        // explanation: a camera dialog while the camera is still missing, otherwise a microphone
        // dialog, each naming only that permission.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    openCallActivity(userInfo);
                } else {
                    int cameraState = PermissionUtils.checkPermission(VideoMatchActivity.this, Manifest.permission.CAMERA);
                    if (cameraState != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.showPermissionDialog(VideoMatchActivity.this,
                                1,
                                "星语需要获取照相机权限。\n\n请在设置-应用-星语-权限中开启相关权限",
                                new String[] {Manifest.permission.CAMERA});
                    } else {
                        PermissionUtils.showPermissionDialog(VideoMatchActivity.this,
                                1,
                                "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限",
                                new String[] {Manifest.permission.RECORD_AUDIO});
                    }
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
     * Places the outgoing call as role 2, with the matched user's id and the fromMatch flag. When
     * the beauty model still needs downloading, the same call data goes to UpLoadingActivity with
     * index 2, started from the application context.
     */
    private void openCallActivity(UserInfo userInfo) {
        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(VideoMatchActivity.this, VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 2);
            intent.putExtra("called_userid", userInfo.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("fromMatch", true);
            startActivity(intent);
        }else {
            Intent i = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
            i.putExtra("index", 2);
            i.putExtra("call_out", true);
            i.putExtra("called_userid", userInfo.getUserid());
            i.putExtra("fromMatch", true);
            // 使用 Application 上下文启动，需要加上 Intent.FLAG_ACTIVITY_NEW_TASK
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(i);
        }

    }


    /**
     * 重置搜索
     */
    private void resetMatch() {
        // The quit request reports back to doAfterAscTask, which finishes the page on success and
        // shows a toast on failure. The UI is reset and the held result dropped at once, without
        // waiting for that result.
        new VideoMatchQuitTask(this).execute(new String[0]);
        resetUi();
        matchedBean = null;
        AlertSoundManager.getInstance().stop();
    }

    /**
     * Reads a matched user from the "videoMatch" extra, if there is one. It records interval_times
     * as the restart delay (-1 when empty), wakes and unlocks the screen with window flags and a
     * five-second wake lock, then plays the match alert and moves to the call. onNewIntent repeats
     * these steps for a match that arrives while the page is open.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void readMatchIntent() {
        VideoMatchedBean videoMatchedBean = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (videoMatchedBean != null) {
            matchedBean = videoMatchedBean;
            if (StringUtils2.isNotEmpty(videoMatchedBean.getInterval_times())) {
                autoQuitDelay = StringUtil.cInt(matchedBean.getInterval_times());
                intervalApplied = true;
            } else {
                autoQuitDelay = -1;
            }
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ON_AFTER_RELEASE, "TAG");
            wl.acquire(5000);
            playMatchStart();
        }
    }

    /**
     * Start sequence used after the guide dialog is confirmed; onCreate performs the same steps
     * directly when no dialog is shown. Setting shouldStart makes later onResume calls run
     * resumeMatch.
     */
    private void initMatch() {
        registerScreenReceiver();
        readMatchIntent();
        startMatch();
        shouldStart = true;
    }

    /**
     * Sets the shared isMatching flag and broadcasts the status change before showing the matched
     * user. The mute check reads the saved preference rather than the muted field, so the 250 ms
     * vibration and alert 49 follow the last saved mute choice.
     */
    private void playMatchStart() {
        BoyVideoTalkSearchingActivity.isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
        SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        boolean mute = sp.getBooleanValue("mute", false);
        if (!mute) {
            ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250);
            AlertSoundManager.getInstance().stop();
            AlertSoundManager.getInstance().playAlert(49, 1);
        }

        showMatchedUser();
    }

    /**
     * 更新静音状态的界面表现
     */
    private void updateMuteState() {
        // Unlike restoreMuteState, this also changes the sound: muting stops the alert, and
        // unmuting stops and then restarts alert 0. The rotation runs only while sound is on.
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.new_match_mute_on);
            AlertSoundManager.getInstance().stop();
        } else {
            muteButton.setBackgroundResource(R.drawable.new_match_mute_off);
            AlertSoundManager.getInstance().stop();
            AlertSoundManager.getInstance().playAlert(0, 1);
        }
        setRotateAnimating(!muted);
    }

    /**
     * Loads the saved mute flag (default false) and applies only the icon and rotation. The alert
     * itself is started separately in onCreate and onResume.
     */
    public void restoreMuteState() {
        muted = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getBooleanValue("mute", false);
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.new_match_mute_on);
        } else {
            muteButton.setBackgroundResource(R.drawable.new_match_mute_off);
        }
        setRotateAnimating(!muted);
    }
    /**
     * 使用 handler 延时重新发起匹配
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        // Both delayed messages call cancelSearch, which sends a new start request. What 1 is
        // queued by resumeMatch after autoQuitDelay; what 2 is queued by requestPermissions after
        // firstIntervalTimes and removed when the screen turns off.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    cancelSearch();
                    break;
                case 2:
                    cancelSearch();
                    break;
            }
        }
    };

    /**
     * Drops every queued message and nulls the handler, which the schedulers check before posting.
     * It also clears the shared isAlive flag that onCreate sets.
     */
    private void releaseTimeoutHandler() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
            BoyVideoTalkSearchingActivity.isAlive = false;
        }
    }

    /**
     * 取消按钮是否显示
     * @param visible
     */
    private void setCancelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden cancel button takes no layout space.
        if (visible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    private void showMatchError(String content) {
        // "" shows the stored popup (popup_conf): errno 502 is the server's too-few-coins answer.
        CommonUtils.showConfirmDialog(VideoMatchActivity.this, "");
    }
    /**
     * 发起搜索
     */
    private void cancelSearch() {
        // During an active audio/video call, no request is sent and only the shared isMatching
        // flag is set. Otherwise the start request is sent, and autoQuitDelay is reset to -1 so
        // later resumes do not queue another timed restart.
        if (RensaVioAVChatManager.getInstance().inCall) {
            BoyVideoTalkSearchingActivity.isMatching = true;
            return;
        }
        new VideoMatchStartTask(VideoMatchActivity.this).execute(new String[0]);
        autoQuitDelay = -1;
    }

    /**
     * 检查是否显示入口弹窗
     * @return
     */
    public boolean shouldShowEnterPopup() {
        // Returns true when matching may start now. It shows the guide and returns false only when
        // the enter-popup setting is "1" (its default) and a usage guide text is cached but not
        // yet marked shown. Confirming the guide runs initMatch and resumeMatch and marks it
        // shown, so it appears only once.
        String showPopup = PreferenceManager2.getInstance().getString("common_KEY_ENTER_MATCH_POPUP", "1");
        if ("1".equals(showPopup)) {
            // 读取缓存的视频速配使用说明
            String videoMatchDesc = PreferenceUtils.getString("first_video_match", "");
            String shown = PreferenceUtils.getString("first_video_match_show", "");

            if (!TextUtils.isEmpty(videoMatchDesc) && !"1".equals(shown)) {
                // 显示说明弹窗
                AnnounceDialog announceDialog = new AnnounceDialog(this);
                announceDialog.setListener(new AnnounceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Lets the next onPause keep the alert and rotation running if it comes
                        // while the permission request started by initMatch is still pending.
                        dialogConfirmed = true;
                        initMatch();
                        resumeMatch();
                        PreferenceUtils.putString("first_video_match_show", "1");
                    }
                });
                announceDialog.showUsageGuide(videoMatchDesc, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * 开始匹配时更新tip
     */
    public void resetUi() {
        // Returns the screen to the waiting state: stops any voice clip, clears matching and shows
        // the tip text again.
        AppLogs.e("Ryan", "initUI()");
        if (audioPlayer != null) {
            stopAudio();
        }
        matching = false;
        tipsText.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored while the page is not in front, so broadcasts received in the background do not
     * restart matching. Otherwise it drops the held result, resets the UI, restarts alert 0 unless
     * muted, and sends a new start request.
     */
    public void restartSearch() {
        if (visible) {
            matchedBean = null;
            resetUi();
            AlertSoundManager.getInstance().stop();
            if (!muted) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
            cancelSearch();
        }
    }

    /**
     * 声音按钮旋转动画的控制
     *
     * @param start true：开始旋转动画，false：停止旋转动画
     */
    public void setRotateAnimating(boolean start) {
        // The animator is built once: 0 to 360 degrees, linear, repeating forever at one turn per
        // 13 seconds, and applied to muteButton. Later starts reuse it and return early if it is
        // already running. Stopping ends it, which jumps to the 360-degree frame, then cancels it.
        if (start) {
            if (rotateAnimator == null) {
                rotateAnimator = new ValueAnimator();
                rotateAnimator.setFloatValues(0f, 360f);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (muteButton != null) {
                            float angle = (float) valueAnimator.getAnimatedValue();
                            muteButton.setRotation(angle);
                        }
                    }
                });
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setDuration(13000);
                rotateAnimator.start();
            } else {
                if (rotateAnimator.isRunning()) {
                    return;
                }
                rotateAnimator.start();
            }
        } else {
            if (rotateAnimator != null) {
                rotateAnimator.end();
                rotateAnimator.cancel();
            }
        }
    }

    /**
     * Pauses rather than ends, so resumeRotateAnimation continues from the current angle. Both
     * methods skip when muted, because the animator is then already stopped.
     */
    public void pauseRotateAnimation() {
        if (!muted && rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    public void resumeRotateAnimation() {
        if (!muted && rotateAnimator != null) {
            rotateAnimator.resume();
        }
    }

    /**
     * Plays a voice clip through the speaker, with eventListener reporting track states. A headset
     * receiver and the proximity wake lock are held during playback, so onNear and onFar can
     * switch the output. stopAudio releases the proximity lock, and the headset receiver is
     * dropped when the track reports -1 or 2 and in onDestroy.
     */
    public void playAudio(String audioPath) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.listener = eventListener;
        audioPlayer.play(audioPath);
        registerHeadsetReceiver();
        ProximityWakeLockManager.getInstance().acquire();
    }

    //点击停止播放开场白语音
    public void stopAudio() {
        // Called from reset, stop and destroy as well as on a match. It always clears audioPlaying
        // and stops the loading animation, even when no clip was running.
        AppLogs.e("Ryan","stopPlayAudio=====");
        audioPlayer.stopTrack();
        loadingAnimation.stop();
        audioPlaying = false;
        ProximityWakeLockManager.getInstance().release();
    }
    private SoundManager.SoundListener eventListener = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.TrackThread arg0, int arg1) {
            // UI changes are not made here but posted to stateHandler. Codes -1 and 2 release the
            // proximity lock and headset receiver and post 25, code 1 posts 26, and other codes
            // are ignored.
            if (arg1 == -1 || arg1 == 2) {
                ProximityWakeLockManager.getInstance().release();
                unregisterHeadsetReceiver();
                stateHandler.sendEmptyMessage(25);
            } else if (arg1 == 1) {
                stateHandler.sendEmptyMessage(26);
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread arg0, long arg1, float arg2) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread arg0, long arg1, float arg2) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean arg1) {
        }

    };

    /**
     * Applies playback state on the main thread: 25 stops the loading animation and clears
     * audioPlaying, and 26 starts it and sets the flag. 2023 plays the path in obj unless it is
     * empty or the page is destroyed; 2024 shows a network error tip.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 25:
                    loadingAnimation.stop();
                    audioPlaying = false;
                    break;

                case 26:
                    loadingAnimation.start();
                    audioPlaying = true;
                    break;
                case 2023:
                    String data = (String) msg.obj;
                    if (!StringUtil.stringEmpty(data) && !destroyed3) {
                        playAudio(data);
                    }
                    break;
                case 2024:
                    // 网络错误
                    DialogUtil.showTipDialog(VideoMatchActivity.this, "网络异常，请检查网络", 1);
                    break;
            }
        }

    };

    /**
     * The alert stops in either case: on close always, on open only while unmuted and no matched
     * user is held.
     */
    public void onMusicStateChanged(boolean opened) {
        if (opened) {
            if (!muted && matchedBean == null) {
                AlertSoundManager.getInstance().stop();
            }
        } else {
            AlertSoundManager.getInstance().stop();
        }
    }

    public void onContactUpdate(String parseStr) {
        // Resets the UI only while a match is being shown.
        if (matching) {
            resetUi();
        }
    }


    /**
     * Dispatches by action. Pop-tips reset a shown match, music changes go to onMusicStateChanged,
     * and remote init restarts matching. Screen events are ignored during a call or without camera
     * and microphone permission.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.userPopTips)) {
                String parseStr = intent.getStringExtra("contact");
                onContactUpdate(parseStr);
            } else if (intent.getAction().equals(BroadcastActions.userOpenMusic)) {
                boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
                onMusicStateChanged(isOpenMusic);
            } else if (intent.getAction().equals(BroadcastActions.userRemoteInit)) {
                restartSearch();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy()) {
                    return;
                }
                if (!com.obdario.common.util.PermissionUtils.hasPermissions(VideoMatchActivity.this,
                        "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                // Screen off removes the pending delayed first request. If matching is on, it
                // quits on the server with a null callback instead of this activity and clears
                // isMatching itself, rather than going through doAfterAscTask.
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(2);
                }
                if (BoyVideoTalkSearchingActivity.isMatching) {
                    new VideoMatchQuitTask(null).execute(new String[0]);
                    BoyVideoTalkSearchingActivity.isMatching = false;
                }

            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy()) {
                    return;
                }
                if (!com.obdario.common.util.PermissionUtils.hasPermissions(VideoMatchActivity.this,
                        "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                // Screen on sends a new start request only while shouldRestartMatch is set;
                // stopMatch and onDestroy clear it.
                if (BoyVideoTalkSearchingActivity.shouldRestartMatch) {
                    cancelSearch();
                }
            }
        }
    };


    /**
     * Cycles the tip text through dotFrames. The values run 0 to 4 over three seconds and repeat,
     * and index % 4 maps the final 4 back to the blank frame; value 2, for example, shows tip +
     * ".. ". The listener keeps the tip from the first call, because later calls only restart the
     * existing animator.
     */
    private void startTipsAnimation(String tip) {
        if (tipsAnimator == null) {
            tipsAnimator = ValueAnimator.ofInt(0, dotFrames.length)
                    .setDuration(3000);
            tipsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            tipsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    String dots = tip + dotFrames[index % dotFrames.length];
                    tipsText.setText(dots);
                }
            });
        }
        tipsAnimator.start();
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only raises needsRestart; the next resumeMatch acts on it.
        if ("EVENT_CODE_0104".equals(event.getEventCode())) {
            needsRestart = true;
        }
    }


    /**
     * 初始化
     */
    public void init() {
        // Binds views and applies the server-provided match config. It must run before resetUi,
        // restoreMuteState and initWebView, which use the views and webUrl it sets.
        tipsText = (TextView)findViewById(R.id.tipsText);
        callButton = (TextView)findViewById(R.id.callButton);
        cancelButton = (TextView)findViewById(R.id.cancelButton);
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.new_match_loading_animation);
        webView = (RensaVioWebView) findViewById(R.id.webView);
        avatarView = (MatchMatchAvatarView) findViewById(R.id.avatarView);
        starView = (MatchStarView) findViewById(R.id.startView);
        svgImage = (RensaVioSVGAImageView) findViewById(R.id.svgImage);
        bgImage = (ImageView) findViewById(R.id.bgImage);
        titleImage = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_title);
        svgImage.setInterceptDetachedFromWindow(true);
        starBgImage = (ImageView) findViewById(R.id.starBg);
        ballImage1 = (ImageView) findViewById(R.id.ballImage1);
        ballImage2 = (ImageView) findViewById(R.id.ballImage2);
        ballImage3 = (ImageView) findViewById(R.id.ballImage3);
        ballImage4 = (ImageView) findViewById(R.id.ballImage4);
        ballImage5 = (ImageView) findViewById(R.id.ballImage5);
        muteButton = (TextView)findViewById(R.id.muteButton);
        muteButton.setOnClickListener(clickListener);
        callButton.setOnClickListener(clickListener);

        // Cancel-button visibility comes from waiting_btn_show_video when that value is non-empty,
        // and from the video match config otherwise. The listener is attached only when the button
        // is shown.
        if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getWaiting_btn_show_video())) {
            if ("1".equals(ApplicationBase.getAfterBean().getWaiting_btn_show_video())) {
                cancelButton.setOnClickListener(clickListener);
                setCancelVisible(true);
            } else {
                setCancelVisible(false);
            }
        } else {
            if ("1".equals(UserConstants.getVideoMatchCfgBean().getWaiting_btn_show())) {
                cancelButton.setOnClickListener(clickListener);
                setCancelVisible(true);
            } else {
                setCancelVisible(false);
            }
        }

        VideoAudioBean cfgBean = MatchActivityRouter.getVideoAudioConfig();
        // Without a video_match config, the tips, web URL and images keep their defaults, and
        // firstIntervalTimes stays -1, so the first request is not delayed.
        if (cfgBean != null && cfgBean.getVideo_match() != null) {
            MatchInfoBean videoMatch = cfgBean.getVideo_match();
            // Init UI
            if ("1".equals(videoMatch.getTop_tips_animation())) {
                tipsText.setText(videoMatch.getTop_tips() + "...");
                startTipsAnimation(videoMatch.getTop_tips());
            } else {
                tipsText.setText(videoMatch.getTop_tips());
            }
            tipsText.requestLayout();

            webUrl = videoMatch.getWeb_url();

            // The first-request delay is read only for gender "1", and unparseable values fall
            // back to -1. With a positive delay and cached match avatars, those avatars are shown
            // after layout while the delayed request waits.
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                firstIntervalTimes = StringUtil2.parseLongOrFallback(videoMatch.getFirst_interval_times(), -1L);
                // 先展示缓存的等待头像
                if (firstIntervalTimes > 0 && CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getMatch_avatar())) {
                    if (avatarView != null) {
                        avatarView.post(() -> {
                            if (avatarView != null) {
                                avatarView.setAvatars(ApplicationBase.getAfterBean().getMatch_avatar());
                            }
                        });
                    }
                }
            }

            // The background goes to bgImage by two routes: this Glide bitmap request, whose ready
            // callback sets the bitmap on the UI thread, and the image loader call below.
            RensaVioGlide.with(this)
                    .asBitmap()
                    .load(videoMatch.getBg())
                    .placeholder(0)
                    .transform(new CenterCrop())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(() -> {
                                if (bgImage != null) bgImage.setImageBitmap(resource);
                            });
                            return false;
                        }
                    }).submit();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getBg(), bgImage, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getSp_star_bg(), starBgImage, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getSp_bg_qiu1(), ballImage1, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getSp_bg_qiu2(), ballImage2, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getSp_bg_qiu3(), ballImage3, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getSp_bg_qiu4(), ballImage4, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getSp_bg_qiu5(), ballImage5, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, videoMatch.getTitle(), titleImage, 0);
        }

        // When the animated star asset loads, the static star background is hidden; on error it
        // stays visible.
        SvgaCacheManager.getInstance().loadSvgaWithCallback(svgImage.getContext(), "sp_star", svgImage, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                starBgImage.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });

        starView.addStars();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always stops the match first. When the fix-match switch is on, the page finishes at
        // once and the key is consumed; otherwise default back handling runs while the quit
        // request is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopMatch();
            if (CommonUtils.isFixMatchRunEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void stopMatch() {
        // Clears shouldRestartMatch so that screen-on no longer restarts matching, then quits on
        // the server; the page closes when doAfterAscTask sees the quit succeed.
        BoyVideoTalkSearchingActivity.shouldRestartMatch = false;
        resetMatch();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Handles the results of both tasks. The start result drives avatars and error dialogs,
        // and the quit result closes the page.
        if (baseBean instanceof VideoMatchStartBean) {
            VideoMatchStartBean bean = (VideoMatchStartBean)baseBean;
            // On success, the shared matching flag and the poll time are set, and new waiting
            // avatars are shown after layout.
            if (bean.getErrno() == 0) {
                BoyVideoTalkSearchingActivity.isMatching = true;
                MatchStatusTask.lastPollTime = System.currentTimeMillis();
                if (ListUtils.isNotEmpty(bean.getAvatar_list())) {
                    if (avatarView != null) {
                        avatarView.post(()->{
                            if (avatarView != null) {
                                // The app-wide cached avatar list is refreshed in place only when
                                // it already has entries, so an empty cache stays empty; init
                                // reads this list on the next open.
                                if (CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getMatch_avatar())) {
                                    ApplicationBase.getAfterBean().getMatch_avatar().clear();
                                    ApplicationBase.getAfterBean().getMatch_avatar().addAll(bean.getAvatar_list());
                                }
                                avatarView.setAvatars(bean.getAvatar_list());
                            }
                        });
                    }

                }

                sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
            } else {
                AlertSoundManager.getInstance().stop();
                // A status in data other than "0" marks a server-driven reply. If
                // ConfigResponseParser handles its tag, muted is set in memory only (not saved, no
                // icon change) and a non-cancelable dialog opens, whose confirm reaches stopMatch
                // through dialogCallback.
                if (bean.getData() != null && StringUtil.stringNotEmpty(bean.getData().getStatus()) && !"0".equals(bean.getData().getStatus())) {
                    if (ConfigResponseParser.handleTag(bean.getData().getTag(), this)) {
                        muted = true;
                        AlertSoundManager.getInstance().stop();
                        DialogButtonHandler dialogHandler = new DialogButtonHandler();
                        dialogHandler.setCallback(dialogCallback);
                        dialogHandler.showDialog(VideoMatchActivity.this, 0, bean.getData().getContent(), bean.getData());
                        Dialog dialog = dialogHandler.customDialog;
                        if (dialog != null) {
                            dialog.setCancelable(false);
                        }
                    }
                } else {
                    // Otherwise, errno 502 mutes and opens the stored popup, any other content
                    // shows as a five-second toast, and an empty content gives a generic failure
                    // tip.
                    if (StringUtil.stringNotEmpty(bean.getContent())) {
                        if (bean.getErrno() == 502) {
                            muted = true;
                            AlertSoundManager.getInstance().stop();
                            showMatchError(bean.getContent());
                        } else {
                            ToastHelper.getInstance().showToastWithDuration(this, bean.getContent(), 5000);
                        }
                    } else {
                        ToastHelper.getInstance().showTip(this, "速配失败");
                    }
                }
            }
        } else if (baseBean instanceof VideoMatchQuitBean) {
            // A successful quit clears isMatching, sends event 0019 with -1 and a status
            // broadcast, then closes the page. A failed quit leaves the page open and shows a
            // toast.
            if (baseBean.getErrno() == 0) {
                BoyVideoTalkSearchingActivity.isMatching = false;
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", -1));
                Intent intent = new Intent(BroadcastActions.nearbyMatchStatusChange);
                ApplicationBase.instance.sendBroadcast(intent);
                finish();
            } else {
                Toast.makeText(this, "退出速配失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        // initFullStatusBar must be set before super.onCreate and statusBarHidden after it. The
        // page closes at once when an audio call is busy; onDestroy then skips its release block,
        // because wakeLock5 was never created.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        statusBarHidden = false;
        BoyVideoTalkSearchingActivity.isAlive = true;

        if (CommonUtils.checkAudioCallBusy()) {
            finish();
            return;
        }

        AudioChatService.clearAudioCallIds();
        if (ActivityConfigUtils.shouldKeepScreenOn()) {
            keepScreenOn();
        }
        setContentView(R.layout.activity_video_match);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarStyle(this);

        // Set before matching starts, so screen-on broadcasts may restart matching until stopMatch
        // or onDestroy clears it.
        BoyVideoTalkSearchingActivity.shouldRestartMatch = true;
        rxPermissions = new RxPermissions(VideoMatchActivity.this);
        // Order matters: init binds the views and sets webUrl, which resetUi, restoreMuteState and
        // initWebView depend on.
        init();
        resetUi();
        restoreMuteState();
        initWebView();

        // The assignment stores the result in shouldStart. True means no guide dialog was shown,
        // so the receiver, intent and startMatch run here; false leaves all three to the dialog's
        // confirm.
        if (shouldStart = shouldShowEnterPopup()) {
            registerScreenReceiver();
        }
        // 设置音量键控制的音频流类型为媒体
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (shouldStart) {
            readMatchIntent();
        }

        // While a clip plays, the proximity sensor moves sound to the earpiece when near and back
        // to the speaker when far, unless a headset is connected.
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
        // 获取电源管理器对象
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright for the whole life of the page; it has no timeout and is
        // released in onDestroy.
        wakeLock5 = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        wakeLock5.acquire();

        // Starts alert 0 unless the restored mute flag is set.
        if (!muted) {
            AlertSoundManager.getInstance().playAlert(0, 1);
        }
        if (shouldStart) {
            startMatch();
        }

        ViewHelper.getInstance().adaptViews(tipsText, cancelButton, webView, callButton, muteButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 9911 from the permissions screen. Cancel stops matching, and
        // OK retries requestPermissions, which now reaches the runtime check.
        if (Activity.RESULT_CANCELED == resultCode && 9911 == requestCode) {
            stopMatch();
        } else if (Activity.RESULT_OK == resultCode && 9911 == requestCode) {
            requestPermissions();
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent returns the new extras. readyToStart is cleared
        // before playMatchStart, so startMatch does nothing until resumeMatch runs again.
        setIntent(intent);
        VideoMatchedBean videoMatchedBean = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (videoMatchedBean != null) {
            matchedBean = videoMatchedBean;
            if (StringUtils2.isNotEmpty(videoMatchedBean.getInterval_times())) {
                autoQuitDelay = StringUtil.cInt(matchedBean.getInterval_times());
                intervalApplied = true;
            } else {
                autoQuitDelay = -1;
            }
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ON_AFTER_RELEASE, "TAG");
            wl.acquire(5000);
            readyToStart = false;
            playMatchStart();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing visible makes restartSearch do nothing. Sound and rotation are kept only for
        // the pause right after the guide was confirmed while permissions are still being
        // requested; dialogConfirmed is cleared every time, so this applies to one pause only.
        visible = false;
        if (!(requestingPermission && dialogConfirmed)) {
            AlertSoundManager.getInstance().stop();
            pauseRotateAnimation();
        }
        dialogConfirmed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the microphone and phone-state permissions are both granted, clears
        // requestingPermission and restarts alert 0 unless muted.
        if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && PermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            requestingPermission = false;
            if (!muted) {
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeMatch runs only after matching has been allowed to start. While restarts are
        // allowed and sound is on, the speaker is forced on and alert 0 restarted.
        if (shouldStart) {
            resumeMatch();
        }
        if (BoyVideoTalkSearchingActivity.shouldRestartMatch) {
            if (!muted) {
                setSpeakerByState(true);
                AppLogs.e("Ryan_", "imMessagePlay");
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(0, 1);
            }
        }
        // The first resume follows onCreate, where restoreMuteState already started the rotation.
        // Only later resumes call resumeRotateAnimation, to continue the rotation paused in
        // onPause or onStop.
        if (!resumedOnce) {
            resumedOnce = true;
        } else {
            resumeRotateAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // The main release block depends on wakeLock5, so after the early finish in onCreate only
        // the svga, animator and handler cleanup run. The receiver is unregistered only if it was
        // registered, since on the guide path the dialog may never have been confirmed.
        SvgaCacheManager.getInstance().releaseSvga(this);
        if (wakeLock5 != null) {
            BoyVideoTalkSearchingActivity.shouldRestartMatch = false;
            destroyed3 = true;
            AlertSoundManager.getInstance().stop();
            ProximityWakeLockManager.getInstance().release();
            ProximityWakeLockManager.getInstance().setDistanceListener(null);
            unregisterHeadsetReceiver();
            if (receiverRegistered) {
                unregisterReceiver(screenReceiver);
            }
            if (audioPlayer != null) {
                stopAudio();
            }//销毁锁
            wakeLock5.release();
        }

        // Cancel and then end stop the animator with no further updates, and nulling the field
        // drops the listener that refers to muteButton.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }
        releaseTimeoutHandler();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stops all sound and pauses the rotation whenever the page leaves the screen; unlike
        // onPause, there is no permission exception here.
        super.onStop();
        visible = false;
        AlertSoundManager.getInstance().stop();
        if (audioPlayer != null) {
            AppLogs.e("Ryan", "onStop()");
            stopAudio();
        }
        pauseRotateAnimation();
    }

}
