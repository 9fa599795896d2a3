/*
 * Shows a user's voice signature on a profile: a play/stop control with a frame animation, the
 * clip duration and its praise count, or, for the current user without a signature, an empty entry
 * that opens the recording page. setData fills the views and triggers at most one auto-play;
 * playback runs through playSignSoundWithCheck, an optional server check answered in onDataLoaded,
 * then downloadSignSound, which delivers a local path to SignSoundHandler as message 2023 to start
 * playing. The player listener posts message 25 for event codes -1 and 2, and the handler then
 * stops the animation and player and shows the play icon again. The constructor registers with
 * EventBus, and release(), called directly or through event EVENT_CODE_0008, stops playback, drops
 * queued messages and unregisters.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.audio.sound.SoundManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.google.gson.Gson;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.asynctask.NearbyRequestTask;
import com.obdario.nearby.asynctask.PraisesoundsignAsyncTaskNew;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * The constructor and release() test for this annotation at runtime before registering and
 * unregistering with EventBus, so without it onMessageEvent is never delivered.
 */
@EventBusEnabled
public class UserinfoSignSoundView extends FrameLayout implements AscTaskCallback, DataCallback, View.OnClickListener, CustonRecordView.UploadListener {
    /**
     * Set by setData and changed in place by the handler, onResult and the praise callback, so any
     * other holder of the same bean sees those updates.
     */
    private UserinfoHeaderBean.SignSoundBean signSoundBean;
    private RelativeLayout rlSignSound;
    private LinearLayout llSignSound;
    private LinearLayout llSignSoundEmpty;
    private ImageView ivRecord;
    private ImageView ivPlayingAnim;
    private ImageView ivPlayStop;
    private ImageView ivPraise;
    private TextView tvDuration;
    private TextView tvPraiseCount;
    private RelativeLayout rlDuration;
    private RelativeLayout rlPraise;
    private RelativeLayout rlNone;
    private UserCacheManager userCacheManager = new UserCacheManager();
    /**
     * Taken lazily from ivPlayingAnim's background on the first startPlayAnimation; the cast
     * requires the layout to give that view an AnimationDrawable background.
     */
    private AnimationDrawable playAnimation = null;
    private SoundManager soundPlayer = new SoundManager();
    /**
     * Set to true when the player listener reports event code 1.
     */
    boolean trackActivated;
    CustonRecordView recordView;
    /**
     * Makes setData trigger tryAutoPlay at most once per view, even though onResult calls setData
     * again after an upload.
     */
    private boolean autoPlayed;
    /**
     * Set by release(); the handler and tryAutoPlay check it so a 2023 message handled after
     * release does not start playback.
     */
    private boolean destroyed = false;
    /**
     * Created in initViews and set to null in release; the player listener checks it for null
     * before posting.
     */
    private Handler handler;

    /**
     * Static with a weak reference, so queued messages do not keep the view, and through it its
     * context, reachable after it is gone.
     */
    static class SignSoundHandler extends Handler {

        WeakReference<UserinfoSignSoundView> viewRef;

        SignSoundHandler(UserinfoSignSoundView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) return;
            switch (msg.what) {
                case 2023:// 语音文件已就绪
                    String path = (String) msg.obj;
                    // A blank path is dropped without updating the bean or starting playback.
                    if (!StringUtil2.isBlank(path)) {
                        UserinfoSignSoundView view = viewRef.get();
                        if (view != null) {
                            // Once the URL is replaced by the local path, a later play takes the
                            // non-http branch of downloadSignSound and does not download again.
                            if (view.signSoundBean != null) {
                                view.signSoundBean.setSignsound(path);// 将语音签名文件地址保存起来
                            }
                            // The bean is updated before this check, so even a released view
                            // records the path; only playback and the animation are skipped.
                            if (!view.destroyed) {
                                view.playLocalFile(path);
                                view.startPlayAnimation();
                            }
                        }
                    }
                    break;
                // Posted by playerListener for event codes -1 and 2; stopPlayAnimation also stops
                // the player before the controls go back to the play icon.
                case 25:
                    UserinfoSignSoundView view = viewRef.get();
                    if (view != null) {
                        view.stopPlayAnimation();
                        view.ivPlayingAnim.setVisibility(View.GONE);
                        view.ivPlayStop.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends nothing when there is no bean or user id; the reply arrives in onDataLoaded with
     * request code 8601.
     */
    private void getServiceCheckSign() {
        if (signSoundBean != null && !TextUtils.isEmpty(signSoundBean.getUserid())) {
            new NearbyRequestTask(this,8601).executeTask(new String[]{signSoundBean.getUserid()});
        }
    }

    /**
     * Acts only when hosted by UserInfoDetailActivity. When the current user's signature status is
     * "1", it shows the configured notice, if any, and stops there; otherwise it navigates to the
     * recording page by route unless the audio room controller handles the action first.
     */
    private void openSignAudioPage() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfo userInfo = ApplicationBase.getCurrentUserInfo();
            if (userInfo != null && "1".equals(userInfo.getSignsoundstatus())) { // 审核中状态，不响应
                if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
                    ToastUtils.showShort(ApplicationBase.getAfterBean().getSignsound_checking_notice());
                }
                return;
            } else if (!CommonUtils.checkAudioInterceptBusy()) {
                boolean handle = LiveAudioRoomController.getInstance().handleAction(getContext(), "normal_toast");
                if (handle) {
                    return;
                }
                ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
            }
        }
    }

