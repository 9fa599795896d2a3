/*
 * RecyclerView that limits its measured height to a maximum read from the MaxRecycleView
 * styleable, leaving the measured width unchanged.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

public class MaxRecycleView extends RecyclerView {
    /**
     * 0 means no limit; the single-argument constructor never reads attributes, so there it stays
     * 0.
     */
    private int maxHeight = 0;

    public MaxRecycleView(@NonNull Context context) {
        super(context);
    }

    public MaxRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if(attrs == null || context == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxRecycleView);
        // Reads the styleable's first attribute, falling back to the current value 0 when it is
        // absent.
        maxHeight = ta.getLayoutDimension(0, maxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measures normally first, then clamps: with a 300px limit, content measuring 500px
        // reports 300px, while 200px is kept.
        super.onMeasure(widthSpec, heightSpec);
        int measuredHeight = getMeasuredHeight();
        if(maxHeight != 0 && measuredHeight > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
