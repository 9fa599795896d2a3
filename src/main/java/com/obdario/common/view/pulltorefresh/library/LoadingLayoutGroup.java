/*
 * Forwards each LoadingLabelSetter call to every LoadingLayout registered through addLayout, so a
 * single call updates the labels or drawable of all of them.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import com.obdario.common.view.pulltorefresh.library.internal.LoadingLayout;

import java.util.HashSet;

public class LoadingLayoutGroup implements LoadingLabelSetter {
    /**
     * A set, so a layout added twice is held once and gets each update once; the order of
     * iteration is not defined.
     */
    private final HashSet<LoadingLayout> layouts;

    /**
     * Package-private, so only classes in this package can create a group.
     */
    LoadingLayoutGroup() {
        layouts = new HashSet<LoadingLayout>();
    }

    public void addLayout(LoadingLayout layout) {
        // Null layouts are dropped here, so the setter loops never call a method on null.
        if (null != layout) {
            layouts.add(layout);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // With no layouts registered, each setter does nothing.
        for (LoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : layouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        for (LoadingLayout layout : layouts) {
            layout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (LoadingLayout layout : layouts) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        for (LoadingLayout layout : layouts) {
            layout.setReleaseLabel(releaseLabel);
        }
    }
}
