package com.obdario.common.view.AutoHeightLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 随软键盘改变高度的布局：高度比最大高度少了一截（超过 100 像素）时视为软键盘弹出，
 * 键盘高度为两者之差；恢复到最大高度时视为收起。
 */
public class ResizeLayout extends RelativeLayout {

    private static final int MIN_KEYBOARD_HEIGHT = 100;

    public interface OnResizeListener {
        void onSoftKeyboardShown(int height);

        void onSoftKeyboardHidden(int height);

        void onSoftKeyboardResized(int height);
    }

    private OnResizeListener listener;
    private int maxHeight;
    private int keyboardHeight;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > maxHeight) {
            maxHeight = h;
        }
        if (listener == null || oldh == 0) {
            return;
        }
        int hidden = maxHeight - h;
        if (hidden > MIN_KEYBOARD_HEIGHT) {
            if (keyboardHeight == 0) {
                keyboardHeight = hidden;
                listener.onSoftKeyboardShown(hidden);
            } else if (hidden != keyboardHeight) {
                keyboardHeight = hidden;
                listener.onSoftKeyboardResized(hidden);
            }
        } else if (keyboardHeight != 0) {
            keyboardHeight = 0;
            listener.onSoftKeyboardHidden(h);
        }
    }
}
