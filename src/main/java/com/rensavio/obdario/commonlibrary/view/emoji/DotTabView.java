/*
 * Page indicator dot that inflates a layout holding one dot view. Its selected state is shown by
 * swapping the dot's background between selected and unselected drawables.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

/**
 * 圆点指示器，选中状态切换圆点背景
 */
public class DotTabView extends FrameLayout {

    public View dotView;

    public DotTabView(@NonNull Context context) {
        this(context, null);
    }

    private void bindViews() {
        dotView = findViewById(R.id.view_dot);
    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so the view's own selected state stays unchanged; only the
        // background changes.
        dotView.setBackgroundResource(selected ? R.drawable.emoji_dot_selected : R.drawable.emoji_dot_unselected);
    }

    public DotTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bindViews must follow the inflate call, since dotView lives in the inflated layout.
     */
    public DotTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dot_tabview, this);
        bindViews();
    }
}
