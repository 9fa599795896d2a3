/*
 * Shows a top-of-screen popup card for an incoming chat message, or a notice that a call was
 * refused, and hides it again after a timer. setChatMessage and showRefuseCall fill the card, call
 * slideIn and post hideRunnable, which calls slideOut; hideNow then resets the shared
 * TopPopupManager and showTime. Flash-chat messages switch the card to a second theme with a
 * status strip, a one-second countdown and a shake that runs after the entry animation, at most
 * once per message id. An upward swipe dismisses the card and a tap opens a chat screen. The view
 * registers with EventBus when it is built, unregisters when it is detached, and reloads the
 * avatar when a matching user-info event arrives.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.chat.mvp.ChatUserInfoView;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.utils.RecentMessageDesc;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.pushlib.RomUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.FloatPopupManager;
import com.obdario.view.popup.TopPopupManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor and onDetachedFromWindow check this annotation to decide whether to register
 * with EventBus; without it onMessageEvent receives nothing.
 */
@EventBusEnabled
public class RecentmsgTopView extends FrameLayout implements ChatUserInfoView {

    private ImageView            avatarView;
    private TextView             nameView;
    private View  replyView;
    private TextView             replyText;
    private RensaVioEmojiTextView contentView;
    private View                 cardView;

    private FloatMessageListener floatMessageListener;

    /**
     * Floating mode adds NEW_TASK to the chat intent, takes its hide delay from the off-site
     * config, and skips both slide animations when the ROM type is "sys_emui".
     */
    private boolean floatingMode;
    private boolean animateIn = true;
    private boolean animateOut = true;

    /**
     * Written by the touch listener; only the vertical difference between down and the last move
     * decides between swipe and tap.
     */
    private float downY, moveY, downX, moveX;

    private View       refuseLayout;
    private ImageView  refuseAvatar;
    private ImageView  refuseIcon;
    private TextView   refuseText;
    private TextView   refuseName;
    private ImageView  typeIcon;
    private ImageView  extraImage;
    private LinearLayout extraLayout;
    private TextView   extraText;
    private TextView   countdownText;

    /**
     * True only while the current message is a flash chat, as set by applyTheme; it gates the
     * shake, the countdown, click handling through the call activities, and the hiding of the
     * reply button. showRefuseCall forces it false.
     */
    private boolean enabled;
    /**
     * True while the refused-call layout is showing, so a tap opens NewChatActivity for
     * targetUserId instead of the message's chat; setChatMessage clears it.
     */
    private boolean refusing = false;

    private int avatarRadius = 0;
    private int slideDistance = 0;
    private int slideThreshold = 0;

    private UserCacheManager userInfoLoader;
    private    String                 targetUserId = "";
    private ChatPresenter presenter;

    private boolean global = false;
    /**
     * Milliseconds a previous popup has already been on screen, passed in through
     * setCurrentShowTime; when nonzero the next hide delay is shortened by it. hideNow, a swipe-up
     * in global mode and every flash message set it back to 0.
     */
    private long showTime = 0L;

    private RecentMessage recentMessage;
    private ChatMessage   chatMessage;

    /**
     * Kept so cancelShake can stop a running shake; the set's listener then puts the rotation back
     * to 0.
     */
    private Animator shakeAnimator;
    /**
     * Kept so slideIn can cancel an exit that is still running; the exit's listener sees the
     * cancel and does not hide the newly shown card.
     */
    private ObjectAnimator slideOutAnimator;

