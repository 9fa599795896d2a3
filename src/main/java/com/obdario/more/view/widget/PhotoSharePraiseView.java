package com.obdario.more.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share or praise button of a picture viewer: an icon with its count below it.
 */
public class PhotoSharePraiseView extends LinearLayout {
    private final ImageView iv_share;
    private final TextView tv_share_num;

    public PhotoSharePraiseView(Context context) {
        this(context, null);
    }

    public PhotoSharePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        iv_share = new ImageView(context);
        addView(iv_share, new LayoutParams(icon, icon));
        tv_share_num = new TextView(context);
        tv_share_num.setTextColor(Color.WHITE);
        tv_share_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_share_num.setGravity(Gravity.CENTER);
        addView(tv_share_num, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIv_share() {
        return iv_share;
    }

    public TextView getTv_share_num() {
        return tv_share_num;
    }
}
