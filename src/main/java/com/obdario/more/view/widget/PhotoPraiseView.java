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
 * The praise button of a picture viewer: an icon with its count below it.
 */
public class PhotoPraiseView extends LinearLayout {
    private final ImageView iv_praise;
    private final TextView tv_praise_num;

    public PhotoPraiseView(Context context) {
        this(context, null);
    }

    public PhotoPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        iv_praise = new ImageView(context);
        addView(iv_praise, new LayoutParams(icon, icon));
        tv_praise_num = new TextView(context);
        tv_praise_num.setTextColor(Color.WHITE);
        tv_praise_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_praise_num.setGravity(Gravity.CENTER);
        addView(tv_praise_num, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIv_praise() {
        return iv_praise;
    }

    public TextView getTv_praise_num() {
        return tv_praise_num;
    }
}
