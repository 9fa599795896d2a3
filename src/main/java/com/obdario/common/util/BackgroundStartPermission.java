/*
 * Reports whether the app may start activities from the background, choosing a check by the ROM
 * type string from RomUtils.getRomType(): an app-op read through reflection, a vendor
 * content-provider query, or the overlay permission. isBackgroundStartAllowed turns the result
 * into a boolean and records an analytics event when it is granted. getBackgroundStartStatus
 * instead returns the raw mode, which recordBackgroundStartDenied and isAllSettingsEnabled compare
 * with AppOpsManager.MODE_ALLOWED (0). The preference "common_KEY_SHOW_BACKGROUND_START" is
 * cleared by recordBackgroundStartDenied, set by setBackgroundStartShown and read by
 * isShowBackgroundStart. The status helpers take their context from ApplicationBase.instance, so
 * it must be set before any of them runs.
 */
package com.obdario.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.pushlib.RomUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 检查后台启动权限
 */
public class BackgroundStartPermission {

    /**
     * The status helpers return -1 when a lookup fails, so comparing with 0 counts a failed lookup
     * as not allowed. An unmatched ROM type keeps false and records no event. Example: sys_emui
     * with the overlay granted but an op status of -1 gives false.
     */
    public static boolean isBackgroundStartAllowed() {
        boolean allowed = false;
        String name = "";
        switch (RomUtils.getRomType()) {
            case "sys_miui":
                name = "小米";
                allowed = getOppoOpStatus() == 0;
                break;
            case "sys_emui":
                name = "华为";
                allowed = canDrawOverlay() && getHuaweiOpStatus() == 0;
                break;
            case "sys_oppo":
                name = "OPPO";
                allowed = isOverlayAllowedForOppo();
                break;
            case "sys_vivo":
                name = "VIVO";
                allowed = getVivoStatus() == 0;
                break;
            default:
                break;
        }

        // The event is sent only for granted results, carrying the ROM label under "sys_model".
        if (allowed) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("sys_model", name);
            AnalyticsEvents.trackEventWithMap(AnalyticsEvents.callStartOnBackground, properties);
        }

        return allowed;
    }

    /**
     * Below Android Q (API 29) it returns 0 without any lookup, which equals MODE_ALLOWED, so
     * older systems count as granted. On Q and above, any ROM type outside the three cases,
     * including sys_oppo, stays at -1.
     */
    public static int getBackgroundStartStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 0;
        }

        // Starts at -1 so that ROM types without a case report an unknown status rather than
        // allowed.
        int vivoStatus = -1;

        switch (RomUtils.getRomType()) {
            case "sys_miui":
                vivoStatus = getOppoOpStatus();
                break;
            case "sys_emui":
                vivoStatus = getHuaweiOpStatus();
                break;
            case "sys_vivo":
                vivoStatus = getVivoStatus();
                break;
        }

        return vivoStatus;
    }

    /**
     * The flag is cleared only when the status equals MODE_ALLOWED; otherwise the stored value is
     * left as it was.
     */
    public static void recordBackgroundStartDenied() {
        if (getBackgroundStartStatus() == AppOpsManager.MODE_ALLOWED) {
            PreferenceManager2.getInstance().putBoolean("common_KEY_SHOW_BACKGROUND_START", false);
        }
    }

    /**
     * The overlay permission is a runtime check only from M (API 23); earlier versions are treated
     * as granted.
     */
    private static boolean canDrawOverlay(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(ApplicationBase.instance);
        }

        return true;
    }

    /**
     * Loads the vendor AppOpsManagerEx class by name and invokes its checkHwOpNoThrow with the
     * fixed op code, the app's uid and its package. A missing class or method, a failed invoke, or
     * a non-Integer result all leave -1; exceptions are only printed.
     */
    private static int getHuaweiOpStatus() {
        int op = -1;
        Context context = ApplicationBase.instance;
        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // 通过华为扩展接口反射查询权限状态
            Class ops = Class.forName("com.huawei.android.app.AppOpsManagerEx");
            final Method method = ops.getDeclaredMethod("checkHwOpNoThrow", AppOpsManager.class, int.class, int.class, String.class);

            Object result = method.invoke(appOpsMgr, appOpsMgr,100000, android.os.Process.myUid(), context.getPackageName());
            if (result instanceof Integer) {
                op = (int) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return op;
    }

    /**
     * Reaches checkOpNoThrow(int, int, String) through reflection so the numeric op code in the
     * call can be passed. getMethod finds only public methods, so if that overload is absent it
     * throws, the exception is printed, and -1 is returned.
     */
    private static int getOppoOpStatus() {
        int op = -1;
        Context context = ApplicationBase.instance;
        Object systemService = context.getSystemService(Context.APP_OPS_SERVICE);
        if (systemService instanceof AppOpsManager) {
            AppOpsManager appOpsManager = (AppOpsManager) systemService;
            try {
                Method m = appOpsManager.getClass().getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                Object result = m.invoke(appOpsManager, 10021, android.os.Process.myUid(), context.getPackageName());
                if (result instanceof Integer) {
                    op = (int) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return op;
    }

    /**
     * This ROM type is judged by the overlay permission alone, with no app-op lookup.
     */
    private static boolean isOverlayAllowedForOppo() {
        return canDrawOverlay();
    }

    /**
     * Returns true when the key has never been stored.
     */
    public static boolean isShowBackgroundStart() {
        return PreferenceManager2.getInstance().getBoolean("common_KEY_SHOW_BACKGROUND_START", true);
    }

    /**
     *
     * @return -1: 未获取到，否则为 currentstate 的值
     */
    private static int getVivoStatus() {
        // Queries the vendor permission provider for the row whose pkgname matches this app and
        // reads its "currentstate" column. -1 stays when the query returns null, finds no row, or
        // throws.
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        Context context = ApplicationBase.instance;
        Cursor cursor = null;
        int resultCode = -1;
        try {
            cursor = context.getContentResolver().query(uri, null, " pkgname = ? ", new String[]{context.getPackageName()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int currentState = cursor.getInt(cursor.getColumnIndex("currentstate"));
                resultCode = currentState;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the success and the exception path.
            if (cursor != null) cursor.close();
        }
        return resultCode;
    }

    /**
     * Only items keyed "background_start" and "floating" are checked; other keys are ignored. It
     * starts at true, so a missing or empty list gives true, and once false it stays false.
     * Example: items [background_start, floating] with status 0 and no overlay permission gives
     * false.
     */
    public static boolean isAllSettingsEnabled() {
        boolean enabled = true;
        if (ApplicationBase.getAfterBean().getSetting_float_item() != null && ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getSetting_float_item().getSetting_item_list())) {
            for (AudioSettingItemBean audioSettingItemBean : ApplicationBase.getAfterBean().getSetting_float_item().getSetting_item_list()) {
                if ("background_start".equals(audioSettingItemBean.getKey())) {
                    if (!enabled || getBackgroundStartStatus() != AppOpsManager.MODE_ALLOWED) {
                        enabled = false;
                    }
                } else if ("floating".equals(audioSettingItemBean.getKey())) {
                    if (!enabled || !canDrawOverlay()) {
                        enabled = false;
                    }
                }
            }
        }

        return enabled;
    }

    public static void setBackgroundStartShown() {
        // Stores true, the same value isShowBackgroundStart returns by default.
        PreferenceManager2.getInstance().putBoolean("common_KEY_SHOW_BACKGROUND_START", true);
    }

    /** Every configured background-start and floating-window setting is granted (isAllSettingsEnabled). */
    public static boolean isGranted() {
        return isAllSettingsEnabled();
    }
}
