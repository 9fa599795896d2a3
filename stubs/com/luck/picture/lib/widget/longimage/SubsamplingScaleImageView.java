// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: shows a large image.
package com.luck.picture.lib.widget.longimage;

public class SubsamplingScaleImageView extends android.view.View {
    public SubsamplingScaleImageView(android.content.Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
