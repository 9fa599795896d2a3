package com.obdario.common.view.CardSlideView;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import b1.c.a.b;
import b1.c.a.e_2;
import b1.c.a.f_2;
import b1.c.a.g_2;
import b1.c.a.k_2;

@SuppressLint("NewApi")
public class CardItemView extends FrameLayout {


    private f_2 springX;
    private f_2 springY;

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
        g_2 config = g_2.a(15, 20);

        b springSystem = k_2.g();

        // spring that controls X
        f_2 sx = springSystem.c();
        sx.n(config);
        springX = sx;

        // spring that controls Y
        f_2 sy = springSystem.c();
        sy.n(config);
        springY = sy;

        // Each update moves the view and then notifies parentPanel. setParentView must be called
        // before any update, since parentPanel is used without a null check.
        springX.a(new e_2() {


            @Override
            public void a(f_2 spring) {
                // Truncated to whole pixels.
                int x = (int) spring.c();
                setScreenX(x);
                parentPanel.onViewPosChanged(CardItemView.this);
            }

        });

        springY.a(new e_2() {

            @Override
            public void a(f_2 spring) {
                int y = (int) spring.c();
                setScreenY(y);
                parentPanel.onViewPosChanged(CardItemView.this);
            }
        });
    }

    private void setSpringPositions(int x, int y) {
        springX.k((double) x);
        springY.k((double) y);
    }

    public void animateTo(int targetX, int targetY) {
        // Seeds both axes from the current left and top so the motion starts where the view is
        // now.
        setSpringPositions(getLeft(), getTop());
        springX.m((double) targetX);
        springY.m((double) targetY);
    }

    public void addLayout(int layout) {
        // Inflated with no parent, so the root's XML layout params are replaced by full width and
        // wrapped height.
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        FrameLayout.LayoutParams lp = new
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    public void stopSprings() {
        springX.j();
        springY.j();
    }

    public void fadeIn(int position, int screenVisible) {
        // Fades in only when position is 0 and the view is not yet visible.
        if (position == 0 && getVisibility() != View.VISIBLE) {
            setAlpha(0);
            setVisibility(position);
            if (alphaAnimator != null) {
                // Cancels any running fade so two animators never drive alpha at once.
                alphaAnimator.cancel();
            }
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            alphaAnimator.setDuration(360);
            // Staggers the cards; for example, screenVisible 2 waits 400 ms, then fades over 360
            // ms.
            alphaAnimator.setStartDelay(screenVisible * 200);
            alphaAnimator.start();
        }
    }

    public void setParentView(CardSlidePanel parent) {
        this.parentPanel = parent;
    }

    public void setScreenX(int screenX) {
        // Relative to the current left, so a repeated call with the same value does nothing; left
        // 100 and screenX 130 shift the view by 30.
        offsetLeftAndRight(screenX - getLeft());
    }

    public void setScreenY(int screenY) {
        offsetTopAndBottom(screenY - getTop());
    }
}
