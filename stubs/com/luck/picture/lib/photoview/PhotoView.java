// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: a zoomable image view.
package com.luck.picture.lib.photoview;

import android.util.AttributeSet;
import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends android.widget.ImageView {
    public PhotoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
