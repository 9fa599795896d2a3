/*
 * Builds a title bar from the title_layout resource, with a title text, a left image button and a
 * right text button. Clicks on either button go to the ClickHandler set through
 * setOnTitleLayoutListener, as leftClick or rightClick. The views are inflated in the constructor,
 * so the setters work right after construction.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ClickHandler;

/**
 * Title栏样式
 */
public class TitleLayout extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    // 主元素
    private RelativeLayout titleContainer;

    // 标题
    private TextView titleText;

    // 左边按钮
    private ImageView leftButton;

    // 右边按钮
    private Button rightButton;

    /**
     * Stays null until setOnTitleLayoutListener is called; until then button clicks are ignored.
     */
    private ClickHandler listener;

    // 是否显示右边按钮
    private boolean rightVisible = true;
    // 是否显示左边按钮
    private boolean leftVisible = true;

    public TitleLayout(@NonNull Context context) {
        this(context, null);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both buttons start visible: the field initializers set the flags to true before the
     * constructor body calls initViews.
     */
    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated without attaching, then added explicitly as the single child of this
        // FrameLayout.
        View view = inflater.inflate(R.layout.title_layout, this, false);
        titleContainer = (RelativeLayout) view.findViewById(R.id.title_layout);
        leftButton = (ImageView) view.findViewById(R.id.left);
        leftButton.setVisibility(leftVisible ? VISIBLE : GONE);
        leftButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.right);
        rightButton.setVisibility(rightVisible ? VISIBLE : GONE);
        rightButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text);
        addView(view);
    }

    @Override
    public void setBackgroundResource(int resId) {
        titleContainer.setBackgroundResource(resId);
    }

    /**
     * 是否显示左边按钮
     */
    public void setLeftVisibilty(boolean left) {
        leftVisible = left;
        if (leftButton != null) {
            leftButton.setVisibility(leftVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Chooses the callback by view id; left and right are the only ids with a listener here.
        int id = v.getId();
        if (id == R.id.left) {
            if (listener != null)
                listener.leftClick();
        } else if (id == R.id.right) {
            if (listener != null)
                listener.rightClick();
        }
    }

    public void setOnTitleLayoutListener(ClickHandler l) {
        this.listener = l;
    }

    /**
     * 设置是否显示右边按钮
     *
     * @param right true显示 false隐藏
     */
    public void setRightVisibilty(boolean right) {
        // Stores the flag along with the visibility, matching setLeftVisibilty.
        rightVisible = right;
        rightButton.setVisibility(rightVisible ? VISIBLE : GONE);
    }

    /**
     * 设置标题
     *
     * @param txt 标题
     */
    public void setTitle(String txt) {
        if (titleText != null) {
            titleText.setText(txt);
        }
    }

    /**
     * 设置右边按钮的文字
     */
    public void setRightText(String txt) {
        rightButton.setText(txt);
    }
}
