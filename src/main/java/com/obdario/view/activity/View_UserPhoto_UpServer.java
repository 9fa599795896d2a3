/*
 * Shows a preview of an image passed in by path and uploads it after the user confirms. onCreate
 * reads size, imagePath, id and type from the launching Intent. For type 21 the preview is loaded
 * on a LoadImageThread; for any other type it is decoded here. Both buttons share one
 * ButtonClickListener. showSaveDialog opens a confirm dialog whose listener depends on type,
 * uploadImage shows a progress dialog and starts an UploadThread, and startUpload runs a
 * RequestTask that reports to uploadListener.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestTask;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obdario.control.util.ImageUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.SystemEnum.DialogType;
import com.obdario.view.AppConstants;
import com.obdario.view.BaseActivity;

public class View_UserPhoto_UpServer extends BaseActivity {

    /**
     * Falls back to 0 when the Intent carries no "id" extra; type does the same, and any value
     * other than 21 takes the default path in onCreate and showSaveDialog.
     */
    long id            = 0;
    private int        type          = 0;
    String             imagePath;
    public Bitmap      bitmap;
    public ImageView   previewImage;
    private Button     leftButton;
    private Button     rightButton;

    /**
     * Built with a reference to this activity, like the click listener and upload callback below,
     * so those helpers can reach its fields.
     */
    Handler            handler       = new UpServerHandler(this);

    CustomizecLoadingProgress progressDialog;
    private int        size;

    View.OnClickListener clickListener = new ButtonClickListener(this);

    RequestCallback    uploadListener = new UploadCallback(this);

    /**
     * The Intent extras are read only after the buttons have their listener, so a click landing
     * before the extras are read would see imagePath still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_user_photo_up_server);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        previewImage = (ImageView) findViewById(R.id.view_user_photo_up_service_image);
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.button_right);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        Intent intent = getIntent();
        size = intent.getIntExtra("size", 0);
        imagePath = intent.getStringExtra("imagePath");
        id = intent.getLongExtra("id", 0);
        type = intent.getIntExtra("type", 0);
        // Type 21 does not block onCreate, and previewImage stays empty until the thread fills it.
        // Every other type decodes the file synchronously on the UI thread.
        if (type == 21) {
            Thread thread = new LoadImageThread(this);
            thread.start();
        } else {
            // The decode is bounded by a square ImageSize with AppConstants.maxImageSize on each
            // side. A null result, for example from an unreadable path, leaves the preview blank.
            bitmap = ImageUtil.decodeBitmap(new ImageSize(AppConstants.maxImageSize, AppConstants.maxImageSize),
                    imagePath);
            if (bitmap != null) {
                previewImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 显示加载框并在后台线程上传图片
     */
    void uploadImage() {
        // When imagePath is null nothing happens: no dialog is shown and no thread starts. Each
        // call builds a new progressDialog and replaces the field, and this method never dismisses
        // it.
        if (imagePath != null) {
            progressDialog = new CustomizecLoadingProgress(this);
            progressDialog.init();
            progressDialog.showDialog();
            new UploadThread(this).start();
        }
    }

    /**
     * Both branches build the same dialog with the same texts. Only the listener differs:
     * SaveDialogListener for type 21, DefaultSaveDialogListener for any other type.
     */
    public final void showSaveDialog() {
        if (type == 21) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.diao_title_string);
            dialog.setMessage(R.string.album_upload_data_tip);
            dialog.setButtonText(ResourceUtil.getAppString(R.string.title_save), ResourceUtil.getAppString(R.string.dialog_cancel), "");
            dialog.setDialogListener(DialogType.ok_cancel, new SaveDialogListener(this));
            dialog.show();
        } else {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.diao_title_string);
            dialog.setMessage(R.string.album_upload_data_tip);
            dialog.setButtonText(ResourceUtil.getAppString(R.string.title_save), ResourceUtil.getAppString(R.string.dialog_cancel), "");
            dialog.setDialogListener(DialogType.ok_cancel, new DefaultSaveDialogListener(this));
            dialog.show();
        }
    }

    public final void startUpload() {
        // The toast is shown before the request starts, so it appears even if the upload later
        // fails.
        Toast.makeText(this, ResourceUtil.getAppString(R.string.album_upload_upload_desc), Toast.LENGTH_LONG)
                .show();

        // No RequestParams are set on this task. The same uploadListener fills both callback
        // slots, so one object receives both outcomes.
        RequestTask query = new RequestTask();
        query.setCallbacks(uploadListener, uploadListener);
        query.execute();
    }

}
