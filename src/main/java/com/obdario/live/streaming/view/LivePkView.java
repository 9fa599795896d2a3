/*
 * Renders a live-room PK bar: it binds two users' names, avatars and win counts from a
 * PKDataEntity or a PkPushBean, accumulates gift scores into anchorPkValue and vicePkValue and
 * feeds them to a PkGiftSeekBar. Two tick listeners on HalfSecondTickDispatcher drive the timing.
 * startPkCountdown counts pkTimeLeft down to zero, then hands off to startPkEndCountdown, which
 * counts punishTimeLeft down and calls onPkFinished. Remaining times come from server end
 * timestamps in seconds plus timeOffset, which only syncPkTime sets, so the time setters and
 * syncPkTime should run before a countdown starts. reset stops both listeners and sets the
 * released flag that most update methods check, and hiding the view calls reset. Clicks reach the
 * host as integer codes through the ResultCallback.
 */
package com.obdario.live.streaming.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.cache.HalfSecondTickDispatcher;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.task.FollowStateTask;
import com.obdario.live.view.PkGiftSeekBar;

import java.util.Map;

import org.json.JSONObject;

/**
 * 直播页 PK 条。
 *
 * <p>主要职责：</p>
 * <ul>
 *     <li>展示对手昵称、头像、关注状态与胜负图标。</li>
 *     <li>维护 PK 倒计时与惩罚倒计时。</li>
 *     <li>聚合礼物分数变化，并驱动进度条显示。</li>
 * </ul>
 */
public class LivePkView extends FrameLayout implements View.OnClickListener, DataCallback {
    /** 主播 PK 分值。 */
    private Float anchorPkValue = 0f;
    /** 副主播 PK 分值。 */
    private Float vicePkValue = 0f;
    /** PK 开始时间。 */
    private String pkStartTime;
    /** PK 结束时间，单位：秒。 */
    private String pkEndTime;
    /** 为 "1" 时表示需要刷新。 */
    private String refreshPkTime;
    /** PK 阶段剩余时长，单位：秒。 */
    private long pkTimeLeft = 0;
    /** 惩罚阶段剩余时长，单位：秒。 */
    private long punishTimeLeft = 0;
    /** 惩罚结束时间，单位：秒。 */
    private String punishEndTime;
    /** 服务端精度时间，用于同步客户端时间。 */
    private String precisionTime;
    /**
     * Milliseconds added to each remaining-time calculation: local clock minus the parsed
     * precision time at the moment syncPkTime ran. It is zero until then.
     */
    private long timeOffset;
    private CircleBorderImageView avatarView;
    private TextView nicknameText;
    private ImageView followButton;
    private LinearLayout pkEntryLayout;
    private LinearLayout pkClickArea;
    private LinearLayout statusLayout;
    private LinearLayout bottomLayout;
    private TextView titleText;
    private PkGiftSeekBar giftSeekBar;
    private TextView countdownText;
    private ImageView leftBadge;
    private ImageView rightBadge;
    /**
     * Lets bindPkUserInfo set the nickname once per shown period. setVisibility clears it whenever
     * the bar stops being VISIBLE.
     */
    private boolean infoInitialized;
    private Context context;
    private LayoutInflater inflater;
    private View progressContainer;
    private View timerBackground;
    /**
     * Host callback that receives the click codes from onClick and code 1018 from onPkFinished.
     * Every call site checks it for null.
     */
    private ResultCallback callBack;
    private PKDataEntity pkData;
    private String liveRoomId;
    private ImageView micToggle;
    private ImageView interactionButton;
    private Micinguser liveUser;
    private Micinguser micingUser;
    /**
     * Set by the constructor from the hosting activity and left at 0 when no case matches. The
     * only place that reads it is the follow-button click, which checks for 2.
     */
    private int pkRole;
    /**
     * Minimum width of progressContainer in the punish phase, applied by updateEndCountdownText.
     * initViews multiplies it by the ViewHelper scale.
     */
    private int normalMinWidth = DensityUtils.dp2px(ApplicationBase.instance, 91);
    /**
     * Minimum width that updateCountdownDisplay applies for the whole PK phase, not only its last
     * 15 seconds. It is scaled in initViews like normalMinWidth.
     */
    private int urgentMinWidth = DensityUtils.dp2px(ApplicationBase.instance, 83);
    private View liveWinContainer;
    private TextView liveWinText;
    private View micingWinContainer;
    private TextView micingWinText;
    /** PK 结果覆盖层：左 / 右胜负图标。 */
    private ImageView leftResultIcon;
    private ImageView rightResultIcon;
    /** PK 结果覆盖层：中间胜负图标与连胜字样。 */
    private ImageView centerResultIcon;
    private TextView streakText;
    /**
     * Receives code 1 and the remaining punish seconds on every punish tick. reset clears it, so
     * it has to be set again after each reset.
     */
    private ResultCallback downTimeCallback;
    /** 本轮结果动画是否已播放。 */
    private boolean resultShown = false;
    private PkVisibilityListener pkVisibilityListener;

    /** PK 倒计时任务。 */
    private HalfSecondTickDispatcher.HalfSecondTickListener pkStartTask;
    /** 惩罚倒计时任务。 */
    private HalfSecondTickDispatcher.HalfSecondTickListener pkEndTask;
    /**
     * Badge that pulseAnimator scales up and back while the PK countdown is at 15 seconds or less.
     */
    private View pkBadge;
    /**
     * Built on first use in startBadgePulse and then reused. It is a single, non-repeating pulse
     * that gets started again from later countdown refreshes.
     */
    AnimatorSet pulseAnimator;

    public LivePkView(@NonNull Context context) {
        this(context, null);
    }

    public LivePkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The views have to exist before anything else, because the role checks below only read
        // fields of the host activity.
        initViews();
        if (this.context instanceof CapStreamingPKActivity) {
            pkRole = ((CapStreamingPKActivity) this.context).role;
        } else if (this.context instanceof LiveAnchorActivity) {
            pkRole = 1;
        } else if (this.context instanceof LivePlayActivity && ((LivePlayActivity) this.context).pkActive) {
            pkRole = 2;
        }
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so each lookup below searches
        // the children that were just inflated.
        View rootView = inflater.inflate(R.layout.layout_single_live_pk, this, true);

        statusLayout = rootView.findViewById(R.id.ll_pk_content);
        TextView challengeButton = rootView.findViewById(R.id.tv_pk_challenge_btn);

