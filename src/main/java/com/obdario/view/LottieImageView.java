package com.obdario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LottieImageView extends LottieAnimationView {

    public LottieImageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Any exception from the Lottie draw is swallowed, so that frame stays undrawn instead of
     * crashing.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            //忽略绘制时抛出的异常
        }
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }
}
