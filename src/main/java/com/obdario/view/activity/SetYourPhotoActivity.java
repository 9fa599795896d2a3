/*
 * Runs the photo step of a real-person check, in one of two flows chosen by a feature switch when
 * the screen is created. The apply button either shows a confirmation dialog built from a
 * config-supplied button, or goes straight to the camera permission check. That check may request
 * the permission and defer the capture until onResume. In the new-style flow the capture is handed
 * to a routed camera screen. In the old-style flow the system camera writes to mFileName, the
 * result goes through a square crop into mCropName, and that path is passed to
 * ShowYourPhotoActivity; both paths survive recreation through the saved instance state.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.decoration.ItemDecorationAlbumColumns;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.helper.FeatureSwitch;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.obdario.view.model.binder.AvatarExampleNewBinder;

import java.io.File;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SetYourPhotoActivity extends BaseActivity {

    private CommonButton applyBtn;

    private TextView applyConditionView;

    private TextView applyDescView;

    private CommonTitleView titleView;

    private RecyclerView recyclerView;
    /**
     * Backing list for mAdapter; it is filled only by initAvatar, so it stays empty in the
     * old-style layout.
     */
    private Items items = new Items();
    private MultiTypeAdapter mAdapter;
    /**
     * Set in onCreate from the same feature switch that picks the layout; takePic reads it to
     * choose between the routed camera screen and the system camera plus crop path.
     */
    private boolean useReleaseAPI = true;
    private ImageView bannerView;

    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_apply: {
                    // closeButton is read from config at the end of onCreate, so the branch is
                    // decided at click time; the dialog's confirm tag later calls takePhoto,
                    // giving the same end result as the else branch.
                    if (closeButton!=null){
                       ahandler(closeButton);
                    }else{
                        takePhoto();
                    }
                    break;
                }

            }
        }
    };

    private void initTitle() {
        titleView = findViewById(R.id.title_setting);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("真人认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.com_title_back);
        titleView.getIv_left().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the views common to both layouts; applyBtn must exist before initAvatar, which may
     * relabel it.
     */
    private void init() {
        bannerView = findViewById(R.id.iv_title);
        applyConditionView = findViewById(R.id.tv_apply_condition);
        applyBtn = findViewById(R.id.btn_apply);
        applyBtn.setOnClickListener(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first because the camera or crop result can arrive on a freshly created
        // instance, and onActivityResult builds Files from these paths.
        if (savedInstanceState != null) {
            mFileName = savedInstanceState.getString("mFileName");
            mCropName = savedInstanceState.getString("mCropName");
        }
        // Only the new-style flow registers with ActivityStackManager and builds the example grid;
        // onDestroy repeats the same switch check to remove it.
        if (FeatureSwitch.getInstance().isNewStyle()) {
            ActivityStackManager.getInstance().addActivity(this);
            setContentView(R.layout.new_activity_set_photo);
            initTitle();
            init();
            initAvatar();
            useReleaseAPI = true;
        } else {
            setContentView(R.layout.old_activity_set_photo);
            initTitle();
            init();
            useReleaseAPI = false;
        }
        closeButton=ApplicationBase.getConfig().getAvatar_verify_confirm_button();
    }

    /**
     * Fills a three-column grid with three example pictures of rejected poses, using male or
     * female images and banner according to the stored gender; any gender value other than
     * UserInfo.MAN gets the female set.
     */
    private void initAvatar() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        mAdapter = new MultiTypeAdapter(items);
        mAdapter.register(AvatarExampleBean.class, new AvatarExampleNewBinder());
        if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
            bannerView.setImageResource(R.drawable.new_fm_picture_banner_m_back);
            items.add(new AvatarExampleBean(R.drawable.new_fm_you_look_front, 0, true, "不露正脸"));
            items.add(new AvatarExampleBean(R.drawable.new_fm_you_show_cat, 0, true, "缺少猫手姿势"));
            items.add(new AvatarExampleBean(R.drawable.new_fm_verify_camera, 0, true, "姿势错误"));
        } else {
            bannerView.setImageResource(R.drawable.new_fm_picture_banner_f_back);
            items.add(new AvatarExampleBean(R.drawable.new_fm_you_look_front_f, 0, true, "不露正脸"));
            items.add(new AvatarExampleBean(R.drawable.new_fm_you_show_cat_f, 0, true, "缺少猫手姿势"));
            items.add(new AvatarExampleBean(R.drawable.new_fm_verify_camera_f, 0, true, "姿势错误"));
        }
        recyclerView.setAdapter(mAdapter);
        // Spacing of 16dp converted to pixels, with the same column count of 3 as the
        // GridLayoutManager so the decoration lines up with the grid.
        ItemDecorationAlbumColumns itemDecoration = new ItemDecorationAlbumColumns(DeviceUiUtils.dp2px(ApplicationBase.instance, 16f), 3);
        recyclerView.addItemDecoration(itemDecoration);

        applyDescView = findViewById(R.id.tv_apply_desc);
        // A null config string is shown as empty text rather than passed to setText.
        applyDescView.setText(StringUtils2.nullToEmpty(ApplicationBase.getConfig().getAvatar_verify_apply_desc()));
        TextView applyDescTitle =findViewById(R.id.tv_apply_title);
        TextView applyDescContent = findViewById(R.id.tv_apply_content);
        if (ApplicationBase.getConfig() != null) {
            applyDescTitle.setText(StringUtils2.nullToEmpty(ApplicationBase.getConfig().getAvatar_verify_apply_desc_title()));
            applyDescContent.setText(StringUtils2.nullToEmpty(ApplicationBase.getConfig().getAvatar_verify_apply_desc_content()));
            // The button label is replaced only by a non-empty config value; otherwise the
            // layout's own text stays.
            if (StringUtils2.isNotEmpty(ApplicationBase.getConfig().getAvatar_verify_apply_button())) {
                applyBtn.setText(ApplicationBase.getConfig().getAvatar_verify_apply_button());
            }
        }
        ViewGroup safeModeContainer = findViewById(R.id.rl_common_tab_title_safe_mode_container);
        ViewHelper.getInstance().setupSafeModeContainer(safeModeContainer);
    }

    /**
     * Handles two request codes: 1 is the system camera started by takePic, and 3 is the crop
     * screen started by dealPhoto. Any exception is swallowed, so a failure leaves the user on
     * this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1) {
                File photoFile = new File(mFileName);
                // Success is judged by whether the camera wrote the file, not by resultCode, so a
                // cancelled capture that left no file does nothing.
                if (photoFile.exists()) {
                    dealPhoto(Uri.fromFile(photoFile));
                }
            } else if (requestCode == 3) {
                // A null data Intent from the crop screen is treated as cancelled, and the screen
                // stays open.
                if (data == null) {
                    return;
                } else {
                    File tempFile = new File(mCropName);
                    Uri uri = Uri.fromFile(tempFile);
                    if (uri == null) {
                        return;
                    } else {
                        // The cropped file path, not a Uri, is passed on, and this screen finishes
                        // so back does not return to it.
                        Intent intent = new Intent(SetYourPhotoActivity.this, ShowYourPhotoActivity.class);
                        intent.putExtra("KEY_PATH", mCropName);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks CropPhoto for a 1:1 crop scaled to the screen width in pixels, for example 1080 gives
     * 1080x1080 at quality 85. The output is written to mCropName instead of returned in the
     * Intent, which is why onActivityResult reads the file. A missing crop activity is ignored.
     */
    public void dealPhoto(Uri imageuri) {
        int width = ApplicationBase.getScreenWidth();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(imageuri, "image/*");

            // 设置裁剪 
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", width);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCropName)));
            startActivityForResult(intent, 3);

        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Three outcomes: if PermissionUtils.isAllowed is false, the routed permissions screen opens
     * with request code 9911. On API 23 and above, a missing runtime grant triggers a request.
     * Otherwise the picture is taken at once.
     */
    private void takePhoto() {
        if (com.obdario.common.util.PermissionUtils.isAllowed(this, Manifest.permission.CAMERA)) {
            // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and above, where camera
            // permission is granted at runtime.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (PermissionUtils.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is only recorded by onRequestPermissionsResult;
                    // checkCameraPermissionResult acts on it in onResume.
                    PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    takePic();
                }
            } else {
                takePic();
            }
        } else {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                    .navigation(this, 9911);
        }

    }

    private void takePic() {
        // Capture is skipped while CommonUtils reports the audio intercept as busy.
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }
        if (useReleaseAPI) {
            // Only the config value "1" enables the flag passed to the camera screen; null or any
            // other value gives false.
            boolean isVerifyAvatar = "1".equals(ApplicationBase.getConfig().getShow_avatar_verify_line());
            ARouter.getInstance().build(CommonUtils.getCameraActivityPath())
                    .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                    .withBoolean("KEY_BOOLEAN", isVerifyAvatar).navigation();
        } else {
            // Each capture gets two fresh paths, and the crop target file is created up front so
            // the crop screen has a file to write into.
            mFileName = MediaManager.newImagePath();
            mCropName = MediaManager.newImagePath();
            LocalFileUtils.createFile(mCropName);
            File file = new File(mFileName);
            Uri photoUri;
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                photoUri = Uri.fromFile(file);
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false); // 全屏
            intent.putExtra("showActionIcons", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // REQ_TAKE_PHOTO is 1, which is the code onActivityResult expects for the camera
            // result.
            startActivityForResult(intent, REQ_TAKE_PHOTO);
        }
    }

    private String mFileName = null;
    private String mCropName = null;

    /**
     * Shows a non-cancelable dialog whose body is a head-image layout 205dp tall carrying the
     * button's content text. The callback dismisses it, then branches on the tapped button's tag:
     * the confirm tag proceeds to takePhoto, the close tag does nothing more, and any other tag is
     * opened as a link.
     */
    private void ahandler(DialogButton button){
        DialogButtonHandler handler= new DialogButtonHandler();
                handler.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int what, Object obj, Object obj2, Object obj3) {
                        if (obj3 instanceof DialogButton) {
                            DialogButton dialogButton = (DialogButton) obj3;
                            if (handler != null && null != handler.customDialog) {
                                handler.customDialog.dismiss();
                            }
                            if ("obdario://tag_confirm".equals(dialogButton.getTag())) {
                                takePhoto();
                            } else if ("obdario://close".equals(dialogButton.getTag())){
                            } else {
                                ConfigResponseParser.openLinkFromTag(dialogButton.getTag(),SetYourPhotoActivity.this);
                            }
                        }
                    }

                    @Override
                    public void callback(int what, Object obj) {

                    }
                });
                // showDialog has to run first because the lines below use handler.customDialog,
                // which they dereference directly.
                handler.showDialog(this, 5, "", button);
                View startView = View.inflate(this, R.layout.layout_dialog_head_image, null);
                TextView textView = (TextView) startView.findViewById(R.id.tv_title_desc);
                textView.setText(button.getContent());
                if (StringUtils2.isNotEmpty(button.getText())){
                    handler.customDialog.setTitle(button.getText());
                }
                // The default dialog content is cleared and replaced only when the dialog exposes
                // a content layout; the title and cancel settings are applied either way.
                if (handler.customDialog.contentLayout != null) {
                    handler.customDialog.contentLayout.removeAllViews();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(this, 205));

                    handler.customDialog.contentLayout.addView(startView, layoutParams);
                }
                handler.customDialog.setCancelable(false);
                handler.customDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Config-supplied confirmation button; when null, the apply button skips the dialog.
     */
    private DialogButton closeButton;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mFileName", mFileName);
        outState.putString("mCropName", mCropName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (FeatureSwitch.getInstance().isNewStyle()) {
            ActivityStackManager.getInstance().removeActivity(this);
        }
    }

    /**
     * Only the request code is stored here; the grant is checked in onResume, which runs once the
     * system permission dialog closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequestCode = requestCode;
    }
    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermissionResult();
    }
    private static final int REQ_TAKE_PHOTO = 1;

    /**
     * -1 means no permission request is pending; checkCameraPermissionResult resets it to this
     * value after every resume.
     */
    private int permissionRequestCode = -1;

    // After a camera permission request, take the picture if granted, otherwise explain how to enable it
    private void checkCameraPermissionResult() {
        if (permissionRequestCode == 1) {
            if (PermissionUtils.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                takePic();
            } else {
                PermissionUtils.showPermissionSettingDialog(this, 1, "星语需要获取照相机权限，才能拍照。" +
                        "\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset on every pass so that later resumes do not repeat the capture or the settings
        // dialog.
        permissionRequestCode = -1;
    }
}
