/*
 * Inflates a tab layout with a title text and a red-point image into this FrameLayout and caches
 * both, so callers can set the title and show or hide the point through the getters.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tech.sud.gip.SudGIPWrapper.R;

public class CustomTabItem extends FrameLayout {
    private TextView tvTitle;
    private ImageView ivRedPoint;

    public CustomTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131495169, this);
        findViews();
    }

    private void findViews() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        // The red-point id comes from a different R class than the title id; if the inflated
        // layout lacks it, getIv_red_point() returns null.
        ivRedPoint= (ImageView) findViewById(com.luck.picture.lib.R.id.iv_red_point);
    }

    public ImageView getIv_red_point() {
        return ivRedPoint;
    }

    public TextView getTv_title() {
        return tvTitle;
    }
}
