/*
 * A ViewFlipper holds one centered white TextView per string given to setTextList and swaps
 * between them with the in and out animations set at construction. Its width is recomputed on
 * every measure as the widest text child plus the horizontal padding. setDatingListMode switches
 * new items to HTML text at 13dp with 14dp padding, but existing items keep their style until
 * setTextList rebuilds them.
 */
package com.obdario.dating.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直文本轮播展示
 */
public class VerticalScrollTextView extends ViewFlipper {
    private List<String> textItems = new ArrayList<>();
    private int maxChildWidth = 0;  // 最大子视图宽度
    private int horizontalPadding = 0;
    
    private boolean datingListMode = false; // 列表模式标志
    public VerticalScrollTextView(Context context) {
        super(context);
        initView();
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 设置切换动画
        setInAnimation(getContext(), 2130772119);
        setOutAnimation(getContext(), 2130772128);
        
        // 计算并设置初始padding
        horizontalPadding = DensityUtils.dip2px(ApplicationBase.instance, 16);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }
    
    private void addTextItem(String text) {
        // List mode parses the string as HTML; the other branch shows it as plain text at a larger
        // size.
        if (datingListMode) {
            // 创建新的TextView并设置动态布局参数
            TextView textView = new TextView(getContext());

            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            textView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

            // 设置文本样式
            textView.setText(Html.fromHtml(text));
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setGravity(Gravity.CENTER);

            // 将TextView添加到ViewFlipper容器中
            addView(textView);
        } else {
            // 创建新的TextView并设置动态布局参数
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            // 设置文本样式
            textView.setText(text);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setGravity(Gravity.CENTER);

            // 将TextView添加到ViewFlipper容器中
            addView(textView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 遍历所有子视图，找出最大宽度
        maxChildWidth = 0;
        // measureChild passes the parent's spec minus padding to each MATCH_PARENT child. Under
        // AT_MOST 1080 with 48px padding per side, a text needing 300px measures 300, giving a
        // final width of 396.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only TextView children count toward the width.
            if (child instanceof TextView) {
                // 测量子视图自身所需的宽度
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                // 获取子视图自身宽度
                int childWidth = child.getMeasuredWidth();
                // 更新最大宽度
                maxChildWidth = Math.max(maxChildWidth, childWidth);
            }
        }

        // 计算最终宽度 = 最大子视图宽度 + 水平padding总和
        int finalWidth = maxChildWidth + getPaddingLeft() + getPaddingRight();

        // 强制设置宽度为计算后的值（忽略父容器约束）
        int newWidthSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);

        // 使用新宽度重新测量自身
        super.onMeasure(newWidthSpec, heightMeasureSpec);
    }

    // 设置列表模式
    public void setDatingListMode(boolean enabled) {
        // Only the flag and padding change here; the style takes effect for items created by the
        // next setTextList.
        this.datingListMode = enabled;
        // 更新padding值
        int paddingValue = DensityUtils.dip2px(ApplicationBase.instance, 14);
        horizontalPadding = paddingValue;
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    public void setTextList(List<String> items) {
        // Replaces all previous items and views; an empty list leaves the flipper with no
        // children.
        textItems.clear();
        textItems.addAll(items);
        removeAllViews();

        // 为每条文本创建TextView
        for (String text : textItems) {
            addTextItem(text);
        }

        // 设置首个显示项
        if (getChildCount() > 0) {
            // Each new list starts from its first item.
            setDisplayedChild(0);
        }

        // Asks for a new layout, so onMeasure recomputes the width for the new texts.
        requestLayout();
    }
}
