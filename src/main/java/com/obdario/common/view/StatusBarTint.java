package com.obdario.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏着色：开启后把状态栏设为指定颜色资源（0 为透明）
 */
public class StatusBarTint {

    private final Activity activity;
    private boolean tintEnabled;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        this.tintEnabled = enabled;
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setTintResource(int colorResId) {
        if (!tintEnabled) {
            return;
        }
        int color = colorResId == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorResId);
        activity.getWindow().setStatusBarColor(color);
    }
}
