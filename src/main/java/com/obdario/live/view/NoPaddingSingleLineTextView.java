/*
 * A text view that, when its text fits on a single line, sets its measured width to the rendered
 * line width rounded up, in place of the width from normal measuring.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingSingleLineTextView extends AppCompatTextView {

    public NoPaddingSingleLineTextView(Context context) {
        super(context);
    }

    public NoPaddingSingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingSingleLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the height from normal measuring. Text on more than one line, or a missing layout,
     * leaves the result unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先按照普通方式测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 布局为空或文本不是单行时不处理
        if (getLayout() == null) {
            return;
        }
        if (getLayout().getLineCount() != 1) {
            return;
        }

        // 计算文本的实际宽度
        int realWidth = (int) Math.ceil(getLayout().getLineWidth(0));

        // 如果 measuredWidth 的宽度不等于文字实际宽度，则重新设置测量宽度
        if (getMeasuredWidth() > 0 && getMeasuredWidth() != realWidth) {
            setMeasuredDimension(realWidth, getMeasuredHeight());
        }
    }

}
