/*
 * Makes a horizontal slide pager scroll vertically by swapping each touch's x and y, scaled to the
 * view's size, before the base class sees it, while SwapPageTransformer lays the pages out
 * vertically. dispatchTouchEvent records the raw down point, and onInterceptTouchEvent compares it
 * with the release point to claim any move over 8 dp. setInterceptTouch(true) makes both touch
 * handlers ignore every event.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdario.common.util.DeviceUiUtils;

public class VerticalViewPager extends SlideControlViewPager {
    private boolean touchIntercepted = false;
    private Point lastDownPoint = new Point();
    private Context context;
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setPageTransformer(false, new SwapPageTransformer());
    }


    /**
     * Maps each axis onto the other in proportion: in a 1000x2000 view, (200, 500) becomes (250,
     * 400), and a second call restores (200, 500). The event is changed in place.
     */
    private MotionEvent swapTouchEvent(MotionEvent motionEvent) {
        float title = (float) this.getWidth();
        float screenHeight = (float) this.getHeight();
        float x = motionEvent.getY() / screenHeight;
        float y = motionEvent.getX() / title;
        motionEvent.setLocation(x * title, y * screenHeight);
        return motionEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownPoint.x = (int) ev.getX();
            lastDownPoint.y = (int) ev.getY();
        }
          return super.dispatchTouchEvent(ev);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (touchIntercepted){return false;}
        boolean intercept =  super.onInterceptTouchEvent(this.swapTouchEvent(motionEvent));
        // Swaps back so the up-event check below compares raw coordinates with the raw down point.
        swapTouchEvent(motionEvent);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            if (Math.abs(lastDownPoint.x-(int) motionEvent.getX())>DeviceUiUtils.dipToPx(context,8)||
                    Math.abs(lastDownPoint.y-(int) motionEvent.getY())>DeviceUiUtils.dipToPx(context,8) ) {
                intercept = true;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchIntercepted) {
            return false;
        } else {
            return super.onTouchEvent(this.swapTouchEvent(ev));
        }
    }


    public void setInterceptTouch(boolean isIntercepted){
        touchIntercepted  = isIntercepted;
    }


}
