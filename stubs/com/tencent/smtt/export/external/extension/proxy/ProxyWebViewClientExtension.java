// Stand-in for Tencent X5 web view (a native browser core: the system web view is used).
// The callbacks a client extension of the X5 core receives; each does nothing unless overridden.
package com.tencent.smtt.export.external.extension.proxy;

import android.view.MotionEvent;
import android.view.View;

public class ProxyWebViewClientExtension {

    public void computeScroll(View view) {
    }

    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        return false;
    }

    public void invalidate() {
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        return false;
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
    }

    public void onReceivedViewSource(String data) {
    }

    public void onScrollChanged(int l, int t, int oldL, int oldT, View view) {
    }

    public boolean onTouchEvent(MotionEvent event, View view) {
        return false;
    }
}
