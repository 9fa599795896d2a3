package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base for layouts that inflate and cache a root view.
 */
abstract public class BaseLayout {
    protected Context context;
    protected View rootView;

    public BaseLayout(Context _context) {
        this.context = _context;
        LayoutInflater.from(_context);
    }
}
