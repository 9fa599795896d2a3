/*
 * Shows a three-stage progress display for a friend match: three dots light up one by one and
 * their captions brighten, then a finale fades the backgrounds and captions, the lit dots grow,
 * and the dots plus twelve particles float toward a heart position. Callers drive it through
 * showStep, passing 0 to 2 to light a stage and 3 to run the finale, either animated or by jumping
 * straight to the end state. Window positions of the three stages are read after layout, and read
 * again when stages two and three light. translateStep turns those positions, together with the
 * point from setHeartPosition, into flight offsets. The first landing plays the optional
 * HeartAnimation once, and the last particle's landing reports onStepFinished(12).
 */
package com.rensavio.obdario.module.match.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.view.LineAndTextView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;

/**
 * 好友匹配动画
 */
public class MatchFriendlyAnimation extends RelativeLayout {

    private static final String TAG = "MatchFriendlyAnimation";

    /**
     * May be null; it receives onStepFinished(12) when the finale's last particle lands.
     */
    private MatchAnimationListener matchAnimationListener;
    /**
     * Optional; if set, it is played once, when the first flying view lands.
     */
    private HeartAnimation heartAnimation;
    private View rootView;

    /** 文案 **/
    private LineAndTextView lineTextOne, lineTextTwo, lineTextThree;
    /**
     * The text views inside the three LineAndTextViews; these are what the colour animations
     * change, while the LineAndTextViews themselves are what the finale fades.
     */
    private TextView textOne, textTwo, textThree;

    /** 动画粒子1-4 **/
    private ImageView stepOneLightMove01, stepOneLightMove02, stepOneLightMove03, stepOneLightMove04;
    private ImageView stepTwoLightMove01, stepTwoLightMove02, stepTwoLightMove03, stepTwoLightMove04;
    private ImageView stepThreeLightMove01, stepThreeLightMove02, stepThreeLightMove03, stepThreeLightMove04;

    /** 背景III **/
    private RelativeLayout circleBgOne, circleBgTwo, circleBgThree;

    /** 点 **/
    private ImageView stepOne, stepTwo, stepThree;

    /** 点变亮 **/
    private ImageView stepOneLight, stepTwoLight, stepThreeLight;

    /**
     * Window coordinates (left, top) of each stage. They are first read from the circle
     * backgrounds after layout, and for stages two and three are replaced by the lit dot's
     * position when that stage animates; translateStep aims from them.
     */
    private float stepOneX;
    private float stepOneY;
    private float stepTwoX;
    private float stepTwoY;
    private double currentStep = 0;
    private float stepThreeX;
    private float stepThreeY;
    /**
     * The flight target in window pixels; it stays 0 until setHeartPosition is called, and the
     * offsets are then computed against the window's top-left corner.
     */
    private float heartX;
    private float heartY;
    /**
     * Set on the first landing and never cleared in this class, so the heart plays at most once
     * per instance.
     */
    private boolean heartShown;

    public MatchFriendlyAnimation(Context context) {
        this(context, null);
    }

    public MatchFriendlyAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; inflation and the queued position reads happen before the view is
     * attached, so the coordinates are valid only after the first layout pass.
     */
    public MatchFriendlyAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 设置 "心动" 动画的 位置，传 0 时使用默认位置
     */
    public void setHeartPosition(float heartX, float heartY) {
        // A 0 in either coordinate selects its default: half the screen width for X, or 56dp for
        // Y. An explicit 0 therefore cannot be requested.
        this.heartX = heartX;
        if (heartX == 0) {
            this.heartX = DensityUtil.getScreenWidth(getContext()) / 2 ;
        }

        this.heartY = heartY;
        if (heartY == 0) {
            this.heartY = DensityUtil.dp2px(getContext(), 56);
        }
    }

