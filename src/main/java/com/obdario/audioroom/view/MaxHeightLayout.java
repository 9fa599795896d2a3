package com.obdario.audioroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdario.R;

/**
 * FrameLayout whose height is capped at maxHeight.
 */
public class MaxHeightLayout extends FrameLayout {

    private int maxHeight;

    /**
     * This constructor leaves maxHeight at 0, which turns the cap off.
     */
    public MaxHeightLayout(Context context) {
        super(context);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout);
        // Without the attribute the value is Integer.MAX_VALUE, so there is no cap.
        maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myheight = MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies when it is below the offered size, and the mode is kept. For
        // example, 800px AT_MOST with a cap of 500 becomes 500px AT_MOST. An UNSPECIFIED
        // spec with a set cap becomes AT_MOST the cap.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        boolean unspecified = mode == MeasureSpec.UNSPECIFIED && maxHeight < Integer.MAX_VALUE;
        if (maxHeight > 0 && (unspecified || maxHeight < myheight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    unspecified ? MeasureSpec.AT_MOST : mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A value of 0 or below disables the cap.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
