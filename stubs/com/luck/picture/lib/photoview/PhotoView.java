// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: a zoomable image view.
package com.luck.picture.lib.photoview;

import android.util.AttributeSet;
import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends android.widget.ImageView {
    public PhotoView(android.content.Context context) {
        super(context);
    }

    public PhotoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a zoomed picture springs back; this view does not zoom. */
    public void setmOpenRebound(boolean openRebound) {
    }
}
