package com.obdario.live.streaming.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The countdown shown before a room's red packet opens. Whoever hosts it hears of each tick and of
 * the end through CountDownStateChangeListener.
 */
public class RedShowCountDownView extends AppCompatTextView {

    public interface CountDownStateChangeListener {
        void onCountDownTick(long millisUntilFinished);

        void onCountDownEnd();
    }

    public RedShowCountDownView(Context context) {
        super(context);
    }

    public RedShowCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
