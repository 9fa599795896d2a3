/*
 * Inflates a tab layout holding a title text and a count text into this FrameLayout and caches
 * both views, which callers fill in through the getters.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tech.sud.gip.SudGIPWrapper.R;

public class CustomFriendsTabItem extends FrameLayout {
    private TextView tvTitle;
    private TextView tvCount;

    public CustomFriendsTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as the root, the inflated children attach here, so findViews() can look them
        // up at once; either getter returns null if the layout lacks that id.
        LayoutInflater.from(context).inflate(2131495168, this);
        findViews();
    }

    private void findViews() {
        tvCount= (TextView) findViewById(R.id.tv_count);
        tvTitle= (TextView) findViewById(R.id.tv_title);
    }

    public TextView getTv_count() {
        return tvCount;
    }

    public TextView getTv_title() {
        return tvTitle;
    }
}
