package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The moments row of a profile: a MyHorizontalScrollView of moment thumbnails.
 */
public class BlogHorizontalScrollView extends MyHorizontalScrollView {

    public BlogHorizontalScrollView(Context context) {
        super(context);
    }

    public BlogHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
