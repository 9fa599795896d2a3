/*
 * Base for app dialogs: both constructors take the window and, when grayscale color mode is on,
 * apply it to the window's decor view. It carries payload objects and a result listener for
 * subclasses, wraps show and dismiss so they skip a finishing Activity and report exceptions
 * instead of throwing, and offers pixel helpers. Screen width and height are read once from the
 * app context's display and cached. When CommonDialogManager is both loaded and pending, the width
 * helpers cap the width at 360dp and the resolve helpers return full-screen sizes.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;

/**
 * 自定义Dialog 的基类
 */

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected View contentView;
    protected Window window = null;
    protected Object payload;
    protected Object extraPayload;

    public OnDialogResultListener listener;

    public Context context;

    public boolean canceledOnTouchOutside = true;

    /**
     * Zero means not read yet; the first call to getScreenWidth fills it and later calls reuse
     * that value.
     */
    int cachedScreenWidth = 0;
    /**
     * Lazily set to 360dp in pixels and shared by getDialogWidth and getLimitedScreenWidth.
     */
    private int maxDialogWidth = 0;
    int cachedScreenHeight = 0;

    public BaseDialog(Context context) {
        super(context);
        window = getWindow();
        this.context = context;
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        window = getWindow();
        this.context = context;
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * Every multi-argument default method below forwards to onResultWithData, so an implementer
     * writes only onResult(int) and onResultWithData to handle every callback name.
     */
    public interface OnDialogResultListener {
        /**
         * @param tag 事件
         */
        void onResult(int tag);

        /**
         * @param tag    事件
         * @param object 参数
         */
        void onResultWithData(final int tag, final Object object);

        /** The same as onResultWithData, in the form the dialogs call. */
        default void onResult(int tag, Object object) {
            onResultWithData(tag, object);
        }

        default void onDialogClick(int tag, Object object) {
            onResultWithData(tag, object);
        }

        default void onButtonClick(int tag, int value) {
            onResultWithData(tag, value);
        }

        default void callback(int tag, Object object) {
            onResultWithData(tag, object);
        }

        /** The same as onResultWithData, under the name the wedding popups call. */
        default void onDialogAction(int tag, Object object) {
            onResultWithData(tag, object);
        }
    }

    /** A result listener told through onConfirm (a result with data) and onCancel. */
    public interface DialogListener extends OnDialogResultListener {
        void onConfirm(int resultCode, Object data);

        void onCancel(int resultCode);

        /**
         * Routes every data-carrying callback, including the inherited defaults, to onConfirm;
         * e.g. onDialogClick(2, x) ends in onConfirm(2, x).
         */
        @Override
        default void onResultWithData(int tag, Object object) {
            onConfirm(tag, object);
        }

        /**
         * The single-argument onResult is treated as a cancel.
         */
        @Override
        default void onResult(int tag) {
            onCancel(tag);
        }
    }


    public void setDialogListener(final OnDialogResultListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing, so subclasses that override it can call super without side effects.
     */
    @Override
    public void onClick(View v) {

    }


    public BaseDialog setExtraPayload(final Object extraPayload) {
        this.extraPayload = extraPayload;
        return this;
    }

    /**
     * Uses the density of the app context's default display, not this dialog's context. At density
     * 1 the value is returned unchanged; otherwise dp * density + 0.2 is truncated, e.g. 60dp at
     * 2.75 gives 165.2, so 165.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) SdkConfig.AppContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        float scale = displayMetrics.density;
        if (scale == 1.0f) {
            return dp;
        } else {
            return (int) (dp * scale + 0.2f);
        }
    }

    public int getScreenWidth() {
        // The display is read only while the cache is zero, so later calls return the first width
        // read.
        if (cachedScreenWidth == 0) {
            DisplayMetrics dm =
                    new DisplayMetrics();
            ((WindowManager) SdkConfig.AppContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            cachedScreenWidth = dm.widthPixels;
        }
        return cachedScreenWidth;
    }

    public void setWindowAttributes(WindowManager.LayoutParams params) {
        window.setAttributes(params);
    }

    protected int getDialogWidth() {
        try {
            // Only under this manager state is the width capped; any exception falls through to
            // the uncapped result below.
            if (CommonDialogManager.getInstance().isLoaded() && CommonDialogManager.getInstance().isPending()) {
                int width = getScreenWidth();
                if (maxDialogWidth == 0 && context != null) {
                    maxDialogWidth = DensityUtils.dpToPx(context, 360);
                }
                if (maxDialogWidth > 0 && width > maxDialogWidth) {
                    width = maxDialogWidth;
                }
                // Subtracts 60dp after capping: on a 1440px screen at density 3 where 360dp
                // converts to 1080px, the result is 1080 - 180 = 900; without the cap it would be
                // 1260.
                return width - dpToPx(60);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getScreenWidth() - dpToPx(60);
    }

    @Override
    public void dismiss() {
        // A finishing Activity is skipped, so dismiss does nothing during teardown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            // Failures are reported with the dialog tag rather than rethrown.
            BuglyHelper.reportTagged("对话框", "dismiss()异常:" + e.getLocalizedMessage());
        }
    }

    /**
     * Same 360dp cap as getDialogWidth, but without the 60dp margin.
     */
    public int getLimitedScreenWidth() {
        int currentWidth = getScreenWidth();
        if (CommonDialogManager.getInstance().isLoaded() && CommonDialogManager.getInstance().isPending()) {
            if (maxDialogWidth == 0 && context != null) {
                maxDialogWidth = DensityUtils.dpToPx(context, 360);
            }
            if (maxDialogWidth > 0 && currentWidth > maxDialogWidth) {
                return maxDialogWidth;
            }
        }
        return currentWidth;
    }

    /**
     * Returns the full screen width when the manager is loaded and pending; otherwise the caller's
     * width is kept.
     */
    public int resolveWidth(int originalWidth) {
        if (CommonDialogManager.getInstance().isLoaded() && CommonDialogManager.getInstance().isPending()) {
            return getScreenWidth();
        }
        return originalWidth;
    }

    /**
     * Gets payload.
     *
     * @return the payload
     */
    public Object getPayload() {
        return payload;
    }

    public int getScreenHeight() {
        // Cached like the width: read once, then reused.
        if (cachedScreenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) SdkConfig.AppContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            cachedScreenHeight = dm.heightPixels;
        }
        return cachedScreenHeight;
    }

    /**
     * Sets payload.
     *
     * @param payload the payload
     */
    public BaseDialog setPayload(final Object payload) {
        this.payload = payload;
        return this;
    }

    @Override
    public void show() {
        // Mirrors dismiss: showing on a finishing Activity is skipped and exceptions are reported,
        // not thrown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            BuglyHelper.reportTagged("对话框", "show()异常:" + e.getLocalizedMessage());
        }
    }

    /**
     * Gets extra payload.
     *
     * @return the extra payload
     */
    public Object getExtraPayload() {
        return extraPayload;
    }

    /**
     * Height counterpart of resolveWidth.
     */
    public int resolveHeight(int originalHeight) {
        if (CommonDialogManager.getInstance().isLoaded() && CommonDialogManager.getInstance().isPending()) {
            return getScreenHeight();
        }
        return originalHeight;
    }
}
