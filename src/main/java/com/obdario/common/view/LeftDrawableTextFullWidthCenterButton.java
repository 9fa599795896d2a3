/*
 * Button that keeps its text centered on the full width, next to a left drawable, by resetting the
 * drawable padding before each draw.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class LeftDrawableTextFullWidthCenterButton extends Button {
    public LeftDrawableTextFullWidthCenterButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public LeftDrawableTextFullWidthCenterButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LeftDrawableTextFullWidthCenterButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setGravity(19);
        setCompoundDrawablePadding(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int i;
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            i = drawable.getIntrinsicWidth();
        } else {
            i = 0;
        }
        // Padding is half the width minus the icon width minus half the text width: width 400,
        // icon 40, text 120 gives 100, so with zero view padding the text spans 140 to 260.
        setCompoundDrawablePadding(((getWidth() / 2) - i) - (((int) getPaint().measureText(getText().toString())) / 2));
        super.onDraw(canvas);
    }
}
