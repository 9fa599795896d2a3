package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The live room's pager (the empty page and the room content). Swiping between them can be turned
 * off (setScanScroll(false)), and it is off while a game is running in the room (setGaming(true)).
 */
public class CustomViewPager extends ViewPager {
    private boolean scanScroll = true;
    private boolean gaming = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setGaming(boolean gaming) {
        this.gaming = gaming;
    }

    private boolean canSwipe() {
        return scanScroll && !gaming;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipe() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipe() && super.onTouchEvent(ev);
    }
}
