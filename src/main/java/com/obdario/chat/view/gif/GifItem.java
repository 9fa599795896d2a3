package com.obdario.chat.view.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * An animated face shown in a TextView through an ImageSpan: a span does not animate by itself,
 * so each frame change redraws the text view, and the frames are timed on its handler.
 */
public class GifItem extends AnimationDrawable {
    private final WeakReference<TextView> textViewRef;
    /** Held here: a drawable keeps its callback only weakly. */
    private final Callback frameCallback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            TextView textView = textViewRef.get();
            if (textView != null) {
                textView.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            TextView textView = textViewRef.get();
            if (textView != null) {
                textView.postDelayed(what, Math.max(0L, when - SystemClock.uptimeMillis()));
            }
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            TextView textView = textViewRef.get();
            if (textView != null) {
                textView.removeCallbacks(what);
            }
        }
    };

    public GifItem(TextView textView) {
        this.textViewRef = new WeakReference<>(textView);
        setCallback(frameCallback);
    }
}
