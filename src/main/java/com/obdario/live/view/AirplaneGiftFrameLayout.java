/*
 * Plays a full-screen airplane gift animation using three images stored on disk for each gift.
 * setModel must be called first: it checks the gift's folder for the airplane image and two cloud
 * images, decodes them into the views and records whether all three were found.
 * playAirplaneAnimation then shows the animation layer and runs about eight seconds of motion. The
 * plane glides to the center, bobs, and leaves toward the lower right, while clouds drift left and
 * upward. When the returned set finishes, the showing flag is cleared and the layer is hidden
 * again.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.picture.lib.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;

import java.io.File;

/**
 * 礼物动画 飞机
 *
 */
public class AirplaneGiftFrameLayout extends BaseGiftFramelayout {

    private Context            context13;
    private LayoutInflater     inflater;
    private RelativeLayout     animLayer;//飞机、云朵
    private ImageView          planeImage;//飞机
    private ImageView          cloudOne;//云朵1
    private ImageView          cloudTwo;//云朵2
    private ImageView          delayedCloudA;//延迟云朵A
    private ImageView          delayedCloudB;//延迟云朵B
    /**
     * True only when the last setModel call found all three image files; without it,
     * playAirplaneAnimation shows nothing.
     */
    private boolean                  resourcesReady;
    /**
     * Measured once at layout time. It sets the plane's off-screen start position and its
     * centering offset.
     */
    private int                  planeWidth;
    /**
     * Measured from cloudTwo and also used as the start offset for both delayed clouds, which show
     * the same bitmap.
     */
    private int                  cloudWidth;

    public AirplaneGiftFrameLayout(Context context) {
        this(context, null);
        this.context13 = context;
    }

