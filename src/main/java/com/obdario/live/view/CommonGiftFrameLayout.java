/*
 * Shows one gift in a live view. The layout is inflated once with its content hidden, setModel
 * loads the gift picture through ImageLoader, and playGiftAnimation plays a timed sequence on that
 * picture: a short lead-in, a zoom-in, a hold with sparkle loops and a vertical bob, then a
 * zoom-out fade. The showing flag is set when the zoom-in starts and cleared when the whole set
 * ends, which also hides the content again.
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

import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.FrameAnimationLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Common gift FrameLayout
 */
public class CommonGiftFrameLayout extends BaseGiftFramelayout{

    private LayoutInflater inflater;

    private ImageView giftImage;
    private ImageView sparkleLeft;
    private ImageView sparkleRight;
    private ImageView glowImage;
    private RelativeLayout contentLayout;

    public CommonGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CommonGiftFrameLayout(Context context, AttributeSet set) {
        super(context, set);
        inflater = LayoutInflater.from(context);
        // Called from the constructor so the child views exist before setModel or
        // playGiftAnimation touch them.
        inflateViews();
    }

    private void inflateViews() {
        // Inflated with attachToRoot false, so the returned view is the layout root itself; it is
        // searched for children and then added explicitly at the end.
        View view = inflater.inflate(R.layout.view_giftlayout, this, false);
        initView(view);
        contentLayout = (RelativeLayout) view
                .findViewById(R.id.gift_content_layout);
        // Hidden until the animation's lead-in ends, so nothing shows before a play call.
        contentLayout.setVisibility(View.GONE);
        giftImage = (ImageView) view
                .findViewById(R.id.gift_image);
        sparkleLeft = (ImageView) view
                .findViewById(R.id.sparkle_left);
        sparkleRight = (ImageView) view
                .findViewById(R.id.sparkle_right);
        glowImage = (ImageView) view
                .findViewById(R.id.glow);
        addView(view);
    }

    private void playFlashAnimation() {
        // The first Runnable makes the glow visible and the second clears its animation and hides
        // it again, so the flash leaves no visible glow behind.
        FrameAnimationLoader.loadFrameAnimation(R.anim.gift_flash, glowImage, new Runnable() {
            @Override
            public void run() {
                glowImage.setVisibility(View.VISIBLE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                glowImage.clearAnimation();
                glowImage.setVisibility(View.GONE);
            }
        });
    }

    private void loopSparkleLeft() {
        // Restarts the sparkle frame animation each time it completes, for as long as isShowing()
        // returns true; once it returns false the loop stops and the animation is cleared.
        FrameAnimationLoader.loadFrameAnimation(R.anim.gift_sparkle, sparkleLeft, null, new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    loopSparkleLeft();
                } else {
                    sparkleLeft.clearAnimation();
                }
            }
        });
    }

    /**
     * Same loop as loopSparkleLeft, for the right-hand sparkle.
     */
    private void loopSparkleRight() {
        FrameAnimationLoader.loadFrameAnimation(R.anim.gift_sparkle, sparkleRight, null, new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    loopSparkleRight();
                } else {
                    sparkleRight.clearAnimation();
                }
            }
        });
    }

    /**
     * Returns the started set so callers can track or cancel it. Timeline in ms: 0–250 lead-in,
     * 250–625 zoom from 0.1 to 2.0, 625–1875 hold, 625–2575 bob, 1875–2250 zoom-out fade. The
     * set's end listener fires only after the bob ends at 2575.
     */
    public AnimatorSet playGiftAnimation() {
        // 必须要在这样初始化回调内的变量，开场赋值的时候必须是新对象，而不是上次动画的引用，否则会出现动画时出现叠动画的问题
        AnimatorSet set = new AnimatorSet();
        giftImage.setVisibility(View.VISIBLE);
        giftImage.setAlpha(1f);
        playFlashAnimation();
        //一些细微的整体效果
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.1f, 1.0f);
        // Has no update listener, so its 1.1 to 1.0 values are never applied. It only acts as a
        // 250 ms lead-in that keeps contentLayout INVISIBLE and then shows it.
        valueAnimator.setTarget(contentLayout);
        valueAnimator.setDuration(250);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                contentLayout.setVisibility(View.INVISIBLE);
            }
        });
        //放大
        ValueAnimator giftEffectAnimator = ValueAnimator.ofFloat(0.1f, 2.0f);
        // Writes the same value to both axes on each frame, growing the picture from a tenth of
        // its size to double.
        giftEffectAnimator.setTarget(giftImage);
        giftEffectAnimator.setDuration(375);
        giftEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftImage.setScaleX((Float) animation.getAnimatedValue());
                giftImage.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        giftEffectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // showing becomes true only here, after the 250 ms lead-in, not when the set
                // starts.
                showing = true;
            }
        });
        //开始展示
        ValueAnimator giftShowAnimator = ValueAnimator.ofFloat(1f, 1.0f);
        // Both end values are 1, so this is a 1250 ms hold with no visual change; its start
        // launches both sparkle loops.
        giftShowAnimator.setTarget(giftImage);
        giftShowAnimator.setDuration(1250);
        giftShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                loopSparkleRight();
                loopSparkleLeft();
            }
        });
        //accompanied by上下移动
        ValueAnimator giftTranslateAnimator = ValueAnimator.ofFloat(0f, 5f, -5f, 0f);
        // Moves 5 px down, then to 5 px up, then back to 0 over 1950 ms. This outlasts the 1250 ms
        // hold, so the bob is still running during the exit.
        giftTranslateAnimator.setTarget(giftImage);
        giftTranslateAnimator.setDuration(1950);
        giftTranslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftImage.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        //离开
        ValueAnimator giftLeaveAnimator = ValueAnimator.ofFloat(2f, 2.5f);
        giftLeaveAnimator.setTarget(giftImage);
        giftLeaveAnimator.setDuration(375);
        giftLeaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftImage.setScaleX((Float) animation.getAnimatedValue());
                giftImage.setScaleY((Float) animation.getAnimatedValue());
                // Alpha falls from 1 to 0 as scale goes from 2 to 2.5; for example, at 2.25 the
                // alpha is (2.5 − 2.25) × 2 = 0.5.
                giftImage.setAlpha((2.5f - (Float) animation.getAnimatedValue()) * 2);
            }
        });
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Leaves giftImage at scale 2.5 and alpha 0; the next call restores visibility and
                // alpha before starting.
                showing = false;
                contentLayout.setVisibility(View.GONE);
            }
        });
        // Order: lead-in, then zoom, then hold together with bob, then exit. The exit follows the
        // hold, not the bob.
        set.play(giftEffectAnimator).after(valueAnimator);
        set.play(giftShowAnimator).with(giftTranslateAnimator).after(giftEffectAnimator);
        set.play(giftLeaveAnimator).after(giftShowAnimator);
        set.start();
        return set;
    }

    @Override
    public void setModel(LiveGift giftModel) {
        super.setModel(giftModel);
        // With a null model nothing is loaded and giftImage keeps its previous picture. A blank
        // image string is passed as an empty URI.
        if (giftModel != null)
            // imageloader显示礼物图片
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(giftModel.getImage()) ? "" : giftModel.getImage(), giftImage, normalImageOptions);
    }

}
