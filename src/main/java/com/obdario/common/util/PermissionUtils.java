/*
 * Wraps Android runtime permission checks, requests and explanatory dialogs. On API levels above
 * 22, requestPermissionsActivity and requestPermissionsWithHide check READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE. If either is missing, they start PermissionsActivity for a result; if
 * both are held, they may run ApplicationBase.initDorrerelSdk and then set the static
 * PermissionsActivity.permissionReady flag. showPermissionDialog shows a PermissionFragmentDialog
 * whose confirm button either asks the system directly or opens a settings screen. The other
 * methods are thin wrappers over ContextCompat and ActivityCompat.
 */
package com.obdario.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.view.PermissionFragmentDialog;
import com.obdario.view.activity.PermissionsActivity;

public class PermissionUtils {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermission(Context context) {
        // Passes condition false, so requestPermissionsActivity returns at once and nothing is
        // checked or requested.
        requestPermissionsActivity(context, false, false);
    }

    public static void requestPermissionsActivity(Context context, boolean hideIgnore, boolean condition) {
        // With condition false there is no check and no request, and permissionReady is left as it
        // was.
        if (!condition) {
            return;
        }

        // A non-Activity context does nothing, since startActivityForResult needs an Activity.
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > 22) {
                // Either missing permission is enough to open PermissionsActivity. KEY_REQUIRED
                // carries hideIgnore to it, and the result returns to the calling Activity under
                // request code 9911.
                if (checkPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, PermissionsActivity.class);
                    intent.putExtra("KEY_REQUIRED", hideIgnore);
                    ((Activity) context).startActivityForResult(intent, 9911);
                } else {
                    // 权限已初始化
                    if (PreferenceUtils.getBoolean("needInitDorrerel", false)) {
                        // Reached only when the stored needInitDorrerel flag is true; it reads as
                        // false when unset.
                        ApplicationBase.initDorrerelSdk();
                    }
                    // permissionReady is static state read elsewhere through PermissionsActivity;
                    // in this branch it is set once both permissions are confirmed held.
                    PermissionsActivity.permissionReady = true;
                }
            } else {
                // Below API 23, permissions are granted at install time, so readiness is set
                // without any check.
                PermissionsActivity.permissionReady = true;
            }
        }
    }

    public static void showPermissionDialog(final Context context, final int showType, String hint, final String[] permissions) {
        try {
            PermissionFragmentDialog permissionFragmentDialog = new PermissionFragmentDialog();
            permissionFragmentDialog.setTitle("权限申请");
            permissionFragmentDialog.setSwitchText(hint);
            permissionFragmentDialog.setCancelText("");
            // showType 0 labels the button as a plain confirm; every other value labels it as
            // going to settings.
            permissionFragmentDialog.setOkText(showType == 0 ? "确定" : "去设置");
            permissionFragmentDialog.setListener(new PermissionFragmentDialog.ResultCallback() {
                @Override
                public void onConfirm(int which) {
                    // showType 0 asks the system directly with request code 1. showType 1, or any
                    // non-zero type when the AppDetailSettingError preference is true, opens the
                    // app detail settings. Otherwise showType 2 opens the manufacturer permission
                    // screen, and other values do nothing. For example, type 2 with that
                    // preference true goes to app detail settings.
                    if (showType == 0) {
                        requestSystemPermissions((Activity) context, permissions, 1);
                    } else if (showType == 1 || PreferenceUtils.getBoolean("AppDetailSettingError", false)) {
                        DeviceUiUtils.openAppDetailSettings(context);
                    } else if (showType == 2) {
                        DeviceUiUtils.openManufacturerPermissionSettings(context);
                    }
                }

                @Override
                public void cancel() {

                }
            });
            // The context must be a FragmentActivity. Any exception here, including a failed cast,
            // is caught and reported through BuglyHelper.reportTagged instead of propagating.
            permissionFragmentDialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } catch (Exception e) {
            BuglyHelper.reportTagged("权限", "权限弹框失败:" + e.getLocalizedMessage());
        }
    }

    public static void initIfPermitted(Context context) {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > 22) {
                // Uses the same two-permission check as the request methods, but never asks for
                // anything and never touches permissionReady; the SDK init runs only when both are
                // already granted on API 23 and above.
                if (checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 权限已初始化
                    if (PreferenceUtils.getBoolean("needInitDorrerel", false)) {
                        ApplicationBase.initDorrerelSdk();
                    }
                }
            }
        }
    }

    public static void requestPermissionsWithHide(Context context, boolean hideIgnore, boolean condition) {
        if (!condition) {
            return;
        }

        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > 22) {
                if (checkPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, PermissionsActivity.class);
                    intent.putExtra("KEY_REQUIRED", hideIgnore);
                    // The only difference from requestPermissionsActivity is that KEY_HIDE_DISMISS
                    // is set to true.
                    intent.putExtra("KEY_HIDE_DISMISS", true);
                    ((Activity) context).startActivityForResult(intent, 9911);
                } else {
                    // 权限已初始化
                    if (PreferenceUtils.getBoolean("needInitDorrerel", false)) {
                        ApplicationBase.initDorrerelSdk();
                    }
                    PermissionsActivity.permissionReady = true;
                }
            } else {
                PermissionsActivity.permissionReady = true;
            }
        }
    }

    /**
     * The request code returns in the Activity's onRequestPermissionsResult; showPermissionDialog
     * passes 1.
     */
    public static void requestSystemPermissions(Activity activity, String[] permissions, int PERMISSIONS_REQUEST_CODE) {
        ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
    }

    /**
     * Set by login when the location permission is held; requests then send the location.
     */
    public static boolean permissionFlag;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * permissions is one permission or several joined by '-'; true when all are granted.
     */
    public static boolean hasPermissions(Context context, String permissions) {
        // For example, "a-b" checks "a" and then "b". Empty segments, such as the middle one in
        // "a--b", are skipped, and an empty string returns true because nothing is checked.
        for (String permission : permissions.split("-")) {
            if (!permission.isEmpty() && !hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the raw PERMISSION_GRANTED or PERMISSION_DENIED code, not a boolean.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestSystemPermissions(activity, permissions, requestCode);
    }

    /**
     * Explains with hint why the permissions are needed, then asks for them.
     */
    public static void requestPermissions(Activity activity, int showType, String hint, String[] permissions) {
        showPermissionDialog(activity, showType, hint, permissions);
    }

    /**
     * Behaves the same as the four-argument requestPermissions; both go straight to
     * showPermissionDialog.
     */
    public static void showPermissionSettingDialog(Activity activity, int showType, String hint, String[] permissions) {
        showPermissionDialog(activity, showType, hint, permissions);
    }

    public static boolean isAllowed(Context context, String permission) {
        return hasPermission(context, permission);
    }
}
