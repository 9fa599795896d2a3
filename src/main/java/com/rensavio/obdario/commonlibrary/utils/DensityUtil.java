package com.rensavio.obdario.commonlibrary.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The same conversions as {@link DensityUtils}, under the name some callers use, with the view
 * placing the ad views call.
 */
public class DensityUtil extends DensityUtils {

    /**
     * Takes the view out of its parent so it can be placed again; params, when given, become its
     * layout params.
     */
    public static void adjustToDensity(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (params != null) {
            view.setLayoutParams(params);
        }
    }

    /**
     * Empties container and puts layout in it, filling it; returns layout.
     */
    public static FrameLayout wrapInLayout(ViewGroup container, FrameLayout layout) {
        container.removeAllViews();
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Makes room for target as the only content of container: empties container and takes
     * target out of any other parent. The caller then adds target.
     */
    public static void syncContainer(ViewGroup container, ViewGroup target) {
        container.removeAllViews();
        adjustToDensity(target, null);
    }
}
