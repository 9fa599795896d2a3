/*
 * Collects a real name and id number, plus optional front, back and in-hand id photos, and submits
 * them for identity verification. Each photo comes from the camera (request 1) or a gallery result
 * (request 2), is compressed and uploaded by IndexedStringTask, and its reply (code 102) stores a
 * URL for its slot. Submit checks camera permission, through a permission screen returning request
 * 4 if needed, and encrypts the id number. It then runs either the ZIMFacade face check through
 * CertifyCallback or ZhiMaAuthTask, whose replies arrive as codes 103 and 104. setSubmitState
 * locks the button meanwhile, and the result handlers unlock it.
 */
package com.obdario.live.streaming.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.face.api.ZIMFacade;
import com.obdario.R;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.task.IndexedStringTask;
import com.obdario.live.task.ZhiMaAuthTask;
import com.obdario.me.asynctask.AliYunVerifyAsyncTask;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, long-click and DataCallback listener, so view clicks and the results of
 * IndexedStringTask and ZhiMaAuthTask all land in methods of this class.
 */
public class IdentificationActivity extends BaseActivity implements View.OnClickListener, DataCallback, View.OnLongClickListener {

    /**
     * Source of the flow, taken from the KEY_AUTH_FROM extra; it is package-visible because the
     * callback classes read it for follow-up requests and for the change-mobile branch.
     */
    String authFrom;
    private ImageView frontImage;
    private ImageView backImage;
    private ImageView handImage;
    private TextView frontHint;
    private TextView backHint;
    private TextView handHint;
    private CommonButton submitButton;
    /**
     * Photo slot being filled: "1" front, "2" back, "3" in hand; it is set on click and read both
     * when showing the picked image and as the upload type.
     */
    private String imageType;
    private EditText nameEdit;
    private EditText remarkEdit;
    private EditText idNumberEdit;
    private LinearLayout descLayout;
    private TextView tipsText;
    private TextView realNameDescText;
    /**
     * When false, a code-100 result opens IdentificationSucFailActivity; it is read from the
     * starting intent and refreshed by each new intent.
     */
    private boolean returnNow;
    private DisplayImageOptions imageOptions = null;
    /**
     * Picks the verification path: true uses the ZIMFacade face check, false uses ZhiMaAuthTask
     * with an external app URL; onCreate turns it off when the stored model preference is "1".
     */
    private boolean useZimVerify = true;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Upload URLs stored per slot by successful code-102 results; an empty string means nothing
     * has been uploaded for that slot yet.
     */
    private String positiveUrl = "";
    private String backUrl = "";
    private String handUrl = "";

    /**
     * Business number from a successful code-103 reply, also saved to preferences, and passed as
     * the certifyId argument of submitVerifyRequest.
     */
    private String bizNo = "";
    private String userName = "";
    private String idNumber = "";
    /**
     * Request code of the last permission result, or -1 when none is waiting; onResume consumes
     * it.
     */
    private int pendingPermissionType = -1;

    /**
     * Static copy of authFrom set in onCreate, readable without an activity instance.
     */
    public static String currentAuthFrom = "";

    /**
     * 0 enables the submit button and any other value disables it, so no second submit starts
     * while a request runs; it does nothing before onCreate binds the button.
     */
    final void setSubmitState(int i) {
        if (submitButton != null) {
            if (i == 0) {
                submitButton.setEnabled(true);
                submitButton.setText("");
            } else {
                submitButton.setEnabled(false);
                submitButton.setText("");
            }
        }
    }

    /**
     * Camera output path, regenerated by each startImagePick and read by onActivityResult for
     * request code 1.
     */
    private String photoPath = null;
    private String photoPathCopy = null;
    private CommonTitleView titleView;