    /**
     * The playing icon is shown at once, before the file is ready; playback and the animation only
     * start when SignSoundHandler receives message 2023.
     */
    private void playSignSound() {
        if (CommonUtils.checkAudioCallBusy()) {//判断语音通信
            return;
        }
        if (signSoundBean != null && !TextUtils.isEmpty(signSoundBean.getSignsound())) {
            downloadSignSound(signSoundBean.getSignsound(), handler);
            ivPlayingAnim.setVisibility(View.VISIBLE);
            ivPlayStop.setVisibility(View.GONE);
            checkFirstPlay();
        }
    }


    public UserinfoSignSoundView(Context context) {
        this(context, null);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (UserinfoSignSoundView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.item_sign_sound, this);
        initViews();
    }

    private void initViews() {
        rlSignSound = (RelativeLayout) findViewById(R.id.rl_sign_sound);
        llSignSound = (LinearLayout) findViewById(R.id.ll_sign_sound);
        llSignSoundEmpty = (LinearLayout) findViewById(R.id.ll_sign_sound_empty);
        // The duration area gets its click listener later, in setData, and only when the duration
        // is non-zero, so praising is possible only then.
        llSignSoundEmpty.setOnClickListener(this);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivRecord.setOnClickListener(this);
        ivPlayingAnim = (ImageView) findViewById(R.id.iv_playing_anim);
        ivPlayingAnim.setOnClickListener(this);
        ivPlayStop = (ImageView) findViewById(R.id.iv_play_stop);
        ivPlayStop.setOnClickListener(this);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        rlDuration = (RelativeLayout) findViewById(R.id.rl_duration);
        rlPraise = (RelativeLayout) findViewById(R.id.rl_praise);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        tvPraiseCount = (TextView) findViewById(R.id.tv_praise_count);

        // Never added to the layout; it is the source of upload callbacks, and onResult reads its
        // duration.
        recordView = new CustonRecordView(getContext());
        recordView.setOnUploadListener(this);
        // Created after the views are bound, because the messages it handles touch ivPlayingAnim
        // and ivPlayStop.
        handler = new SignSoundHandler(this);

    }

    /**
     * 设置播放动画
     */
    private void startPlayAnimation() {
        if (playAnimation == null) {
            playAnimation = (AnimationDrawable) ivPlayingAnim.getBackground();
        }
        playAnimation.start();
    }

