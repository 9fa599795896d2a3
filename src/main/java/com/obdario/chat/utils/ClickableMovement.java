package com.obdario.chat.utils;

import android.text.method.LinkMovementMethod;

/**
 * The one movement method the chat texts share, so that the clickable spans in a message react
 * to taps.
 */
public class ClickableMovement extends LinkMovementMethod {

    private static ClickableMovement instance;

    public static ClickableMovement getInstance() {
        if (instance == null) {
            instance = new ClickableMovement();
        }
        return instance;
    }
}
