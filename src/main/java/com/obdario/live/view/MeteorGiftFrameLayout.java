/*
 * Plays a meteor gift effect in a frame built on BaseGiftFramelayout. startAnimation shows the
 * container and waits 500 ms. It then slides the meteor image across for 8500 ms, while the trail
 * and glow fade in over 1500 ms and a LiuxingyuView is started, and fades them out over a further
 * 1500 ms. When the set ends, about 10500 ms in all, the container and LiuxingyuView are hidden,
 * setGameOver(true) is called, and the inherited showing flag returns to false for isShowing.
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

import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.liuxingyu.LiuxingyuView;

public class MeteorGiftFrameLayout extends BaseGiftFramelayout {


    private Context context;
    private LayoutInflater inflater;

    private RelativeLayout containerLayout;
    private ImageView trailImage;
    private ImageView glowImage;
    private LiuxingyuView meteorView;
    private ImageView meteorImage;

    public MeteorGiftFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public MeteorGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initLayout();
    }

    private void initLayout() {
        View view = inflater.inflate(2131494850, this, false);
        // Hands the inflated view to the base class before the fields here are looked up.
        initView(view);
        containerLayout = view.findViewById(2131302345);
        trailImage = view.findViewById(2131299352);
        meteorView = view.findViewById(2131301371);
        glowImage = view.findViewById(2131299150);
        meteorImage = view.findViewById(2131298776);
        addView(view);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }


    @Override
    public void setModel(LiveGift liveGift) {
        super.setModel(liveGift);

    }

    public AnimatorSet startAnimation() {
        showing = true;
        // Both start at 0.1, the value the fade-in starts from, so the alpha does not jump.
        trailImage.setAlpha(0.1f);
        glowImage.setAlpha(0.1f);
        containerLayout.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // A constant-value animator that serves only as a 500 ms pause before the rest of the set.
        ValueAnimator delayAnimator1 = ValueAnimator.ofInt(1, 1);
        delayAnimator1.setDuration(500);
        // Moves from just past the left edge to an eighth of the screen width; on a screen 1080 px
        // wide that is -1070 to 135.
        ValueAnimator translateAnimator2 = ValueAnimator.ofFloat(-ApplicationBase.screenWidth + 10, ApplicationBase.screenWidth / 8);
        translateAnimator2.setDuration(8500);
        translateAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float)animation.getAnimatedValue();
                meteorImage.setTranslationX(x);
            }
        });
        ValueAnimator fadeInAnimator3 = ValueAnimator.ofFloat(0.1f, 1f);
        fadeInAnimator3.setDuration(1500);
        fadeInAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                trailImage.setAlpha((float) animation.getAnimatedValue());
                glowImage.setAlpha((float) animation.getAnimatedValue());
            }
        });
        fadeInAnimator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                meteorView.setGameOver(false);
                meteorView.startGame();
                meteorView.setVisibility(VISIBLE);
            }
        });
        ValueAnimator fadeOutAnimator4 = ValueAnimator.ofFloat(1f, 0);
        fadeOutAnimator4.setDuration(1500);
        fadeOutAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                trailImage.setAlpha((float) animation.getAnimatedValue());
                glowImage.setAlpha((float) animation.getAnimatedValue());
            }
        });

        animatorSet.play(delayAnimator1);
        animatorSet.play(fadeInAnimator3).after(delayAnimator1);
        // The translation starts together with the fade-in, and the fade-out waits for the longer
        // translation, not for the fade-in.
        animatorSet.play(translateAnimator2).with(fadeInAnimator3);
        animatorSet.play(fadeOutAnimator4).after(translateAnimator2);
        animatorSet.start();
        // Added after start() and still effective, because it only acts on the end event.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerLayout.setVisibility(GONE);
                showing = false;
                meteorView.setGameOver(true);
                meteorView.setVisibility(GONE);
            }
        });
        return animatorSet;
    }
    /**
     * Only ends the LiuxingyuView; the AnimatorSet returned by startAnimation keeps running, and
     * showing stays true, until the set ends or the caller cancels it.
     */
    public void stopAnimation(){
        meteorView.setGameOver(true);
    }
}
