/*
 * A tab item for a family list that inflates its layout in the constructor and exposes its title
 * TextView for callers to set directly.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tech.sud.gip.SudGIPWrapper.R;

public class FamilyListTabView extends FrameLayout {

    /**
     * Public and assigned in initViews, so it is non-null once construction returns.
     */
    public TextView           titleView;                // 标题

    public FamilyListTabView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493874, this);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
    }

}
