// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves; the app calls it partly by the shrunk names of its release build, which this keeps.
// BannerScroller: a pager scroller with a set duration.
package com.youth.banner;

import android.content.Context;
import android.widget.Scroller;

public class a extends Scroller {

    private int duration = 800;

    public a(Context context) {
        super(context);
    }

    /** setDuration */
    public void a(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
