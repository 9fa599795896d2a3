/*
 * Positions the content hint view next to the content text view using the text view's window
 * coordinates, then shows the hint. The left margin centres against a full-width text view or
 * aligns with its left edge. The top margin sits below the text or halfway down it, plus 6 scaled
 * pixels, and is converted from window y by subtracting the status bar height.
 */
package com.obdario.cp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

/**
 * Places the content hint relative to the content view once its position in the window is known.
 */
class UnfoldTipPositioner implements Runnable {
    final CpUnfoldScreenEditActivity activity;

    UnfoldTipPositioner(CpUnfoldScreenEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        activity.contentText.getLocationInWindow(location);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.contentHint.getLayoutParams();
        // -1 is MATCH_PARENT. For example, x 0, width 1080, dpToPx(26) returning 78 and a scale of
        // 1 give a left margin of 540 - 78 = 462.
        if (activity.contentText.getLayoutParams().width == -1) {
            layoutParams.leftMargin = (int) ((location[0] + (activity.contentText.getWidth() / 2))
                    - (DensityUtils.dpToPx(activity, 26) * ViewHelper.getInstance().getScale()));
        } else {
            layoutParams.leftMargin = location[0];
        }
        if (activity.contentText.getLayoutParams().height == -2) {
            layoutParams.topMargin = (int) ((location[1] - activity.getStatusBarHeight(activity)) + activity.contentText.getHeight() + (6.0f * ViewHelper.getInstance().getScale()));
        } else {
            layoutParams.topMargin = (int) ((location[1] - activity.getStatusBarHeight(activity)) + (activity.contentText.getHeight() / 2) + (6.0f * ViewHelper.getInstance().getScale()));
        }
        activity.contentHint.setLayoutParams(layoutParams);
        activity.contentHint.setVisibility(View.VISIBLE);
    }
}