    public AirplaneGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context13 = context;
        inflater = LayoutInflater.from(context);
        initLayout();
    }

    /**
     * 初始化视图
     */
    private void initLayout() {
        // Inflated without attaching, so the child lookups and measurements run before addView.
        View view = inflater.inflate(R.layout.layout_gift_airplane, this, false);
        initView(view);
        animLayer = view.findViewById(R.id.rlayout_anim_layer);
        planeImage = view.findViewById(R.id.iv_airplane);
        cloudOne = view.findViewById(R.id.iv_cloud_1);
        cloudTwo = view.findViewById(R.id.iv_cloud_2);
        delayedCloudA = view.findViewById(R.id.iv_delayed_cloud_1);
        delayedCloudB = view.findViewById(R.id.iv_delayed_cloud_2);
        // The delayed clouds and the whole animation layer start hidden; playAirplaneAnimation
        // reveals them when their parts begin.
        delayedCloudA.setVisibility(View.GONE);
        delayedCloudB.setVisibility(View.GONE);
        animLayer.setVisibility(View.GONE);
        // Measured before setModel assigns any gift bitmap, and never updated afterwards.
        planeWidth = DeviceUiUtils.measureViewWidth(planeImage);
        DeviceUiUtils.measureViewWidth(cloudOne);
        cloudWidth = DeviceUiUtils.measureViewWidth(cloudTwo);
        addView(view);
    }

    @Override
    public boolean isShowing() {
        // Returns the showing flag held by the base class; the end listener in
        // playAirplaneAnimation clears it.
        return showing;
    }

    @Override
    public void setModel(LiveGift model) {
        super.setModel(model);
        // Each image lives at giftSrcGiftsPath + "anim_gift_" + id + "/<name>.png". For example,
        // gift id 12 reads anim_gift_12/airplane.png under that root.
        File imgSourceAirplaneFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/airplane.png");
        File imgSourceCloudOneFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/cloud1.png");
        File imgSourceCloudTwoFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/cloud2.png");
        // All three files must exist. If any is missing, resourcesReady is false and the views
        // keep whatever bitmaps they already had.
        if (imgSourceAirplaneFile.exists() && imgSourceCloudOneFile.exists() && imgSourceCloudTwoFile.exists()) {
            resourcesReady = true;
            final Bitmap bmpAirplane = BitmapFactory.decodeFile(imgSourceAirplaneFile.getAbsolutePath());
            final Bitmap bmpCloudOne = BitmapFactory.decodeFile(imgSourceCloudOneFile.getAbsolutePath());
            final Bitmap bmpCloudTwo = BitmapFactory.decodeFile(imgSourceCloudTwoFile.getAbsolutePath());
            planeImage.setImageBitmap(bmpAirplane);
            cloudOne.setImageBitmap(bmpCloudOne);
            cloudTwo.setImageBitmap(bmpCloudTwo);
            // The cloud2 bitmap is reused for both delayed clouds, so they look the same as
            // cloudTwo.
            delayedCloudA.setImageBitmap(bmpCloudTwo);
            delayedCloudB.setImageBitmap(bmpCloudTwo);
        } else {
            resourcesReady = false;
        }
    }

    /**
     * 开始动画
     */
    public AnimatorSet playAirplaneAnimation() {
        // Returns null without showing anything when the images were not found, so callers must
        // check the result.
        if (!resourcesReady) {
            return null;
        }

        animLayer.setVisibility(VISIBLE);

        AnimatorSet airplaneAnimatorSet = new AnimatorSet();
        // Vertical travel scales with screen width using integer math. At 1080 px, 1080*158/360 =
        // 474, so the plane descends 237 px to the center line and ends 474 px down.
        int baseMoveDistance = ApplicationBase.screenWidth * 158 / 360;

        // 从左边中间出现，移动到正中位置
        ValueAnimator planeToCenterX = ValueAnimator
                .ofFloat(-planeWidth, ApplicationBase.screenWidth / 2 - planeWidth / 2);
        // The plane starts fully off the left edge at -planeWidth and ends centered: a 1080 px
        // screen and a 300 px plane give -300 to 390 over the first second. Values reach the view
        // only through these update listeners, because setTarget alone moves nothing on a
        // ValueAnimator.
        planeToCenterX.setTarget(planeImage);
        planeToCenterX.setDuration(1000);
        planeToCenterX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                planeImage.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        // 纵向下移半个基准距离
        ValueAnimator planeToCenterY = ValueAnimator
                .ofFloat(0, baseMoveDistance / 2);
        planeToCenterY.setTarget(planeImage);
        planeToCenterY.setDuration(1000);
        planeToCenterY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                planeImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        // 向左移动
        ValueAnimator cloudOneAnimatorOne = ValueAnimator.ofFloat(0, -ApplicationBase.screenWidth / 3);
        // cloudOne drifts a third of the screen to the left and half the base distance upward over
        // 7.5 s, the longest single animator in the set.
        cloudOneAnimatorOne.setTarget(cloudOne);
        cloudOneAnimatorOne.setDuration(7500);
        cloudOneAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloudOne.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        // 向上移动
        ValueAnimator cloudOneAnimatorTwo = ValueAnimator.ofFloat(0, -baseMoveDistance / 2);
        cloudOneAnimatorTwo.setTarget(cloudOne);
        cloudOneAnimatorTwo.setDuration(7500);
        cloudOneAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloudOne.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        // 从30%不透明度到100%不透明度
        ValueAnimator cloudAnimatorOne = ValueAnimator
                .ofFloat(0.3f, 1f);
        // Fades cloudOne in during its first 500 ms; cloudAnimatorTwo below fades it out after the
        // 7.5 s drift ends, from 7500 to 8000 ms.
        cloudAnimatorOne.setTarget(cloudOne);
        cloudAnimatorOne.setDuration(500);
        cloudAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloudOne.setAlpha((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator cloudAnimatorTwo = ValueAnimator
                .ofFloat(1f, 0f);
        cloudAnimatorTwo.setTarget(cloudOne);
        cloudAnimatorTwo.setDuration(500);
        cloudAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloudOne.setAlpha((float) animation.getAnimatedValue());
            }
        });

        // 从右边开始移动至左边
        ValueAnimator cloudTwoAnimatorOne = ValueAnimator
                .ofFloat(cloudWidth, -ApplicationBase.screenWidth);
        // cloudTwo moves from cloudWidth to -screenWidth in 3 s while rising the same half
        // distance (237 px at 1080 width).
        cloudTwoAnimatorOne.setTarget(cloudTwo);
        cloudTwoAnimatorOne.setDuration(3000);
        cloudTwoAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloudTwo.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        // 向上移动
        ValueAnimator cloudTwoAnimatorTwo = ValueAnimator
                .ofFloat(0, -baseMoveDistance / 2);
        cloudTwoAnimatorTwo.setTarget(cloudTwo);
        cloudTwoAnimatorTwo.setDuration(3000);
        cloudTwoAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloudTwo.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        // 从30%不透明度到100%不透明度
        ValueAnimator cloudAnimatorThree = ValueAnimator
                .ofFloat(0.3f, 1f);
        cloudAnimatorThree.setTarget(cloudTwo);
        cloudAnimatorThree.setDuration(500);
        cloudAnimatorThree.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloudTwo.setAlpha((float) animation.getAnimatedValue());
            }
        });

        // cloudTwo runs in its own set, started immediately and not part of the returned set, so
        // cancelling the returned set does not stop it.
        AnimatorSet cloudAnimatorSet = new AnimatorSet();
        cloudAnimatorSet.play(cloudTwoAnimatorOne).with(cloudTwoAnimatorTwo).with(cloudAnimatorThree);
        cloudAnimatorSet.start();

        // The two delayed clouds repeat cloudTwo's motion, starting 2 s and 4 s after the call.
        // They are posted on the views themselves and are also outside the returned set, so they
        // still run if that set is cancelled earlier.
        delayedCloudA.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Made visible only when its run starts, so the cloud is not seen resting at its
                // start position beforehand.
                delayedCloudA.setVisibility(View.VISIBLE);
                // 从右边开始移动至左边
                ValueAnimator cloudDelayedAAnimatorOne = ValueAnimator
                        .ofFloat(cloudWidth, -ApplicationBase.screenWidth);
                cloudDelayedAAnimatorOne.setTarget(delayedCloudA);
                cloudDelayedAAnimatorOne.setDuration(3000);
                cloudDelayedAAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        delayedCloudA.setTranslationX((float) animation.getAnimatedValue());
                    }
                });

                // 向上移动
                ValueAnimator cloudDelayedAAnimatorTwo = ValueAnimator
                        .ofFloat(0, -baseMoveDistance / 2);
                cloudDelayedAAnimatorTwo.setTarget(delayedCloudA);
                cloudDelayedAAnimatorTwo.setDuration(3000);
                cloudDelayedAAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        delayedCloudA.setTranslationY((float) animation.getAnimatedValue());
                    }
                });

                // 从30%不透明度到100%不透明度
                ValueAnimator cloudDelayedAAnimatorThree = ValueAnimator
                        .ofFloat(0.3f, 1f);
                cloudDelayedAAnimatorThree.setTarget(delayedCloudA);
                cloudDelayedAAnimatorThree.setDuration(500);
                cloudDelayedAAnimatorThree.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        delayedCloudA.setAlpha((float) animation.getAnimatedValue());
                    }
                });

                AnimatorSet delayedCloudASet = new AnimatorSet();
                delayedCloudASet.play(cloudDelayedAAnimatorOne).with(cloudDelayedAAnimatorTwo).with(cloudDelayedAAnimatorThree);
                delayedCloudASet.start();
            }
        }, 2000L);

        delayedCloudB.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same motion as delayedCloudA, started two seconds later.
                delayedCloudB.setVisibility(View.VISIBLE);
                // 从右边开始移动至左边
                ValueAnimator cloudDelayedAnimatorOne = ValueAnimator
                        .ofFloat(cloudWidth, -ApplicationBase.screenWidth);
                cloudDelayedAnimatorOne.setTarget(delayedCloudB);
                cloudDelayedAnimatorOne.setDuration(3000);
                cloudDelayedAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        delayedCloudB.setTranslationX((float) animation.getAnimatedValue());
                    }
                });

                // 向上移动
                ValueAnimator cloudDelayedAnimatorTwo = ValueAnimator
                        .ofFloat(0, -baseMoveDistance / 2);
                cloudDelayedAnimatorTwo.setTarget(delayedCloudB);
                cloudDelayedAnimatorTwo.setDuration(3000);
                cloudDelayedAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        delayedCloudB.setTranslationY((float) animation.getAnimatedValue());
                    }
                });

                // 从30%不透明度到100%不透明度
                ValueAnimator cloudDelayedAnimatorThree = ValueAnimator
                        .ofFloat(0.3f, 1f);
                cloudDelayedAnimatorThree.setTarget(delayedCloudB);
                cloudDelayedAnimatorThree.setDuration(500);
                cloudDelayedAnimatorThree.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        delayedCloudB.setAlpha((float) animation.getAnimatedValue());
                    }
                });

                AnimatorSet delayedCloudBSet = new AnimatorSet();
                delayedCloudBSet.play(cloudDelayedAnimatorOne).with(cloudDelayedAnimatorTwo).with(cloudDelayedAnimatorThree);
                delayedCloudBSet.start();
            }
        }, 4000L);

        // 飞机停留计时，不改变任何属性
        ValueAnimator planeAnimatorZero = ValueAnimator
                .ofFloat(1f, 1f);
        // A 6 s timer with a constant value. It fixes when the exit animators start: 1000 + 6000 =
        // 7000 ms after the set begins.
        planeAnimatorZero.setTarget(planeImage);
        planeAnimatorZero.setDuration(6000);
        planeAnimatorZero.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

        // Bobs the plane around the center line, for example 237 px at 1080 width: +5, -5, back to
        // center, +3, -3, spread evenly across the same 6 s.
        ValueAnimator planeAnimatorOne = ValueAnimator
                .ofFloat(0 + baseMoveDistance / 2, 5 + baseMoveDistance / 2,
                        -5 + baseMoveDistance / 2, 0 + baseMoveDistance / 2,
                        3 + baseMoveDistance / 2, -3 + baseMoveDistance / 2);
        planeAnimatorOne.setTarget(planeImage);
        planeAnimatorOne.setDuration(6000);
        planeAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                planeImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        // 从中间位置移动飞机至右边位置
        ValueAnimator planeAnimatorToEnd = ValueAnimator
                .ofFloat(ApplicationBase.screenWidth / 2 - planeWidth / 2, ApplicationBase.screenWidth);
        // Exit move, from the centered X to the right screen edge in 1 s, starting at 7000 ms.
        planeAnimatorToEnd.setTarget(planeImage);
        planeAnimatorToEnd.setDuration(1000L);
        planeAnimatorToEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                planeImage.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        /**
         * 中心位置到最终位置
         */
        ValueAnimator planeAnimatorFlyAway = ValueAnimator
                .ofFloat(baseMoveDistance / 2, baseMoveDistance);
        // Runs alongside the exit move and descends from half to the full base distance, for
        // example 237 to 474 px.
        planeAnimatorFlyAway.setTarget(planeImage);
        planeAnimatorFlyAway.setDuration(1000L);
        planeAnimatorFlyAway.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                planeImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        /**
         * do the combined animation
         */
        airplaneAnimatorSet.play(planeToCenterX).with(planeToCenterY).with(cloudOneAnimatorOne)
                .with(cloudOneAnimatorTwo).with(cloudAnimatorOne);

        // Starts after cloudOne's 7.5 s drift, so cloudOne fades out between 7500 and 8000 ms.
        airplaneAnimatorSet.play(cloudAnimatorTwo).after(cloudOneAnimatorOne);

        // The hover timer and the bob start once the plane reaches the center at 1000 ms.
        airplaneAnimatorSet.play(planeAnimatorZero).with(planeAnimatorOne).after(planeToCenterX);

        // Both exit animators depend on the timer, so they start together at 7000 ms; the set ends
        // at 8000 ms, in step with cloudOne's fade-out.
        airplaneAnimatorSet.play(planeAnimatorToEnd).after(planeAnimatorZero);

        airplaneAnimatorSet.play(planeAnimatorFlyAway).after(planeAnimatorZero);

        airplaneAnimatorSet.start();

        // Added after start, which still takes effect because the end comes about 8 s later. It
        // clears showing and hides the layer, but does not change the delayed clouds' visibility.
        airplaneAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                animLayer.setVisibility(GONE);
            }
        });

        // The set is already running when it is returned.
        return airplaneAnimatorSet;
    }
}
