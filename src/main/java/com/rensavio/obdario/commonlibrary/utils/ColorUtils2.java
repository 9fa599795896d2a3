package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

/**
 * 颜色工具: colour parsing that never throws, and gradient backgrounds.
 */
public class ColorUtils2 {

    /**
     * The colour of "#RRGGBB", "#AARRGGBB" or the same without '#'; black for empty or bad text.
     */
    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    public static int parseColor(String color, String defColor) {
        return parseColor(color, parseColor(defColor, Color.BLACK));
    }

    public static int parseColorOrDefault(String color, String defColor) {
        return parseColor(color, defColor);
    }

    private static int parseColor(String color, int defColor) {
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (Exception e) {
            return defColor;
        }
    }

    /**
     * A rounded rectangle with a stroke of strokeWidth px and corners of radius px, filled with
     * the colours as a gradient at the given orientation (0 left to right, 1 top to bottom); with
     * fewer than two colours the fill is the one colour or transparent. percents give the stops
     * in percent when there is one per colour.
     */
    public static GradientDrawable createGradientDrawable(float strokeWidth, float radius, int[] colors, int[] percents, int orientation) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setOrientation(orientation == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
                : GradientDrawable.Orientation.LEFT_RIGHT);
        if (colors != null && colors.length >= 2) {
            if (percents != null && percents.length == colors.length && android.os.Build.VERSION.SDK_INT >= 29) {
                float[] offsets = new float[percents.length];
                for (int i = 0; i < percents.length; i++) {
                    offsets[i] = percents[i] / 100f;
                }
                drawable.setColors(colors, offsets);
            } else {
                drawable.setColors(colors);
            }
        } else if (colors != null && colors.length == 1) {
            drawable.setColor(colors[0]);
        } else {
            drawable.setColor(Color.TRANSPARENT);
        }
        if (strokeWidth > 0) {
            drawable.setStroke((int) strokeWidth, colors != null && colors.length > 0 ? colors[0] : Color.TRANSPARENT);
        }
        return drawable;
    }

    /**
     * Gives the view a left-to-right gradient of colors with corners of radiusDp dp; alpha
     * (0 to 1) is the opacity of the fill.
     */
    public static void applyGradient(View view, float alpha, float radiusDp, int[] colors) {
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = createGradientDrawable(0, radiusDp * density, colors, null, 0);
        drawable.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        view.setBackground(drawable);
    }

    public static void setGradientBackground(View view, float alpha, float radiusDp, int[] colors) {
        applyGradient(view, alpha, radiusDp, colors);
    }
}