    /**
     * 停止播放动画
     */
    private void stopPlayAnimation() {
        // Also stops the player, so message 25 ends both the animation and playback.
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
        }
        if (soundPlayer != null){
            stopPlayer();
        }
    }

    /**
     * 点赞语音签名
     */

    private void praiseSignSound() {
        if (signSoundBean != null && !TextUtils.isEmpty(signSoundBean.getUserid())) {
            new PraisesoundsignAsyncTaskNew(this).executeTask(new String[]{signSoundBean.getUserid()});
        }
    }


    /**
     * Only code 8601, the playback check, is handled. An errno of 0 goes straight to
     * playSignSound; any other errno shows the server's "dialog" object, if present. Any exception
     * while parsing is swallowed and leaves the view unchanged.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> paramMap) {
        if (requestCode == 8601) {
            String content = (String) paramMap.get("result");
            try {
                if (!StringUtil2.isBlank(content)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(content,false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            playSignSound();
                        } else {
                            DialogButton dialogButton = new Gson().fromJson(jsonObject.optString("dialog"),    DialogButton.class);
                            if (dialogButton != null) {
                                // Turning this off stops tryAutoPlay on later profiles until the
                                // user taps play, which sets it back to true.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice",       false);
                                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                                dialogButtonHandler.handleDialogButton(getContext(), 0, "", dialogButton);
                            }
                        }
                    }
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * A response with errno 0 stores the new sound URL, the duration from recordView and the
     * status, then redraws through setData; a missing errno defaults to -1 and falls into the
     * failure toast. With no bean yet, a successful response changes nothing.
     */
    @Override
    public void onResult(JSONObject object) {
        if (object != null && object.optInt("errno", -1) == 0) {
            String signsound = com.obdario.network.api.json.JsonUtils.getString(object, "signsound");
            com.obdario.network.api.json.JsonUtils.getString(object, "content");
            String signsoundstatus = com.obdario.network.api.json.JsonUtils.getString(object, "signsoundstatus");
            if (signSoundBean != null) {
                signSoundBean.setSignsound(signsound);
                signSoundBean.setSignsoundtime(String.valueOf(recordView.duration));
                signSoundBean.setSignsoundstatus(signsoundstatus);
                // Mirrors the status onto the current user, which openSignAudioPage reads to
                // decide whether to block re-recording.
                ApplicationBase.getCurrentUserInfo().setSignsoundstatus(signsoundstatus);
                setData(signSoundBean);
            }
        } else {
            CommonUtils.showToast(getContext(), R.string.sign_upload_failure);
        }
    }

    /**
     * The local path is always AppStorage.audioPath plus the file name taken from url. A non-http
     * value is treated as an audio file already stored at that path and posted straight to the
     * handler as message 2023; an http URL is handed to AudioDownloader with the same handler and
     * save path, and playback begins only once message 2023 reaches SignSoundHandler.
     */
    public void downloadSignSound(String url, Handler handler) {
        String fileName = MediaManager.getFileName(url);
        String path = AppStorage.audioPath + "/" + fileName;
        if (!url.startsWith("http")) {// 不是http开头的
            // 默认的 signsound 使用本地音频文件
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = path;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } else {
            AudioDownloader audioDownloader = new AudioDownloader(url, handler);
            audioDownloader.setUrl(url);
            audioDownloader.setSavePath(path);
            audioDownloader.start();
        }
    }

    /**
     * Only praise results are handled. On errno 0 with a bean, the count is incremented, for
     * example "4" becomes "5", and a blank count parses as zero and becomes "1"; the cache, count
     * label and thumb icon are updated and the method returns. Any other case shows the server
     * content as a toast if it is not blank.
     */
    @Override
    public void doAfterAscTask(BaseBean paramT) {
        if (paramT instanceof PraisesoundsignAsyncTaskNew.SignSoundPraiseBean) {
            if (paramT.getErrno() == 0) {
                if (signSoundBean != null) {
                    signSoundBean.setSoundsign_praised("1");
                    signSoundBean.setSoundsignpraise("" + (StringUtil2.parseIntOrZero(signSoundBean.getSoundsignpraise()) + 1));
                    userCacheManager.updateNickname(StringUtil2.nullToEmpty(signSoundBean.getUserid()), "1", signSoundBean.getSoundsignpraise());
                    tvPraiseCount.setText("(" + signSoundBean.getSoundsignpraise() + ")");
                    tvPraiseCount.setVisibility(View.VISIBLE);
                    ivPraise.setBackgroundResource(R.drawable.userinfo_thumb);
                    return;
                }
            }

            if (!StringUtils2.isBlank(paramT.getContent())) {
                ToastUtils.showMessage(paramT.getContent());
            }
        }
    }

    /**
     * 语音签名的自动播放
     */
    public void tryAutoPlay() {
        // The preference defaults to true; pausing turns it off and tapping play turns it back on.
        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true) && !destroyed) {
            AnalyticsEvents.onEvent(AnalyticsEvents.grzyYyqmzd);
            playSignSoundWithCheck();
        }
    }

    /**
     * Returns true only the first time on this device, after showing the earpiece hint and
     * recording the "FirstPlay" flag.
     */
    public boolean checkFirstPlay() {
        if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("FirstPlay")) {
            ToastUtil.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(getContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * After this the handler is null, so later listener events are dropped and playSignSound
     * passes null to downloadSignSound.
     */
    public void release() {
        stopPlayer();

        if (handler != null){
            Logger.errorTagged("UserinfoSignSoundView","UserinfoSignSoundView ondestroy mHandler release");
            // A null token removes every pending message, including a queued 2023 that would
            // otherwise start playback.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        destroyed = true;
        if (UserinfoSignSoundView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_stop:
                AnalyticsEvents.trackEventById(25);
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                playSignSoundWithCheck();
                break;
            case R.id.iv_playing_anim:
                pauseSignSound();
                break;
            case R.id.rl_duration:
                praiseSignSound();
                break;
            case R.id.iv_record:
            case R.id.ll_sign_sound_empty:
                AnalyticsEvents.trackEventById(57);
                // The network check applies only to the recording entry points; the play path
                // checks the network in playSignSoundWithCheck.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                openSignAudioPage();
                break;
        }
    }

    /**
     * Delivered on the main thread, so release() can touch the views and the handler directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        String code = message.getCode();
        switch (code) {
            case "EVENT_CODE_0008":
                release();
                break;

            default:
                break;
        }
    }

    public void playLocalFile(String file) {
        // Only non-blank local paths are played. The listener is attached before play so playback
        // events reach the handler; any exception stops the player and is logged.
        if (StringUtil2.isNotBlank(file) && !file.startsWith("http")) {
            try {
                soundPlayer.listener = playerListener;
                soundPlayer.play(file);
            } catch (Exception e) {
                stopPlayer();
                AppLogs.printException(e);
            }
        }
    }

    /**
     * Returns without feedback when there is no sound or no network. When the "check_signsound"
     * preference equals "1" (default "0"), playback waits for the server check instead of starting
     * here.
     */
    public void playSignSoundWithCheck() {
        if (signSoundBean != null) {
            if (StringUtil2.isBlank(signSoundBean.getSignsound())) {
                return;
            }
            // 播放前先判断是否有网络
            if (!NetState.CheckNetConnection()) {
                return;
            }
            String signCheck = PreferenceUtils.getString("check_signsound", "0");
            if (StringUtil2.isNotBlank(signCheck) && signCheck.equals("1")) {// 播放前是否需要服务端校验语音签名
                getServiceCheckSign();
                return;
            }
            playSignSound();
        }
    }

    /**
     * The listener is detached before stopTrack, so events reported after this point are not
     * forwarded to the handler.
     */
    public void stopPlayer() {
        if (soundPlayer != null){
            soundPlayer.listener = null;
            soundPlayer.stopTrack();
        }
    }

    /**
     * UI changes from playback events go through the handler rather than being made here, so they
     * run on the thread that created the handler.
     */
    private SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.TrackThread track, int eventCode) {
            switch (eventCode) {
                case 1:
                    trackActivated = true;
                    break;
                case -1:
                case 2:
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 25;
                        message.arg1 = eventCode;
                        handler.sendMessage(message);
                    }
                    break;
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread track, long playTime, float playProgress) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread track, boolean error) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread track, long timer, float energy) {
        }
    };

    /**
     * Both containers are hidden first, so a null bean leaves the section empty and keeps the
     * previous bean. A non-blank sound shows the player: a duration of "0" hides the duration text
     * and fixes the player width at 60 dp; any other duration is shown with its praise count,
     * which is hidden when blank or "0". Without a sound, only the current user sees the empty
     * recording entry.
     */
    public void setData(UserinfoHeaderBean.SignSoundBean signSoundBean) {
        llSignSoundEmpty.setVisibility(View.GONE);
        llSignSound.setVisibility(View.GONE);
        if (signSoundBean != null) {
            this.signSoundBean = signSoundBean;
            if (!StringUtil2.isBlank(signSoundBean.getSignsound())) {
                llSignSound.setVisibility(View.VISIBLE);
                if (!StringUtil2.isBlank(signSoundBean.getSignsoundtime())) {
                    if (Integer.parseInt(signSoundBean.getSignsoundtime()) == 0) {
                        tvDuration.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSignSound.getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(getContext(), 60f);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        llSignSound.setLayoutParams(layoutParams);
                    } else {
                        rlDuration.setVisibility(View.VISIBLE);
                        // Example: a duration of "12" is displayed as 12''.
                        tvDuration.setText(signSoundBean.getSignsoundtime() + "''");
                        if (!StringUtil2.isBlank(signSoundBean.getSoundsignpraise()) && !signSoundBean.getSoundsignpraise().equals("0")) {
                            tvPraiseCount.setText("(" + signSoundBean.getSoundsignpraise() + ")");
                            tvPraiseCount.setVisibility(View.VISIBLE);
                        } else {
                            tvPraiseCount.setText("");
                            tvPraiseCount.setVisibility(View.GONE);
                        }
                        rlDuration.setOnClickListener(this);
                    }
                }
                // Only sets the praised icon; a bean that is not praised keeps whatever icon the
                // view already shows.
                if ("1".equals(signSoundBean.getSoundsign_praised())) {
                    ivPraise.setBackgroundResource(R.drawable.userinfo_thumb);
                }

                if (autoPlayed == false) {
                    tryAutoPlay();
                    autoPlayed = true;
                }
            } else if (CommonUtils.isCurrentUser(signSoundBean.getUserid())) {
                llSignSoundEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clearing the preference keeps tryAutoPlay off on later profiles until the user taps play
     * again.
     */
    public void pauseSignSound() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
        stopPlayer();
        if (playAnimation != null) {
            playAnimation.stop();
        }
        ivPlayingAnim.setVisibility(View.GONE);
        ivPlayStop.setVisibility(View.VISIBLE);
    }

}
