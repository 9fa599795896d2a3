package com.obdario.common.view.toast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's own toast (ToastHelper with custom toasts on): the text in white on a dark rounded
 * box, centred on the screen. make() gives null for empty text.
 */
public class TrackedPage {
    private final Activity activity;
    private final String text;
    private final int duration;
    private Toast toast;

    private TrackedPage(Activity activity, String text, int duration) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static TrackedPage make(Activity activity, String text, int duration) {
        if (activity == null || TextUtils.isEmpty(text)) {
            return null;
        }
        return new TrackedPage(activity, text, duration);
    }

    /** Builds the toast's view. show() does it too when it has not been done. */
    public void prepare() {
        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        view.setBackground(bg);
        toast = new Toast(activity.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        if (toast == null) {
            prepare();
        }
        toast.show();
    }
}
