/*
 * Plays a hot-air balloon gift over a panel in three chained phases. First the balloon rises and
 * straightens while the first cloud slides down. Then it drifts 100 px higher while its frame
 * drawable plays and the cloud follows. Last it flies off the top, shrinking, fading and tilting,
 * while the first cloud falls away and the second cloud sweeps down. setModel fills in the
 * receiver's avatar and name on the panel. The returned AnimatorSet has no end listener, so the
 * panel stays visible and showing stays true until reset is called, which also returns every moved
 * view to its layout state.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.AppTool;
import com.obdario.control.util.StringUtil;

@Deprecated
public class FireBalloonGiftFrameLayout extends BaseGiftFramelayout {
    private ImageView avatarImage;
    private TextView receiverText;
    private ImageView cloudImage1;
    private ImageView cloudImage2;
    private RelativeLayout cloudLayout1;
    private RelativeLayout cloudLayout2;
    private RelativeLayout panelLayout;
    private ImageView balloonImage;
    private RelativeLayout balloonLayout;
    private LayoutInflater inflater;
    /**
     * Both are set to 320 dp in pixels by the constructor and serve as the balloon's pivot centre
     * and as its start offset below its layout position.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Starting tilt in degrees for the rise phase, eased to 0 as the balloon reaches endY.
     */
    private float maxRotation = 18f;
    /**
     * Final tilt in degrees, applied as a negative angle and reached at the end of the fly-off.
     */
    private float maxTilt = 14f;

    public FireBalloonGiftFrameLayout(Context context) {
        this(context, null);
    }

    public FireBalloonGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        width = AppTool.dip2px(context, 320);
        height = AppTool.dip2px(context, 320);

        initViews();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.gift_frame_layout_fire, this, false);

        initView(view);

        avatarImage = (ImageView) view.findViewById(R.id.fire_balloon_advatar);
        receiverText = (TextView) view.findViewById(R.id.fire_balloon_receiver);
        cloudImage1 = (ImageView) view.findViewById(R.id.fire_clound_img1);
        cloudImage2 = (ImageView) view.findViewById(R.id.fire_clound_img2);
        cloudLayout1 = (RelativeLayout) view.findViewById(R.id.fire_balloon_cloudLayout1);
        cloudLayout2 = (RelativeLayout) view.findViewById(R.id.fire_balloon_cloudLayout2);
        panelLayout = (RelativeLayout) view.findViewById(R.id.fire_balloon_panelLayout);

        panelLayout.setVisibility(GONE);
        balloonImage = (ImageView) view.findViewById(R.id.fire_balloon_image);
        balloonLayout = (RelativeLayout) view.findViewById(R.id.fire_balloon_Layout);

        addView(view);
    }

    /**
     * Undoes every property playAnimation changes: pivot, rotation, translation, scale and alpha
     * on the balloon, and visibility, offset and alpha on both clouds, so a replay starts from the
     * layout state.
     */
    public void reset() {
        panelLayout.setVisibility(GONE);
        this.showing = false;

        balloonLayout.setPivotX(0);
        balloonLayout.setPivotY(0);
        balloonLayout.setRotation(0);
        balloonLayout.setTranslationY(0);
        balloonLayout.setScaleX(1);
        balloonLayout.setScaleY(1);
        balloonLayout.setAlpha(1f);

        cloudLayout1.setVisibility(GONE);
        cloudImage1.setVisibility(GONE);
        cloudLayout2.setVisibility(GONE);
        cloudImage2.setVisibility(GONE);

        cloudLayout1.setTranslationY(0);
        cloudLayout1.setAlpha(1f);
        cloudLayout2.setTranslationY(0);
        cloudLayout2.setAlpha(1f);

        cloudImage1.setTranslationY(0);
        cloudImage1.setAlpha(1);
        cloudImage2.setTranslationY(0);
        cloudImage2.setAlpha(1);
    }

    /**
     * The phases run 1650, 2800 and 2400 ms back to back, about 6850 ms in all; the set is started
     * here and returned so the caller can track or cancel it.
     */
    public AnimatorSet playAnimation() {
        panelLayout.setVisibility(VISIBLE);
        showing = true;

        // balloonAnim2 casts this drawable to AnimationDrawable, so the resource must be an
        // animation-list.
        balloonImage.setImageResource(R.drawable.uiimage_loading_firework);

        AnimatorSet playAnimatorSet = new AnimatorSet();
        // Cloud 1's travel in the first phase. With screenHeight 1920 and 30 dp = 90 px this is
        // (960 - 90) / 2 = 435, and the later cloud phases go on from 435 to 535 and then to 2435.
        int cloud1With = (ApplicationBase.screenHeight / 2 - AppTool.dip2px(context, 30)) / 2;
        ValueAnimator cloudAnim = ValueAnimator.ofFloat(0, cloud1With);
        cloudAnim.setDuration(1650);
        cloudAnim.addListener(new Animator.AnimatorListener() {
            // Each cloud is shown at 0.92 alpha only when its animator starts; reset hides it
            // again.
            @Override
            public void onAnimationStart(Animator animation) {
                cloudLayout1.setVisibility(VISIBLE);
                cloudImage1.setVisibility(VISIBLE);
                cloudLayout1.setAlpha(.92f);
                cloudImage1.setAlpha(.92f);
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
        cloudAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.e("giftdev", "now value cloud1:" + value);
                cloudLayout1.setTranslationY(value);
                cloudImage1.setTranslationY(value);
            }
        });

        // Top of the rise. With screenHeight 1920 and height 960 (320 dp at 3x) this is -(960 -
        // 960) - 260 = -260, so the balloon travels from 960 to -260.
        int endY = -(ApplicationBase.screenHeight / 2 - height) - 260;
        ValueAnimator balloonAnim = ValueAnimator.ofFloat(height, endY);
        balloonAnim.setDuration(1650);
        balloonAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The pivot sits at the centre of the 320 dp box, so the tilt swings around the
                // balloon's middle and not the top-left pivot that reset leaves.
                balloonLayout.setPivotX(width / 2);
                balloonLayout.setPivotY(height / 2);
                balloonLayout.setRotation(maxRotation);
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
        balloonAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.e("giftdev", "now value1:" + value);
                balloonLayout.setTranslationY(value);
                // In the -260 example panelDis is 1220; at value 350, nowDis is 610 and the tilt
                // is 18 - 0.5 * 18 = 9 degrees.
                float panelDis = Math.abs(height - endY);
                float nowDis = Math.abs(value - height);
                // Tilt eases from maxRotation back to upright while the balloon rises
                float nowRotation = maxRotation - (nowDis / panelDis) * maxRotation;
                balloonLayout.setRotation(nowRotation);
            }
        });

        ValueAnimator cloudAnim2 = ValueAnimator.ofFloat(cloud1With, cloud1With+100);
        cloudAnim2.setDuration(2800);
        cloudAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.e("giftdev", "now value cloud1:" + value);
                cloudLayout1.setTranslationY(value);
                cloudImage1.setTranslationY(value);
            }
        });

        // The drift starts exactly where balloonAnim stopped, and its listener runs the balloon
        // drawable only for these 2800 ms.
        ValueAnimator balloonAnim2 = ValueAnimator.ofFloat(endY, endY-100);
        balloonAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ((AnimationDrawable) balloonImage.getDrawable()).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((AnimationDrawable) balloonImage.getDrawable()).stop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        balloonAnim2.setDuration(2800);
        balloonAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.e("giftdev", "now value2:" + value);
                balloonLayout.setTranslationY(value);
                float panelDis = Math.abs(endY - (endY - 100));
                float nowDis = Math.abs(value - endY);
            }
        });

        ValueAnimator cloudAnim3 = ValueAnimator.ofFloat(cloud1With+100, cloud1With+2000);
        cloudAnim3.setDuration(2400);
        cloudAnim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.e("giftdev", "now value cloud1:" + value);
                cloudLayout1.setTranslationY(value);
                cloudImage1.setTranslationY(value);
            }
        });

        // Moves cloud 2, not the balloon, from 0 down to 2800 px in 2200 ms, so it settles 200 ms
        // before jumpAnimator ends.
        ValueAnimator balloonAnim3 = ValueAnimator.ofFloat(0, 2800);
        balloonAnim3.setDuration(2200);
        balloonAnim3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cloudLayout2.setVisibility(VISIBLE);
                cloudImage2.setVisibility(VISIBLE);
                cloudLayout2.setAlpha(.92f);
                cloudImage2.setAlpha(.92f);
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
        balloonAnim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.e("giftdev", "now value cloud1:" + value);
                cloudLayout2.setTranslationY(value);
                cloudImage2.setTranslationY(value);
            }
        });


        // Fly-off target. With screenHeight 1920 and height 960 this is -(1920 - 640) = -1280, so
        // with endY at -260 the balloon goes from -360 to -1280.
        int jumpEndY = -(ApplicationBase.screenHeight - height *2/3);
        ValueAnimator jumpAnimator = ValueAnimator.ofFloat(endY-100, jumpEndY);
        jumpAnimator.setDuration(2400);
        jumpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                balloonLayout.setPivotX(width / 2);
                balloonLayout.setPivotY(height / 2);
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
        jumpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.e("giftdev", "now value3:" + value);
                balloonLayout.setTranslationY(value);
                // Progress along the fly-off. In the example panelDis is 920. Halfway, at -820,
                // nowDis is 460, so rotation is -7 degrees, scale is (920 - 138) / 920 = 0.85 and
                // alpha is 0.5. At the end scale is 0.7, alpha 0 and rotation -14.
                float panelDis = Math.abs((endY - 100) - jumpEndY);
                float nowDis = Math.abs(value - (endY - 100));
                float min = (nowDis / panelDis);
                float nowRotation = -min * maxTilt;
                // Balloon shrinks, fades out and tilts as it leaves the screen
                balloonLayout.setScaleX((float) ((panelDis-nowDis*0.3)/panelDis));
                balloonLayout.setScaleY((float) ((panelDis-nowDis*0.3)/panelDis));
                balloonLayout.setAlpha((panelDis-nowDis)/panelDis);
                balloonLayout.setRotation(nowRotation);
            }
        });
        // Phase 2 starts after balloonAnim and phase 3 after balloonAnim2, and each cloud animator
        // is tied to its balloon step through with().
        playAnimatorSet.play(balloonAnim).with(cloudAnim);
        playAnimatorSet.play(balloonAnim2).after(balloonAnim).with(cloudAnim2);
        playAnimatorSet.play(jumpAnimator).after(balloonAnim2).with(cloudAnim3).with(balloonAnim3);

        playAnimatorSet.start();

        return playAnimatorSet;
    }

    @Override
    public void setModel(LiveGift model) {
        // A null model is ignored, leaving the previous receiver shown.
        if (model != null) {
            super.setModel(model);
            if (gift != null) {
                // With an empty avatar URL no load is made, and the image view is cleared.
                if (!StringUtil.stringEmpty(this.gift.getGiftReceiverAvatar())) {
                    ImageLoader.getInstance().displayImage(this.gift.getGiftReceiverAvatar(), avatarImage, roundImageOptions);
                } else {
                    // Cancelling the pending load keeps a late result from filling the view after
                    // it has been cleared.
                    ImageLoader.getInstance().cancelDisplayTask(avatarImage);
                    avatarImage.setImageDrawable(null);
                }
                this.receiverText.setText(gift.getGiftReceiver());
            }
        }
    }

}
