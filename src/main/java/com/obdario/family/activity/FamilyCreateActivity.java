/*
 * Lets the user create either a family or a chat room from a picked image and a name, chosen by
 * the key_create_type extra (1 family, 2 chat room, default 1). Tapping the avatar opens the
 * picture picker, and the cropped result is compressed into a new file and uploaded. onDataLoaded
 * treats id 101 as the upload answer, which stores the server image URL in imageUrl, and id 102 as
 * the create answer, which opens the new family's detail screen. Submitting requires both imageUrl
 * and the name before the create request is sent. Each request is covered by a single loading
 * dialog.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.asynctask.GetFamilyStringAsyncTask;
import com.obdario.family.asynctask.FamilyNoticeTask;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建家族、创建聊天室
 */
public class FamilyCreateActivity extends BaseObdaRioActivity implements View.OnClickListener, DataCallback {

    private ImageView avatarView;
    private EditText nameEdit;
    private Button submitButton;
    /**
     * type 1-创建家族 2-创建聊天室
     */
    private int createType;
    private CommonTitleView titleBar;
    private TextView tipText;
    /**
     * 上传图片、创建时的loading
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Display options for the avatar preview: rounded corners plus a placeholder while loading or
     * on failure; built in onCreate.
     */
    private DisplayImageOptions displayOptions = null;
    /**
     * Local file URI of the last cropped image; it is shown in the avatar once its upload
     * succeeds.
     */
    private Uri imageUri;
    /**
     * Server URL of the uploaded image; it stays blank until an upload succeeds, and submit
     * refuses to proceed while it is blank.
     */
    private String imageUrl;

    // check camera permission
    private int cameraRequestCode = -1;

    /**
     * Runs on each resume. If the last permission result carried request code 1 and the camera
     * check returns non-zero, a dialog asks the user to enable the permission in settings. The
     * code is then reset to -1, so the dialog appears at most once per permission result.
     */
    private void checkCameraPermission() {
        if (cameraRequestCode == 1 && PermissionUtils.checkPermission(FamilyCreateActivity.this, "android.permission.CAMERA") != 0) {
            PermissionUtils.showPermissionDialog(FamilyCreateActivity.this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{"android.permission.CAMERA"});
        }
        cameraRequestCode = -1;
    }


    public void dismissLoading() {
        // The dialog is dismissed and dropped only while it is showing; a dialog that is not
        // showing stays referenced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoading(boolean back, boolean touchDismiss) {
        // Any showing dialog is dismissed first, so at most one loading dialog is on screen.
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(FamilyCreateActivity.this);
        loadingDialog.setCancelable(back);
        loadingDialog.setCanceledOnTouchOutside(touchDismiss);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }


