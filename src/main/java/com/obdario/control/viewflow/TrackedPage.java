package com.obdario.control.viewflow;

import android.view.View;

/**
 * 翻页指示器：MyViewFlows 翻页、滚动时通知它
 */
public interface TrackedPage {

    /** The page at position became the current one. */
    void onSwitched(View view, int position);

    void setViewFlows(MyViewFlows viewFlows);

    /** The flows scrolled: its horizontal scroll position and the previous one. */
    void onPageScrolled(int h, int v, int oldh, int oldv);
}
