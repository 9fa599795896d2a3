/*
 * Declares setters for the labels and loading drawable of a pull-to-refresh indicator, so callers
 * can update them through one type, such as LoadingLayoutGroup, which forwards each call to
 * several layouts.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface LoadingLabelSetter {

    // ===========================================================
    // Methods
    // ===========================================================

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setLoadingDrawable(Drawable imageDrawable);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

}
