/*
 * Reads device and SIM identifiers once and caches them in static fields. Where the platform level
 * or a missing phone-state permission blocks the telephony value, it falls back to the Android id.
 * The udid, imei and imsi getters are plain aliases onto these cached readers.
 */
package com.obdario.control.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.obdario.control.init.AppContextHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.AppTool;

/**
 * 手机信息类
 *
 */
public class PhoneInfo {

    /**
     * Stays null until resolved; a null from Build.SERIAL is not cached, so the next call reads
     * again.
     */
    static String serial = null; //设备序列号

    public static String getSerial() {
        if (serial != null)
            return serial;
        if (Build.VERSION.SDK_INT >= 28) {
            serial = AppTool.getAndroidId();
        } else {
            serial = Build.SERIAL;
        }
        AppLogs.e("Phone", "AppSERIAL() 最终取值:" + serial);
        return serial;
    }

    public static String getSerialNumber() {
        return getSerial();
    }

    static String deviceId = null;

    public static String getDeviceId() {
        if (deviceId != null)
            return deviceId;
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission the Android id is stored, so later calls keep
        // returning it even after the permission is granted.
        if (ContextCompat.checkSelfPermission(ApplicationBase.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return (deviceId = AppTool.getAndroidId());
        }
        // Up to Android P the telephony id is tried; an exception or an empty value falls back to
        // the Android id.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = AppTool.getAndroidId();
            }
        } else {
            deviceId = AppTool.getAndroidId();
        }
        return deviceId;
    }

    static String simSerial = null;

    public static String getSimSerial() {

        if (simSerial != null)
            return simSerial;
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns empty without caching, so a call after the permission is granted reads the SIM
        // serial.
        if (ContextCompat.checkSelfPermission(ApplicationBase.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            simSerial = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
        }
        // A null result is cached as empty, so the SIM is not queried again.
        if (simSerial == null) simSerial = "";

        return simSerial;
    }

    /** The device id the requests send as udid (the serial, as the login screens send it). */
    public static String getUdid() {
        return getSerialNumber();
    }

    public static String getImei() {
        return getDeviceId();
    }

    /** The SIM's id, sent beside the udid and imei as the login screens send it. */
    public static String getImsi() {
        return getSimSerial();
    }

    /**
     * Not cached: each call asks the telephony service for the current state.
     */
    public static int getSimState2() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState();
    }

    public static boolean hasSimCard() {
        int simState = getSimState2();

        // A locked card (PIN, PUK or network lock) still counts as present; absent or unknown
        // states give false.
        return (simState == TelephonyManager.SIM_STATE_READY) ||
                (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED) ||
                (simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) ||
                (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED);

    }

}
