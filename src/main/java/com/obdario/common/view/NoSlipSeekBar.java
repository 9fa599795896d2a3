package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 只用于显示进度的 SeekBar：不响应拖动，进度只由代码设置
 */
public class NoSlipSeekBar extends AppCompatSeekBar {

    public NoSlipSeekBar(Context context) {
        super(context);
    }

    public NoSlipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSlipSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
