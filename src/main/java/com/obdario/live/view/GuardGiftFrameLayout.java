/*
 * Plays a guard gift effect. A guard image rises from below the frame, lingers and fades while
 * petal and bubble images drift, a sparkle strip plays, and light beams appear after half a
 * second. setModel should run first: it stores the gift, which addLightBeams reads through the
 * inherited gift field, and loads the gift's downloaded images into the views. playAnimation then
 * shows the content, starts an AnimatorSet and returns it. Its end listener hides everything,
 * restores alpha and clears the beams, so the same instance can play again.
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

import com.obdario.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.gift.ids.GiftIds;

import java.io.File;

/**
 * 守护礼物特效View
 */
public class GuardGiftFrameLayout extends BaseGiftFramelayout {

    /**
     * Twice the height of floatbg_guard_guard_3; it sets where the guard starts its rise and how
     * high the sparkle view sits.
     */
    private int frameHeight;
    private Context context;
    private LayoutInflater inflater;

    private RelativeLayout contentLayout;
    private ImageView guardImage;
    private ImageView petalImage;
    private ImageView petal1Image;
    private ImageView petal2Image;
    private ImageView paopaoImage;
    private ImageView paopao1Image;
    private ImageView paopao2Image;
    private ZhenView  sparkleView;
    private LightBeamView lightBeamView;

    /**
     * Used when the view is created from code; the two-argument constructor does the inflation.
     */
    public GuardGiftFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public GuardGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Inflates the effect layout without attaching it and looks up the animated children. It then
     * sizes their offsets from a bundled drawable and only after that adds the tree to this
     * layout. The content starts GONE, so nothing shows until playAnimation.
     */
    private void initViews() {
        View itemView = inflater.inflate(R.layout.layout_guard_gift_frame, this, false);
        initView(itemView);
        contentLayout = itemView.findViewById(R.id.content_layout);
        contentLayout.setVisibility(GONE);
        guardImage = itemView.findViewById(R.id.image_guard);
        petalImage = itemView.findViewById(R.id.image_petal);

        sparkleView = itemView.findViewById(R.id.sparkle_view);
        petal1Image = itemView.findViewById(R.id.image_petal1);
        petal2Image = itemView.findViewById(R.id.image_petal2);
        paopaoImage = itemView.findViewById(R.id.image_paopao);
        paopao1Image = itemView.findViewById(R.id.image_paopao1);
        paopao2Image = itemView.findViewById(R.id.image_paopao2);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap memory is allocated; outHeight is all that is
        // needed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.floatbg_guard_guard_3, options);
        // Example: an outHeight of 300 px gives frameHeight 600 and a guard bottom margin of 150.
        frameHeight = options.outHeight * 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guardImage.getLayoutParams();
        layoutParams.bottomMargin = options.outHeight / 2;
        guardImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) sparkleView.getLayoutParams();
        // Screens 720 px wide or narrower subtract 200 dip instead of 100, which leaves a smaller
        // margin and places the sparkle lower. With frameHeight 600 and a dipToPx result of 400,
        // the margin is 200; a frameHeight below the subtracted amount makes it negative.
        if (ApplicationBase.screenWidth <= 720) {
            layoutParams1.bottomMargin = frameHeight - DeviceUiUtils.dipToPx(context, 200);
        } else {
            layoutParams1.bottomMargin = frameHeight - DeviceUiUtils.dipToPx(context, 100);
        }
        sparkleView.setLayoutParams(layoutParams1);
        lightBeamView = itemView.findViewById(R.id.light_beam_view);


