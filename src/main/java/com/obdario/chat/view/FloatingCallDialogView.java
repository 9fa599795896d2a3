/*
 * Shows an incoming-call banner that slides down from above the screen, fills in the caller's
 * avatar and nickname, and repeats a ringtone and vibration until it is dismissed. The avatar and
 * nickname come from the user cache or, failing that, from the presenter's lookup. showCall is the
 * entry point: it sets the caller, message text and call-type icon, stores the intent, then slides
 * in and starts ringing. A tap on the banner may open the stored intent, stops ringing and slides
 * the banner out, after which hide notifies the dismiss listener once. Ringing also stops when the
 * view leaves the window.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.chat.mvp.ChatUserInfoView;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.dating.model.VideoDatingConfig;
import com.obdario.pushlib.RomUtils;
import com.obdario.user.model.UserInfo;

/**
 * 来电的浮窗
 */
public class FloatingCallDialogView extends RelativeLayout implements ChatUserInfoView {

    /**
     * Only set through setPresenter, and every use is null-checked, so without a presenter the
     * view still works but skips the remote profile lookup.
     */
    private ChatPresenter presenter;

    /**
     * 当前通话对象的用户id
     */
    private String userId;
    private ImageView avatarView;         // 头像
    private ImageView callTypeIcon;       // 通话类型
    private TextView nameView;            // 昵称
    private RensaVioEmojiTextView messageView;        // 消息内容
    /**
     * Intent to start on tap; stopRinging only stops the ringtone while this is non-null, and the
     * tap handler clears it.
     */
    private Intent intent;
    private FloatMessageListener listener;

    private UserCacheManager userCache = new UserCacheManager();
    /**
     * Slide distance of 124 dp in pixels, e.g. 372 px at a density of 3; the banner animates
     * translationY between -offsetY and 0.
     */
    private int offsetY = DeviceUiUtils.dipToPx(ApplicationBase.instance, 124);
    private Vibrator vibrator = null;

    public FloatingCallDialogView(Context context) {
        this(context, null);
    }

    public FloatingCallDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingCallDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void startVibrate() {
        if (vibrator == null)
            return;
        // Off and on times in ms, starting with a 700 ms wait and then 250 ms of vibration; repeat
        // index 0 loops the whole pattern until cancel() in stopVibrate.
        long[] pattern = {700, 250, 700, 250};
        // From API 21 the vibration is given alarm audio attributes; older versions use the plain
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
            vibrator.vibrate(pattern, 0, audioAttributes);
        } else {
            vibrator.vibrate(pattern, 0);
        }
    }

    private void stopRinging() {
        stopVibrate();
        // The ringtone is stopped only while an intent is held, so code that clears intent must
        // call this first, as the click handler does.
        if (intent != null) {
            SoundPlayer.stopPlaying(getContext());
        }
    }

    private void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            // Nulling the field makes repeated stops harmless; the service is fetched only in
            // initView, so later startVibrate calls on this instance return at once.
            vibrator = null;
        }
    }

    @Override
    public void onRequestResult(NetResult result) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Presenter callback: a profile without an avatar is ignored, which leaves the blank
        // avatar set by showCall.
        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getAvatar())) {
            showUser(userInfo);
        }
    }

    private void showUser(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), userInfo.getAvatar(), avatarView, 0);
        nameView.setText(StringUtils2.nullToEmpty(userInfo.getNickname()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.release();
        }
        // Detaching stops the ringtone and vibration even when hide was never called.
        stopRinging();
    }

    /**
     * Returns true in every case. A cached profile with an avatar is shown at once; otherwise the
     * avatar is cleared and, if a presenter is set, a lookup starts whose result arrives in
     * showUserInfo.
     */
    public boolean showCall(String userId, String type, Intent intent) {
        this.userId = userId;
        UserInfo userInfo = userCache.getUserInfo(userId);
        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getAvatar())) {
            showUser(userInfo);
        } else {
            avatarView.setImageResource(0);
            if (presenter != null) {
                presenter.loadIdentityTag(userId);
            }
        }
        // Example: "video_dating" gets the video icon plus the configured push text when that
        // config exists; "audio", null or any unknown type gets the voice-call text and the audio
        // icon.
        if ("video".equals(type) || "video_dating".equals(type)) {
            String message = "邀请你视频通话";
            if ("video_dating".equals(type)) {
                VideoDatingConfig conf = ApplicationBase.getMsgListCfg().getVideo_dating_conf();
                if (conf != null) {
                    message = conf.getCall_push_text();
                }
            }
            messageView.setText(message);
            callTypeIcon.setImageResource(R.drawable.call_floating_video);
        } else {
            messageView.setText("邀请你语音通话");
            callTypeIcon.setImageResource(R.drawable.call_floating_audio);
        }
        this.intent = intent;

        slideIn();
        // Ringing starts after the intent is stored, so a later stopRinging can stop the ringtone.
        SoundPlayer.playRawResource(getContext(), R.raw.dorrerel_call_in, true);
        startVibrate();

        return true;
    }

    /**
     * 滑入动画显示界面
     */
    private void slideIn() {
        setVisibility(VISIBLE);
        // On the "sys_emui" ROM type the banner just becomes visible at its current translationY,
        // with no animation.
        if (!"sys_emui".equals(RomUtils.getRomType())) {
            ObjectAnimator mTranslationY = ObjectAnimator.ofFloat(this, "translationY", -offsetY, 0);
            mTranslationY.setDuration(300);
            mTranslationY.start();
        }

        // The show event is logged for every call, animated or not.
        AnalyticsEvents.onEvent(AnalyticsEvents.floatingCallShow);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_floating_call_dialog, this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        messageView = (RensaVioEmojiTextView) findViewById(R.id.tv_message);
        callTypeIcon = (ImageView) findViewById(R.id.iv_call_type_icon);

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // The presenter is built around this view; the field is only filled if setPresenter is
        // called.
        new ChatPresenter2(this);

        setOnClickListener(v -> {
            // ClickUtils drops rapid repeat taps, so the intent is not started twice.
            if (ClickUtils.isFastClick()) return;
            // The intent starts only when userId is non-empty and CommonUtils.isLongDuration
            // accepts it; the banner closes either way.
            if (StringUtils2.isNotEmpty(userId) && CommonUtils.isLongDuration(userId)) {
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            }

            // Must come before intent is cleared, or the ringtone would keep playing; the later
            // stopRinging from hide then only affects vibration.
            stopRinging();
            intent = null;
            // 关闭浮窗
            slideOutAndHide();

            AnalyticsEvents.onEvent(AnalyticsEvents.floatingCallClick);
        });
    }

    private void slideOutAndHide() {
        // Outside "sys_emui", hide runs only when the 300 ms slide-up ends; on that ROM it runs at
        // once.
        if (!"sys_emui".equals(RomUtils.getRomType())) {
            ObjectAnimator mTranslationY = ObjectAnimator.ofFloat(this, "translationY", 0, -offsetY);
            mTranslationY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hide();
                }
            });
            mTranslationY.setDuration(300);
            mTranslationY.start();
        } else {
            hide();
        }
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        setVisibility(GONE);

        // The listener fires once and is dropped, so a repeated hide does not notify twice.
        if (listener != null) {
            listener.onDismiss();
            listener = null;
        }

        // Also covers callers that hide the banner directly without going through the tap handler.
        stopRinging();
    }

    public void setFloatMessageViewListener(FloatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }
}