    /**
     * Above API 22 the runtime camera permission is checked first; if it is missing it is
     * requested with code 1, and the camera opens later from handlePendingPermission.
     */
    private void startImagePick() {
        photoPath = MediaManager.getTempImagePath();
        photoPathCopy = MediaManager.getTempImagePath();
        LocalFileUtils.createFile(photoPathCopy);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (com.obdario.common.util.PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                com.obdario.common.util.PermissionUtils.requestSystemPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one loading dialog is held at a time.
     */
    private void showLoading(boolean cancelable, boolean cancelableOnTouchOutside) {
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    /**
     * Compresses the image into the identify-images folder and uploads it with IndexedStringTask,
     * passing the path and imageType; the reply comes back to onDataLoaded as code 102.
     */
    private void uploadImage(String photoPath) {
        File file = new File(AppStorage.identifyImagesPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A random UUID name makes each compressed file path unique, so the exists check below is
        // normally false and compression runs.
        String compressedPath = (new StringBuilder()).append(AppStorage.identifyImagesPath).append("/identy_image_").append(UUID.randomUUID().toString()).append(".jpg").toString();
        boolean compressed = LocalFileUtils.isFileExists(compressedPath);
        if (!compressed) {
            // Scales toward the screen size; if compression returns false, the original
            // uncompressed file is uploaded below instead.
            compressed = MediaManager.compressImage(photoPath, compressedPath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
        }
        // The dialog stays until onDataLoaded dismisses it; back or a touch outside can also
        // cancel it.
        showLoading(true, true);
        if (compressed) {
            File compressedFile = new File(compressedPath);
            // Logs the compressed size in whole KiB, for example 204800 bytes logs 200 and 1500
            // bytes logs 1.
            AppLogs.e("Tom", (new StringBuilder()).append("fie_sieze--").append(compressedFile.length() / (long) 1024).toString());
            (new IndexedStringTask(this)).executeTask(new String[]{compressedPath, imageType});
        } else {
            AppLogs.e("Tom", "fie_sieze--0000000");
            (new IndexedStringTask(this)).executeTask(new String[]{photoPath, imageType});
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.ic_back);
        titleView.getIv_left().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_before);
        // authFrom may be null when the extra is absent; submitVerifyRequest sends that as an
        // empty string, while the face-check path passes it as is.
        currentAuthFrom = authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");

        // Shared display options for the three photo slots: the add-photo drawable shows while
        // loading and on failure, and images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.add_photo).showImageOnFail(R.drawable.add_photo).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        initTitle();
        nameEdit = (EditText) findViewById(R.id.name_edit);
        tipsText = (TextView) findViewById(com.luck.picture.lib.R.id.tv_tips);
        realNameDescText = (TextView) findViewById(R.id.real_name_desc);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        idNumberEdit = (EditText) findViewById(R.id.id_number_edit);
        submitButton = (CommonButton) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        descLayout = (LinearLayout) findViewById(R.id.ll_desc);
        descLayout.setOnLongClickListener(this);

        frontImage = (ImageView) findViewById(R.id.front_image);
        frontImage.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        handImage = (ImageView) findViewById(R.id.hand_image);
        handImage.setOnClickListener(this);

        frontHint = (TextView) findViewById(R.id.front_hint);
        backHint = (TextView) findViewById(R.id.back_hint);
        handHint = (TextView) findViewById(R.id.hand_hint);


        if (getIntent() != null) {
            returnNow = getIntent().getBooleanExtra("returnNow", false);
        }
        // Tips and description text come from the app-wide config, with null parts shown as empty.
        if (ApplicationBase.getAfterBean().getReal_name_desc() != null) {
            tipsText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getDesc()));
            realNameDescText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getClick_desc()));
        }
        // The model preference defaults to "2"; only "1" disables the face-check path.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_userverify_model", "2"))) {
            useZimVerify = false;
        }
        if (useZimVerify) {
            // The face-check SDK is installed only when that path will be used, before
            // startZimVerify calls getMetaInfos.
            ZIMFacade.install(this);
        }
        nameEdit.requestFocus();

