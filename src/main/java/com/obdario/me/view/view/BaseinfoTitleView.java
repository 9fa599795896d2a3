/*
 * Inflates a profile section header in its constructor and stores its container, title, subtitle,
 * content, icon and info text views in public fields, which callers fill in directly. The class
 * adds no behavior beyond that lookup.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obdario.R;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;

/**
 * 个人资料页标题
 */
public class BaseinfoTitleView extends FrameLayout {
    /**
     * These fields are assigned during construction, so callers can use them as soon as the view
     * exists.
     */
    public TextView titleText;
    public RensaVioEmojiTextView contentText;
    public TextView subTitleText;
    public ImageView icon;
    public ConstraintLayout container;
    public InfoTextViewEmoji infoText;


    public BaseinfoTitleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseinfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseinfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493441, this);
        initView();
    }

    /**
     * Runs right after inflation, because the lookups search the children that were just added to
     * this view.
     */
    private void initView() {
        container = findViewById(R.id.cl_base_info_title);
        titleText = findViewById(2131304402);
        contentText = findViewById(2131304401);
        subTitleText = findViewById(2131304403);
        icon = findViewById(2131298672);
        infoText = findViewById(R.id.info_text);
    }

}
