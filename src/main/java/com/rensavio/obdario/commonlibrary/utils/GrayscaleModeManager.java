package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 灰色模式: the colour type the server sends for the nearby list ("6" is normal colour, "5" greys
 * the whole app, others grey single lists), and greying views by drawing them through a
 * zero-saturation layer. Once the whole app is grey, every activity started after gets the same
 * layer through lifecycleCallbacks.
 */
public class GrayscaleModeManager {
    private static final String KEY_COLOR_TYPE = "common_KEY_NEAR_COLOR_TYPE";
    private static final String NORMAL = "6";
    private static volatile GrayscaleModeManager instance;

    private String colorType;
    private boolean applied;
    private boolean wholeApp;

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (isGrayMode()) {
                setViewGray(activity.getWindow().getDecorView(), true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static GrayscaleModeManager getInstance() {
        if (instance == null) {
            synchronized (GrayscaleModeManager.class) {
                if (instance == null) {
                    instance = new GrayscaleModeManager();
                }
            }
        }
        return instance;
    }

    /** The colour type in use, first read from the stored setting ("6" when none). */
    public synchronized String getColorType() {
        if (colorType == null) {
            colorType = PreferenceManager2.getInstance().getValueOrDefault(KEY_COLOR_TYPE, NORMAL);
        }
        return colorType;
    }

    public synchronized void setColorType(String type) {
        colorType = type == null ? NORMAL : type;
    }

    public String getMode() {
        return getColorType();
    }

    public boolean isApplied() {
        return applied;
    }

    /** Whether the whole app is grey. */
    public boolean isGrayMode() {
        return applied && wholeApp;
    }

    public boolean isColorModeEnabled() {
        return isGrayMode();
    }

    /** Greys the view (an activity's decor view); wholeApp makes every later activity grey too. */
    public void apply(View decorView, boolean wholeApp) {
        setViewGray(decorView, true);
        this.applied = true;
        this.wholeApp = wholeApp;
    }

    /** Greys a dialog's or other window's decor view. */
    public void allApplication(View decorView) {
        setViewGray(decorView, true);
    }

    public void setViewGray(View view, boolean gray) {
        if (view == null) {
            return;
        }
        if (gray) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    public void applyLayerType(View view, boolean gray) {
        setViewGray(view, gray);
    }
}