    /**
     * Runs later from the card's queue, so it checks every condition again; it also skips a card
     * that has not been measured yet, because a pivot at 0/0 would swing the card around its
     * corner instead of its centre.
     */
    private final Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!enabled || getVisibility() != VISIBLE || cardView == null || chatMessage == null
                    || !FlashChatUtils.isAnimEnabled(chatMessage)) {
                return;
            }
            int width = cardView.getWidth();
            int height = cardView.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            cardView.setPivotX(width / 2f);
            cardView.setPivotY(height / 2f);
            shakeAnimator = createShakeSet(cardView);
            shakeAnimator.start();
        }
    };

    /**
     * Reschedules itself every 1000 ms while time remains. The chain stops when remaining seconds
     * reach 0, when the view goes GONE, when applyTheme(false) runs, or when setChatMessage starts
     * a new message.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!enabled || getVisibility() != VISIBLE || chatMessage == null) {
                return;
            }
            updateCountdown();
            if (FlashChatUtils.getRemainingSeconds(chatMessage, 0L) > 0) {
                postDelayed(this, 1000L);
            }
        }
    };

    public RecentmsgTopView(@NonNull Context context) {
        this(context, null);
    }

    public RecentmsgTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pixel sizes come from dp values: 8 for the avatar corner radius, 124 for the slide distance
     * and 40 for the swipe threshold. The layout must be inflated before initViews looks up its
     * children.
     */
    public RecentmsgTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        userInfoLoader = new UserCacheManager();
        avatarRadius = DeviceUiUtils.dipToPx(ApplicationBase.appContext, 8.0F);
        slideDistance = DeviceUiUtils.dipToPx(ApplicationBase.appContext, 124.0F);
        slideThreshold = DeviceUiUtils.dipToPx(ApplicationBase.appContext, 40.0F);
        if (RecentmsgTopView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.recent_chat_message_top_view, this);
        setVisibility(View.GONE);
        initViews();
    }

    private void initViews() {
        // The presenter field is set only through setPresenter; until that happens it is null and
        // setChatMessage sends no user-info requests.
        new ChatPresenter2(this);
        replyView = findViewById(R.id.rl_reply);
        replyText = findViewById(R.id.tv_reply_flag);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_nickname);
        contentView = findViewById(com.luck.picture.lib.R.id.tv_msg);
        cardView = findViewById(R.id.rl_content);
        typeIcon = findViewById(R.id.b_henniu_impress_top_type);
        extraImage = findViewById(R.id.b_henniu_impress_top_tip_image);
        extraLayout = findViewById(R.id.b_henniu_impress_top_tip_ll);
        extraText = findViewById(R.id.b_henniu_impress_top_tip_text);
        countdownText = findViewById(R.id.b_henniu_impress_top_countdown);

        refuseLayout   = findViewById(R.id.ll_refuse);
        refuseAvatar   = findViewById(R.id.iv_refuse_avatar);
        refuseIcon     = findViewById(R.id.iv_refuse_icon);
        refuseText     = findViewById(R.id.tv_refuse_text);
        refuseName     = findViewById(R.id.tv_refuse_name);

        setupTouchListener();
        // The same popup style goes on both the message card and the refuse layout, because the
        // two take turns in the same slot.
        ViewHelper.getInstance().applyPopupStyle(cardView, refuseLayout);
    }

    /**
     * Rotation keyframes in degrees: 0, 1.5, -3, 2, -1, 0.5 at fractions 0, 2/9, 4/9, 6/9, 8/9 and
     * 1. Over 360 ms with a linear interpolator these fall at 0, 80, 160, 240, 320 and 360 ms.
     */
    private ObjectAnimator createShakeAnimator(View target) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0.0F, 0.0F),
                        Keyframe.ofFloat(0.22222221F, 1.5F),
                        Keyframe.ofFloat(0.44444442F, -3.0F),
                        Keyframe.ofFloat(0.6666666F, 2.0F),
                        Keyframe.ofFloat(0.88888884F, -1.0F),
                        Keyframe.ofFloat(1.0F, 0.5F))
        );
        animator.setDuration(360);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Plays one shake (360 ms), holds at 0.5 degrees for 600 ms (the animation runs from 0.5 to
     * 0.5), then shakes again, for 1320 ms in total. The last keyframe leaves the card at 0.5
     * degrees, so both end and cancel reset the rotation to 0.
     */
    private Animator createShakeSet(final View target) {
        ObjectAnimator shakeForward = createShakeAnimator(target);
        ObjectAnimator rotateRight = ObjectAnimator.ofFloat(target, View.ROTATION, 0.5f, 0.5f);
        rotateRight.setDuration(600);
        rotateRight.setInterpolator(new LinearInterpolator());
        ObjectAnimator shakeBackward = createShakeAnimator(target);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(shakeForward, rotateRight, shakeBackward);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target != null) {
                    target.setRotation(0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (target != null) {
                    target.setRotation(0f);
                }
            }
        });
        return set;
    }

    /**
     * Returns true for every event, so the view consumes the whole gesture. The choice is made at
     * ACTION_UP from the last MOVE position, not the UP position. Example with a threshold of 105
     * px: down at y=300 and last move at y=150 gives -150, so the card slides out; a last move at
     * y=240 gives -60, which counts as a tap.
     */
    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A downward swipe past the threshold does nothing; the card stays until
                        // its hide timer fires.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > slideThreshold) {
                            /* 向下滑动 */
                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > slideThreshold) {
                            slideOut();
                            // In global mode the shared popup state and showTime are reset right
                            // away, before the 600 ms exit animation ends.
                            if (global) {
                                TopPopupManager.getInstance().reset();
                                showTime = 0L;
                            }
                        } else {
                            // Anything under the threshold, including horizontal drags, is a tap.
                            if (refusing) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), NewChatActivity.class);
                                intent.putExtra("userid", targetUserId);
                                getContext().startActivity(intent);
                                hideNow();
                            } else if (recentMessage != null) {
                                // Only for flash messages. When the host is a live video or audio
                                // call activity, that activity handles the click and this branch
                                // stops, so no chat opens and no analytics event is sent.
                                if (enabled && tryHandleFlashPopup(recentMessage.getUserid(), recentMessage.getShowName())) {
                                    return true;
                                }
                                Intent intent;
                                if (AppUtil.useNewChatActivity(recentMessage.getUserid())) {
                                    intent = new Intent(getContext(), NewChatActivity.class);
                                } else {
                                    intent = new Intent(getContext(), ChatActivity.class);
                                }
                                intent.putExtra("userid", recentMessage.getUserid());
                                intent.putExtra("friendShowName", recentMessage.getShowName());
                                // A failed start is swallowed; the popup still hides and notifies
                                // the listener.
                                try {
                                    // Android requires NEW_TASK when an activity is started from a
                                    // context that is not an Activity.
                                    if (floatingMode) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    getContext().startActivity(intent);
                                } catch (Exception ignored) {
                                }
                                hideNow();
                                if (floatMessageListener != null) {
                                    floatMessageListener.onDismiss();
                                }
                                // The analytics event depends on the mode: floating, global (sent
                                // only when the host is an Activity, with its simple class name),
                                // or in-main.
                                if (floatingMode) {
                                    AnalyticsEvents.onEvent(AnalyticsEvents.floatingMsgClick);
                                } else if (global) {
                                    if (getContext() instanceof Activity) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("common_key", ((Activity) getContext()).getClass().getSimpleName());
                                        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.msgTopClickNotMain, map);
                                    }
                                } else {
                                    AnalyticsEvents.onEvent(AnalyticsEvents.msgTopClickInMain);
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Cancelling a pending exit first stops its end listener from hiding the card that is about to
     * show. With animation, the card slides from -slideDistance to 0 over 600 ms and the shake
     * starts when that ends. Without it, translation is reset because a cancelled exit can leave
     * the card partly off screen.
     */
    private void slideIn() {
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
            slideOutAnimator = null;
        }
        setVisibility(VISIBLE);
        if (animateIn) {
            String romType = RomUtils.getRomType();
            if (floatingMode && "sys_emui".equals(romType)) {
                onEnterFinished();
            } else {
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, 0f);
                slideIn.setDuration(600);
                slideIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onEnterFinished();
                    }
                });
                slideIn.start();
            }
        } else {
            setTranslationY(0f);
            onEnterFinished();
        }
    }

    private void onEnterFinished() {
        startShake();
    }

    /**
     * Going GONE also removes the hide and countdown callbacks through the setVisibility override.
     * The listener is not notified here; callers that need it call onDismiss themselves.
     */
    private void hideNow() {
        cancelShake();
        setVisibility(GONE);
        TopPopupManager.getInstance().reset();
        showTime = 0L;
    }

    /**
     * On the "sys_emui" floating path the view only goes GONE and notifies the listener;
     * TopPopupManager and showTime are left as they are there.
     */
    public void slideOut() {
        cancelShake();
        if (animateOut) {
            String romType = RomUtils.getRomType();
            if (floatingMode && "sys_emui".equals(romType)) {
                setVisibility(View.GONE);
                if (floatMessageListener != null) {
                    floatMessageListener.onDismiss();
                }
            } else {
                ObjectAnimator slideOut = ObjectAnimator.ofFloat(this, "translationY", 0f, -slideDistance);
                slideOutAnimator = slideOut;
                slideOut.addListener(new AnimatorListenerAdapter() {
                    // Android calls onAnimationEnd after onAnimationCancel as well, so this flag
                    // stops a cancelled exit from running hideNow and onDismiss.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (cancelled) {
                            return;
                        }
                        hideNow();
                        if (floatMessageListener != null) {
                            floatMessageListener.onDismiss();
                        }
                    }
                });
                slideOut.setDuration(600);
                slideOut.start();
            }
        } else {
            // Without an exit animation the card hides at once and floatMessageListener is not
            // notified.
            hideNow();
        }
    }

    /**
     * Status text and icon come from FlashChatUtils. The strip is visible when either one is
     * present. The countdown is then refreshed, and any earlier timer is removed before a new one
     * is posted, so only one one-second chain runs.
     */
    private void refreshExtra() {
        String text = FlashChatUtils.getStatusText();
        boolean hasText = StringUtil.isNotEmpty(text);
        if (extraText != null) {
            if (hasText) {
                extraText.setText(text);
                extraText.setVisibility(VISIBLE);
            } else {
                extraText.setVisibility(GONE);
            }
        }

        String url = FlashChatUtils.getStatusIconUrl();
        boolean hasUrl = StringUtil.isNotEmpty(url);
        if (extraImage != null) {
            if (hasUrl) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), url, extraImage, 0);
                extraImage.setVisibility(VISIBLE);
            } else {
                extraImage.setImageDrawable(null);
                extraImage.setVisibility(GONE);
            }
        }
        if (extraLayout != null) {
            extraLayout.setVisibility(hasUrl || hasText ? VISIBLE : GONE);
        }

        updateCountdown();
        removeCallbacks(countdownRunnable);
        if (chatMessage != null && FlashChatUtils.getRemainingSeconds(chatMessage, 0L) > 0) {
            postDelayed(countdownRunnable, 1000L);
        }
    }

    /**
     * When no time remains, the countdown text is hidden and the chain is removed, so a late run
     * cannot show it again.
     */
    private void updateCountdown() {
        if (countdownText == null || chatMessage == null) {
            return;
        }
        int remain = FlashChatUtils.getRemainingSeconds(chatMessage, 0L);
        if (remain <= 0) {
            countdownText.setVisibility(GONE);
            removeCallbacks(countdownRunnable);
            return;
        }
        countdownText.setVisibility(VISIBLE);
        countdownText.setText(FlashChatUtils.formatCountdown(remain, false));
    }

    /**
     * Records the flash state in enabled. For a normal message it hides the whole flash strip and
     * stops the countdown. It then picks one of two fixed icon and colour sets.
     */
    private void applyTheme(boolean impressEnabled) {
        enabled = impressEnabled;
        if (!impressEnabled) {
            if (extraImage != null) {
                extraImage.setVisibility(GONE);
            }
            if (extraLayout != null) {
                extraLayout.setVisibility(GONE);
            }
            if (extraText != null) {
                extraText.setVisibility(GONE);
            }
            if (countdownText != null) {
                countdownText.setVisibility(GONE);
            }
            removeCallbacks(countdownRunnable);
        }

        if (typeIcon != null) {
            typeIcon.setImageResource(impressEnabled ? R.drawable.b_henniu_impress_top_type_jp : R.drawable.b_henniu_impress_top_type_pd);
        }
        if (replyText != null) {
            replyText.setTextColor(Color.parseColor(impressEnabled ? "#fc3d87" : "#a369f5"));
        }
        if (nameView != null) {
            nameView.setTextColor(Color.parseColor(impressEnabled ? "#000000" : "#888888"));
        }
        if (contentView != null) {
            contentView.setTextColor(Color.parseColor(impressEnabled ? "#999999" : "#333333"));
        }
    }

    /**
     * Only a visible card is animated out, so dismissing an already hidden popup does not fire
     * onDismiss again.
     */
    public void hideIfVisible() {
        if (getVisibility() == VISIBLE) {
            slideOut();
        }
    }

    /**
     * The message stays marked as shaken in TopPopupManager, so showing it again does not repeat
     * the shake.
     */
    public void resetShake() {
        cancelShake();
    }

    /**
     * The posted runnable is removed first so it cannot start a shake after the cancel. The
     * rotation is also reset when no animator was running.
     */
    private void cancelShake() {
        if (cardView != null) {
            cardView.removeCallbacks(shakeRunnable);
        }
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (cardView != null) {
            cardView.setRotation(0f);
        }
    }

    /**
     * Used after a call activity has handled a flash click: hides at once, without animation, and
     * notifies the listener.
     */
    private void closeAndNotify() {
        hideNow();
        if (floatMessageListener != null) {
            floatMessageListener.onDismiss();
        }
    }

    /**
     * Besides flash mode and visibility, the card itself must be visible, which is false while the
     * refuse layout is showing. Posting to the card delays the start so shakeRunnable reads the
     * card's size on a later pass of the main loop.
     */
    private void startShake() {
        if (!enabled || getVisibility() != VISIBLE || chatMessage == null || !FlashChatUtils.isAnimEnabled(chatMessage)
                || cardView == null || cardView.getVisibility() != VISIBLE) {
            return;
        }
        String msgId = chatMessage.getMsgID();
        // 同一条消息只抖动一次
        if (TopPopupManager.getInstance().hasShaken(msgId)) {
            return;
        }
        TopPopupManager.getInstance().markShaken(msgId);
        cancelShake();
        cardView.post(shakeRunnable);
    }

    /**
     * Returns true whenever the host is a live video call activity, or an audio call activity
     * during a call while the floating audio service is not running, even if that activity
     * declines the click. The popup closes only when the activity reports that it handled the
     * click.
     */
    private boolean tryHandleFlashPopup(String userId, String showName) {
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity == null) {
            return false;
        }
        if (activity instanceof VideoChatActivity && VideoChatActivity.videoChatAlive) {
            if (((VideoChatActivity) activity).handleFlashTopPopupClick(userId, showName)) {
                closeAndNotify();
            }
            return true;
        }
        if (activity instanceof AudioChatActivity && AppUtil.isInAudioCall(true)
                && !FloatingAudioChatService.isRunning) {
            if (((AudioChatActivity) activity).handleFlashTopPopupClick(userId, showName)) {
                closeAndNotify();
            }
            return true;
        }
        return false;
    }

    /**
     * Presenter callback. It loads the avatar only when the info carries one, and updates the
     * floating popup only when that popup is showing and the current message has no avatar in its
     * user extras.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null && StringUtil.isNotEmpty(userInfo.getAvatar())) {
            loadAvatar(userInfo);
            if (FloatPopupManager.getInstance().isShowing() && chatMessage != null
                    && (chatMessage.getUserExt() == null || StringUtil.isEmpty(chatMessage.getUserExt().avatar))) {
                FloatPopupManager.getInstance().updateUserInfo(userInfo, chatMessage);
            }
        }
    }

    private void loadAvatar(UserInfo userInfo) {
        RensaVioImageLoader.getInstance().displayAnimated(getContext(), userInfo.getAvatar(), avatarView, avatarRadius);
    }

    /**
     * Returns without showing anything when the call config or the cached user info is missing,
     * but targetUserId has already been updated by then. The refused-call layout replaces the
     * card, and flash mode is switched off so the countdown chain stops at its next run.
     */
    public void showRefuseCall(String refuseTargetUserId, boolean isVideoCall) {
        targetUserId = refuseTargetUserId;
        AfterBean.CallConfig cfg = ApplicationBase.getAfterBean().getCall_config();
        if (cfg == null) {
            return;
        }
        MsUserInfoBean msUserInfo = new UserCacheManager().getUserInfo(refuseTargetUserId);
        if (msUserInfo == null) {
            return;
        }
        refusing = true;
        enabled = false;
        cancelShake();
        removeCallbacks(hideRunnable);
        refuseLayout.setVisibility(VISIBLE);
        cardView.setVisibility(GONE);
        refuseText.setText(isVideoCall ? cfg.getRefuse_video_text() : cfg.getRefuse_audio_text());
        refuseIcon.setImageResource(isVideoCall ? R.drawable.b_hui_call_icon_video : R.drawable.b_hui_call_icon_audio);
        refuseName.setText(StringUtil.nullToEmpty(msUserInfo.getNickname()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), msUserInfo.getAvatar(), refuseAvatar, 0);
        slideIn();
        // refuse_show_time is used directly as milliseconds, not multiplied by 1000.
        if (showTime == 0) {
            postDelayed(hideRunnable, ParseUtils.toLong(cfg.getRefuse_show_time()));
        } else {
            // 剩余展示时长，限制在 [0, 配置时长] 之间
            long showMs = ParseUtils.toLong(cfg.getRefuse_show_time());
            // Example: a config of 5000 with showTime 2000 gives 3000 ms; showTime 7000 gives 0
            // ms; showTime -1000 gives 6000, which is capped at 5000.
            long delay = showMs - showTime;
            delay = delay < 0 ? 0 : delay;
            delay = delay > showMs ? showMs : delay;
            postDelayed(hideRunnable, delay);
        }
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    /**
     * A null message, commType 20, or a nonzero retract value in the user extras is ignored
     * without any change to the current popup.
     */
    public void setChatMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (message.getCommType() == 20) {
            return;
        }
        if (message.getUserExt() != null && message.getUserExt().retract != 0) {
            return;
        }
        // Clears the previous message's hide timer, countdown and shake, so an older timer cannot
        // close the new message early.
        removeCallbacks(hideRunnable);
        removeCallbacks(countdownRunnable);
        cancelShake();
        refusing = false;
        refuseLayout.setVisibility(GONE);
        cardView.setVisibility(VISIBLE);
        // Assigned before refreshExtra, because the countdown reads chatMessage.
        chatMessage = message;

        boolean impressEnabled = FlashChatUtils.isFlashChat(message);
        applyTheme(impressEnabled);
        if (impressEnabled) {
            refreshExtra();
        }

        // Looks up the recent-message record in the logged-in user's store, keyed by the chat
        // partner's id.
        RecentMessageDao dao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        String id = AppUtil.getChatUserId(message);
        recentMessage = dao.getRecentMessageByUserId(id);
        // With no recent-message record the method stops before slideIn and before posting a hide
        // timer. The view is then not shown for this message, even though the theme and
        // chatMessage were already updated; a popup already on screen slides out.
        if (recentMessage == null) {
            hideIfVisible();
            return;
        }
        // Falls back to the user cache when the record has no avatar. While the floating popup is
        // showing, its shared set of requested ids lets each id be requested only once; otherwise
        // a request is sent on every call.
        if (recentMessage.getUserInfo() == null || StringUtil.isEmpty(recentMessage.getUserInfo().getAvatar())) {
            UserInfo cache = userInfoLoader.getUserInfo(recentMessage.getUserid());
            if (cache != null && StringUtil.isNotEmpty(cache.getAvatar())) {
                recentMessage.setUserInfo(cache);
            }
        }
        if (recentMessage.getUserInfo() != null && StringUtil.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
            loadAvatar(recentMessage.getUserInfo());
        } else {
            if (FloatPopupManager.getInstance().isShowing()) {
                if (!FloatPopupManager.getInstance().getRequestedUserIds().contains(id) && presenter != null) {
                    FloatPopupManager.getInstance().getRequestedUserIds().add(id);
                    presenter.requestUserInfo(id, "top_recent");
                }
            } else if (presenter != null) {
                presenter.requestUserInfo(id, "top_recent");
            }
        }

        nameView.setText(ParseUtils.nullToEmpty(recentMessage.getShowName()));

        // show_detail "1" shows the real message content; any other value shows the configured
        // general text, or a built-in default when that text is blank.
        MsgPopupConfig popup = AppUtil.getMsgPopupConfig();
        if ("1".equals(popup.getShow_detail())) {
            RecentMessageDesc.getInstance().bindMessage(contentView, new TextView(getContext()), recentMessage);
        } else {
            String text = popup.getGeneral_text();
            if (StringUtil.isBlank(text)) {
                text = "对方发来一条消息";
            }
            contentView.setText(StringUtil.nullToEmpty(text));
        }
        // show_reply "1" shows the reply flag; the reply button is hidden for flash messages.
        if ("1".equals(popup.getShow_reply())) {
            replyText.setVisibility(VISIBLE);
            if (enabled) {
                replyView.setVisibility(GONE);
            } else {
                replyView.setVisibility(VISIBLE);
            }
        } else {
            replyText.setVisibility(GONE);
            replyView.setVisibility(GONE);
        }

        // The hide delay depends on the message type. A flash message uses its show seconds × 1000
        // and resets showTime. Floating mode uses off_site_show_time as milliseconds, or 3000 when
        // it is missing or 0. Otherwise stay_time seconds × 1000 minus showTime, clamped to [0,
        // full time]; for example, stay_time "5" with showTime 1500 gives 3500 ms.
        slideIn();
        long showMs;
        if (impressEnabled) {
            showMs = FlashChatUtils.getShowSeconds(message) * 1000L;
            showTime = 0L;
        } else if (floatingMode) {
            int t = ApplicationBase.getAfterBean().getOff_site_conf() != null
                    ? ParseUtils.toInt(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_show_time()) : 0;
            showMs = t == 0 ? 3000L : (long) t;
        } else {
            if (showTime == 0) {
                showMs = ParseUtils.toLong(popup.getStay_time()) * 1000L;
            } else {
                long t = ParseUtils.toLong(popup.getStay_time()) * 1000L;
                long delay = t - showTime;
                delay = delay < 0 ? 0 : delay;
                delay = delay > t ? t : delay;
                showMs = delay;
            }
        }
        postDelayed(hideRunnable, showMs);
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Field initializers run before the constructor body, so this is ready before any method can
     * post it.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slideOut();
        }
    };

    /**
     * Read only by the next setChatMessage or showRefuseCall to shorten its hide delay; hideNow
     * sets it back to 0.
     */
    public void setCurrentShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setFloatMessageViewListener(FloatMessageListener listener) {
        floatMessageListener = listener;
    }

    public void setFloatingMode(boolean floatingMode) {
        this.floatingMode = floatingMode;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    /**
     * Every path that sets the view GONE also drops the hide and countdown timers, so a stale
     * timer cannot slide out or update a hidden card.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            removeCallbacks(hideRunnable);
            removeCallbacks(countdownRunnable);
        }
    }

    /** 设置是否使用入场、退场的滑动动画 */
    public void setSlideModes(boolean animateIn, boolean animateOut) {
        this.animateIn = animateIn;
        this.animateOut = animateOut;
    }

    @Override
    public void onNetworkEvent(NetResult result) {
    }

    /**
     * Stops the shake, detaches the presenter and unregisters from EventBus, matching the
     * registration done in the constructor.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelShake();
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
        if (RecentmsgTopView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so it can update views. Only the "EVENT_CODE_0161" code is
     * handled, and only when the UserInfo's user id matches the current recent message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0161":
                if (event.getData() instanceof UserInfo
                        && recentMessage != null
                        && StringUtil.isNotEmpty(recentMessage.getUserid())
                        && recentMessage.getUserid().equals(((UserInfo) event.getData()).getUserid())) {
                    loadAvatar((UserInfo) event.getData());
                }
                break;
            default:
                break;
        }
    }
}
