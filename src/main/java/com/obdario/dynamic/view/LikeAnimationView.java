/*
 * Plays a burst of icon bubbles that rise from a start point inside this frame, drift sideways and
 * fade out. playBubbles, reached through startBubbles or playLike, groups several
 * createBubbleAnimator results in one AnimatorSet so they start together. Each of those calls adds
 * a new 27dp ImageView with a random icon and starts its fade animators at once. The position
 * animators have no target and move the views only through their update listeners. Each bubble
 * removes itself when its 800 ms fade-out ends, and a positive heightPercent scales how high all
 * bubbles climb.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.Random;

public class LikeAnimationView extends FrameLayout {
    /**
     * One generator shared by every bubble for the icon choice, the rise fraction, the drift
     * direction and the loop bound in playBubbles.
     */
    private Random random = new Random();
    // drawable resource ids of the bubble icons
    private int[] iconResIds = {2131230977, 2131231298, 2131231719, 2131231720, 2131232440, 2131232657, 2131232718, 2131232749,
            2131232753, 2131232754, 2131233216, 2131233237, 2131233506, 2131233519, 2131234521, 2131235355, 2131235492,
            2131235718, 2131235720, 2131236135, 2131236798, 2131236819, 2131236823, 2131237240, 2131237277, 2131237340,
            2131237374};
    /**
     * The default -1 means unset, so bubbles rise by their full random fraction; only values above
     * 0 scale the rise.
     */
    private float heightPercent = -1f;

    public LikeAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LikeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LikeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds one bubble view at (startX, startY) and returns an unstarted 800 ms animator that moves
     * it. value is the fraction of startY the bubble climbs, and width bounds its rightward drift.
     * The caller must start the returned animator, but the fades start here at once.
     */
    private ObjectAnimator createBubbleAnimator(int startY, float value, TimeInterpolator interpolator,int startX,int width) {
        final ImageView bubbleIv = new ImageView(getContext());
        addView(bubbleIv);

        // Picks an index from 0 to length-1, so any icon in the table can be chosen.
        bubbleIv.setBackgroundResource(iconResIds[random.nextInt(iconResIds.length)]);
        // The cast holds because addView has already given the child FrameLayout params generated
        // by this layout.
        LayoutParams params = (LayoutParams) bubbleIv.getLayoutParams();
        params.width = DensityUtils.dp2px(ApplicationBase.appContext, 27);
        params.height = DensityUtils.dp2px(ApplicationBase.appContext, 27);
        bubbleIv.setLayoutParams(params);

        bubbleIv.setX(startX);
        bubbleIv.setY(startY);

        // Without a target or property name, this animator only produces a fraction from 0 to 1,
        // which the update listener below turns into translations.
        final ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(0,1f);
        animator.setDuration(800);
        if (null != interpolator) {
            animator.setInterpolator(interpolator);
        }
        // Picks the drift direction. If randomValue is startX, the bubble moves left toward 0. If
        // it is -width, the bubble moves right by up to width.
        int randomValue = random.nextFloat()>0.5?startX:-width;
        bubbleIv.setVisibility(VISIBLE);

        // Per-bubble drift size in [0,1). It stays fixed for the whole animation, so the sideways
        // path is a straight line scaled by fraction.
        final float rand = new Random().nextFloat();
        // Both fades start here, as soon as the bubble is built and not when the set starts. The
        // 200 ms fade-in raises alpha from 0 to 1 while the 800 ms fade-out lowers it from 1 to 0,
        // and both write alpha on each frame.
        Animator alphaOut = createFadeOutAnimator(bubbleIv);
        alphaOut.start();
        Animator alphaIn = createFadeInAnimator(bubbleIv);
        alphaIn.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if (heightPercent>0){
                    // Example: startX 100, width 200, rand 0.5, fraction 1. If randomValue is
                    // startX, translationX = 100-100*0.5 = 50. If it is -width, translationX =
                    // 100+200*0.5 = 200.
                    bubbleIv.setTranslationX(startX - randomValue * rand * fraction);
                    // Example: startY 1000, value 0.6, heightPercent 0.5, fraction 1 gives
                    // 1000-300 = 700. Without the scale the branch below gives 400.
                    bubbleIv.setTranslationY(startY - startY * value * fraction*heightPercent);
                }else{
                    bubbleIv.setTranslationX(startX - randomValue * rand * fraction);
                    bubbleIv.setTranslationY(startY - startY * value * fraction);
                }

            }
        });

        return animator;
    }

    /**
     * Linear fraction 0→1 under an accelerating curve, applied as alpha 1-fraction, so the bubble
     * fades slowly at first and then faster.
     */
    private ObjectAnimator createFadeOutAnimator(final View animView) {
        final ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(0,1f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                setViewAlpha(animView, 1 - fraction );
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Hides the bubble and then detaches it from this layout, so each burst's views do
                // not pile up in the frame.
                animView.setVisibility(GONE);
                LikeAnimationView.this.removeView(animView);
            }
        });

        return animator;
    }

    private ObjectAnimator createFadeInAnimator(final View animView) {
        final ObjectAnimator animator = new ObjectAnimator();
        // Runs from 1 to 0, so 1-fraction moves alpha from 0 up to 1 within 200 ms.
        animator.setFloatValues(1f, 0);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                setViewAlpha(animView,  1 - fraction );
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });

        return animator;
    }

    public void setViewAlpha(View view, float alpha) {
        // Leaves views already hidden by the fade-out end untouched, so no later frame changes
        // their alpha.
        if (view.getVisibility() == GONE) {
            return;
        }
        view.setAlpha(alpha);
    }

    public void startBubbles(int startX) {
        // Rises from the bottom edge. The width passed keeps a rightward drift inside the view:
        // the end x is at most startX+width = getWidth()-27dp, which is the left edge of a 27dp
        // icon at the right border.
        playBubbles(getHeight(), startX, getWidth()-startX- DensityUtils.dp2px(ApplicationBase.appContext, 27));
    }

    /** The same as playBubbles, with the point given x first. */
    public void playLike(int startX, int startY, int width) {
        playBubbles(startY, startX, width);
    }

    /**
     * Starts one burst. The first bubble uses a decelerating curve, and each loop pass joins
     * another bubble with builder.with so all of them start together when the set starts.
     */
    public void playBubbles(int startY, int startX,int width) {
        // A startY of 0 is taken to mean "from the bottom", so the current height is used instead.
        if(startY==0){
            startY= getHeight();
        }
        AnimatorSet set = new AnimatorSet();
        final AnimatorSet.Builder builder = set.play(createBubbleAnimator(startY, random.nextFloat(),new DecelerateInterpolator(),startX,width));
        // the bound is drawn again on every pass
        for (int i = 0; i < random.nextInt(4) + 2; i++) {
            // The pass index picks the interpolator: 0 accelerate, 1 linear, 3
            // accelerate-decelerate, and decelerate otherwise. This gives the bubbles different
            // rise curves.
            switch (i) {
                case 0:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new AccelerateInterpolator(),startX,width));
                    break;
                case 1:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new LinearInterpolator(),startX,width));
                    break;
                case 2:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new DecelerateInterpolator(),startX,width));
                    break;
                case 3:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new AccelerateDecelerateInterpolator(),startX,width));
                    break;
                case 4:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new DecelerateInterpolator(),startX,width));
                    break;
                case 5:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new DecelerateInterpolator(),startX,width));
                    break;
                case 6:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new DecelerateInterpolator(),startX,width));
                    break;
                case 7:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new DecelerateInterpolator(),startX,width));
                    break;
                case 8:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new DecelerateInterpolator(),startX,width));
                    break;
                default:
                    builder.with(createBubbleAnimator(startY, random.nextFloat(), new DecelerateInterpolator(),startX,width));
                    break;
            }
        }
        set.start();
    }

    public void setHeightPercent(float heightPercent) {
        // Read on each animation frame, so a change also affects bubbles that are already moving.
        this.heightPercent = heightPercent;
    }
}
