/*
 * ImageView whose measured height follows the drawable's aspect ratio at the width it is given.
 * Without a drawable it measures like a plain ImageView.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 高度随着图片长宽比例来改变的ImageView
 */
public class ResizableImageView extends ImageView {

    public static final String TAG = "ResizableImageView";

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Uses the spec size whatever its mode.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            // Height is width × dh / dw rounded up, so width 1080 with a 400×300 drawable gives
            // 810. The height spec is ignored, so the result may exceed what the parent offers.
            int height = (int) Math.ceil((float) width * (float) dh / (float) dw);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
