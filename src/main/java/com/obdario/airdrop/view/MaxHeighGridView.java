/*
 * A GridView with an optional height cap. A positive maxHeight from the styled attributes turns
 * the height measure spec into AT_MOST that value, so the grid grows with its content up to the
 * cap. Without the attribute, it measures like a plain GridView.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;

public class MaxHeighGridView extends GridView {

    private int maxHeight;

    public MaxHeighGridView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeighGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeighGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightGridView);
        // Falls back to the field's initial 0, so the cap is off when the attribute is absent;
        // match_parent and wrap_content read as negative values and turn it off too.
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, not combined: with maxHeight 300 px the grid gets
        // AT_MOST 300 even if the parent offered EXACTLY 500.
        int newHeightMeasureSpec = maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
