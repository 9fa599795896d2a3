/*
 * Plays a rocket gift effect. The rocket rises into place, a trail line grows with a spark, the
 * rocket bounces, and then it flies up off the screen while the trail stretches after it.
 * playLaunchAnimation first resets the trail height and the rocket margin, then chains six
 * animators in one AnimatorSet. trailOffset and bounceOffset carry the rocket's translation
 * between stages, so each stage starts where the previous one left it. The inherited showing flag
 * is set when the rise begins and cleared when the whole set ends.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.FrameAnimationLoader;

/**
 * 火箭礼物view
 */
public class RocketGiftFrameLayout extends BaseGiftFramelayout {

    /**
     * 火箭本身
     */
    private RelativeLayout rocketView;
    /**
     * 火焰
     */
    private RelativeLayout flameLayout;
    /**
     * 吐线
     */
    private ImageView trailImage;
    /**
     * 火花
     */
    private ImageView sparkImage;
    private LayoutInflater inflater;
    /**
     * Rocket height read through DeviceUiUtils.getViewHeight at inflation; the rise starts the
     * rocket lower by this amount plus the 60 dp margin.
     */
    private int rocketHeight;
    /**
     * 吐线动画 的偏移量
     */
    private float trailOffset;
    /**
     * 弹跳动画 的偏移量
     */
    private float bounceOffset;
    private Context context20;

    public RocketGiftFrameLayout(Context context) {
        this(context, null);
        this.context20 = context;
    }

