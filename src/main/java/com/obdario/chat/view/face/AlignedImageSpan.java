package com.obdario.chat.view.face;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A face image in text, aligned as given (ImageSpan.ALIGN_BOTTOM, ALIGN_BASELINE or 2, centred on
 * the line).
 */
public class AlignedImageSpan extends ImageSpan {

    public AlignedImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
