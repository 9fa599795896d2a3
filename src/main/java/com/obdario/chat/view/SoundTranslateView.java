package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The text of a voice message turned into words, shown under the voice bubble: a loading line
 * while the translation runs, then the text. Received messages (left) align left, sent ones right.
 */
public class SoundTranslateView extends TextView {

    public SoundTranslateView(Context context) {
        super(context);
        setTextColor(Color.parseColor("#333333"));
        setTextSize(14);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void showLoading(boolean show, boolean left) {
        setGravity(left ? Gravity.START : Gravity.END);
        setText(show ? "..." : "");
        setVisibility(VISIBLE);
    }

    public void showText(String text, boolean show, boolean left) {
        setGravity(left ? Gravity.START : Gravity.END);
        setText(text == null ? "" : text);
        setVisibility(show ? VISIBLE : GONE);
    }

    /** Chat-room form: translation running; isRight puts the row under a message on the right. */
    public void showTranslating(boolean roomStyle, boolean isRight) {
        showLoading(true, !isRight);
    }

    /** Chat-room form: the translated text, placed like showTranslating. */
    public void showContent(String text, boolean roomStyle, boolean isRight) {
        showText(text, true, !isRight);
    }
}