        pkEntryLayout = rootView.findViewById(R.id.fl_shenghuo_live_pk_view_pkEnterLayout);
        pkEntryLayout.setOnClickListener(this);
        avatarView = rootView.findViewById(R.id.iv_pk_avatar);
        bottomLayout = rootView.findViewById(R.id.ll_pk_status);
        TextView statusText = rootView.findViewById(R.id.tv_pk_distance);
        titleText = rootView.findViewById(R.id.tv_pk_status);
        giftSeekBar = rootView.findViewById(R.id.pksb_pk_stat);
        countdownText = rootView.findViewById(R.id.tv_pk_countdown);
        leftBadge = rootView.findViewById(R.id.iv_pk_lead1);
        rightBadge = rootView.findViewById(R.id.iv_pk_lead2);
        nicknameText = rootView.findViewById(R.id.tv_pk_nickname);
        followButton = rootView.findViewById(R.id.tv_pk_follow_btn);
        followButton.setOnClickListener(this);
        RelativeLayout leftArea = rootView.findViewById(R.id.rl_left_pk);
        leftArea.setOnClickListener(this);
        RelativeLayout rightArea = rootView.findViewById(R.id.rl_right_pk);
        rightArea.setOnClickListener(this);
        pkClickArea = rootView.findViewById(R.id.ll_pk_click);
        micToggle = rootView.findViewById(R.id.iv_control_mic);
        micToggle.setOnClickListener(this);
        interactionButton = rootView.findViewById(R.id.iv_interactive);
        interactionButton.setOnClickListener(this);
        progressContainer = rootView.findViewById(R.id.rl_pk_content);
        timerBackground = rootView.findViewById(R.id.tv_timer_yellow_bg);
        liveWinContainer = rootView.findViewById(R.id.rl_live_win_num);
        liveWinText = rootView.findViewById(R.id.tv_live_win_num);
        micingWinContainer = rootView.findViewById(R.id.rl_micing_win_num);
        micingWinText = rootView.findViewById(R.id.tv_micing_win_num);