    /**
     * Compresses the picked image into a new file under the identify-images folder and uploads it
     * with FamilyNoticeTask, reporting back to this activity.
     */
    private void uploadImage(String path) {
        File identifyImgFolder = new File(AppStorage.identifyImagesPath);
        if (!identifyImgFolder.exists()) {
            identifyImgFolder.mkdirs();
        }
        // A random UUID makes the name unique, so the existence check below normally fails and
        // compression runs.
        String imgPath = AppStorage.identifyImagesPath + "/" + "identy_image_" + UUID.randomUUID().toString() + ".jpg";
        boolean isFileExist = LocalFileUtils.isFileExists(imgPath);
        if (!isFileExist) {
            // Compression is given the screen dimensions; if it returns false, the original path
            // is uploaded instead.
            isFileExist = MediaManager.compressImage(path, imgPath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
        }
        // The loading dialog is shown before the task starts and is dismissed in onDataLoaded.
        showLoading(true, true);
        if (isFileExist) {
            new FamilyNoticeTask(this).startTask(new String[]{imgPath, ""});
        } else {
            new FamilyNoticeTask(this).startTask(new String[]{path, ""});
        }

    }

    @Override
    public void onDataLoaded(int id, Map<String, Object> jsonMap) {

        // Upload answer. A blank body is ignored. errno 0 stores the returned URL; any other
        // errno, or an unparsable body, clears imageUrl and restores the placeholder for the
        // current type. An answer without errno changes nothing.
        if (101 == id) {
            dismissLoading();
            String jsonStr = (String) jsonMap.get("resultStr");
            if (StringUtil2.isBlank(jsonStr)) {
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("errno")) {
                    if (0 == jsonObject.getInt("errno")) {
                        ToastUtil.showToast("上传成功！");
                        if (jsonObject.has("url")) {
                            imageUrl = jsonObject.getString("url");
                            // The preview shows the local cropped file from imageUri, not the
                            // returned URL.
                            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(imageUri.toString()) ? "" : imageUri.toString(), avatarView, displayOptions);
                        }

                    } else {
                        if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.optString("content"));
                        }
                        imageUrl = "";
                        if (createType == 1) {
                            avatarView.setImageResource(R.drawable.family_create_defult_icon);
                        } else if (createType == 2) {
                            avatarView.setImageResource(R.drawable.addphotos_pic);
                        }
                    }
                }
            } catch (JSONException e) {
                ToastUtil.showToast("上传失败！");
                imageUrl = "";
                if (createType == 1) {
                    avatarView.setImageResource(R.drawable.family_create_defult_icon);
                } else if (createType == 2) {
                    avatarView.setImageResource(R.drawable.addphotos_pic);
                }
            }

        } else if (102 == id) {
            dismissLoading();
            String jsonStr = (String) jsonMap.get("resultStr");
            if (StringUtil2.isBlank(jsonStr)) {
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("errno")) {
                    //创建成功，标记家族列表需要刷新
                    if (0 == jsonObject.getInt("errno")) {
                        PreferenceUtils.putBoolean("is_family_list_refresh", true);
                        if (jsonObject.has("familyid")) {
                            String familyId = jsonObject.optString("familyid");
                            // The new family's id is passed as the familyId extra, and this form
                            // closes so back does not return to it.
                            Intent intent = new Intent(FamilyCreateActivity.this, FamilyInfoDetailActivity.class);
                            intent.putExtra("familyId", familyId);
                            startActivity(intent);
                            finish();
                        }
                        // These events are posted even when no familyid came back.
                        RxEventBus.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg<>(1000, ""));
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0082", null));
                    } else {
                        if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.optString("content"));
                        }
                    }
                }
            } catch (JSONException e) {
                ToastUtil.showToast("创建失败!");
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with request code 188 is handled; an empty selection or an empty
        // original path ends here.
        if (RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> mImageSelectList = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isEmpty(mImageSelectList)) {
                return;
            }
            if (StringUtils2.isEmpty(mImageSelectList.get(0).getPath())) {
                return;
            }
            // The cropped path is uploaded, while the check above tested the original path.
            String path = mImageSelectList.get(0).getCutPath();
            imageUri = Uri.fromFile(new File(path));
            if (imageUri == null) {
                return;
            }
            uploadImage(FileUtil.getPathFromUri(this, imageUri));
            return;
        }
        // A cancelled result is swallowed without reaching the base class; any other result goes
        // to super.
        if (RESULT_CANCELED == resultCode) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_family_avatar:
                PictureSelectorHelper.openPickerWithFlags(this, true, true);
                break;
            // The image is checked before the name, so a form missing both shows the image
            // message; the 1-10 character range appears only in the messages, and only blankness
            // is checked.
            case R.id.btn_submit:
                if (StringUtil2.isBlank(imageUrl)) {
                    if (createType == 1) {
                        ToastUtil.showToast("请上传家族图章");
                    } else if (createType == 2) {
                        ToastUtil.showToast("请选择图片");
                    }
                    return;
                }
                if (StringUtil2.isBlank(nameEdit.getText().toString())) {
                    if (createType == 1) {
                        ToastUtil.showToast("请输入家族昵称（1-10个字）");
                    } else if (createType == 2) {
                        ToastUtil.showToast("请输入聊天室昵称（1-10个字）");
                    }
                    return;
                }
                showLoading(true, true);
                // Type 2 targets the chat room endpoint and any other type the family one; the
                // name and the image URL are sent as the task's arguments.
                String url = createType == 2 ? "myroom_list" : "family_list";
                new GetFamilyStringAsyncTask(this, "", url).startTask(new String[]{nameEdit.getText().toString(), imageUrl});
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_create);

        // RGB_565 uses half the memory of ARGB_8888 per pixel and drops alpha; the corner radius
        // is 10 dp converted to pixels.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dp2px(this, 10.0f)))
                .showImageOnLoading(R.drawable.family_info_member_bg)
                .showImageOnFail(R.drawable.family_info_member_bg)
                .cacheInMemory(true).cacheOnDisc(true).build();
        avatarView = findViewById(R.id.iv_family_avatar);
        avatarView.setOnClickListener(this);
        nameEdit = findViewById(R.id.et_family_name);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        titleBar = findViewById(R.id.titleBar);
        tipText = findViewById(R.id.tv_image_tips);

        // Values other than 1 and 2 leave the title, tip, hint, button text and avatar as the
        // layout defines them.
        createType = getIntent().getIntExtra("key_create_type", 1);

        if (createType == 1) {
            titleBar.getTv_title().setText("创建家族");
            tipText.setText("上传家族图章");
            nameEdit.setHint("输入家族名称(1-10个字)");
            submitButton.setText("创建家族");
            avatarView.setImageResource(R.drawable.family_create_defult_icon);
        } else if (createType == 2) {
            titleBar.getTv_title().setText("创建聊天室");
            tipText.setText("上传聊天室头像");
            nameEdit.setHint("输入聊天室名称(1-10个字)");
            submitButton.setText("创建聊天室");
            avatarView.setImageResource(R.drawable.addphotos_pic);
        }

        ViewGroup parent = findViewById(R.id.rl_parent);
        ViewHelper.getInstance().applyTo(parent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code is only recorded here; checkCameraPermission reads it on the next resume.
        cameraRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermission();
    }

}
