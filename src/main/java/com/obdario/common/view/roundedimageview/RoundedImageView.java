package com.obdario.common.view.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.common.view.RoundImageView;

/**
 * 圆角图片，布局中使用的名称；圆角与描边由 RoundImageView 实现
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
