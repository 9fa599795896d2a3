/*
 * Runs a full-screen permission flow. onCreate reads the requested permission, scene, texts and
 * flags from Intent extras, and each onResume decides whether to explain, request, send the user
 * to app settings, or finish. With no permission extra it checks phone state and storage; with one
 * it maps a single or dash-joined permission name to a message and a request set. A rationale
 * dialog (type 0) leads to a runtime request with request code 1, whose callback stores that code
 * in permissionKey so the next onResume re-checks and, if still denied, shows a settings dialog
 * (type 1). handleEvent ends every granted or cancelled path by broadcasting, setting the result
 * with the echoed params extra, and finishing.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.utils.PermissionCheckUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.view.PermissionFragmentDialog;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.dialog.RequestLocationDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统权限申请
 */
@Route(path = "/app/PermissionsActivity")
public class PermissionsActivity extends BaseObdaRioActivity {

    /**
     * Banner that carries the same message as the dialog while the system prompt is up; hidden
     * when a dialog opens, when a request result arrives, and on cancel.
     */
    private View     tipsView;
    private TextView tipsText;
    /**
     * When true, cancelling a dialog does not call handleEvent, so the activity is not finished
     * with RESULT_CANCELED.
     */
    private boolean  required  = false;//是否为必须权限
    /**
     * Either one Manifest.permission name or several joined with "-", e.g. CAMERA + "-" +
     * RECORD_AUDIO; checkPermission matches the exact joined string, so the order of names
     * matters.
     */
    private String   permission = "";//特殊代表码，权限代码，用于查找弹出信息的对应文字
    /**
     * Removes the cancel button from rationale (type 0) dialogs only; settings (type 1) dialogs
     * always keep it.
     */
    private boolean  hideDismiss = false;
    /**
     * 权限描述
     */
    private String permissionDesc = "";
    /**
     * 指定权限文案
     */
    private String permissionText = "";
    /**
     * 场景
     */
    private String permissionScene = "";
    /**
     * -1 means no pending runtime-request result. onRequestPermissionsResult stores the request
     * code here (always 1 in this class), and onResume then routes to handlePermissionResult
     * instead of starting over. Can also be preset through the KEY_PERMISSION_KEY extra.
     */
    private int permissionKey = -1;
    /**
     * Stops dialogs from stacking across repeated onResume calls; set when a dialog is shown or
     * settings is opened directly, cleared on confirm or cancel.
     */
    private boolean dialogShowing;
    /**
     * 权限请求参数
     */
    private String permissionParams;

    /**
     * Static flag visible to the rest of the process; set to true 600 ms after onCreate and again
     * in handleEvent.
     */
    public static boolean permissionReady = true;

    /**
     * Returns the KEY_PERMISSION extra as read, which is null when the extra was absent.
     */
    public String getPermission() {
        return permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation fix runs before super.onCreate; setRequestedOrientation is also
        // overridden below so it can be skipped.
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misc_permissions);
        StatusBarUtils.setStatusBarStyle(this);
        // Extras guarded by hasExtra keep their field defaults when absent; permission and
        // permissionDesc are assigned directly and become null when their extras are missing.
        required = getIntent().getBooleanExtra("KEY_REQUIRED", false);
        hideDismiss = getIntent().getBooleanExtra("KEY_HIDE_DISMISS", false);
        permission = getIntent().getStringExtra("KEY_PERMISSION");
        if (getIntent().hasExtra("KEY_PERMISSION_KEY")) {
            permissionKey = getIntent().getIntExtra("KEY_PERMISSION_KEY", -1);
        }
        if (getIntent().hasExtra("KEY_PERMISSION_TEXT")) {
            permissionText = getIntent().getStringExtra("KEY_PERMISSION_TEXT");
        }
        if (getIntent().hasExtra("KEY_PERMISSION_SCENE")) {
            permissionScene = getIntent().getStringExtra("KEY_PERMISSION_SCENE");
        }
        tipsView = findViewById(R.id.rl_tips);
        tipsText = (TextView) findViewById(R.id.tips_text_tv);
        permissionDesc = getIntent().getStringExtra("KEY_PERMISSION_DESC");

        PreferenceManager2.getInstance().getBoolean("common_key_permission_first", false);

