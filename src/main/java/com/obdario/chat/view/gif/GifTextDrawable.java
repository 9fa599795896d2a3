package com.obdario.chat.view.gif;

import android.widget.TextView;

/**
 * An animated GIF face inside a TextView's text; see GifItem.
 */
public class GifTextDrawable extends GifItem {

    public GifTextDrawable(TextView textView) {
        super(textView);
    }
}