    public RocketGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context20 = context;
        inflater = LayoutInflater.from(context);
        inflateViews();
    }

    private void inflateViews() {
        // Inflated without attaching, passed to the inherited initView, then added as a child at
        // the end.
        View view = inflater.inflate(R.layout.item_rocket_gift, this, false);
        initView(view);
        rocketView = view.findViewById(R.id.rl_rocket_image);
        rocketHeight = DeviceUiUtils.getViewHeight(rocketView);
        flameLayout = view.findViewById(R.id.fl_flame);
        // Flame and trail stay hidden until a launch.
        flameLayout.setVisibility(GONE);
        trailImage = view.findViewById(R.id.iv_trail_line);
        trailImage.setVisibility(GONE);
        sparkImage = view.findViewById(R.id.iv_spark);
        addView(view);


    }

    /**
     * Starts the launch at once and returns the running set, so callers can add listeners or
     * cancel it. The stages run in order: rise, trail growth, a 10 ms stretch and bounce; after
     * the bounce, the final trail stretch and the exit run together.
     */
    public AnimatorSet playLaunchAnimation() {
        flameLayout.setVisibility(View.VISIBLE);
        trailImage.setVisibility(View.GONE);
        //重置吐线高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trailImage.getLayoutParams();
        // The trail and margin are reset on every launch because the previous run left the trail
        // 40 dp short of the screen height.
        params.height = DeviceUiUtils.dip2px(context20, 30f);
        trailImage.setLayoutParams(params);
        //重置底边距
        RelativeLayout.LayoutParams rocketParams = (RelativeLayout.LayoutParams) rocketView.getLayoutParams();
        rocketParams.bottomMargin = DeviceUiUtils.dip2px(context20, 60f);
        rocketView.setLayoutParams(rocketParams);


        AnimatorSet set = new AnimatorSet();
        //上升动画
        ValueAnimator riseAnim = ValueAnimator.ofFloat(DeviceUiUtils.dip2px(context20, 60f) + rocketHeight, 0f);
        // Moves the rocket from below by the margin plus its own height up to translation 0 over
        // 1.5 s.
        riseAnim.setTarget(rocketView);
        riseAnim.setDuration(1500);
        riseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rocketView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        riseAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showing = true;
            }
        });

        //生成吐线动画
        ValueAnimator trailIncreaseAnim = ValueAnimator.ofInt(0, DeviceUiUtils.dip2px(context20, 30f));
        // Grows the trail from 0 to 30 dp, making it visible on the first frame; when done, the
        // spark frame animation is loaded with a completion callback that clears it.
        trailIncreaseAnim.setTarget(trailImage);
        trailIncreaseAnim.setDuration(1500);
        trailIncreaseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (trailImage.getVisibility() != View.VISIBLE) {
                    trailImage.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trailImage.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                trailImage.setLayoutParams(params);
            }
        });
        trailIncreaseAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                //生成火花动画
                FrameAnimationLoader.loadFrameAnimation(R.anim.spark_anim, sparkImage, null, new Runnable() {
                    @Override
                    public void run() {
                        sparkImage.clearAnimation();

                    }
                });
            }

        });


        //生成弹跳动画
        ValueAnimator bounceAnim = ValueAnimator.ofFloat(0f, -DeviceUiUtils.dip2px(context20, 80f),
                0f, DeviceUiUtils.dip2px(context20, 10f));
        bounceAnim.setTarget(rocketView);
        bounceAnim.setDuration(2500);
        bounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Bounce keyframes 0, -80 dp, 0 and +10 dp are added to trailOffset over 2.5 s.
                // With trailOffset at 120 dp, the rocket goes to 40 dp, back to 120 dp, and ends
                // at 130 dp, which bounceOffset holds for the exit.
                bounceOffset = trailOffset + (float) animation.getAnimatedValue();
                rocketView.setTranslationY(bounceOffset);
            }
        });

        //生成飞出视线动画
        ValueAnimator exitAnim = ValueAnimator.ofFloat(0f, -ApplicationBase.screenHeight);
        // Adds 0 down to -screenHeight to bounceOffset over 1.5 s, so from 130 dp the rocket ends
        // a full screen height higher.
        exitAnim.setTarget(rocketView);
        exitAnim.setDuration(1500);
        exitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rocketView.setTranslationY(bounceOffset + (float) animation.getAnimatedValue());

            }
        });


        //生成线条拉长动画
        ValueAnimator trailDecreaseAnim = ValueAnimator.ofInt(DeviceUiUtils.dip2px(context20, 30f),
                DeviceUiUtils.dip2px(context20, 150f));
        // In 10 ms the trail jumps from 30 to 150 dp, and the rocket's translation follows the
        // growth beyond 30 dp, leaving trailOffset at 120 dp.
        trailDecreaseAnim.setTarget(trailImage);
        trailDecreaseAnim.setDuration(10);
        trailDecreaseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (trailImage.getVisibility() != View.VISIBLE) {
                    trailImage.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trailImage.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                trailImage.setLayoutParams(params);
                // The int height is converted to float before subtracting the 30 dp base.
                trailOffset = Float.parseFloat(params.height + "") - DeviceUiUtils.dip2px(context20, 30f);
                rocketView.setTranslationY(trailOffset);
            }
        });

        // Runs alongside the exit, stretching the trail from 150 dp to 40 dp short of the screen
        // height over the same 1.5 s.
        ValueAnimator trailDecreaseAnim2 = ValueAnimator.ofInt(DeviceUiUtils.dip2px(context20, 150f),
                ApplicationBase.screenHeight - DeviceUiUtils.dip2px(context20, 40f));
        trailDecreaseAnim2.setTarget(trailImage);
        trailDecreaseAnim2.setDuration(1500);
        trailDecreaseAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (trailImage.getVisibility() != View.VISIBLE) {
                    trailImage.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trailImage.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                trailImage.setLayoutParams(params);
            }
        });

        // Fires once the parallel exit and final stretch have ended; the trail keeps its final
        // height until the next launch resets it.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showing = false;
                flameLayout.setVisibility(View.GONE);
            }

        });


        // Each play/after pair starts a stage when the previous one ends; the exit and the final
        // trail stretch both follow bounceAnim, so they start together.
        set.play(riseAnim);
        set.play(trailIncreaseAnim).after(riseAnim);
        set.play(trailDecreaseAnim).after(trailIncreaseAnim);
        set.play(bounceAnim).after(trailDecreaseAnim);
        set.play(trailDecreaseAnim2).after(bounceAnim);


        set.play(exitAnim).after(bounceAnim);
        set.start();

        return set;
    }

    /**
     * Adds nothing to the base class behavior.
     */
    @Override
    public void setModel(LiveGift item) {
        super.setModel(item);
    }
}
