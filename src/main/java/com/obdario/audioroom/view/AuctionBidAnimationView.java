/*
 * Shows a one-shot bid popup with an icon, an optional badge, an avatar and one bid text. The
 * layout's content container starts rotated -60 degrees, invisible and at half scale.
 * playEnterAnimation brings it in over 160 ms, holds it for 1.5 s and chains into
 * playExitAnimation, which sends it out over 160 ms, hides this view and detaches it from its
 * parent. Every listener step first checks the cancelled flag that cancelAnimations sets, and the
 * static bidAnimating flag is only ever cleared, never set, in this class.
 */
package com.obdario.audioroom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.luck.picture.lib.R;

public class AuctionBidAnimationView extends AuctionBidAnimationBaseView {
    private ViewGroup container;
    /**
     * Held in fields so cancelAnimations can reach whichever set is active.
     */
    private AnimatorSet enterAnimator, exitAnimator;
    /**
     * Never reset after cancelAnimations, so a cancelled instance is single-use.
     */
    private boolean cancelled;
    private ImageView iconView, badgeView;
    private ImageView avatarView;

    private TextView bidTextView;

    /**
     * dp offsets converted to pixels once. The start point is left of and below the rest position,
     * the end point right of and below it.
     */
    private int offsetStartX, offsetStartY, offsetEndX, offsetEndY;

    /**
     * Read back only through getTime; no animation step uses it.
     */
    private long time;

    /**
     * Static and shared by every instance of this class, independent of the flag of the same name
     * in AddPriceAuctionBidAnimationView.
     */
    public static boolean bidAnimating = false;

    public AuctionBidAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public AuctionBidAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionBidAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, since a non-null root with the two-argument inflate
        // attaches the children.
        LayoutInflater.from(context).inflate(2131495223, this);
        initViews();
    }

    private void initViews() {
        container = findViewById(R.id.content_layout);
        avatarView = findViewById(R.id.avatar_iv);
        bidTextView = findViewById(2131296631);
        badgeView = findViewById(2131301705);
        iconView = findViewById(2131304120);
        // At density 2.0 these become -336, 418, 372 and 90 px.
        offsetStartX = DensityUtils.dpToPx(getContext(), 168) * -1;
        offsetStartY = DensityUtils.dpToPx(getContext(), 209);
        offsetEndX = DensityUtils.dpToPx(getContext(), 186);
        offsetEndY = DensityUtils.dpToPx(getContext(), 45);

        // Matches the start values of the enter animators, so nothing flashes at full size before
        // playEnterAnimation.
        container.setRotation(-60);
        container.setAlpha(0);
        container.setScaleX(0.5f);
        container.setScaleY(0.5f);
    }

    @Override
    public void cancelAnimations() {
        // Set before cancelling because AnimatorSet.cancel still triggers onAnimationEnd; the
        // listeners see the flag and return without scheduling the exit or removing the view.
        cancelled = true;
        if (enterAnimator != null) {
            enterAnimator.cancel();
            enterAnimator = null;
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
            exitAnimator = null;
        }
    }

    public void playEnterAnimation() {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(container, "translationX", offsetStartX, 0);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(container, "translationY", offsetStartY, 0);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(container, "rotation", -60, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container, "scaleY", 0.5f, 1.0f);

        enterAnimator = new AnimatorSet();
        // The set's duration overrides each of the six children, so they all finish together at
        // 160 ms.
        enterAnimator.setDuration(160);
        enterAnimator.playTogether(xAnimator, yAnimator, rotationAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // The delayed runnable stays queued even after cancellation, which is why it
                // checks cancelled again before acting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) return;
                        // A destroyed context during the hold clears bidAnimating and drops the
                        // exit, leaving the view where it is.
                        if (DeviceHelper.isContextDestroyed(getContext())) {
                            bidAnimating = false;
                            return;
                        }
                        playExitAnimation();
                    }
                }, 1500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        enterAnimator.start();
    }

    public void playExitAnimation() {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(container, "translationX", 0, offsetEndX);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(container, "translationY", 0, offsetEndY);
        // The exit rotates the container to 30 degrees and scales it to 0.8 while alpha drops to
        // 0.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(container, "rotation", 0, 30);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 1, 0);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 0.8f);

        exitAnimator = new AnimatorSet();
        exitAnimator.setDuration(160);
        exitAnimator.playTogether(xAnimator, yAnimator, rotationAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // Reset before the context check, so the flag is cleared even when the screen is
                // already gone.
                bidAnimating = false;
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                // Hiding and detaching end this view's life; a new bid needs a new instance.
                setVisibility(GONE);
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(AuctionBidAnimationView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        exitAnimator.start();
    }

    /**
     * The icon always loads. The badge is shown and loaded only for a non-empty URL and is hidden
     * otherwise, so a reused field cannot keep an old badge visible.
     */
    public void setIconAndBadge(String icon, String url) {
        AppImageLoader.getInstance().displayWithPlaceholder(getContext(), icon, iconView, 0);
        if (StringUtils2.isNotEmpty(url)) {
            badgeView.setVisibility(VISIBLE);
            AppImageLoader.getInstance().displayWithPlaceholder(getContext(), url, badgeView, 0);
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setBidText(String text) {
        bidTextView.setText(text);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserAvatar(String url) {
        // The avatar URL goes to the loader unchecked, with placeholder 0.
        AppImageLoader.getInstance().displayWithPlaceholder(getContext(), url, avatarView, 0);
    }

}