    /**
     * Animated steps 1 and 2 only animate their own dot, so the earlier stages should already be
     * shown. The non-animated branches also light every earlier dot, so a view can jump to a state
     * in one call. Any value outside 0 to 3 only updates currentStep.
     */
    public void showStep(int step, boolean animate) {
        currentStep = step;
        switch (step) {
            case 0:
                if (animate) {
                    playStepOneAnimation();
                } else {
                    // Without animation the dim dot is just swapped for the lit one; the caption
                    // keeps its initial colour, because only the animated path brightens it.
                    stepOneLight.setVisibility(VISIBLE);
                    stepOne.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if (animate) {
                    playStepTwoLightAnimation();
                } else {
                    stepOneLight.setVisibility(VISIBLE);
                    stepTwoLight.setVisibility(VISIBLE);
                    stepOne.setVisibility(INVISIBLE);
                    stepTwo.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                if (animate) {
                    playStepThreeLightAnimation();
                } else {
                    stepOneLight.setVisibility(VISIBLE);
                    stepTwoLight.setVisibility(VISIBLE);
                    stepThreeLight.setVisibility(VISIBLE);
                    stepOne.setVisibility(INVISIBLE);
                    stepTwo.setVisibility(INVISIBLE);
                    stepThree.setVisibility(INVISIBLE);
                }
                break;

            case 3:
                if (animate) {
                    // Without animation, step 3 gives the same state as step 2: nothing fades,
                    // nothing flies, and the listener is not called.
                    fadeOutViews();
                } else {
                    stepOneLight.setVisibility(VISIBLE);
                    stepTwoLight.setVisibility(VISIBLE);
                    stepThreeLight.setVisibility(VISIBLE);
                    stepOne.setVisibility(INVISIBLE);
                    stepTwo.setVisibility(INVISIBLE);
                    stepThree.setVisibility(INVISIBLE);
                }
        }
    }

    public HeartAnimation getHeartAnimation() {
        return heartAnimation;
    }

    public MatchAnimationListener getMatchAnimationListener() {
        return matchAnimationListener;
    }

    /**
     * A null animation is allowed; the landings then skip the heart.
     */
    public void setHeartAnimation(HeartAnimation heartAnimation) {
        this.heartAnimation = heartAnimation;
    }

    public void setMatchAnimationListener(MatchAnimationListener matchAnimationListener) {
        this.matchAnimationListener = matchAnimationListener;
    }

    /**
     * Stage progress callback. In this class only onStepFinished is invoked, and only with 12,
     * when the finale's last particle lands.
     */
    public interface MatchAnimationListener {
        public void onStepStarted(int step);

        public void onStepFinished(int step);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so every findViewById below
        // searches this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_friendly, this, true);

        stepOneLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove01);
        stepOneLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove02);
        stepOneLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove03);
        stepOneLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove04);

        stepTwoLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove01);
        stepTwoLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove02);
        stepTwoLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove03);
        stepTwoLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove04);

        stepThreeLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove01);
        stepThreeLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove02);
        stepThreeLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove03);
        stepThreeLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove04);

        lineTextOne = (LineAndTextView) rootView.findViewById(R.id.lineTextViewOne);
        lineTextTwo = (LineAndTextView) rootView.findViewById(R.id.lineTextViewTwo);
        lineTextThree = (LineAndTextView) rootView.findViewById(R.id.lineTextViewThree);
        textOne = lineTextOne.getTextView();
        textTwo = lineTextTwo.getTextView();
        textThree = lineTextThree.getTextView();

        circleBgOne = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgOne);
        circleBgTwo = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgTwo);
        circleBgThree = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgThree);

        stepOne = (ImageView) rootView.findViewById(R.id.imageStepOne);
        stepOneLight = (ImageView) rootView.findViewById(R.id.imageStepOneLight);
        stepTwo = (ImageView) rootView.findViewById(R.id.imageStepTwo);
        stepTwoLight = (ImageView) rootView.findViewById(R.id.imageStepTwoLight);
        stepThree = (ImageView) rootView.findViewById(R.id.imageStepThree);
        stepThreeLight = (ImageView) rootView.findViewById(R.id.imageStepThreeLight);

        // getLeft() is 0 before layout, so this value is only a placeholder until the posted read
        // in getPosition replaces it.
        stepOneX = stepOneLight.getLeft();
        Logger.log(TAG, "translationXOneStep:" + stepOneX);

        getPosition();

    }

    // 布局完成后记录三个背景在窗口内的位置
    private void getPosition() {
        // 位置1
        circleBgOne.post(new Runnable() {
            @Override
            public void run() {
                // post delays the read until the view has been laid out, when getLocationInWindow
                // gives real coordinates; a read made in the constructor would give zeros.
                int[] location = new int[2];
                circleBgOne.getLocationInWindow(location);
                Logger.log(TAG, "第一个位置 ： location" + location[0]);
                stepOneX = location[0];
                stepOneY = location[1];
            }
        });

        // 位置2
        circleBgTwo.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                circleBgTwo.getLocationInWindow(location);
                Logger.log(TAG, "第二个位置 location" + location[0]);
                stepTwoX = location[0];
                stepTwoY = location[1];
            }
        });

        // 位置3
        circleBgThree.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                circleBgThree.getLocationInWindow(location);
                Logger.log(TAG, "location" + location[0]);
                stepThreeX = location[0];
                stepThreeY = location[1];
            }
        });
    }

    private void showStepSilently(int step) {
        showStep(step, false);
    }

    // 点放大动画
    private void scaleAndShowStep(final ImageView v, final float translationXEnd, final float translationYEnd) {

        // Doubles the dot around its pivot over 500ms, then starts the dot's own flight with a
        // 200ms delay and step 0. That flight can trigger the heart but never the listener.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1, 2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1, 2);

        AnimatorSet amlSet = new AnimatorSet();
        amlSet.setDuration(500);
        amlSet.playTogether(scaleX, scaleY);
        amlSet.start();

        amlSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // All three dots run this, so the twelve particles are made visible three times
                // with the same result. They appear about 500ms after the fade, before their own
                // flights begin at 1000ms.
                stepOneLightMove01.setVisibility(VISIBLE);
                stepOneLightMove02.setVisibility(VISIBLE);
                stepOneLightMove03.setVisibility(VISIBLE);
                stepOneLightMove04.setVisibility(VISIBLE);
                stepTwoLightMove01.setVisibility(VISIBLE);
                stepTwoLightMove02.setVisibility(VISIBLE);
                stepTwoLightMove03.setVisibility(VISIBLE);
                stepTwoLightMove04.setVisibility(VISIBLE);
                stepThreeLightMove01.setVisibility(VISIBLE);
                stepThreeLightMove02.setVisibility(VISIBLE);
                stepThreeLightMove03.setVisibility(VISIBLE);
                stepThreeLightMove04.setVisibility(VISIBLE);

                // 执行漂浮动画
                translateStep(v, 200, translationXEnd, translationYEnd, 0);
            }
        });

    }


    private void playStepOneAnimation() {
        // Grows the first lit dot from zero size around its centre after a 1000ms start offset;
        // fillAfter keeps it at full size once done.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setStartOffset(1000);
        stepOneLight.startAnimation(scaleAnimation);
        // Made visible at once; during the start offset the animation holds its first frame at
        // scale 0, so the dot does not show yet.
        stepOneLight.setVisibility(VISIBLE);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stepOneLight.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dim dot is removed and the caption brightened only once the lit dot reaches
                // full size.
                stepOne.setVisibility(GONE);
                runTextOneAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void runTextOneAnimation() {
        // ofInt drives setTextColor. ArgbEvaluator blends each channel separately, from
        // half-transparent white to opaque white, where plain int interpolation would pass through
        // unrelated colours.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(textOne, "textColor", Color.parseColor("#7fffffff"), Color.WHITE);
        colorAnim.setDuration(1000);
        colorAnim.setInterpolator(new LinearInterpolator());
        colorAnim.setRepeatCount(0);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

    private void playStepThreeLightAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        stepThreeLight.startAnimation(scaleAnimation);
        stepThreeLight.setVisibility(VISIBLE);

        // Re-reads this stage's window position from the lit dot after layout, replacing the
        // circle background value stored by getPosition.
        stepThreeLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stepThreeLight.getLocationInWindow(location);
                Logger.log(TAG, "location" + location[0]);
                stepThreeX = location[0];
                stepThreeY = location[1];
            }
        });

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stepThreeLight.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stepThree.setVisibility(GONE);
                runTextThreeAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void runTextThreeAnimation() {
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(textThree, "textColor", Color.parseColor("#7fffffff"), Color.WHITE);
        colorAnim.setDuration(1000);
        colorAnim.setInterpolator(new LinearInterpolator());
        colorAnim.setRepeatCount(0);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();

        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Unlike stage one there is no start offset, and, as in stage three, the lit dot's window
     * position replaces the one from getPosition.
     */
    private void playStepTwoLightAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        stepTwoLight.setVisibility(VISIBLE);
        stepTwoLight.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stepTwo.setVisibility(GONE);
                runTextTwoAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        stepTwoLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stepTwoLight.getLocationInWindow(location);
                Logger.log(TAG, "第二个位置 location" + location[0]);
                stepTwoX = location[0];
                stepTwoY = location[1];
            }
        });
    }

    private void runTextTwoAnimation() {
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(textTwo, "textColor", Color.parseColor("#7fffffff"), Color.WHITE);
        colorAnim.setDuration(1000);
        colorAnim.setInterpolator(new LinearInterpolator());
        colorAnim.setRepeatCount(0);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }


    // 粒子动画 二阶段 淡出
    private void fadeOutViews() {
        // One instance is shared by the three circles and the first two captions, and fillAfter
        // holds them at alpha 0 afterwards. The dots are not faded, so they stay in place for the
        // flight.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        circleBgOne.startAnimation(alphaAnimation);
        circleBgTwo.startAnimation(alphaAnimation);
        circleBgThree.startAnimation(alphaAnimation);
        lineTextOne.startAnimation(alphaAnimation);
        lineTextTwo.startAnimation(alphaAnimation);

        // A separate instance on the third caption carries the listener, so the flight sequence
        // starts once, from that single view's fade.
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setFillAfter(true);

        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Timeline from the end of the fade: the dots grow from 0 to 500ms and fly from 700 to
            // 1700ms. Particles leave at 1000, 1200, 1400 and 1600ms and each flies for 1000ms.
            // The last to land is step 12, at 2600ms.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 点放大展示
                scaleAndShowStep(stepOneLight, stepOneX, stepOneY);
                scaleAndShowStep(stepTwoLight, stepTwoX, stepTwoY);
                scaleAndShowStep(stepThreeLight, stepThreeX, stepThreeY);

                // 执行漂浮动画
                translateStep(stepOneLightMove01, 1000, stepOneX, stepOneY, 1);
                translateStep(stepOneLightMove02, 1200, stepOneX, stepOneY, 2);
                translateStep(stepOneLightMove03, 1400, stepOneX, stepOneY, 3);
                translateStep(stepOneLightMove04, 1600, stepOneX, stepOneY, 4);

                // Stage two and stage three particles reuse the delays of 1000 to 1600ms, so
                // matching particles of all stages fly together; only their step numbers differ.
                translateStep(stepTwoLightMove01, 1000, stepTwoX, stepTwoY, 5);
                translateStep(stepTwoLightMove02, 1200, stepTwoX, stepTwoY, 6);
                translateStep(stepTwoLightMove03, 1400, stepTwoX, stepTwoY, 7);
                translateStep(stepTwoLightMove04, 1600, stepTwoX, stepTwoY, 8);

                translateStep(stepThreeLightMove01, 1000, stepThreeX, stepThreeY, 9);
                translateStep(stepThreeLightMove02, 1200, stepThreeX, stepThreeY, 10);
                translateStep(stepThreeLightMove03, 1400, stepThreeX, stepThreeY, 11);
                translateStep(stepThreeLightMove04, 1600, stepThreeX, stepThreeY, 12);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lineTextThree.startAnimation(alphaAnimation2);
    }

    // 漂浮上升动画
    private void translateStep(final ImageView v, final long delay, float translationXEnd, float translationYEnd, final int step) {
        // Turns a stage's window position into translation offsets toward the heart. dp2px keeps
        // the sizes in the same pixels as the window coordinates. The view lands as planned only
        // if its untranslated window position equals the recorded coordinate.
        Logger.log(TAG, "stepX:" + translationXEnd + ",setpY:" + translationYEnd);
        float translationYstart = 0f;

        float heartHeight = DensityUtil.dp2px(getContext(), 43);
        float stepSize = DensityUtil.dp2px(getContext(), 18);
        // Half the 43dp heart is added to heartX and half the 18dp dot is subtracted, so the dot's
        // centre ends at heartX plus half the heart. Example, with 43dp as 129px and 18dp as 54px:
        // heartX 540 and a stage at x 100 give 540 + 64.5 - 100 - 27 = 477.5px to the right.
        translationXEnd = heartX + heartHeight / 2 - translationXEnd - stepSize / 2;
        // The dot's top ends half a dot below heartY. Example: heartY 168 and a stage at y 900
        // give 900 - 168 - 27 = 705, which is animated below as translationY from 0 to -705, that
        // is, upward.
        translationYEnd = translationYEnd - heartY - stepSize / 2;

        Logger.log(TAG, "heartY:" + heartY);
        Logger.log(TAG, "heartX:" + heartX);
        Logger.log(TAG, "translationXEnd:" + translationXEnd);
        Logger.log(TAG, "translationYEnd:" + translationYEnd);

        // With only an end value, X starts from the view's current translationX, while Y is forced
        // to start from 0.
        ObjectAnimator moveHorizontal = ObjectAnimator.ofFloat(v, "translationX", translationXEnd);
        ObjectAnimator moveVertical = ObjectAnimator.ofFloat(v, "translationY", translationYstart, -translationYEnd);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(moveHorizontal).with(moveVertical);
        // The set's duration and linear interpolator apply to both children, so the view moves in
        // a straight line at constant speed.
        animatorSet.setDuration(1000);
        animatorSet.setStartDelay(delay);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // 动画完成后
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The first flight to land plays the heart, which by the finale timeline is a dot
                // at about 1700ms; later landings skip it.
                if (!heartShown) {
                    // 心动
                    heartShown = true;
                    if (heartAnimation != null) {
                        heartAnimation.play();
                    }
                }

                // Dots pass step 0 and the other particles pass 1 to 11, so only the last particle
                // to land notifies the listener, once per finale.
                if (step == 12 && matchAnimationListener != null) {
                    matchAnimationListener.onStepFinished(step);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }
}
