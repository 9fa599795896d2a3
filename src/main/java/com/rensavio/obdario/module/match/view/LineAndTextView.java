package com.rensavio.obdario.module.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 匹配动画里的一行：左边一条竖线，右边一段文字
 */
public class LineAndTextView extends LinearLayout {

    private final View lineView;
    private final TextView textView;

    public LineAndTextView(Context context) {
        this(context, null);
    }

    public LineAndTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineAndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#7fffffff"));
        LayoutParams lineParams = new LayoutParams((int) (density + 0.5f), (int) (14 * density + 0.5f));
        lineParams.rightMargin = (int) (6 * density + 0.5f);
        addView(lineView, lineParams);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#7fffffff"));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }
}
