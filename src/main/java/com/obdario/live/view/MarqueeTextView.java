package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live screens' name for the always-scrolling one-line text (the match module's view).
 */
public class MarqueeTextView extends com.rensavio.obdario.module.match.view.MarqueeTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
