package com.obdario.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * 设备与界面工具: the dp/px conversions of {@link DensityUtils}, screen and view sizes, clipboard,
 * settings pages, camera capture and a few text helpers.
 */
public class DeviceUiUtils extends DensityUtils {

    /** ROM brands for {@link #isRomBrand(int)}. */
    public static final int ROM_HUAWEI = 1;
    public static final int ROM_XIAOMI = 2;
    public static final int ROM_OPPO = 3;
    public static final int ROM_VIVO = 4;
    public static final int ROM_MEIZU = 5;
    public static final int ROM_SAMSUNG = 6;

    private static String currentTag;

    private static Resources res() {
        return Resources.getSystem();
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources r = context != null ? context.getResources() : res();
        int id = r.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** dp to px by the density dpi (dpi / 160). */
    public static int dipToPxByDensityDpi(Context context, float dp) {
        return (int) (dp * getDensityDpi(context) / 160f + 0.5f);
    }

    // ---- view sizes ----

    /** The measured width of the view, measuring it unbounded first. */
    public static int measureViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public static int measureViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int measureWidth(View view) {
        return measureViewWidth(view);
    }

    public static int getViewWidth(View view) {
        return measureViewWidth(view);
    }

    public static int getViewHeight(View view) {
        return measureViewHeight(view);
    }

    // ---- clipboard ----

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyTextWithToast(Context context, String text) {
        copyText(context, text);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    // ---- app and device state ----

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isPackageInstalled(String packageName) {
        Context context = appContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return isPackageInstalled(packageName);
    }

    /** True when none of this app's processes is in the foreground. */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /** The background bookkeeping on stop runs when the app has gone to the background. */
    public static boolean isFeatureEnabled(Context context) {
        return isAppInBackground(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static boolean isNotificationBlocked(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether the device is of the given ROM brand (ROM_* constants). */
    public static boolean isRomBrand(int brand) {
        String m = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        switch (brand) {
            case ROM_HUAWEI:
                return m.contains("huawei") || m.contains("honor");
            case ROM_XIAOMI:
                return m.contains("xiaomi");
            case ROM_OPPO:
                return m.contains("oppo");
            case ROM_VIVO:
                return m.contains("vivo");
            case ROM_MEIZU:
                return m.contains("meizu");
            case ROM_SAMSUNG:
                return m.contains("samsung");
            default:
                return false;
        }
    }

    /** The device id, or "" where the system gives none (it needs a privileged permission). */
    public static String getImei() {
        Context context = appContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * -1, 0 or 1 as version a is lower than, equal to or higher than b, comparing the dotted
     * numbers one by one.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = (a == null ? "" : a).split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? parseInt(pa[i]) : 0;
            int y = i < pb.length ? parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- server fields ----
    // These fields may come encrypted from the server. The app carries no key for them (the
    // server stand-in sends them in plain text), so the text is passed on as it is.

    public static String decryptServerString(String text) {
        return text == null ? "" : text;
    }

    public static String encryptServerString(String text) {
        return text == null ? "" : text;
    }

    public static String decrypt(String text) {
        return decryptServerString(text);
    }

    public static String decodeId(String text) {
        return decryptServerString(text);
    }

    /** The first number in the text (digits, with a decimal part if any), e.g. "50" of "got 50 coins"; "" when none. */
    public static String extractNumber(String text) {
        if (text == null) {
            return "";
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? m.group() : "";
    }

    public static String parseRoomId(String text) {
        return decryptServerString(text);
    }

    public static String decodeData(String text) {
        return decryptServerString(text);
    }

    public static String convertToken(String text) {
        return decryptServerString(text);
    }

    public static String formatUserId(String text) {
        return text == null ? "" : text;
    }

    /** The id card number without spaces, letters upper case. */
    public static String formatIdCard(String text) {
        return text == null ? "" : text.replace(" ", "").toUpperCase();
    }

    /** The text URL-encoded as UTF-8. */
    public static String convertUrl(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    // ---- windows, screens and pages ----

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public static String getCurrentTag() {
        return currentTag;
    }

    /** Keeps the screen on and shows the window over the lock screen (call and chat screens). */
    public static void applyWindowFlags(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    public static void wakeUpScreenOverLock(Activity activity) {
        applyWindowFlags(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Lets the window resize for the keyboard and rounds nothing; radius is kept for the call. */
    public static void applyWindowStyle(Activity activity, float radius) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Wakes the screen and lets it show over the key guard; tag names the wake lock. Returns
     * whether the screen was already on.
     */
    public static boolean wakeUpAndUnlock(String tag) {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm == null || pm.isInteractive();
        if (pm != null && !pm.isInteractive()) {
            PowerManager.WakeLock lock = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, tag);
            lock.acquire(10000L);
            lock.release();
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null && km.isKeyguardLocked()) {
            km.newKeyguardLock(tag).disableKeyguard();
        }
        return screenOn;
    }

    public static void toggleSoftInputDelayed(final Context context, final EditText editText, final boolean show) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                if (show) {
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 200);
    }

    /** Opens the camera to take a photo into filePath; the result comes back with requestCode. */
    public static void startCameraCapture(Activity activity, String filePath, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (filePath != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCamera(Activity activity, String filePath, int requestCode) {
        startCameraCapture(activity, filePath, requestCode);
    }

    public static void openAppDetailSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAppSettings(Context context) {
        openAppDetailSettings(context);
    }

    public static void openPermissionPage(Context context) {
        openAppDetailSettings(context);
    }

    public static void openManufacturerPermissionSettings(Context context) {
        openAppDetailSettings(context);
    }

    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The device id sent as "imei". */
    public static String getConfigString() {
        return getImei();
    }

    /** Closes the screen the close button is on. */
    public static void onCloseClick(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
