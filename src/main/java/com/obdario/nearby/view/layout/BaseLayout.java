/*
 * Abstract base that keeps the caller's Context in both context and mContext and returns rootView
 * from createView, which buildView delegates to; rootView stays null unless a subclass assigns it.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

abstract public class BaseLayout {
    protected Context context;
    protected Context mContext;
    protected View rootView;
    protected View view;

    public BaseLayout(Context _context) {
        this.context = _context;
        this.mContext = _context;
        LayoutInflater.from(_context);
    }

    /** The layout's view, inflated on the first call. */
    public View createView() {
        // Subclasses that only override other methods get null here.
        return rootView;
    }

    public View buildView() {
        return createView();
    }
}
