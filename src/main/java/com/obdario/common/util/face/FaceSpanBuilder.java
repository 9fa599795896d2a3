package com.obdario.common.util.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.obdario.common.util.DeviceUiUtils;

/**
 * Builds the face image that an input shows over the face's text, so that the text stays what is
 * sent.
 */
public class FaceSpanBuilder {

    /** The text with the drawable over all of it; with no drawable (0) the plain text. */
    public static SpannableString build(Context context, int resId, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (resId == 0 || span.length() == 0) {
            return span;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        int size = DeviceUiUtils.dipToPx(context, 20.0F);
        drawable.setBounds(0, 0, size, size);
        span.setSpan(new ImageSpan(drawable, text), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
