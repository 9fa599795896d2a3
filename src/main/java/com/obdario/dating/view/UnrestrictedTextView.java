/*
 * A TextView measures its width with an UNSPECIFIED spec instead of the parent's, so it takes its
 * natural width even past the parent's bounds; the height spec is passed through unchanged.
 */
package com.obdario.dating.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UnrestrictedTextView extends AppCompatTextView {

    public UnrestrictedTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度不受父容器限制
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }

    public UnrestrictedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnrestrictedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
