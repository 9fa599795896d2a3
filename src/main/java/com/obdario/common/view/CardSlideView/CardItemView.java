/*
 * A card view whose position is driven by two rebound springs, one per axis, that share one
 * tension and friction setting. animateTo starts both springs from the view's current left and top
 * and sets their targets. On each spring update the view shifts to the new coordinate and tells
 * the parent CardSlidePanel through onViewPosChanged, so setParentView must be called before any
 * animation.
 */
package com.obdario.common.view.CardSlideView;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

@SuppressLint("NewApi")
public class CardItemView extends FrameLayout {


    private Spring springX;
    private Spring springY;

    private ObjectAnimator alphaAnimator;
    private CardSlidePanel parentPanel;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSprings();
    }


    private void initSprings() {
        //移动动画固定值
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(15, 20);

        BaseSpringSystem springSystem = SpringSystem.create();

        // spring that controls X
        Spring sx = springSystem.createSpring();
        sx.setSpringConfig(config);
        springX = sx;

        // spring that controls Y
        Spring sy = springSystem.createSpring();
        sy.setSpringConfig(config);
        springY = sy;

        springX.addListener(new SimpleSpringListener() {


            @Override
            public void onSpringUpdate(Spring spring) {
                int x = (int) spring.getCurrentValue();
                setScreenX(x);
                parentPanel.onViewPosChanged(CardItemView.this);
            }

        });

        springY.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                int y = (int) spring.getCurrentValue();
                setScreenY(y);
                parentPanel.onViewPosChanged(CardItemView.this);
            }
        });
    }

    private void setSpringPositions(int x, int y) {
        springX.setCurrentValue((double) x);
        springY.setCurrentValue((double) y);
    }

    public void animateTo(int targetX, int targetY) {
        // Seeding the springs with the current position makes the motion start where the card is,
        // not where the last animation ended.
        setSpringPositions(getLeft(), getTop());
        springX.setEndValue((double) targetX);
        springY.setEndValue((double) targetY);
    }

    public void addLayout(int layout) {
        // Inflated without a parent, so full width and content height below replace the layout
        // root's own params.
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        FrameLayout.LayoutParams lp = new
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    public void stopSprings() {
        springX.setAtRest();
        springY.setAtRest();
    }

    public void fadeIn(int position, int screenVisible) {
        // Runs only for position 0 on a card that is not yet visible; since position is 0 here,
        // setVisibility(position) passes View.VISIBLE.
        if (position == 0 && getVisibility() != View.VISIBLE) {
            setAlpha(0);
            setVisibility(position);
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            alphaAnimator.setDuration(360);
            // Each step of screenVisible adds 200 ms, e.g. 2 waits 400 ms before the 360 ms fade.
            alphaAnimator.setStartDelay(screenVisible * 200);
            alphaAnimator.start();
        }
    }

    public void setParentView(CardSlidePanel parent) {
        this.parentPanel = parent;
    }

    public void setScreenX(int screenX) {
        // Shifts by the difference from the current left, e.g. left 100 and screenX 140 moves the
        // view 40 px right.
        offsetLeftAndRight(screenX - getLeft());
    }

    public void setScreenY(int screenY) {
        offsetTopAndBottom(screenY - getTop());
    }
}
