/*
 * Aligns the sign hint's left edge with the sign text view and lifts it 25 dp above that view's
 * top, then makes the hint visible. Window y is turned into layout y by removing the status bar
 * height.
 */
package com.obdario.cp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * Places the sign hint just above the sign view once its position in the window is known.
 */
class UnfoldTipSecondaryPositioner implements Runnable {
    final CpUnfoldScreenEditActivity activity;

    UnfoldTipSecondaryPositioner(CpUnfoldScreenEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        activity.signText.getLocationInWindow(location);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.signHint.getLayoutParams();
        layoutParams.leftMargin = location[0];
        // For example, window y 400, a status bar of 60 and 25 dp as 75 px give a top margin of
        // 265.
        layoutParams.topMargin = (location[1] - activity.getStatusBarHeight(activity)) - DensityUtils.dpToPx(activity, 25);
        activity.signHint.setLayoutParams(layoutParams);
        activity.signHint.setVisibility(View.VISIBLE);
    }
}