        // The progress box is pulled up 4dp while the seek bar is zoomed in and 7dp otherwise.
        // reset restores the 7dp value.
        giftSeekBar.setZoomListener(new PkGiftSeekBar.ZoomListener() {
            @Override
            public void onZoomChanged(boolean zoomIn) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressContainer.getLayoutParams();
                if (zoomIn) {
                    layoutParams.topMargin = -1 * DensityUtils.dp2px(getContext(), 4);
                } else {
                    layoutParams.topMargin = -1 * DensityUtils.dip2px(getContext(), 7.0F);
                }
                progressContainer.setLayoutParams(layoutParams);
            }
        });
        leftResultIcon = rootView.findViewById(R.id.iv_left_heart);
        rightResultIcon = rootView.findViewById(R.id.iv_right_heart);
        centerResultIcon = rootView.findViewById(R.id.iv_vs);
        streakText = rootView.findViewById(R.id.tv_live_code);
        pkBadge = rootView.findViewById(R.id.tv_low_level);

        // Scaling the minimum widths with compound assignment truncates back to int. For example,
        // 273px times a scale of 1.2 gives 327.6, which is stored as 327.
        ViewHelper.getInstance().scaleLayout(pkClickArea);
        ViewHelper.getInstance().scaleViews(leftArea, rightArea);
        urgentMinWidth *= ViewHelper.getInstance().getScale();
        normalMinWidth *= ViewHelper.getInstance().getScale();
    }

    private boolean isInteractionEnabled() {
        if (getContext() instanceof LivePlayActivity) {
            // While the play activity has tipsShowing set, the bind and push paths leave the entry
            // layout as it is instead of forcing it visible.
            return ((LivePlayActivity) getContext()).tipsShowing;
        } else {
            return false;
        }
    }

    private void restartCountdown() {
        // The PK countdown uses this wrapper to move into the punish countdown, both on a late
        // start and when the PK tick reaches zero.
        startPkEndCountdown();
    }

    /** 缩放动画，可按次数重复，结束后执行位移动画。 */
    private void animateScalePulse(final View target, final long duration, final int repeat,
                                   final boolean forceReset, final float... scales) {
        // The scales array acts as keyframes. For example, 1.0, 1.2, 0.5 grows the view and then
        // shrinks it to half over one duration.
        ValueAnimator animator = ValueAnimator.ofFloat(scales);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view's Integer tag acts as the stop switch: a null or negative tag, such as
                // the -1 that reset writes, cancels on the next frame and puts the scale back to
                // 1.
                if (target.getTag() == null || (Integer) target.getTag() < 0 || repeat < 0) {
                    animator.cancel();
                    target.setScaleX(1f);
                    target.setScaleY(1f);
                } else {
                    target.setScaleX((float) animation.getAnimatedValue());
                    target.setScaleY((float) animation.getAnimatedValue());
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each pass runs the method again with repeat minus one, so repeat counts the
                // extra passes. Cancelling also ends an animator, so this listener still runs
                // after a tag-driven stop.
                if (target.getTag() != null && (Integer) target.getTag() >= 0 && repeat > 0) {
                    animateScalePulse(target, duration, repeat - 1, forceReset, scales);
                } else if (forceReset) {
                    target.setScaleX(1f);
                    target.setScaleY(1f);
                }
                // Runs after every pass, including passes that chain another repeat, so the
                // move-off animation can start more than once per pulse.
                transAnim(target);
            }
        });
        animator.setDuration(duration);
        animator.setTarget(target);
        animator.start();
    }

    /** 绑定对手昵称、头像，并按 PK 开关刷新按钮显示。 */
    private void bindPkUserInfo() {
        // pkData is read without a null check below, so the entity passed to setmPKDataEntity has
        // to be non-null.
        if (released) {
            return;
        }
        liveUser = pkData.getLiveuser();
        micingUser = pkData.getMicinguser();
        // If either side is missing from the entity, the call changes nothing on screen.
        if (liveUser != null && micingUser != null) {
            if (!infoInitialized) {
                nicknameText.setText(CommonUtils.ellipsizeText(StringUtils2.nullToEmpty(micingUser.getNickname()), 6));
                if (!StringUtil2.isBlank(pkData.getTitle())) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
                infoInitialized = true;
            }

            // Unlike the nickname, the avatar is reloaded on every bind, and it always shows the
            // mic-side user.
            ImageLoader.getInstance().displayWithPlaceholder(avatarView.getContext(), pkData.getMicinguser().getAvatar(), avatarView, 0);

            statusLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            // The PK-logic switch from LivePkManager decides the entry, mic and interaction
            // controls. The interaction button is only ever made visible here: for an anchor host
            // whose show_intercation is "1".
            if (LivePkManager.getInstance().isNewPkLogic()) {
                if (!isInteractionEnabled()) {
                    pkEntryLayout.setVisibility(View.VISIBLE);
                }
                micToggle.setVisibility(View.VISIBLE);
                if (getContext() instanceof LiveAnchorActivity) {
                    if ("1".equals(pkData.getShow_intercation())) {
                        interactionButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                pkEntryLayout.setVisibility(View.GONE);
                micToggle.setVisibility(View.GONE);
                interactionButton.setVisibility(View.GONE);
            }
        }
    }

    /** 刷新惩罚阶段倒计时文案与样式。 */
    private void updateEndCountdownText() {
        // Undoes the PK-phase styling from updateCountdownDisplay: white regular 12dp text with
        // 10dp side padding, the normal background and minimum width, and no yellow timer
        // background.
        countdownText.setTextColor(Color.WHITE);
        progressContainer.setBackgroundResource(R.drawable.bg_pk_content_normal);
        timerBackground.setVisibility(View.GONE);

        progressContainer.setMinimumWidth(normalMinWidth);
        countdownText.setTypeface(Typeface.DEFAULT);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.f * ViewHelper.getInstance().getScale());
        countdownText.setPadding(DensityUtils.dp2px(countdownText.getContext(), 10), 0, DensityUtils.dp2px(countdownText.getContext(), 10), 0);

        if (punishTimeLeft < 0) {
            punishTimeLeft = 0;
        }

        // The styling above is applied even when there is no PK data. Only the text update below
        // needs the entity.
        if (pkData == null) {
            return;
        }

        // For a title T and 42 seconds left, the text is "T(42s)". lastIndexOf finds the
        // parentheses added here even if T has its own, so only "42s" is set in bold.
        String basicText = StringUtils2.nullToEmpty(pkData.getPk_end_title()) + "(" + punishTimeLeft + "s)";
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(basicText);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), basicText.lastIndexOf("(") + 1, basicText.lastIndexOf(")"), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setText(spannableString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each punish refresh stops the badge pulse and redraws the win-count badges.
        cancelBadgePulse();
        updateWinBadges();
    }

    /** 播放 PK 胜负图标与连胜文字的出场动画。 */
    private void playResultAnimation() {
        // updateResultState marks a caption that should appear with GONE and one that should stay
        // hidden with INVISIBLE. This check turns GONE into VISIBLE and leaves INVISIBLE as it is.
        if (streakText.getVisibility() == View.INVISIBLE) {
            streakText.setVisibility(View.INVISIBLE);
        } else {
            streakText.setVisibility(View.VISIBLE);
        }
        centerResultIcon.setVisibility(VISIBLE);
        rightResultIcon.setVisibility(VISIBLE);
        leftResultIcon.setVisibility(VISIBLE);
        streakText.setAlpha(0f);
        rightResultIcon.setAlpha(0f);
        leftResultIcon.setAlpha(0f);
        centerResultIcon.setAlpha(1f);
        centerResultIcon.setScaleX(0f);
        centerResultIcon.setScaleY(0f);
        // Timeline: the centre icon grows from 0 to 1.2 in 240ms and settles to 1 in 120ms while
        // the caption fades in. The caption holds for 1000ms, then caption and centre icon fade
        // out in 100ms, and the side icons fade in over 500ms, about 1960ms in all.
        AnimatorSet resultAnimator = new AnimatorSet();
        ObjectAnimator centerScaleX1 = ObjectAnimator.ofFloat(centerResultIcon, "scaleX", 0f, 1.2f).setDuration(240);
        ObjectAnimator centerScaleY1 = ObjectAnimator.ofFloat(centerResultIcon, "scaleY", 0f, 1.2f).setDuration(240);
        ObjectAnimator centerScaleX2 = ObjectAnimator.ofFloat(centerResultIcon, "scaleX", 1.2f, 1f).setDuration(120);
        ObjectAnimator centerScaleY2 = ObjectAnimator.ofFloat(centerResultIcon, "scaleY", 1.2f, 1f).setDuration(120);
        ObjectAnimator streakIn = ObjectAnimator.ofFloat(streakText, "alpha", 0f, 1f).setDuration(120);
        ObjectAnimator streakHold = ObjectAnimator.ofFloat(streakText, "alpha", 1f, 1f).setDuration(1 * 1000);
        ObjectAnimator streakOut = ObjectAnimator.ofFloat(streakText, "alpha", 1f, 0f).setDuration(100);
        ObjectAnimator centerOut = ObjectAnimator.ofFloat(centerResultIcon, "alpha", 1f, 0f).setDuration(100);
        ObjectAnimator rightIn = ObjectAnimator.ofFloat(rightResultIcon, "alpha", 0f, 1f).setDuration(500);
        ObjectAnimator leftIn = ObjectAnimator.ofFloat(leftResultIcon, "alpha", 0f, 1f);
        // When the fade-in ends, both side icons are pinned at full opacity and visible, so the
        // overlay stays after the sequence.
        leftIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (rightResultIcon != null) {
                    rightResultIcon.setAlpha(1f);
                    rightResultIcon.setVisibility(VISIBLE);
                }
                if (leftResultIcon != null) {
                    leftResultIcon.setAlpha(1f);
                    leftResultIcon.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        leftIn.setDuration(500);
        resultAnimator.play(centerScaleX1).with(centerScaleY1);
        resultAnimator.play(centerScaleX1).before(centerScaleX2);
        resultAnimator.play(centerScaleX2).with(centerScaleY2).with(streakIn);
        resultAnimator.play(centerScaleX2).before(streakHold);
        resultAnimator.play(streakHold).before(streakOut);
        resultAnimator.play(streakOut).with(centerOut);
        resultAnimator.play(streakOut).before(rightIn);
        resultAnimator.play(rightIn).with(leftIn);
        resultAnimator.start();
    }

    /**
     * A user's badge shows only when that user's win_num is non-empty and not exactly "0", and the
     * text is the raw string. For example, "3" shows 3, while "" or "0" hides the badge.
     */
    private void updateWinBadges() {
        if (pkData == null) {
            liveWinContainer.setVisibility(View.GONE);
            micingWinContainer.setVisibility(View.GONE);
            return;
        }
        if (pkData.getMicinguser() == null || StringUtils2.isEmpty(pkData.getMicinguser().getWin_num())) {
            micingWinContainer.setVisibility(View.GONE);
        } else {
            if ("0".equals(pkData.getMicinguser().getWin_num())) {
                micingWinContainer.setVisibility(View.GONE);
            } else {
                micingWinContainer.setVisibility(View.VISIBLE);
                micingWinText.setText(StringUtils2.nullToEmpty(pkData.getMicinguser().getWin_num()));
            }
        }
        if (pkData.getLiveuser() == null || StringUtils2.isEmpty(pkData.getLiveuser().getWin_num())) {
            liveWinContainer.setVisibility(View.GONE);
        } else {
            if ("0".equals(pkData.getLiveuser().getWin_num())) {
                liveWinContainer.setVisibility(View.GONE);
            } else {
                liveWinContainer.setVisibility(View.VISIBLE);
                liveWinText.setText(StringUtils2.nullToEmpty(pkData.getLiveuser().getWin_num()));
            }
        }
    }

    private long getPKCurrTime() {
        // If pkEndTime is 1000 s and the sync saw precision 900,000 ms at local 902,000 ms, the
        // offset is 2,000. At local 960,000 ms this gives 1,000,000 − 960,000 + 2,000 = 42,000 ms.
        return (StringUtil2.parseLongOrZero(pkEndTime) * 1000) - System.currentTimeMillis() + timeOffset;
    }

    private long getPKEndCurrTime() {
        // Same calculation as getPKCurrTime, using punishEndTime. Callers divide by 1000, so −999
        // ms truncates to 0 seconds.
        return (StringUtil2.parseLongOrZero(punishEndTime) * 1000) - System.currentTimeMillis() + timeOffset;
    }

    private void setPKClickHeight(RelativeLayout.LayoutParams layoutParams) {
        // Half of the screen height after removing 18dp. For example, a 2000px screen at density 3
        // gives (2000 − 54) / 2 = 973px.
        int screenPika = (CommonUtils.getScreenHeight2() - DeviceUiUtils.dipToPx(context, 18.0F)) / 2;
        layoutParams.height = screenPika;
    }

    /** 惩罚倒计时结束：发送事件并通知外部回调。 */
    private void onPkFinished() {
        // Fires once for each zero check in startPkEndCountdown: directly when the punish time has
        // already run out, or from the tick that reaches zero.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
        if (callBack != null) {
            // Code 1018 tells the host that the punish phase is over.
            callBack.callback(1018, null);
        }
    }

    private void transAnim(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Moves the view left by its left edge plus a quarter of its width, then back 6dp. For
        // example, left 100, right 180 and 6dp = 18px give −(100 + 20) + 18 = −102.
        int toX = -(view.getLeft() + (view.getRight() - view.getLeft()) / 4) + DeviceUiUtils.dipToPx(context, 6.0F);
        ValueAnimator translationX;
        translationX = ValueAnimator.ofFloat(0f, toX);
        translationX.setTarget(view);
        translationX.setDuration(2000);
        translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        // The vertical target uses pkClickArea's current height, so it depends on that area having
        // been laid out. The height is logged for that reason.
        int height = pkClickArea.getHeight();
        Logger.i(LivePkView.class.getName(), "clickHeight >>>>>>>>>> " + height);
        // Moves the view down to the click area's bottom, then back a quarter of the view's height
        // and 6dp. Both axes start from translation 0 and run together for 2000ms.
        int toY = height - view.getBottom() + (view.getBottom() - view.getTop()) / 4 - DeviceUiUtils.dipToPx(context, 6.0F);
        ValueAnimator translationY;
        translationY = ValueAnimator.ofFloat(0f, toY);
        translationY.setTarget(view);
        translationY.setDuration(2000);
        translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        animatorSet.play(translationX).with(translationY);
        animatorSet.start();
    }

    /**
     * PK 结束后按主播与副主播分值的对比显示左赢 / 右赢 / 平局图标与连胜文本，
     * 首次进入时播放结果动画。
     */
    final void updateResultState(boolean showResult) {
        if (released) {
            return;
        }
        // Results are only drawn after the PK time has run out and when the caller asks for them.
        // refreshPkState(false) during a round therefore falls through to the else branch and
        // hides the overlay.
        if (pkTimeLeft <= 0 && showResult) {
            // Equal scores, including both at zero, fall to the draw branch. For example, anchor
            // 120 against vice 80 with anchor win_num "3" gives the caption "3连胜", sets the mic
            // side's win_num to "0" and calls showResult("1").
            if (anchorPkValue > vicePkValue) {
                rightResultIcon.setImageResource(R.mipmap.pk_badge_lead2);
                leftResultIcon.setImageResource(R.mipmap.pk_badge_lead1);
                centerResultIcon.setImageResource(R.mipmap.pk_badge_lead2);
                if (pkData != null && pkData.getLiveuser() != null && StringUtils2.isNotEmpty(pkData.getLiveuser().getWin_num())) {
                    // Text that cannot be parsed becomes −1 and is left unchanged. A parsed value
                    // is written back as is, so the caption shows the stored streak.
                    int newNum = StringUtil2.parseIntOrDefault(pkData.getLiveuser().getWin_num(), -1);
                    if (newNum >= 0) {
                        pkData.getLiveuser().setWin_num(String.valueOf(newNum));
                    }
                    streakText.setVisibility(View.GONE);
                    streakText.setText(newNum + "连胜");
                    streakText.setBackgroundResource(R.mipmap.pk_bg_win_racking);
                    streakText.setTextColor(Color.parseColor("#B34700"));
                    if (newNum <= 0) {
                        streakText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    streakText.setVisibility(View.INVISIBLE);
                }
                if (pkData != null && pkData.getMicinguser() != null && StringUtils2.isNotEmpty(pkData.getMicinguser().getWin_num())) {
                    pkData.getMicinguser().setWin_num("0");
                }
                if (giftSeekBar != null) {
                    giftSeekBar.showResult("1");
                }
            } else if (vicePkValue > anchorPkValue) {
                rightResultIcon.setImageResource(R.mipmap.pk_badge_lead1);
                leftResultIcon.setImageResource(R.mipmap.pk_badge_lead2);
                centerResultIcon.setImageResource(R.mipmap.pk_badge_lead1);
                // When the mic side wins, a parseable anchor streak is reset to "0". The caption
                // for a broken streak appears only if the old count was above 0.
                if (pkData != null && pkData.getLiveuser() != null && StringUtils2.isNotEmpty(pkData.getLiveuser().getWin_num())) {
                    int newNum = StringUtil2.parseIntOrDefault(pkData.getLiveuser().getWin_num(), -1);
                    if (newNum >= 0) {
                        pkData.getLiveuser().setWin_num("0");
                    }
                    if (newNum > 0) {
                        streakText.setVisibility(View.GONE);
                        streakText.setText(newNum + "连胜中断");
                        streakText.setBackgroundResource(R.mipmap.pk_bg_break_win_racking);
                        streakText.setTextColor(Color.parseColor("#424CA6"));
                    } else {
                        streakText.setVisibility(View.INVISIBLE);
                    }
                }
                if (pkData != null && pkData.getMicinguser() != null && StringUtils2.isNotEmpty(pkData.getMicinguser().getWin_num())) {
                    int newNum = StringUtil2.parseIntOrDefault(pkData.getMicinguser().getWin_num(), -1);
                    if (newNum >= 0) {
                        pkData.getMicinguser().setWin_num(String.valueOf(newNum));
                    }
                }
                if (giftSeekBar != null) {
                    giftSeekBar.showResult("2");
                }
            } else {
                // A draw resets both users' win_num, and the seek bar gets result "0".
                rightResultIcon.setImageResource(R.mipmap.pk_badge_draw);
                leftResultIcon.setImageResource(R.mipmap.pk_badge_draw);
                centerResultIcon.setImageResource(R.mipmap.pk_badge_draw);
                if (pkData != null && pkData.getLiveuser() != null && StringUtils2.isNotEmpty(pkData.getLiveuser().getWin_num())) {
                    int newNum = StringUtil2.parseIntOrDefault(pkData.getLiveuser().getWin_num(), -1);
                    if (newNum >= 0) {
                        pkData.getLiveuser().setWin_num("0");
                    }
                    if (newNum > 0) {
                        streakText.setVisibility(View.GONE);
                        streakText.setText(newNum + "连胜中断");
                        streakText.setBackgroundResource(R.mipmap.pk_bg_break_win_racking);
                        streakText.setTextColor(Color.parseColor("#424CA6"));
                    } else {
                        streakText.setVisibility(View.INVISIBLE);
                    }
                }
                if (pkData != null && pkData.getMicinguser() != null && StringUtils2.isNotEmpty(pkData.getMicinguser().getWin_num())) {
                    pkData.getMicinguser().setWin_num("0");
                }
                if (giftSeekBar != null) {
                    giftSeekBar.showResult("0");
                }
            }
            // The badges are redrawn after the win_num edits above, so a streak that was broken
            // disappears right away.
            updateWinBadges();
            if (resultShown) {
                rightResultIcon.setVisibility(VISIBLE);
                leftResultIcon.setVisibility(VISIBLE);
            }
            // The entry animation plays once per round. reset clears resultShown, and later calls
            // in the same round only keep the side icons visible.
            if (!resultShown) {
                resultShown = true;
                playResultAnimation();
            }
        } else {
            // A refresh without a result after the round has been shown keeps the side icons. Any
            // other case, including an ongoing PK, hides all four overlay views.
            if (!showResult && pkTimeLeft <= 0 && resultShown) {
                rightResultIcon.setVisibility(VISIBLE);
                leftResultIcon.setVisibility(VISIBLE);
                updateWinBadges();
            } else {
                rightResultIcon.setVisibility(GONE);
                leftResultIcon.setVisibility(GONE);
                centerResultIcon.setVisibility(GONE);
                streakText.setVisibility(GONE);
            }
        }
    }

    public boolean isInPunishPeriod() {
        // True whenever the PK time is used up and punishTimeLeft is not negative. Both fields
        // start at 0, so it is also true before any countdown has run.
        return pkTimeLeft <= 0 && punishTimeLeft >= 0;
    }

    public void checkFollowStatus(String userId, String anchorId) {
        // This view is passed as the task's data callback, and the reply arrives in onDataLoaded.
        new FollowStateTask(this).startTask(new String[]{userId, anchorId});
    }

    /**
     * PK 入口显示：PK 开关打开且双方信息齐全时可见。
     */
    public void showPkEntry() {
        // Requires both users from an earlier bindPkUserInfo. With the switch off, nothing
        // changes.
        if (LivePkManager.getInstance().isNewPkLogic()) {
            if (liveUser == null || micingUser == null) {
                return;
            }
            pkEntryLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hidePkEntry() {
        if (LivePkManager.getInstance().isNewPkLogic()) {
            pkEntryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 按关注状态刷新关注按钮显示，并按 PK 开关刷新入口。
     *
     * @param isFollow "0" 未关注（显示关注按钮）/ 其他 已关注
     */
    public void updateFollowButton(String isFollow) {
        // With the switch on, only "0" shows the follow button and null or any other value hides
        // it. With the switch off, the follow button is left as it is.
        if (LivePkManager.getInstance().isNewPkLogic()) {
            if (!isInteractionEnabled()) {
                pkEntryLayout.setVisibility(View.VISIBLE);
            }
            if ("0".equals(isFollow)) {
                followButton.setVisibility(VISIBLE);
            } else {
                followButton.setVisibility(GONE);
            }
        } else {
            pkEntryLayout.setVisibility(GONE);
        }
    }

    /**
     * 为 PK 中的一方增加分数。
     *
     * @param userId 得分方用户 ID
     * @param score  需要增加的分数
     */
    public void addPkScore(String userId, int score) {
        // Scores are ignored once the PK time is over, for a blank user id, or after release.
        if (pkTimeLeft > 0 && !StringUtil2.isBlank(userId) && !released) {
            if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                // A missing or non-positive PK length hides the bar. Through setVisibility, that
                // also resets it and stops both countdowns.
                if (StringUtil2.isBlank(pkData.getPktimelong()) || Long.parseLong(pkData.getPktimelong()) <= 0) {
                    setVisibility(GONE);
                    return;
                }
                // The score goes to the side whose user id matches; an id matching neither side is
                // ignored. refreshPkState(false) runs before the seek bar update and hides the
                // result overlay while the PK is live.
                if (userId.equals(pkData.getLiveuser().getUserid())) {
                    anchorPkValue = anchorPkValue + score;
                    refreshPkState(false);
                    giftSeekBar.addBonus(score);
                } else if (userId.equals(pkData.getMicinguser().getUserid())) {
                    vicePkValue = vicePkValue + score;
                    refreshPkState(false);
                    giftSeekBar.addRightScore(score);
                }
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * 重置 PK 状态，停止倒计时任务并清空视觉表现。
     *
     * @param released 是否彻底释放（释放后本视图不再响应数据刷新）
     */
    public void reset(boolean released) {
        resultShown = false;
        // A tag of −1 makes any running animateScalePulse cancel on its next frame and reset the
        // scale.
        leftBadge.setTag(-1);
        rightBadge.setTag(-1);
        leftBadge.removeCallbacks(leftPulseRunnable);
        rightBadge.removeCallbacks(rightPulseRunnable);
        // reset(true) blocks later data updates, but a later hide goes through setVisibility,
        // which calls reset(false) and clears the flag again.
        this.released = released;
        this.pkTimeLeft = 0;
        this.punishTimeLeft = 0;
        this.pkStartTime = "";
        this.pkEndTime = "";
        this.punishEndTime = "";
        this.precisionTime = "";
        this.downTimeCallback = null;
        // The tick listeners are taken off the dispatcher but kept in their fields, so the next
        // start registers the same objects again.
        if (pkStartTask != null) {
            HalfSecondTickDispatcher.getInstance().removeListener(pkStartTask);
        }
        if (pkEndTask != null) {
            HalfSecondTickDispatcher.getInstance().removeListener(pkEndTask);
        }
        if (giftSeekBar != null) {
            giftSeekBar.reset();
        }
        if (progressContainer != null) {
            // Puts back the zoomed-out 7dp offset, matching the seek bar reset above.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressContainer.getLayoutParams();
            layoutParams.topMargin = -1 * DensityUtils.dip2px(getContext(), 7.0F);
            progressContainer.setLayoutParams(layoutParams);
        }
        // clearAnimation only affects view Animations on this view. ValueAnimators and
        // pulseAnimator keep running until their own stop checks.
        clearAnimation();
    }

    /** 缩放动画的公开入口。 */
    public void pulse(View view, long duration, int repeat, boolean forceReset, float... scales) {
        // pulse passes its arguments straight through. The target needs a non-negative Integer
        // tag, or the first frame cancels the pulse.
        animateScalePulse(view, duration, repeat, forceReset, scales);
    }

    public void updateClickHeight() {
        if (context != null) {
            // Sizes the click area to half of the screen height through setPKClickHeight.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkClickArea.getLayoutParams();
            setPKClickHeight(layoutParams);
            pkClickArea.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据服务端下发的精度时间同步客户端时间戳，并刷新剩余秒数。
     */
    public void syncPkTime() {
        // precisionTime and the end-time strings have to be set first. Computing the offset and
        // both remaining times in one place keeps them on the same clock reading.
        long precision = StringUtil2.parseLongOrZero(precisionTime);
        timeOffset = System.currentTimeMillis() - precision;
        pkTimeLeft = getPKCurrTime() / 1000;
        punishTimeLeft = getPKEndCurrTime() / 1000;
    }

    /**
     * 根据当前 {@link #pkTimeLeft} 刷新 PK 倒计时文案与样式，剩余 15 秒内切换为预警样式。
     */
    public void updateCountdownDisplay() {
        // PK-phase styling: bold 13dp scaled text, no padding, the yellow timer background and
        // urgentMinWidth.
        countdownText.setText(CountdownTimer.formatHmsShort(pkTimeLeft));
        timerBackground.setVisibility(VISIBLE);
        progressContainer.setMinimumWidth(urgentMinWidth);
        countdownText.setTypeface(Typeface.DEFAULT_BOLD);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.f * ViewHelper.getInstance().getScale());
        countdownText.setPadding(0, 0, 0, 0);
        // For example, 16 seconds left stays white and collapsed, while 15 seconds turns red,
        // starts the badge pulse and expands the seek bar.
        if (pkTimeLeft <= 15) {
            countdownText.setTextColor(Color.parseColor("#ff7373"));
            progressContainer.setBackgroundResource(R.drawable.bg_pk_content_urgent_15);
            startBadgePulse();
            giftSeekBar.expand();
        } else {
            countdownText.setTextColor(Color.WHITE);
            progressContainer.setBackgroundResource(R.drawable.bg_pk_content_normal);
            cancelBadgePulse();
            giftSeekBar.collapse();
        }
        updateWinBadges();
    }

    /**
     * 刷新互动按钮显隐，两者均为 "1" 时显示。
     *
     * @param showIntercation 是否显示互动按钮
     * @param intercation     互动是否开启
     */
    public void setInteractionVisible(String showIntercation, String intercation) {
        // Both flags have to be exactly "1". For example, "1" and "0" hides the button.
        boolean intera_on = "1".equals(showIntercation) && "1".equals(intercation);
        if (interactionButton != null) {
            if (intera_on) {
                interactionButton.setVisibility(VISIBLE);
            } else {
                interactionButton.setVisibility(GONE);
            }
        }
    }

    /** 关注状态查询结果回调：更新关注按钮显隐。 */
    @Override
    public void onDataLoaded(int type, Map<String, Object> map) {
        if (released) {
            return;
        }
        try {
            // errno stays "−1" when the reply has no errno field, so such a reply leaves the
            // button unchanged.
            String resultStr = (String) map.get("resultStr");
            JSONObject jsonObject = new JSONObject(resultStr);
            String errno = "-1";
            if (jsonObject.has("errno")) {
                errno = String.valueOf(jsonObject.getInt("errno"));
            }
            if ("0".equals(errno)) {
                if (jsonObject.has("isfollowed")) {
                    String isfollowed = jsonObject.getString("isfollowed");
                    if (!StringUtil2.isBlank(isfollowed)) {
                        // A count above 0 means the user is already followed, so the follow button
                        // is hidden.
                        if (Integer.parseInt(isfollowed) > 0) {
                            followButton.setVisibility(GONE);
                        } else {
                            followButton.setVisibility(VISIBLE);
                        }
                    }
                }
            }
            // The content message is shown whatever the errno, but only if parsing got this far.
            // Any exception above ends the method with no change.
            CommonUtils.showContentMessage(resultStr);
        } catch (Exception e) {
        }
    }

    public void startBadgePulse() {
        if (released) {
            return;
        }
        // One pulse scales the badge to 1.06 in 200ms and back in 400ms. It does not loop;
        // updateCountdownDisplay starts it again on later refreshes at 15 seconds or less.
        if (pulseAnimator == null) {
            pulseAnimator = new AnimatorSet();
            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(pkBadge, "scaleX", 1f, 1.06f).setDuration(200);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(pkBadge, "scaleY", 1f, 1.06f).setDuration(200);
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(pkBadge, "scaleX", 1.06f, 1f).setDuration(400);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(pkBadge, "scaleY", 1.06f, 1f).setDuration(400);
            pulseAnimator.play(scaleX2).with(scaleY2).before(scaleX1);
            pulseAnimator.play(scaleX1).with(scaleY1);
        }
        // Skips a start while a pulse is running, so frequent refreshes do not restart it partway.
        if (pulseAnimator.isRunning()) {
            return;
        }
        try {
            pulseAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInteractionIcon(boolean intercation_status) {
        if (interactionButton != null && pkData != null) {
            // Anchor hosts show the button when show_intercation is "1". Play hosts also hide it
            // when the status is off, and other hosts only get the icon update below.
            if (getContext() instanceof LiveAnchorActivity) {
                if ("1".equals(pkData.getShow_intercation())) {
                    interactionButton.setVisibility(View.VISIBLE);
                }
            }
            if (getContext() instanceof LivePlayActivity) {
                if (intercation_status) {
                    if ("1".equals(pkData.getShow_intercation())) {
                        interactionButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    interactionButton.setVisibility(View.GONE);
                }
            }
            // The icon follows the status whether or not the button is visible.
            if (intercation_status) {
                interactionButton.setImageResource(R.mipmap.btn_in_pk_interactivive_close);
            } else {
                interactionButton.setImageResource(R.mipmap.btn_pk_interactivive_close);
            }
        }
    }

    /**
     * 设置麦克风按钮可见性。
     *
     * @param isVisible true 显示，false 隐藏
     */
    public void setMicVisible(boolean isVisible) {
        if (micToggle != null) {
            if (isVisible) {
                micToggle.setVisibility(View.VISIBLE);
            } else {
                micToggle.setVisibility(View.GONE);
            }
        }
    }

    public void updateMicIcon(boolean isOff) {
        if (micToggle != null) {
            if (isOff) {
                micToggle.setImageResource(R.mipmap.mic_close);
            } else {
                micToggle.setImageResource(R.mipmap.mic_open);
            }
        }
    }

    public String getLiveRoomid() {
        return liveRoomId;
    }

    public long getPkPunishTime() {
        return punishTimeLeft;
    }

    public String getRefresh_pk_time() {
        return refreshPkTime;
    }

    @Override
    public void onClick(View v) {
        // Each click is forwarded as a code: 1020 for the entry, 1010 for the left area, 1011 for
        // the right, 1019 for interaction and 1017 for the mic. The two bare numeric ids send the
        // same codes as the left and right areas.
        switch (v.getId()) {
            case R.id.fl_shenghuo_live_pk_view_pkEnterLayout:
                if (callBack != null) {
                    callBack.callback(1020, null);
                }
                break;
            case R.id.rl_left_pk:
                if (callBack != null) {
                    callBack.callback(1010, null);
                }
                break;
            case 2131302232:
                if (callBack != null) {
                    callBack.callback(1010, null);
                }
                break;
            case R.id.rl_right_pk:
                if (callBack != null) {
                    callBack.callback(1011, null);
                }
                break;
            case 2131302424:
                if (callBack != null) {
                    callBack.callback(1011, null);
                }
                break;
            case R.id.iv_interactive:
                if (callBack != null) {
                    callBack.callback(1019, null);
                }
                break;
            case R.id.tv_pk_follow_btn:
                // A role-2 viewer checks the follow state of the anchor side and returns.
                // Otherwise the mic side is checked. Both checks need a room id and a non-null
                // callback, although the callback is not invoked.
                if ((pkRole == 2) && callBack != null) {
                    if (liveUser != null && !StringUtil2.isBlank(liveUser.getUserid()) && !StringUtil2.isBlank(liveRoomId)) {
                        checkFollowStatus(liveUser.getUserid(), liveRoomId);
                        return;
                    }
                }
                if (callBack != null) {
                    if (micingUser != null && !StringUtil2.isBlank(micingUser.getUserid()) && !StringUtil2.isBlank(liveRoomId)) {
                        checkFollowStatus(micingUser.getUserid(), liveRoomId);
                    }
                }
                break;
            case R.id.iv_control_mic:
                if (callBack != null) {
                    callBack.callback(1017, null);
                }
                break;
        }
    }

    public void cancelBadgePulse() {
        // Cancelling leaves the badge at whatever scale it had reached.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
    }

    public void setAnchorPkvalue(Float value) {
        // The new value is used by the next refreshPkState(true) and by later gift additions.
        this.anchorPkValue = value;
    }

    public void setDownTimeCallBack(ResultCallback downTimeCallback) {
        // reset clears this callback, so it has to be set again after each reset.
        this.downTimeCallback = downTimeCallback;
    }

    public void setLiveRoomid(String roomId) {
        this.liveRoomId = roomId;
    }

    public void setPkVisibilityListener(PkVisibilityListener listener) {
        pkVisibilityListener = listener;
    }

    public void setPk_end_time(String pkEndTime) {
        // Epoch seconds read by getPKCurrTime. Nothing is recomputed until syncPkTime or
        // startPkCountdown runs.
        this.pkEndTime = pkEndTime;
    }

    public void setPk_start_time(String pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    public void setPkingTime(long timeLeft) {
        // Overwritten by the next startPkCountdown or countdown tick.
        this.pkTimeLeft = timeLeft;
    }

    public void setPrecision_time(String precisionTime) {
        // Server time in milliseconds that syncPkTime turns into timeOffset.
        this.precisionTime = precisionTime;
    }

    public void setPunishtime_end_time(String punishEndTime) {
        // Epoch seconds read by getPKEndCurrTime.
        this.punishEndTime = punishEndTime;
    }

    /**
     * 接收推送数据：更新 PK 时间、对手信息、关注状态与互动按钮。
     *
     * @param pushData 推送的 PK 数据
     */
    public void setPushDataValue(PkPushBean pushData) {
        if (released) { // 已释放则不再刷新 UI
            return;
        }
        if (pushData == null) {
            return;
        }
        // The times are stored but timeOffset is not recomputed here; syncPkTime does that.
        this.pkStartTime = pushData.getPk_start_time();
        this.pkEndTime = pushData.getPk_end_time();
        this.precisionTime = pushData.getPrecision_time();
        this.punishEndTime = pushData.getPunishtime_end_time();
        nicknameText.setText(CommonUtils.ellipsizeText(StringUtils2.nullToEmpty(pushData.getNickname()), 6));
        ImageLoader.getInstance().displayWithPlaceholder(avatarView.getContext(), pushData.getAvatar(), avatarView, 0);
        // updateFollowButton already applies the entry-layout rule, and the block below repeats it
        // along with the mic and interaction controls.
        updateFollowButton(pushData.getIs_follow());
        statusLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        if (LivePkManager.getInstance().isNewPkLogic()) {
            if (!isInteractionEnabled()) {
                pkEntryLayout.setVisibility(View.VISIBLE);
            }
            micToggle.setVisibility(View.VISIBLE);
            if ("1".equals(pushData.getShow_intercation())) {
                interactionButton.setVisibility(View.VISIBLE);
            } else {
                interactionButton.setVisibility(View.GONE);
            }
            // updateInteractionIcon does nothing while pkData is null, so a push received before
            // setmPKDataEntity does not change the icon.
            updateInteractionIcon("1".equals(pushData.getIntercation_status()));
        } else {
            pkEntryLayout.setVisibility(View.GONE);
            micToggle.setVisibility(View.GONE);
        }
    }

    public void setRefresh_pk_time(String refreshPkTime) {
        this.refreshPkTime = refreshPkTime;
    }

    public void setVicePkValue(Float vicePkValue) {
        this.vicePkValue = vicePkValue;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, clears the bind guard and runs
        // reset(false), which stops both countdowns.
        if (visibility != View.VISIBLE) {
            infoInitialized = false;
            reset(false);
        }
        if (pkVisibilityListener != null) {
            // The listener is notified before the framework visibility changes.
            pkVisibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
        super.setVisibility(visibility);
    }

    public void setmCallBack(ResultCallback callBack) {
        this.callBack = callBack;
    }

    public void setmPKDataEntity(PKDataEntity data) {
        this.pkData = data;
        // Binding runs immediately, so the entity must be non-null; see bindPkUserInfo.
        bindPkUserInfo();
    }

    public boolean isRefreshEnabled() {
        // Only the exact string "1" turns refresh on. When it is on, the PK end actions run
        // without the one-second delay.
        if ("1".equals(refreshPkTime)) {
            return true;
        }
        return false;
    }

    /**
     * 刷新 PK 状态和图标。
     *
     * @param isUpdateScore false: 只刷结果图标；true: 根据 PK 分值更新进度条并刷新结果状态
     */
    public void refreshPkState(boolean isUpdateScore) {
        if (released) {
            return;
        }
        if (isUpdateScore) {
            // The scores are truncated to int for the seek bar. For example, 99.7 becomes 99.
            giftSeekBar.setScores(anchorPkValue.intValue(), vicePkValue.intValue());
        }
        updateResultState(isUpdateScore);
    }

    /**
     * 收到礼物后按礼物价格与数量为对应一方加分。
     */
    public void addGiftScore(String userId, int giftCount, Gift gift) {
        // Uses the same gates as addPkScore. The gift must be non-null, because its price is read
        // on both branches.
        if (pkTimeLeft > 0 && !StringUtil2.isBlank(userId) && !released) {
            if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                if (StringUtil2.isBlank(pkData.getPktimelong()) || Long.parseLong(pkData.getPktimelong()) <= 0) {
                    setVisibility(GONE);
                    return;
                }
                if (userId.equals(pkData.getLiveuser().getUserid())) {
                    // A count of 0 or less counts as one gift. For example, price "50" with count
                    // 3 adds 150, and with count 0 adds 50.
                    if (giftCount > 0) {
                        anchorPkValue = anchorPkValue + StringUtil2.parseIntOrZero(gift.getPrice()) * giftCount;
                    } else {
                        anchorPkValue = anchorPkValue + StringUtil2.parseIntOrZero(gift.getPrice());
                    }
                    refreshPkState(false);
                    giftSeekBar.addBonus(StringUtil2.parseIntOrZero(gift.getPrice()) * (giftCount > 0 ? giftCount : 1));
                } else if (userId.equals(pkData.getMicinguser().getUserid())) {
                    if (giftCount > 0) {
                        vicePkValue = vicePkValue + StringUtil2.parseIntOrZero(gift.getPrice()) * giftCount;
                    } else {
                        vicePkValue = vicePkValue + StringUtil2.parseIntOrZero(gift.getPrice());
                    }
                    refreshPkState(false);
                    giftSeekBar.addRightScore(StringUtil2.parseIntOrZero(gift.getPrice()) * (giftCount > 0 ? giftCount : 1));
                    // The mic side's xingguang_value grows by the same amount, but only when it
                    // already holds a value.
                    if (!StringUtil2.isBlank(pkData.getMicinguser().getXingguang_value())) {
                        int xingguang = StringUtil2.parseIntOrZero(pkData.getMicinguser().getXingguang_value())
                                + StringUtil2.parseIntOrZero(gift.getPrice()) * (giftCount > 0 ? giftCount : 1);
                        pkData.getMicinguser().setXingguang_value("" + xingguang);
                    }
                }
            } else { // 数据不完整，隐藏 PK 条
                setVisibility(GONE);
            }
        }
    }

    /**
     * 启动惩罚倒计时。若剩余秒数 ≤ 0，则直接刷新文案并触发结束回调。
     */
    public void startPkEndCountdown() {
        if (released) {
            return;
        }
        // If the punish time has already run out, the final text is drawn and the finish actions
        // run without registering a listener.
        punishTimeLeft = getPKEndCurrTime() / 1000;
        if (punishTimeLeft <= 0) {
            updateEndCountdownText();
            onPkFinished();
            return;
        }
        // The listener is built once. Later calls remove it before adding it again, so it is not
        // registered twice.
        if (pkEndTask == null) {
            updateEndCountdownText();
            pkEndTask = new HalfSecondTickDispatcher.HalfSecondTickListener() {
                @Override
                public boolean isFinished() {
                    // Each tick recomputes from the clock rather than counting down, so missed
                    // ticks do not cause drift. Negative values are clamped to 0 before display.
                    punishTimeLeft = getPKEndCurrTime() / 1000;
                    if (punishTimeLeft < 0) {
                        punishTimeLeft = 0;
                    }
                    updateEndCountdownText();
                    if (downTimeCallback != null) {
                        downTimeCallback.callback(1, punishTimeLeft);
                    }
                    // Returning true at zero happens after onPkFinished has fired on this same
                    // tick.
                    if (punishTimeLeft <= 0) { // 倒计时结束
                        onPkFinished();
                        return true;
                    }
                    return false;
                }
            };
        } else {
            HalfSecondTickDispatcher.getInstance().removeListener(pkEndTask);
        }
        HalfSecondTickDispatcher.getInstance().addListener(pkEndTask);
    }

    /**
     * 启动 PK 倒计时。
     * - {@code pkTimeLeft<=0} 时转交 {@link #restartCountdown()} 进入惩罚倒计时。
     * - 倒计时归 0 时发送 PK 结束广播并转入惩罚倒计时。
     */
    public void startPkCountdown() {
        if (released) {
            return;
        }
        // A PK that has already ended skips straight to the punish countdown.
        pkTimeLeft = getPKCurrTime() / 1000;
        if (pkTimeLeft <= 0) {
            restartCountdown();
            return;
        }
        // The first call draws the display and builds the listener. Later calls remove the PK and
        // punish listeners first, so restarting the PK stops any punish ticking.
        if (pkStartTask == null) {
            updateCountdownDisplay();
            pkStartTask = new HalfSecondTickDispatcher.HalfSecondTickListener() {
                @Override
                public boolean isFinished() {
                    try {
                        pkTimeLeft = getPKCurrTime() / 1000;
                        updateCountdownDisplay();
                        if (pkTimeLeft <= 0) {
                            // The broadcast and the switch into the punish countdown run in a
                            // later main-thread message, one second later while refresh is off.
                            // This tick has already returned true by then. EVENT_CODE_0184 is sent
                            // first, synchronously.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Sends the PK-end broadcast and starts the punish countdown. It
                                // is posted on this view, so it is lost if the view's queue drops
                                // it.
                                Runnable endPk = () -> {
                                    Intent shuahuan = new Intent(BroadcastActions.livePkEnd);
                                    ApplicationBase.instance.sendBroadcast(shuahuan);
                                    restartCountdown();
                                };
                                if (!isRefreshEnabled()) {
                                    postDelayed(endPk, 1000);
                                } else {
                                    endPk.run();
                                }
                            });
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            };
        } else {
            HalfSecondTickDispatcher.getInstance().removeListener(pkStartTask);
            if (pkEndTask != null) {
                HalfSecondTickDispatcher.getInstance().removeListener(pkEndTask);
            }
        }
        HalfSecondTickDispatcher.getInstance().addListener(pkStartTask);
    }

    /**
     * Sets an enabling tag and plays one pass that scales from 1.0 to 1.2 to 0.5 over 2000ms, then
     * transAnim moves the badge off. reset removes pending posts of this runnable.
     */
    private Runnable leftPulseRunnable = new Runnable() {
        @Override
        public void run() {
            leftBadge.setTag(1);
            pulse(leftBadge, 2000, 0, false, 1.0f, 1.2f, 0.5f);
        }
    };
    /**
     * Same as leftPulseRunnable, applied to the right badge.
     */
    private Runnable rightPulseRunnable = new Runnable() {
        @Override
        public void run() {
            rightBadge.setTag(1);
            pulse(rightBadge, 2000, 0, false, 1.0f, 1.2f, 0.5f);
        }
    };

    /**
     * Sets an explicit pixel height, unlike the screen-based height from updateClickHeight.
     */
    public void setPKClickHeight(int height) {
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) pkClickArea.getLayoutParams();
        l.height = height;
        pkClickArea.setLayoutParams(l);
    }


    /**
     * Set by reset. Most data and countdown entry points return early while it is true, but the
     * click, visibility and simple setters do not check it.
     */
    private boolean released;

    /**
     * Receives true only for VISIBLE; INVISIBLE and GONE both report false.
     */
    public interface PkVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
