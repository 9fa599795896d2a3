/*
 * Shows a card whose image swings and fades in a loop, and opens a stored URL when the user swipes
 * left across it. show() installs the swipe listener and starts the animator set. When a run ends
 * normally, its listener posts message 0 to hideHandler, which restarts the same set through
 * resumeAnimation while the view stays visible. cancelAnimation and onDetachedFromWindow break the
 * loop through the shared cancelled flag, animatorSet field and handler reference. setTagUrl must
 * be called before the swipe for openLink to act.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.utils.CpDialogManager;

import tech.sud.gip.SudGIPWrapper.R;

public class CardCpView extends RelativeLayout {
    private ImageView cardImage;
    private TextView titleText;
    private TextView descText;
    private TextView tipsText;
    private TextView actionText;
    private String tagUrl;
    /**
     * Raw screen X at ACTION_DOWN, compared with the ACTION_UP position to detect a left swipe.
     */
    private float touchDownX;
    /**
     * Set before cancelling so the end callback delivered by cancel() does not restart the loop.
     */
    private boolean cancelled = false;
    /**
     * Null until the first startAnimation and again after cancelAnimation, which also makes
     * resumeAnimation a no-op.
     */
    private AnimatorSet animatorSet = null;

    public CardCpView(Context context) {
        this(context, null);
    }

    public CardCpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardCpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(2131495250, this);
        cardImage = findViewById(R.id.iv_card);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        tipsText = findViewById(com.luck.picture.lib.R.id.tv_tips);
        actionText = findViewById(R.id.tv_action);
        // After show() installs a touch listener that consumes every event, hiding happens in that
        // listener on ACTION_UP instead.
        setOnClickListener(v -> {
            setVisibility(GONE);
        });
        // 设置图片中心点
        cardImage.measure(0, 0);
        // measure(0, 0) uses an unspecified spec, so the image reports its own content size; a 120
        // px wide image gets pivot X 60 and its bottom edge as pivot Y.
        cardImage.setPivotX(cardImage.getMeasuredWidth() >> 1);
        cardImage.setPivotY(cardImage.getMeasuredHeight());
        cardImage.setAlpha(1.0f);
        // Matches the rotation animator's start value, so the first frame does not jump.
        cardImage.setRotation(30);
    }

    private void openLink() {
        // Bails out for a destroyed context or an empty URL; the transition override applies only
        // when the context is an Activity.
        if (DeviceHelper.isContextDestroyed(getContext())) {
            return;
        }
        if (StringUtils2.isEmpty(tagUrl)) {
            return;
        }
        ConfigResponseParser.openUrl(tagUrl, getContext());
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).overridePendingTransition(2130772124, 2130772123);
        }
    }

    private void startAnimation() {
        // Stops any earlier run before a new set replaces it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        cancelled = false;

        // 设置图片中心点
        cardImage.measure(0, 0);
        cardImage.setPivotX(cardImage.getMeasuredWidth() >> 1);
        cardImage.setPivotY(cardImage.getMeasuredHeight());
        cardImage.setAlpha(1.0f);

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(cardImage, "rotation",
                30, -30);
        rotationAnimator.setDuration(1000);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cardImage, "alpha", 1, 0);
        // The image rotates for the full 1000 ms while the fade runs from 500 ms to 1000 ms, so
        // both end together.
        alphaAnimator.setStartDelay(500);
        alphaAnimator.setDuration(500);

        animatorSet = new AnimatorSet();
        animatorSet.play(rotationAnimator).with(alphaAnimator);
        // onAnimationEnd(Animator, boolean) is only delivered from API 26 on; older versions get the single-argument call
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The SDK checks split the two overloads so each end is handled once per version;
                // a cancelled, released or hidden view does not loop.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && !cancelled && null != animatorSet && getVisibility() == VISIBLE) {
                    if (null != hideHandler) {
                        // Clearing the queue before sending leaves at most one pending restart
                        // message.
                        hideHandler.removeCallbacksAndMessages(null);
                        hideHandler.removeMessages(0);
                        hideHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && !cancelled && null != animatorSet && getVisibility() == VISIBLE) {
                    if (null != hideHandler) {
                        hideHandler.removeCallbacksAndMessages(null);
                        hideHandler.removeMessages(0);
                        hideHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void resumeAnimation() {
        if (animatorSet == null) {
            return;
        }
        // The handler can fire while a run is already active, for example after show() restarted
        // it; starting again would reset it mid-swing.
        if (isAnimating()) {
            return;
        }
        animatorSet.start();
    }

    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getRawX();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Raw X must drop by more than 400 px: down at 900, up at 450 gives -450 and opens
                // the link, while up at 600 gives -300 and only hides the card.
                if (event.getRawX() - touchDownX < -400) {
                    openLink();
                }
                setVisibility(GONE);
            }
            // Returning true consumes the event, so the click listener from initView no longer
            // fires.
            return true;
        });
        startAnimation();
        CpDialogManager.getInstance().setCpEnter("1");
    }

    public void cancelAnimation() {
        // The end callback delivered by cancel() sees this flag and does not post a restart.
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();

        if (null != hideHandler){
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler.removeMessages(0);
            // With the handler null, a late end callback skips posting and nothing touches the
            // detached view.
            hideHandler = null;
        }

    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A view hidden by a tap or swipe stops the loop here.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                resumeAnimation();
            }
        }

    };

}
