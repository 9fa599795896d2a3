package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;

import com.obdario.network.api.NetworkUtils;

/**
 * Window, camera, device id and connection helpers of the old login screens; the work is done by
 * {@link DeviceUiUtils} and {@link NetworkUtils}.
 */
public class ConnectionUtil {

    /** Lets the screen's window resize for the keyboard (radius as DeviceUiUtils.applyWindowStyle takes it). */
    public static void initWindow(Activity activity, float radius) {
        DeviceUiUtils.applyWindowStyle(activity, radius);
    }

    /** Opens the camera writing its picture to filePath; the result comes back with requestCode. */
    public static void openCamera(Activity activity, String filePath, int requestCode) {
        DeviceUiUtils.openCamera(activity, filePath, requestCode);
    }

    /** The device id sent as "imei" ("" where the system gives none). */
    public static String getImei() {
        return DeviceUiUtils.getImei();
    }

    /** Whether a network connection is up. */
    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
