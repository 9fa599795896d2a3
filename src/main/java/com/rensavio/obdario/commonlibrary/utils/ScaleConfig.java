package com.rensavio.obdario.commonlibrary.utils;

/**
 * The scale of icons and text in message lists: the user's font scale of {@link ViewHelper}, so
 * that icons grow with the text.
 */
public class ScaleConfig {
    private static final ScaleConfig INSTANCE = new ScaleConfig();

    public static ScaleConfig getInstance() {
        return INSTANCE;
    }

    public float getIconScale() {
        return ViewHelper.getInstance().getScale();
    }

    public float getTextScale() {
        return ViewHelper.getInstance().getScale();
    }
}
