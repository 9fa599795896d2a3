/*
 * Singleton that keeps per-user permission state for the task screens and reports changes to the
 * server. reportPermissions reads the notification, coarse-location, overlay and background-start
 * states as "1" or "0". It compares each with the last value stored under a key suffixed with the
 * current user id and stores those that changed. Only when at least one value changed does it
 * start PermissionsReportAsyncTask, with all four values and a scene name. clearPermissionState
 * blanks the stored values so that the next report is sent. sceneName and checked are plain
 * in-memory flags.
 */
package com.obdario.me.view.state;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.common.asynctask.PermissionsReportAsyncTask;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.TaskListActivity;
import com.obdario.more.view.AudioSettingActivity;
import com.obdario.view.activity.SystemSettingsActivity;

public class TaskPermissionManager {
    /**
     * Scene names sent with a report. localTaskTag passed by the caller is kept when the task list
     * is on top; otherwise that screen reports taskSceneTag.
     */
    public static String taskSceneTag = "task_scene_al";
    public static String localTaskTag = "local_task_al";
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile TaskPermissionManager instance;
    private String sceneName = "";
    private boolean checked = false;
    private TaskPermissionManager() {}


    public static TaskPermissionManager getInstance() {
        if (instance == null) {
            synchronized (TaskPermissionManager.class) {
                if (instance == null) {
                    instance = new TaskPermissionManager();
                }
            }
        }
        return instance;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getEnterTaskList() {
        // The key carries the user id, so each account on the device has its own marker. It reads
        // "0" until it is set.
        return PreferenceManager2.getInstance().getString("KEY_ENTER_TASK_LIST" + AppSession.getInstance().getUserId(),"0");
    }

    public void setEnterTaskList(String value) {
        PreferenceManager2.getInstance().putString("KEY_ENTER_TASK_LIST" + AppSession.getInstance().getUserId(),value);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Storing "" means any fresh "0" or "1" differs from it, so the next reportPermissions call
     * uploads. The checked flag is reset as well.
     */
    public void clearPermissionState() {
        PreferenceManager2.getInstance().putString("common_key_notification_open_close" + AppSession.getInstance().getUserId(),"");
        PreferenceManager2.getInstance().putString("common_key_floating_open_close" + AppSession.getInstance().getUserId(),"");
        PreferenceManager2.getInstance().putString("common_key_task_location_open_close" + AppSession.getInstance().getUserId(),"");
        PreferenceManager2.getInstance().putString("common_key_task_background_start_open_close" + AppSession.getInstance().getUserId(),"");
        setChecked(false);
    }

    /**
     * 权限状态上报
     */
    public void reportPermissions(Context context, String scene) {
        try {
            // Reporting runs unless the stored switch holds something other than "1". A missing
            // key defaults to "1", so reporting is on.
            String positionUpload = PreferenceManager2.getInstance().getString("KEY_UPLOAD_PERMISSION_TYPE", "1");
            if(!"1".equals(positionUpload)){
                return;
            }
            // On API levels below 19 nothing is read, stored or reported.
            if (Build.VERSION.SDK_INT >= 19) {
                String openNotify = "0";
                if (NotificationUtils.areNotificationsEnabled2()) {
                    openNotify = "1";
                }
                String openLocation = "0";
                // Checked against the application instance, not the passed context, and only for
                // coarse location.
                boolean isCanUse = PermissionUtils.checkPermission(ApplicationBase.instance, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                if (isCanUse) {
                    openLocation = "1";
                }
                String openFloat = "0";
                // Below API 23 the overlay state is always reported as "0".
                if (Build.VERSION.SDK_INT >= 23) {
                    openFloat = Settings.canDrawOverlays(context) ? "1" : "0";
                }

                String backgroundStartPermission = "0";
                // Only MODE_ALLOWED counts as granted. Every other mode is reported as "0".
                if (BackgroundStartPermission.getBackgroundStartStatus() == AppOpsManager.MODE_ALLOWED) {
                    backgroundStartPermission = "1";
                }
                String old_notification_open_close = PreferenceManager2.getInstance().getString("common_key_notification_open_close" + AppSession.getInstance().getUserId(),"");
                String old_floating_open_close = PreferenceManager2.getInstance().getString("common_key_floating_open_close" + AppSession.getInstance().getUserId(),"");
                String old_task_location_open_close = PreferenceManager2.getInstance().getString("common_key_task_location_open_close" + AppSession.getInstance().getUserId(),"");
                String old_task_background_start_open_close = PreferenceManager2.getInstance().getString("common_key_task_background_start_open_close" + AppSession.getInstance().getUserId(),"");
                // For example, with stored notification "1", overlay "0", location "1" and
                // background "0", and a current notification of "0", the condition holds. The code
                // then stores "0" for notification alone, sends the event with "1", and reports
                // all four values.
                if (!StringUtil2.nullToEmpty(openNotify).equals(old_notification_open_close) ||
                        !StringUtils2.nullToEmpty(openFloat).equals(old_floating_open_close) ||
                        !StringUtils2.nullToEmpty(openLocation).equals(old_task_location_open_close) ||
                        !StringUtils2.nullToEmpty(backgroundStartPermission).equals(old_task_background_start_open_close) ) {
                    if (!StringUtil2.nullToEmpty(openNotify).equals(old_notification_open_close)) {
                        PreferenceManager2.getInstance().putString("common_key_notification_open_close" + AppSession.getInstance().getUserId(),openNotify);
                        // Notification changes send "1" and overlay changes send "2" on the same
                        // event code. Location and background-start changes are stored without an
                        // event.
                        EventBus2.getInstance().sendEvent(new EventMessage<Object>("chat_EVENT_CODE_037","1"));
                    }
                    if (!StringUtils2.nullToEmpty(openFloat).equals(old_floating_open_close)) {
                        PreferenceManager2.getInstance().putString("common_key_floating_open_close" + AppSession.getInstance().getUserId(),openFloat);
                        EventBus2.getInstance().sendEvent(new EventMessage<Object>("chat_EVENT_CODE_037","2"));
                    }
                    if (!StringUtils2.nullToEmpty(openLocation).equals(old_task_location_open_close)) {
                        PreferenceManager2.getInstance().putString("common_key_task_location_open_close" + AppSession.getInstance().getUserId(),openLocation);
                    }

                    if (!StringUtils2.nullToEmpty(backgroundStartPermission).equals(old_task_background_start_open_close)) {
                        PreferenceManager2.getInstance().putString("common_key_task_background_start_open_close" + AppSession.getInstance().getUserId(),backgroundStartPermission);
                    }
                    String sceneTemp = scene;
                    // The top activity overrides the caller's scene. For example, scene "home"
                    // with TaskListActivity on top becomes taskSceneTag, while localTaskTag stays.
                    // AudioSettingActivity and SystemSettingsActivity always replace the scene
                    // with their own name.
                    if (ActivityStack.getInstance().getTopActivityRef() != null && ActivityStack.getInstance().getTopActivityRef().get() != null) {
                        Activity  activity = ActivityStack.getInstance().getTopActivityRef().get();
                        if (activity instanceof AudioSettingActivity) {
                            sceneTemp = "audiosetting";
                        }else if (activity instanceof SystemSettingsActivity) {
                            sceneTemp = "systemsettings";
                        }else if (activity instanceof TaskListActivity) {
                            if (!localTaskTag.equals(scene)) {
                                sceneTemp = taskSceneTag;
                            }
                        }
                    }
                    PermissionsReportAsyncTask permissionsReportAsyncTask = new PermissionsReportAsyncTask(null,
                            openLocation,
                            openNotify,
                            openFloat,
                            backgroundStartPermission,
                            sceneTemp);
                    // The stored values were already updated above, so if this upload does not
                    // reach the server, the same state is not reported again until something
                    // changes.
                    permissionsReportAsyncTask.executeTask(new String[0]);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers never see a failure. Values
            // stored before the exception stay stored.
            e.printStackTrace();
        }
    }

    public void openOverlaySettings(Context context) {
        try {
            // Below API 23 nothing happens. The intent targets this app's package, and a failure
            // to start it is only printed.
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ApplicationBase.instance.getPackageName()));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The scene the task list was opened for, under the name the task screen uses. */
    public String getCurrentScene() {
        return getSceneName();
    }

    /**
     * Alias that blanks the stored permission values and resets checked, exactly like
     * clearPermissionState.
     */
    public void clear() {
        clearPermissionState();
    }
}
