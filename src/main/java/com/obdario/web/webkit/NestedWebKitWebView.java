package com.obdario.web.webkit;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A system web view inside a scrolling parent: while the page is touched the parent does not
 * take the scroll away from it.
 */
public class NestedWebKitWebView extends WebKitWebView {

    public NestedWebKitWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            int action = event.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