        ViewGroup parent = (ViewGroup) findViewById(R.id.root_view);
        ViewHelper.getInstance().adjustViewGroup(parent);
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the description area copies the config's copy text with a toast, only
        // when that text is non-empty; returning false leaves the event unconsumed.
        switch (view.getId()) {
            case R.id.ll_desc:
                if (ApplicationBase.getAfterBean().getReal_name_desc() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc())) {
                    DeviceUiUtils.copyTextWithToast(this, ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc());
                }
                break;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogs.f("==========intent=======" + intent);
        // Only returnNow is re-read when the activity is reused with a new intent; authFrom keeps
        // its value from onCreate.
        if (intent != null) {
            returnNow = intent.getBooleanExtra("returnNow", false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is recorded here; the check and the follow-up action happen in
        // onResume through handlePendingPermission.
        pendingPermissionType = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handlePendingPermission();
    }

    // Handles a permission request whose result arrived before the activity resumed
    private void handlePendingPermission() {
        // Code 1 is the camera request from startImagePick: if granted the camera opens, if denied
        // a dialog points to the system settings; other codes are ignored but still cleared below.
        switch (pendingPermissionType) {
            case 1:
                if (com.obdario.common.util.PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                    break;
                } else {
                    com.obdario.common.util.PermissionUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                    break;
                }
        }

        // Reset so a later resume does not repeat the camera launch or the dialog.
        pendingPermissionType = -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2 is a gallery result: the chosen URI is shown in the slot matching imageType
        // and that slot's hint is hidden.
        if (requestCode == 2) {
            //图库
            if (data == null || data.getData() == null) {
                return;
            }
            if ("1".equals(imageType)) {
                ImageLoader.getInstance().displayImage(data.getData().toString(), frontImage, imageOptions);
                frontHint.setVisibility(View.GONE);
            } else if ("2".equals(imageType)) {
                ImageLoader.getInstance().displayImage(data.getData().toString(), backImage, imageOptions);
                backHint.setVisibility(View.GONE);
            } else if ("3".equals(imageType)) {
                ImageLoader.getInstance().displayImage(data.getData().toString(), handImage, imageOptions);
                handHint.setVisibility(View.GONE);
            }

            // The content URI is resolved to a file path before it is compressed and uploaded.
            uploadImage(FileUtil.getPathFromUri(this, data.getData()));
        } else if (requestCode == 1) {
            //相机
            if (resultCode != Activity.RESULT_OK || StringParseUtil.isBlankOrNullText(photoPath)) {
                // Request 1 is the camera capture; a cancelled capture or a blank photoPath leaves
                // the slot unchanged and uploads nothing.
                return;
            }
            if ("1".equals(imageType)) {
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(photoPath)).toString(), frontImage, imageOptions);
                frontHint.setVisibility(View.GONE);
            } else if ("2".equals(imageType)) {
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(photoPath)).toString(), backImage, imageOptions);
                backHint.setVisibility(View.GONE);
            } else if ("3".equals(imageType)) {
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(photoPath)).toString(), handImage, imageOptions);
                handHint.setVisibility(View.GONE);
            }

            uploadImage(photoPath);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Request 4 returns from the permission screen opened on submit; only RESULT_OK
            // continues the submit, using the name and id stored in onClick.
            submitInfo();
        }



        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // Name and id are kept in fields so that a later return from the permission screen
                // (request 4) submits the same values.
                userName = nameEdit.getText().toString();
                idNumber = idNumberEdit.getText().toString();

                // Blank text in either field stops here with a toast, and the button stays
                // enabled.
                if (StringParseUtil.isBlankOrNullText(userName)) {
                    ToastUtils.showToast("");
                    return;
                }
                if (StringParseUtil.isBlankOrNullText(idNumber)) {
                    ToastUtils.showToast("");
                    return;
                }
                // Without camera permission, the permission screen opens for result code 4, and
                // submitInfo then runs only from onActivityResult on RESULT_OK.
                if(!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)){
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA).navigation(this, 4);
                } else {
                    submitInfo();
                }
                break;
            // Each slot sets imageType before picking, because the later camera or gallery result
            // and the upload use it to know which slot is being filled.
            case R.id.front_image:
                imageType = "1";
                startImagePick();
                break;
            case R.id.back_image:
                imageType = "2";
                startImagePick();
                break;
            case R.id.hand_image:
                imageType = "3";
                startImagePick();
                break;
        }
    }

    /**
     * Locks the button, encrypts the id number in place, saves it with the name to preferences,
     * and then starts the chosen verification path.
     */
    private void submitInfo() {
        setSubmitState(1);
        // idNumber now holds the encrypted form; onClick reloads the plain text from the edit
        // field on each submit tap.
        idNumber = DeviceUiUtils.encryptServerString(idNumber);
        PreferenceUtils.saveStrings("Identfication_name", userName, "Identfication_id", idNumber);
        if (useZimVerify) {
            startZimVerify(userName, idNumber);
        } else {
            // The non-face path sends step "init" with empty meta info and the current bizNo,
            // which stays empty until a code-103 reply sets it.
            submitVerifyRequest("init", userName, idNumber, "", bizNo);
        }
    }

    /**
     * The field is cleared only when a showing dialog is dismissed; a dialog that is not showing
     * stays referenced until the next showLoading replaces it.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Receives task results by code: 100 is an errno/content outcome, 102 a photo upload, 103 the
     * "init" reply with an external auth URL, 104 the "select" reply. A JSON parse error ends
     * handling with no message.
     */
    @Override
    public void onDataLoaded(int result, Map<String, Object> returnMap) {

        // The loading dialog from uploadImage is closed for every result code.
        dismissLoading();
        String resultStr;
        try {
            if (result == 100) {
                // Code 100 unlocks the button before parsing, so the button is usable again even
                // when the body is blank.
                setSubmitState(0);
                resultStr = (String) returnMap.get("resultStr");
                if (StringParseUtil.isBlankOrNullText(resultStr)) {
                    return;
                }
                JSONObject obj = new JSONObject(resultStr);
                if (obj.has("errno")) {
                    int errno = obj.getInt("errno");
                    String content = "";
                    // errno 0 shows a toast, broadcasts the userverify event and finishes; a
                    // non-zero errno shows the server content, if present.
                    if (errno == 0) {
                        ToastUtils.showToast("");
                        // 发送识别成功的消息
                        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://userverify"));
                        finish();
                    } else {
                        if (obj.has("content")) {
                            content = obj.getString("content");
                            ToastUtils.showToast(content);
                        }

                    }
                    // Unless returnNow is set, the outcome screen receives the auth source, errno
                    // and content (for example errno 0 with empty content on success); this also
                    // runs after the finish above.
                    if (!returnNow) {
                        Intent intent = new Intent(this, IdentificationSucFailActivity.class);
                        intent.putExtra("KEY_AUTH_FROM", authFrom);
                        intent.putExtra("errno", errno);
                        intent.putExtra("content", content);
                        startActivity(intent);
                        finish();
                    }
                }
            } else if (102 == result) {
                resultStr = (String) returnMap.get("resultStr");
                // The slot number is read from the returned map rather than from imageType; the
                // values 1, 2 and 3 match the slots set in onClick.
                int type = (int) returnMap.get("");
                if (StringParseUtil.isBlankOrNullText(resultStr)) {
                    return;
                }
                JSONObject obj = new JSONObject(resultStr);
                if (obj.has("errno")) {
                    int errno = obj.getInt("errno");
                    // On success the returned URL is stored for its slot, for example type 2 sets
                    // backUrl; on failure the slot goes back to the add-photo image and shows its
                    // hint again, so the user can retake the photo.
                    if (errno == 0) {
                        ToastUtils.showToast("");
                        if (obj.has("url")) {
                            String url = obj.getString("url");
                            if (type == 1) {
                                positiveUrl = url;
                                AppLogs.e("Tom", "positive--" + positiveUrl);
                            } else if (type == 2) {
                                backUrl = url;
                                AppLogs.e("Tom", "back--" + backUrl);
                            } else if (type == 3) {
                                handUrl = url;
                                AppLogs.e("Tom", "hand--" + handUrl);
                            }
                        }
                    } else {
                        ToastUtils.showToast("");
                        if (type == 1) {
                            frontImage.setImageResource(R.drawable.add_photo);
                            frontHint.setVisibility(View.VISIBLE);
                        } else if (type == 2) {
                            backImage.setImageResource(R.drawable.add_photo);
                            backHint.setVisibility(View.VISIBLE);
                        } else if (type == 3) {
                            handImage.setImageResource(R.drawable.add_photo);
                            handHint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (103 == result) {
                // Code 103 answers the "init" step: a blank body, a missing errno or a non-zero
                // errno unlocks the button and shows a message.
                resultStr = (String) returnMap.get("resultStr");
                if (StringParseUtil.isBlankOrNullText(resultStr)) {
                    setSubmitState(0);
                    ToastUtils.showToast("");
                    return;
                }
                JSONObject obj = new JSONObject(resultStr);
                String content = obj.optString("content");
                if (obj.has("errno")) {
                    if (obj.getInt("errno") == 0) {
                        JSONObject dataObj = obj.optJSONObject("data");
                        if (dataObj != null) {
                            dataObj.optString("appid");
                            // The saved bizNo becomes the certifyId argument of later
                            // submitVerifyRequest calls made from submitInfo.
                            bizNo = dataObj.optString("");
                            PreferenceUtils.saveString("Identfication_biz_no", bizNo);
                            String verifyUrl = dataObj.optString("verify_url");
                            // The button is unlocked and the external app opened only when
                            // verify_url is non-empty; an empty URL leaves the button locked.
                            if (StringParseUtil.isValidText(verifyUrl)) {
                                setSubmitState(0);
                                openAlipayAuth(verifyUrl);
                            }
                        }
                    } else {
                        setSubmitState(0);
                        ToastUtils.showToast(StringParseUtil.isValidText(content) ? content : "");
                    }
                } else {
                    setSubmitState(0);
                    ToastUtils.showToast(StringParseUtil.isValidText(content) ? content : "");
                }
            } else if (104 == result) {
                resultStr = (String) returnMap.get("resultStr");
                AppLogs.f("=====sResult===" + resultStr);
                // Code 104 answers the "select" step: any non-blank body unlocks the button, and
                // errno 0 moves on to the next screen before the content toast.
                if (StringParseUtil.isBlankOrNullText(resultStr)) {
                    setSubmitState(0);
                    ToastUtils.showToast("");
                    return;
                }
                JSONObject obj = new JSONObject(resultStr);
                String content = obj.optString("content");
                setSubmitState(0);
                // A body without errno throws JSONException here and ends in the catch, with the
                // button already unlocked.
                if (obj.getInt("errno") == 0) {
                    openNextStep();
                    ToastUtils.showToast(StringParseUtil.isValidText(content) ? content : "");
                } else {
                    ToastUtils.showToast(StringParseUtil.isValidText(content) ? content : "");
                }
            }
        } catch (JSONException ex) {
            return;
        }
    }

    /**
     * Opens the verify URL inside the Alipay app through its URL scheme, with the address
     * URL-encoded as a query value, and sets ApplicationBase.isIdentifying. Without the app
     * installed, it offers a download page instead.
     */
    private void openAlipayAuth(String url) {

        if (isAlipayInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
            startActivity(intent);
            ApplicationBase.isIdentifying = true;
        } else {
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setPlainMessage("是否下载并安装支付宝完成认证?");
            dialog.setCancelable(true);
            dialog.setButtonTexts("", "", null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customDialogs, Object result, Object data) {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://m.alipay.com"));
                        startActivity(intent);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * When BeautyModelManager reports nothing to download, starts the live-stream class from
     * LiveTypeManager with fixed extras; otherwise UpLoadingActivity opens first. Either way this
     * activity finishes.
     */
    private void openNextStep() {

        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(this, LiveTypeManager.getInstance().getLiveStreamClass());
            intent.putExtra("role", 1);
            intent.putExtra("roomName", "1");
            intent.putExtra("orientation", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UpLoadingActivity.class);
            startActivity(intent);
        }

        finish();
    }

    private boolean isAlipayInstalled() {
        PackageManager packageManager = getPackageManager();
        Intent mAlipyIntent = new Intent(Intent.ACTION_VIEW);
        mAlipyIntent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(mAlipyIntent,
                PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    /**
     * Starts the capture into photoPath with request code 1, which onActivityResult handles.
     */
    private void openCamera() {
        DeviceUiUtils.startCameraCapture(this, photoPath, 1);
    }

    /**
     * Face-check path: gets device meta info from the SDK and sends the "init" request with an
     * empty certify id; CertifyCallback receives the certify id and starts the face check.
     */
    public void startZimVerify(String name, String idNo) {
        String metaInfo = ZIMFacade.getMetaInfos(this);
        AliYunVerifyAsyncTask asyncTask = new AliYunVerifyAsyncTask(new CertifyCallback(this, name, idNo), "init", name, idNo, metaInfo, "", authFrom);
        asyncTask.executeTask();
    }

    public void submitVerifyRequest(String step, String name, String idNo, String metaInfo, String certifyId) {
        // The step chooses the result code: "select" routes the reply to code 104, and any other
        // step, including "init", routes it to 103; a null authFrom is sent as an empty string.
        ZhiMaAuthTask asyncTask = new ZhiMaAuthTask(this, StringParseUtil.isValidText(step) && "select".equals(step) ? 104 : 103);
        asyncTask.executeTask(new String[]{step, name, idNo, metaInfo, certifyId, ParseUtils.nullToEmpty(authFrom)});
    }
}
