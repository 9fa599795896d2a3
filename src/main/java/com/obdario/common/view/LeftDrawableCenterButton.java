/*
 * Button that centers its left compound drawable and its text together as one group by translating
 * the canvas before the normal Button drawing; with no left drawable it draws unchanged.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class LeftDrawableCenterButton extends Button {
    public LeftDrawableCenterButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setGravity(19);
    }

    // Shifts the left drawable and text so they are centered together
    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables != null) {
            Drawable drawable = compoundDrawables[0];
            if (drawable != null) {
                float measureText = getPaint().measureText(getText().toString());
                int compoundDrawablePadding = getCompoundDrawablePadding();
                float f = measureText + ((float) drawable.getIntrinsicWidth()) + ((float) compoundDrawablePadding);
                // The shift is half the space left after the text width, the drawable's intrinsic
                // width and the padding between them: width 300, text 100, icon 40, padding 10
                // gives a total of 150 and a shift of 75.
                canvas.translate((((float) getWidth()) - f) / 2.0f, 0.0f);
            }
        }
        super.onDraw(canvas);
    }
}
