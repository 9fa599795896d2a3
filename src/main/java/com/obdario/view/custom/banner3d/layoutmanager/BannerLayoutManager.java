package com.obdario.view.custom.banner3d.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays banner items out in one row (orientation 0) or column (1); the current position is the
 * item nearest the middle.
 */
public class BannerLayoutManager extends LinearLayoutManager {

    public BannerLayoutManager(Context context, int orientation) {
        super(context, orientation == VERTICAL ? VERTICAL : HORIZONTAL, false);
    }

    /** The position of the item whose centre is nearest the middle; 0 when there are none. */
    public int getCurrentPosition() {
        int middle = getOrientation() == HORIZONTAL ? getWidth() / 2 : getHeight() / 2;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            int center = getOrientation() == HORIZONTAL
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
            int distance = Math.abs(center - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }
}
