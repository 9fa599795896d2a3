package com.obdario.more.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The page switcher of the VIP screen (layout id vipViewPager): one page per VIP level.
 */
public class VipViewPager extends ViewPager {

    public VipViewPager(Context context) {
        super(context);
    }

    public VipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