        permissionParams = getIntent().getStringExtra("KEY_PERMISSION_PARAMS");
        // The no-argument Handler posts to the looper of the thread running onCreate, so
        // permissionReady is set on the main thread after 600 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                permissionReady = true;
            }
        }, 600);
        ViewHelper.getInstance().adjustView(tipsView);
    }

    /**
     * Only records which request finished and hides the banner; the actual re-check waits for the
     * onResume that follows when the system prompt closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionKey = requestCode;
        tipsView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending request result takes priority over the initial checks.
        if (permissionKey > -1) {
            handlePermissionResult();
        } else if (StringUtils2.isNotEmpty(permission)) {
            // A named permission goes through checkPermission with type 0, the rationale dialog
            // whose confirm triggers a runtime request.
            checkPermission(0);
        } else if (PermissionUtils.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                PermissionUtils.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            // With no named permission, the default phone-state and storage pair is checked;
            // requestType 0, 1 or 2 asks for both, phone state only, or storage only, so only what
            // is missing is requested.
            showPermissionDialog(0,
                    "为了完成必要的账号安全检查及存储内容，爱聊需要获取设备信息和存储权限。", 0);
        } else if (PermissionUtils.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(0,
                    "爱聊需要获取 设备信息权限，以保证你能正常使用本应用。", 1);
        } else if (PermissionUtils.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(0,
                    "爱聊需要获取 储存空间，以保证你能正常使用本应用。", 2);
        } else {
            // Everything already granted: finish with -1, which is Activity.RESULT_OK.
            handleEvent(-1);
        }

    }

    /**
     * Runs on the onResume after a runtime request or after coming back from app settings. Only
     * request code 1 is handled; any other code just resets permissionKey.
     */
    private void handlePermissionResult() {
        switch (permissionKey) {
            case 1: {
                // With a named permission, permissionKey stays 1, so each later onResume re-runs
                // checkPermission with the settings-style dialog until the permission is held and
                // handleEvent finishes.
                if (StringUtils2.isNotEmpty(permission)) {
                    // Coarse-location special case, active only when the forbidden_to_show
                    // preference is "1"; the forbidden flag is written when a settings dialog is
                    // cancelled. Trace: flag true and no dialog showing → open settings directly
                    // and set dialogShowing; on the next resume dialogShowing is true, so the else
                    // branch clears it and calls checkPermission(0), offering the rationale dialog
                    // again instead of the settings one.
                    if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) && "1".equals(PreferenceManager2.getInstance().getString("common_key_permission_location_forbidden_to_show", "0"))) {
                        boolean forbidden = PreferenceManager2.getInstance().getBoolean("common_key_permission_location_forbidden", false);
                        if (forbidden && !dialogShowing) {
                            DeviceUiUtils.openAppSettings(this);
                            dialogShowing = true;
                        } else {
                            dialogShowing = false;
                            if (!forbidden) {
                                checkPermission(1);
                            } else {
                                checkPermission(0);
                            }
                        }
                    } else {
                        checkPermission(1);
                    }
                    // 保留 permissionKey，下次 onResume 时再次检查
                    return;
                } else {
                    // No named permission: re-check the default set with settings-style dialogs
                    // (type 1). Branches go from most to fewest missing permissions, so the first
                    // match describes everything absent.
                    if (PermissionUtils.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED &&
                            PermissionUtils.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED &&
                            PermissionUtils.checkSelfPermission(this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                    PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(1,
                                "爱聊需要使用存储权限，以帮助您缓存在爱聊中的照片、视频等内容，节省流量。", 3);
                    } else if (PermissionUtils.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED &&
                            PermissionUtils.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(1,
                                "爱聊需要获取 设备信息 和 储存空间权限，以保证你能正常使用本应用。\n\n请在设置-应用-爱聊-权限中开启相关权限", 0);
                    } else if (PermissionUtils.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(1,
                                "爱聊需要获取 设备信息权限，以保证你能正常使用本应用。\n\n请在设置-应用-爱聊-权限中开启相关权限", 1);
                    } else if (PermissionUtils.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(1,
                                "爱聊需要获取 储存空间，以保证你能正常使用本应用。\n\n请在设置-应用-爱聊-权限中开启相关权限", 2);
                    } else {
                        handleEvent(-1);
                    }
                }
            }
            break;
        }
        // Reached when no permission was named or the code was not 1; returning from settings then
        // restarts from the type 0 checks in onResume.
        permissionKey = -1;
    }

    /**
     * type 0 is a rationale whose OK triggers a runtime request; type 1 is a hint whose OK opens
     * app settings. requestType picks the permission set on confirm; -1 and any value outside 0 to
     * 9 fall to the default branch, which uses the permission field. Does nothing while another
     * dialog is showing.
     */
    private void showPermissionDialog(int type, final String message, final int requestType) {
        if (!dialogShowing) {
            final PermissionFragmentDialog permissionFragmentDialog = new PermissionFragmentDialog();
            permissionFragmentDialog.setCanceledOnTouchOutside(false);
            permissionFragmentDialog.setBackCancelable(false);
            if (type == 0) {
                permissionFragmentDialog.setTitle("权限申请");
                permissionFragmentDialog.setOkText("确定");
            } else {
                permissionFragmentDialog.setTitle("提示");
                permissionFragmentDialog.setOkText("去设置");
            }
            permissionFragmentDialog.setSwitchText(message);
            // Cancel button appears unless hideDismiss is set, but type 1 dialogs keep it
            // regardless.
            if (!hideDismiss || type == 1) {
                permissionFragmentDialog.setCancelText("取消");
            }
            permissionFragmentDialog.setListener(new PermissionFragmentDialog.ResultCallback() {
                @Override
                public void onConfirm(int which) {
                    dialogShowing = false;
                    // Rationale confirmed: show the banner unless app config's permission_dialog
                    // has show_tips "0", then issue the runtime request. Every request uses code
                    // 1, the only code handlePermissionResult acts on.
                    if (type == 0) {
                        // 如果有预显示设置，需要按预设置来
                        if (ApplicationBase.getAppConfig().getPermission_dialog() != null && "0".equals(ApplicationBase.getAppConfig().getPermission_dialog().getShow_tips())) {
                            tipsView.setVisibility(View.GONE);
                        } else {
                            tipsText.setText(message);
                            tipsView.setVisibility(View.VISIBLE);
                        }
                        // Storage sets include READ_EXTERNAL_STORAGE alongside
                        // WRITE_EXTERNAL_STORAGE so both are asked for in one prompt.
                        switch (requestType) {
                            case 0://手机状态和存储空间
                                PermissionUtils.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE}, 1);
                                break;
                            case 1://手机状态
                                PermissionUtils.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                                break;
                            case 2://存储空间
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);
                                break;
                            case 3://手机状态、存储空间和定位
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.ACCESS_COARSE_LOCATION},
                                        1);
                                break;
                            case 4://麦克风和相机
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.CAMERA},
                                        1);
                                break;
                            case 5://存储空间、麦克风和相机
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.CAMERA},
                                        1);
                                break;
                            case 6://存储空间和麦克风
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.RECORD_AUDIO},
                                        1);
                                break;
                            case 7://相机和存储
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);
                                break;
                            case 8://相机
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.CAMERA},
                                        1);
                                break;
                            case 9://麦克风
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                                        1);
                                break;
                            // Default serves single permissions passed with -1 from
                            // checkPermission; for location, only whichever of coarse and fine is
                            // still missing is requested.
                            default:
                                //存储空间、定位或单个权限
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission
                                        .READ_EXTERNAL_STORAGE.equals(permission)) {
                                    PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1);
                                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest
                                        .permission.ACCESS_FINE_LOCATION.equals(permission)) {
                                    try {
                                        // Example: coarse already held, fine not → pers becomes
                                        // [ACCESS_FINE_LOCATION]; toArray fills the pre-sized
                                        // array and returns it.
                                        List<String> permissions = new ArrayList<>();
                                        if (!PermissionCheckUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                        }
                                        if (!PermissionCheckUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                        }
                                        String[] pers = new String[permissions.size()];
                                        pers = permissions.toArray(pers);

                                        PermissionUtils.requestPermissions(PermissionsActivity.this, pers, 1);
                                    } catch (Exception e) {
                                        // If building the list throws, fall back to requesting the
                                        // named permission on its own.
                                        e.printStackTrace();
                                        PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{
                                                        permission},
                                                1);
                                    }
                                } else {
                                    // Any other single permission name is requested exactly as
                                    // passed in.
                                    PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{permission},
                                            1);
                                }
                                break;
                        }
                    } else if (type == 1) {
                        tipsView.setVisibility(View.GONE);
                        DeviceUiUtils.openAppSettings(PermissionsActivity.this);
                    }
                }

                // Cancel finishes with RESULT_CANCELED unless required is set; with required set,
                // no result is set here and the activity stays open.
                @Override
                public void cancel() {
                    dialogShowing = false;
                    tipsView.setVisibility(View.GONE);
                    if (!required) {
                        handleEvent(RESULT_CANCELED);
                    }
                    // Cancelling the coarse-location settings dialog while forbidden_to_show is
                    // "1" stores the forbidden flag, which makes handlePermissionResult open
                    // settings directly on a later resume.
                    if (type == 1 && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) && "1".equals(PreferenceManager2.getInstance().getString("common_key_permission_location_forbidden_to_show", "0"))) {
                        PreferenceManager2.getInstance().putBoolean("common_key_permission_location_forbidden", true);
                    }
                }
            });
            // dialogShowing is set only after show(); the fragment tag is the same one
            // showLocationDialog uses.
            permissionFragmentDialog.show(getSupportFragmentManager().beginTransaction(),
                    "LiveTipsFragmentDialog");
            tipsView.setVisibility(View.GONE);
            dialogShowing = true;
        }
    }

    /**
     * 获取权限弹窗提示内容
     * @param defaultText 默认内容
     */
    private String resolveText(String defaultText) {
        // A caller-supplied KEY_PERMISSION_TEXT replaces only the suffix: with permissionText
        // "abc", permissionDesc + resolveText(desc) gives permissionDesc + "abc" for either dialog
        // type.
        return StringUtils2.isNotEmpty(permissionText) ? permissionText : defaultText;
    }

    /**
     * type 0 offers the runtime request, type 1 the settings dialog with an extra instruction
     * suffix. The permission field is matched against single names and fixed dash-joined
     * combinations; for combinations, only the missing half is requested when the other is already
     * held. If hasPermission reports the permission as held, the activity finishes with RESULT_OK.
     */
    private void checkPermission(final int type) {

        if (!PermissionCheckUtils.hasPermission(this, permission)) {
            String desc = "";
            // The settings instruction is appended only for the type 1 dialog.
            if (type == 1) {
                desc = "\n\n请在设置-应用-爱聊-权限中开启相关权限";
            }
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission
                    .WRITE_EXTERNAL_STORAGE.equals(permission)) {
                showPermissionDialog(type, "爱聊需要开启存储权限，以便保存你在爱聊中的照片、视频等内容。"+desc, -1);
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                String str = "爱聊需使用相机权限，以正常使用拍照、视频、直播等功能。";
                // Scene beauty_setting swaps in a feature-specific camera message.
                if ("beauty_setting".equals(permissionScene)) {
                    str = "爱聊需使用相机权限，以正常使用美颜设置功能。";
                }
                showPermissionDialog(type, str+desc
                        ,-1);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                showPermissionDialog(type, "爱聊需使用麦克风权限，以正常使用语音、视频、直播等功能。"+desc
                        ,-1);
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest
                    .permission.ACCESS_FINE_LOCATION.equals(permission)) {
                // Without a caller description, the default wording depends on whether
                // CommonUtils.getGender() equals UserInfo.MAN; it is stored in the field, so later
                // calls reuse it.
                if (StringUtils2.isEmpty(permissionDesc)) {
                    if (TextUtils.equals(CommonUtils.getGender(), UserInfo.MAN)) {
                        permissionDesc = "开启位置权限，可为您推荐距离更近的她";
                    } else {
                        permissionDesc = "开启位置权限，可为您推荐距离更近的他";
                    }
                }
                // Scene task_loc replaces the settings suffix with a location-specific path, and
                // only when a suffix exists, i.e. for type 1.
                if ("task_loc".equals(permissionScene) && StringUtils2.isNotEmpty(desc)) {
                    desc = "\n\n请在权限-位置信息中开启相关权限";
                }
                // Scene main_loc can use RequestLocationDialog, built from a JSON preference.
                // Example: stored {"is_reset":"1"} → plain permission dialog; a missing key, empty
                // preference or unparsable JSON leaves isReset "" → location dialog. Type 1 always
                // uses the plain settings dialog.
                if ("main_loc".equals(permissionScene)) {
                    String json = PreferenceManager2.getInstance().getString("common_KEY_MAIN_REQUEST_LOCATION");
                    String isReset = "";
                    if (StringUtils2.isNotEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            isReset = jsonObject.optString("is_reset");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if ("1".equals(isReset) || type == 1) {
                        showPermissionDialog(type, permissionDesc + resolveText(desc), -1);
                    } else {
                        showLocationDialog(type, json, permissionDesc + resolveText(desc));
                    }
                } else {
                    showPermissionDialog(type, permissionDesc + resolveText(desc), -1);
                }
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                showPermissionDialog(type, "通过电话权限确认本机设备ID，以保证给您推荐个性化内容。"+desc, -1);
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO).equals
                    (permission)) {
                // Request only the missing half: camera held → requestType 9 (microphone);
                // microphone held → 8 (camera); otherwise 4 (both). Scene live_mic swaps the
                // wording in each case.
                if (PermissionCheckUtils.hasPermission(this, Manifest.permission.CAMERA) && !PermissionCheckUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    String str = "爱聊需使用麦克风权限，以正常使用语音、视频、直播等功能。";
                    if ("live_mic".equals(permissionScene)) {
                        str = "连麦需使用语音及视频功能，请先同意麦克风权限";
                    }
                    showPermissionDialog(type, str + desc, 9);
                } else if (PermissionCheckUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) && !PermissionCheckUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    String str = "爱聊需使用相机权限，以正常使用拍照、视频、直播等功能。";
                    if ("live_mic".equals(permissionScene)) {
                        str = "连麦需使用语音及视频功能，请先同意相机权限";
                    }
                    showPermissionDialog(type, str + desc, 8);
                } else {
                    String str = "爱聊需使用麦克风及相机权限，以正常使用语音、视频、直播等功能。";
                    if ("live_mic".equals(permissionScene)) {
                        str = "连麦需使用语音及视频功能，请先同意麦克风、相机权限";
                    }
                    showPermissionDialog(type, str + desc,
                            4);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO + "-" +
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permission)) {
                // The three-way combination always asks for storage read and write, microphone and
                // camera together via requestType 5.
                showPermissionDialog(type, "爱聊需开启存储权限、麦克风及相机权限，以正常使用语音、视频、直播等功能。"+desc, 5);
            } else if ((Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO)
                    .equals(permission)) {
                // Same split: microphone held → 2 (storage pair); storage held → 9 (microphone);
                // otherwise 6.
                if (PermissionCheckUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) && !PermissionCheckUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(type, "爱聊需开启存储权限，以正常使用语音、视频、直播等功能。"+desc, 2);
                } else if (PermissionCheckUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !PermissionCheckUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    showPermissionDialog(type, "爱聊需使用麦克风权限，以正常使用语音、视频、直播等功能。"+desc, 9);
                } else {
                    showPermissionDialog(type, "爱聊需开启存储权限、麦克风权限，以正常使用语音、视频、直播等功能。"+desc, 6);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .equals(permission)) {
                // Camera held → 2 (storage pair); storage held → 8 (camera); otherwise 7.
                if (PermissionCheckUtils.hasPermission(this, Manifest.permission.CAMERA) && !PermissionCheckUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(type, "爱聊需开启存储权限，以便保存你在爱聊中的照片、视频等内容。"+desc, 2);
                } else if (PermissionCheckUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !PermissionCheckUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    showPermissionDialog(type, "爱聊需开启相机权限，以便保存你在爱聊中的照片、视频等内容。"+desc, 8);
                } else {
                    showPermissionDialog(type, "爱聊需开启存储权限、相机权限，以便保存你在爱聊中的照片、视频等内容。"+desc, 7);
                }
            }
        } else {
            // Already held: finish with RESULT_OK (-1).
            handleEvent(-1);
        }

    }

    /**
     * Location-specific counterpart of showPermissionDialog: callback code 0 acts as confirm, code
     * 1 as cancel, and other codes are ignored. Confirm always requests the missing location
     * permissions rather than using a requestType.
     */
    private void showLocationDialog(final int type, String jsonData, final String message) {
        if (!dialogShowing) {
            RequestLocationDialog fragmentDialog = new RequestLocationDialog();
            fragmentDialog.setBackKeyDismissible(false);
            fragmentDialog.setCancelOnTouchOutside(false);
            // Dialog content comes from the main_loc preference JSON that checkPermission passes
            // in.
            fragmentDialog.parseJsonData(jsonData);
            fragmentDialog.setCallback(new TaskCallback() {
                @Override
                public void callback(int code, Object obj) {
                    if (code == 0) {
                        dialogShowing = false;
                        if (type == 0) {
                            // 如果有预显示设置，需要按预设置来
                            if (ApplicationBase.getAppConfig().getPermission_dialog() != null && "0".equals(ApplicationBase.getAppConfig().getPermission_dialog().getShow_tips())) {
                                tipsView.setVisibility(View.GONE);
                            } else {
                                tipsText.setText(message);
                                tipsView.setVisibility(View.VISIBLE);
                            }
                            try {
                                // Same missing-only location request as the default branch of
                                // showPermissionDialog, with the same single-permission fallback
                                // on an exception.
                                List<String> permissions = new ArrayList<>();
                                if (!PermissionCheckUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                }
                                if (!PermissionCheckUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                }

                                String[] pers = new String[permissions.size()];
                                pers = permissions.toArray(pers);

                                PermissionUtils.requestPermissions(PermissionsActivity.this, pers, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PermissionUtils.requestPermissions(PermissionsActivity.this, new String[]{permission},
                                        1);
                            }
                        } else if (type == 1) {
                            tipsView.setVisibility(View.GONE);
                            DeviceUiUtils.openAppSettings(PermissionsActivity.this);
                        }
                    } else if (code == 1) {
                        dialogShowing = false;
                        tipsView.setVisibility(View.GONE);
                        if (!required) {
                            handleEvent(RESULT_CANCELED);
                        }
                        if (type == 1 && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) && "1".equals(PreferenceManager2.getInstance().getString("common_key_permission_location_forbidden_to_show", "0"))) {
                            PreferenceManager2.getInstance().putBoolean("common_key_permission_location_forbidden", true);
                        }
                    }
                }
            });
            fragmentDialog.show(getSupportFragmentManager().beginTransaction(),
                    "LiveTipsFragmentDialog");
            tipsView.setVisibility(View.GONE);
            dialogShowing = true;
        }
    }
    /**
     * The only place this class calls finish(). resultCode is -1 (RESULT_OK) when everything is
     * held and RESULT_CANCELED when a dialog was cancelled.
     */
    private void handleEvent(int resultCode) {
        // SDK initialisation runs here, before the result is returned, when the needInitDorrerel
        // preference is true.
        if (PreferenceUtils.getBoolean("needInitDorrerel", false)) {
            ApplicationBase.initDorrerelSdk();
        }
        permissionReady = true;
        // The backgroundOn broadcast is sent on every exit, granted or cancelled.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.backgroundOn));
        // For coarse location, the current grant state, not the result code, is posted as
        // EVENT_CODE_0112 and reported to TaskPermissionManager; fine location instead broadcasts
        // baiduLocationStart.
        if (StringUtils2.isNotEmpty(permission) && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            EventBus2.getInstance().sendEvent(new EventMessage<Boolean>("EVENT_CODE_0112", PermissionCheckUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
            TaskPermissionManager.getInstance().reportPermissions(this, "permission");
        } else if (StringUtils2.isNotEmpty(permission) && Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.baiduLocationStart));
        }

        // The result intent is always non-null, even when no params were passed in.
        Intent intent = new Intent();
        // 原样返回请求权限时传入的参数
        if (StringUtils2.isNotEmpty(permissionParams)) {
            intent.putExtra("KEY_PERMISSION_PARAMS", permissionParams);
        }
        setResult(resultCode, intent);
        this.finish();
    }

    /** 方向 */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtil says orientation should be skipped for this activity, the request
        // is dropped without reaching the framework.
        if (OrientationUtil.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
