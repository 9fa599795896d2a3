// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the scale, centre and rotation of a large image.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {

    public ImageViewState(float scale, PointF center, int orientation) {
    }
}
