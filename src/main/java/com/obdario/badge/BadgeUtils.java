/*
 * Keeps an app icon badge count in preferences under the key "badge" and pushes it to the launcher
 * of the running device. The public methods update the stored number and then either call
 * applyBadge or call setMiuiBadge. applyBadge adds a further count from
 * ApplicationBase.concernedDpInfo and picks one launcher-specific setter by ROM name. setMiuiBadge
 * writes the number into a Notification through reflection. Every public method except
 * refreshBadge returns without touching storage when IICallService.notifyId equals 1, and each
 * setter catches its own exceptions.
 */
package com.obdario.badge;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.misalia.StringUtils2;
import com.obdario.common.util.AppVariant;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.service.IICallService;
import com.obdario.pushlib.RomUtils;
import com.obdario.view.activity.AppStartPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 角标工具类
 */
public class BadgeUtils {

    /**
     * 刷新角标数量
     */
    public static void refreshBadge() {
        // Re-sends the stored count without changing it, defaulting to 0 when none was saved; the
        // notifyId check that guards the other public methods is not applied here.
        applyBadge(PreferenceUtils.getInt("badge", 0));
    }

    public static void addBadge() {
        if(IICallService.notifyId == 1) return;
        // The stored value is incremented and persisted before display, so the saved total grows
        // even when no launcher accepts the badge; a stored 4 becomes 5.
        int count = PreferenceUtils.getInt("badge", 0) + 1;
        PreferenceUtils.putInt("badge", count);
        applyBadge(count);
    }

    public static void addBadgeWithNotification(Notification notification) {
        if(IICallService.notifyId == 1) return;
        int count = PreferenceUtils.getInt("badge", 0) + 1;
        PreferenceUtils.putInt("badge", count);
        // Unlike addBadge, the launcher setters in applyBadge are skipped and the extra count from
        // concernedDpInfo is not added; only the given notification carries the new number.
        setMiuiBadge(count, notification);
    }

    public static void reduceBadge(int count) {
        // The log line runs before the notifyId guard, so it appears even when nothing changes.
        AppLogs.e("Morgan","oppo_badge==setBadge_reduceBadge");
        if(IICallService.notifyId == 1) return;
        // Despite the method name, count is stored as the new total rather than subtracted from
        // the old one, so callers must pass the already reduced value.
        PreferenceUtils.putInt("badge", count);
        applyBadge(count);
    }

    public static void setBadgeWithNotification(int count, Notification notification) {
        if(IICallService.notifyId == 1) return;
        // Stores count as given, then hands it only to the notification, as
        // addBadgeWithNotification does.
        PreferenceUtils.putInt("badge", count);
        setMiuiBadge(count, notification);
    }

    /**
     * 设置荣耀角标
     */
    private static void setHonorBadge(int count) {
        try {
            // The first authority is tried first; an empty type from getType is taken to mean no
            // such provider, and the second authority is probed next.
            Uri uri = Uri.parse("content://com.hihonor.android.launcher.settings/badge/");

            if(StringUtils2.isEmpty(ApplicationBase.instance.getContentResolver().getType(uri))){
                uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                if(StringUtils2.isEmpty(ApplicationBase.instance.getContentResolver().getType(uri))){
                    // With neither provider answering, uri stays null, the call below is skipped
                    // and the log line still reports an update.
                    uri=null;
                }
            }

            // The bundle names the package and the launch activity class so the launcher can match
            // the icon, plus the number under badgenumber.
            Bundle extra = new Bundle();
            extra.putString("package", ApplicationBase.instance.getPackageName());
            extra.putString("class", AppStartPager.class.getName());
            extra.putInt("badgenumber", count);

            if(null!=uri){
                ApplicationBase.instance.getContentResolver().call(uri, "change_badge", null, extra);
            }
            AppLogs.e("BadgeUtils", "更新荣耀角标:" + count);
        } catch (Exception e) {
            AppLogs.e("BadgeUtils", "更新荣耀角标异常");
        }
    }

    /**
     * 设置华为角标
     */
    private static void setHuaweiBadge(int count) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", ApplicationBase.instance.getPackageName());
            extra.putString("class", AppStartPager.class.getName());
            extra.putInt("badgenumber", count);

            // Unlike setHonorBadge, no getType probe is made; a missing provider surfaces as an
            // exception that is logged and ignored.
            ApplicationBase.instance.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
            AppLogs.e("BadgeUtils", "更新华为角标:" + count);
        } catch (Exception e) {
            AppLogs.e("BadgeUtils", "更新华为角标异常");
        }
    }

    /**
     * 设置OPPO角标
     */
    private static void setOppoBadge(int count) {
        AppLogs.e("BadgeUtils","oppo_badge=" + count);
        try {
            Bundle extra = new Bundle();
            // This provider takes only the number; package and class are not sent.
            extra.putInt("app_badge_count", count);

            ApplicationBase.instance.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extra);
        }catch (Exception e){
            AppLogs.e("BadgeUtils", "error==" + e.getLocalizedMessage());
        }
    }

    /**
     * 设置VIVO角标
     */
    private static void setVivoBadge(int count) {
        AppLogs.e("BadgeUtils","vivo_badge=" + count);
        try{
            Intent intent = new Intent();
            // The badge goes out as a broadcast rather than a provider call, so there is no result
            // to check here.
            intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");

            intent.putExtra("packageName", ApplicationBase.instance.getPackageName());
            intent.putExtra("className", AppStartPager.class.getName());
            intent.putExtra("notificationNum", count);

            if (Build.VERSION.SDK_INT >= 26) {
                intent.addFlags(0x01000000);
            }
            ApplicationBase.instance.sendBroadcast(intent);
        }catch (Exception e){
            AppLogs.e("BadgeUtils", "error==" + e.getLocalizedMessage());
        }
    }

    private static void setMiuiBadge(int count, Notification notification) {
        try {
            // getDeclaredField looks only at the notification's runtime class, not its
            // superclasses; where the field does not exist the exception lands in the empty catch
            // and the badge is silently left unset.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object miuiNotification = field.get(notification);
            // The number is set through the object held in that field, with the method found by
            // name and a single int parameter.
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotification, count);
        } catch (Exception e) {}
    }

    /**
     * 设置角标
     */
    private static void applyBadge(int count) {
        // The extra count is added only to the value shown, not the stored one: with 3 stored and
        // getNewCount() returning 2, the launcher shows 5 while the preference keeps 3.
        count += ApplicationBase.concernedDpInfo.getNewCount();
        AppLogs.e("BadgeUtils", "setBadge" + count);
        // Only the first matching branch runs; inside this branch Build.MANUFACTURER lower-cased
        // picks setHonorBadge for "honor" in any letter case and setHuaweiBadge otherwise.
        if ("EMUI".equals(AppVariant.getRomName())) {
            if("honor".equals(Build.MANUFACTURER.toLowerCase())){
                setHonorBadge(count);
            }else {
                setHuaweiBadge(count);
            }
        } else if ("OPPO".equals(AppVariant.getRomName())) {
            setOppoBadge(count);
        } else if ("VIVO".equals(AppVariant.getRomName())) {
            setVivoBadge(count);
        } else if (RomUtils.isHonorWithoutMagicUi()) {
            setHonorBadge(count);
        }
    }
}
