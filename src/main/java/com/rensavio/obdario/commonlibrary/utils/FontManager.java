package com.rensavio.obdario.commonlibrary.utils;

/**
 * The font size adaptation as the Kotlin screens name it: the one {@link ViewHelper}, which keeps
 * the user's font scale and scales the views that screens hand it.
 */
public final class FontManager {

    private FontManager() {
    }

    public static ViewHelper getInstance() {
        return ViewHelper.getInstance();
    }
}