        this.addView(itemView);
    }

    /**
     * Adds four beams: one from each side edge tilted by angle, and two from the horizontal center
     * with angle 0. Within each pair, the third argument is 5 for one beam and -5 for the other.
     * Gift "312" uses a bundled drawable. Any other gift needs light_beam.png in its downloaded
     * folder; without that file the view is made visible but gets no beams.
     */
    private void addLightBeams() {
        lightBeamView.setVisibility(VISIBLE);
        // The ratio is half the screen width over its height, and angle is its arctangent in
        // degrees. On 1080 x 1920, 540 / 1920 = 0.28125, which gives about 15.7 degrees.
        float percent = ApplicationBase.screenWidth * 1.0f / 2 / ApplicationBase.screenHeight;
        float angle = (float)Math.toDegrees(Math.atan(percent));
        if (gift != null && gift.getId().equals("312")) {
            LightBeamParams params = new LightBeamParams(context, 0, 5, percent, angle, R.drawable.anniversary_light_beam);
            lightBeamView.addBeam(params);
            params = new LightBeamParams(context, ApplicationBase.screenWidth, -5, percent, angle, R.drawable.anniversary_light_beam);
            lightBeamView.addBeam(params);
            params = new LightBeamParams(context, ApplicationBase.screenWidth / 2, 5, percent, 0, R.drawable.anniversary_light_beam);
            lightBeamView.addBeam(params);
            params = new LightBeamParams(context, ApplicationBase.screenWidth / 2, -5, percent, 0, R.drawable.anniversary_light_beam);
            lightBeamView.addBeam(params);
        } else {
            // Same anim_gift_<id>/ folder that setModel reads its images from.
            File lightBeamFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/light_beam.png");
            if (!lightBeamFile.exists()) {
                return;
            }
            LightBeamParams params = new LightBeamParams(context, 0, 5, percent, angle, lightBeamFile);
            lightBeamView.addBeam(params);
            params = new LightBeamParams(context, ApplicationBase.screenWidth, -5, percent, angle, lightBeamFile);
            lightBeamView.addBeam(params);
            params = new LightBeamParams(context, ApplicationBase.screenWidth / 2, 5, percent, 0, lightBeamFile);
            lightBeamView.addBeam(params);
            params = new LightBeamParams(context, ApplicationBase.screenWidth / 2, -5, percent, 0, lightBeamFile);
            lightBeamView.addBeam(params);
        }
    }

    private void showSparkle() {
        sparkleView.setVisibility(VISIBLE);
        sparkleView.play();
    }

    /**
     * Builds and starts the effect and returns the running AnimatorSet, so the caller can listen
     * to it or cancel it. The guard's rise (1000 ms), drift (8000 ms) and fade (2000 ms) are
     * chained for 11000 ms in total. That equals the length of the six petal and bubble animators
     * that start with the rise, so everything ends together and the end listener fires after about
     * 11 seconds.
     */
    public AnimatorSet playAnimation() {
        contentLayout.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        // Starts 60 dip below the frame height and ends 30 dip below the guard's laid-out
        // position, so the guard slides up into view; guardAnimator2 covers the last 30 dip.
        ValueAnimator guardAnimator1 = ValueAnimator.ofFloat((float) (frameHeight + DeviceUiUtils.dipToPx(context, 60)), (float) DeviceUiUtils.dipToPx(context, 30));
        guardAnimator1.setTarget(guardImage);
        guardAnimator1.setDuration(1000);
        // A ValueAnimator only produces numbers; this update listener is what moves the view, by
        // writing each value as translationY.
        guardAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                guardImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator petalAnimator = ValueAnimator.ofFloat(-100, 0);
        petalAnimator.setTarget(petalImage);
        petalAnimator.setDuration(11000);
        petalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                petalImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        // screenHeight / 2 is integer division before widening to float; for example, 1920 gives
        // 960. petal1 moves down by that much, petal2 moves up by it, and paopao rises from it to
        // its laid-out spot.
        ValueAnimator petalAnimator1 = ValueAnimator.ofFloat(0, ApplicationBase.screenHeight / 2);
        petalAnimator1.setTarget(petal1Image);
        petalAnimator1.setDuration(11000);
        petalAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                petal1Image.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator petalAnimator2 = ValueAnimator.ofFloat(0, -ApplicationBase.screenHeight / 2);
        petalAnimator2.setTarget(petal2Image);
        petalAnimator2.setDuration(11000);
        petalAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                petal2Image.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator paopaoAnimator = ValueAnimator.ofFloat(ApplicationBase.screenHeight / 2, 0);
        paopaoAnimator.setTarget(paopaoImage);
        paopaoAnimator.setDuration(11000);
        paopaoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paopaoImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        // Both smaller bubbles rise 200 px from their laid-out spots.
        ValueAnimator paopaoAnimator1 = ValueAnimator.ofFloat(0, -200);
        paopaoAnimator1.setTarget(paopao1Image);
        paopaoAnimator1.setDuration(11000);
        paopaoAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paopao1Image.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator paopaoAnimator2 = ValueAnimator.ofFloat(0, -200);
        paopaoAnimator2.setTarget(paopao2Image);
        paopaoAnimator2.setDuration(11000);
        paopaoAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paopao2Image.setTranslationY((float) animation.getAnimatedValue());
            }
        });


        ValueAnimator guardAnimator2 = ValueAnimator.ofFloat((float) DeviceUiUtils.dipToPx(context, 30), 0);
        guardAnimator2.setTarget(guardImage);
        guardAnimator2.setDuration(8000);
        guardAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                guardImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        // Fades only the guard; the other images stay opaque and disappear when contentLayout is
        // hidden at the end.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, 0);
        alphaAnimator.setTarget(guardImage);
        alphaAnimator.setDuration(2000);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                guardImage.setAlpha((float) animation.getAnimatedValue());
            }
        });

        // Beams and sparkle start half a second into the rise. They are posted on their own views
        // rather than run by the AnimatorSet.
        lightBeamView.postDelayed(new Runnable() {
            @Override
            public void run() {
                addLightBeams();
            }
        }, 500);

        sparkleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSparkle();
            }
        }, 500);

        // play(...).with(...) starts the rise and the six drifts together; the two after() calls
        // chain the guard's drift and then its fade behind the rise.
        animatorSet.play(guardAnimator1).with(petalAnimator).with(petalAnimator1)
                .with(petalAnimator2).with(paopaoAnimator).with(paopaoAnimator1)
                .with(paopaoAnimator2);
        animatorSet.play(guardAnimator2).after(guardAnimator1);
        animatorSet.play(alphaAnimator).after(guardAnimator2);

        // This also runs when the set is cancelled, because Animator.cancel notifies
        // onAnimationEnd, so cleanup does not depend on the effect finishing.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                sparkleView.stop();
                sparkleView.setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                // alphaAnimator left the guard at 0; restoring 1 keeps it visible on the next
                // play.
                guardImage.setAlpha(1.0f);
                lightBeamView.stop();
                // Each play can add four more beams, so they are removed here to keep them from
                // piling up.
                lightBeamView.clear();
                lightBeamView.setVisibility(GONE);
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    /**
     * A null gift is ignored, so the previous gift and images stay. Tertiary gifts only switch the
     * sparkle to repeat and keep whatever images the views already hold. Other gifts need all
     * eight files in anim_gift_<id>/ under AppStorage.giftSrcGiftsPath; if any one is missing,
     * nothing changes and the previous images remain.
     */
    @Override
    public void setModel(LiveGift gift) {
        if (null == gift) {
            return;
        }
        super.setModel(gift);
        if (GiftIds.isTertiaryGift(gift.getId())) {
            sparkleView.setRepeat(true);
        } else {
            File guardForEverFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/guard_for_ever.png");
            File paopao = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/paopao.png");
            File paopao1 = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/paopao1.png");
            File paopao2 = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/paopao2.png");
            File petal = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/petal.png");
            File petal1 = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/petal1.png");
            File petal2 = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/petal2.png");
            File sparkleFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/guard_xing.png");
            if (guardForEverFile.exists() && paopao.exists() && paopao1.exists() && paopao2.exists()
                    && petal.exists() && petal1.exists() && petal2.exists() && sparkleFile.exists()) {
                // The seven images are decoded at full size on the calling thread; the sparkle
                // file is not decoded here but passed to loadFrames.
                Bitmap guardForEverBitmap = BitmapFactory.decodeFile(guardForEverFile.getAbsolutePath());
                Bitmap paopaoBitmap = BitmapFactory.decodeFile(paopao.getAbsolutePath());
                Bitmap paopao1Bitmap = BitmapFactory.decodeFile(paopao1.getAbsolutePath());
                Bitmap paopao2Bitmap = BitmapFactory.decodeFile(paopao2.getAbsolutePath());
                Bitmap petalBitmap = BitmapFactory.decodeFile(petal.getAbsolutePath());
                Bitmap petal1Bitmap = BitmapFactory.decodeFile(petal1.getAbsolutePath());
                Bitmap petal2Bitmap = BitmapFactory.decodeFile(petal2.getAbsolutePath());
                guardImage.setImageBitmap(guardForEverBitmap);
                paopaoImage.setImageBitmap(paopaoBitmap);
                paopao1Image.setImageBitmap(paopao1Bitmap);
                paopao2Image.setImageBitmap(paopao2Bitmap);
                petalImage.setImageBitmap(petalBitmap);
                petal1Image.setImageBitmap(petal1Bitmap);
                petal2Image.setImageBitmap(petal2Bitmap);
                // 闪亮星星动画
                sparkleView.loadFrames(sparkleFile, 6, 1, 6);
                sparkleView.setRepeat(true);
            }
        }
    }
}
