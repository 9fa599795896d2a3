/*
 * Base activity that uploads a video picked in the image picker. onActivityResult accepts request
 * code 188, takes the first selected item and, if it is a video, hands its path to uploadRecording
 * inside a "#"-separated message. uploadRecording checks the network, saves a jpg copy of a bitmap
 * loaded from that path into the gift cache directory, shows an icon-only loading dialog and runs
 * an upload task with both paths. On success it follows the server's page_tag route, and on either
 * outcome dismissDialog closes the loading.
 */
package com.obdario.dating.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.control.tools.MediaManager;
import com.obdario.dating.async.VideoDatingUploadRecordingTask;
import com.obdario.dating.model.VideoDatingRecordingActionBean;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseObdaRioActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 视频相亲Activity基类
 */
public class VideoDatingBaseActivity extends BaseObdaRioActivity {

    /**
     * Created for each upload and set back to null by dismissDialog, so a second dismiss does
     * nothing.
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * 上传录制视频
     *
     * @param message 以"#"分隔的信息，第三段为本地路径
     */
    private void uploadRecording(String message) {
        // The network check runs before parsing, so an offline attempt shows a toast and starts no
        // dialog.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        if (StringUtils2.isEmpty(message)) {
            return;
        }
        // For "##/a/b.mp4" the split gives ["", "", "/a/b.mp4"], three parts with the path last;
        // fewer than three parts returns with no feedback.
        String[] media = message.split("#");
        if (media.length < 3) {
            return;
        }

        // 将路径对应的图片另存为jpg文件
        String path = media[2];
        // If the bitmap cannot be loaded, compressPath stays empty and the upload still runs with
        // only the original path.
        Bitmap compressBitmap = BitmapUtils2.loadLocalBitmap(path);
        String compressPath = "";
        if (compressBitmap != null) {
            try {
                String name = MediaManager.getFileNameFromPath(path);
                String dirPath = AppStorage.giftCachePath + "/";
                File file = FileUtil.saveBitmap(compressBitmap, name + ".jpg", dirPath);
                Uri uri = Uri.fromFile(file);

                if (uri != null) {
                    compressPath = FileUtil.getPathFromUri(this, uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();

        new VideoDatingUploadRecordingTask(path, compressPath, new AsyncTaskCallback<VideoDatingRecordingActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingRecordingActionBean result) {
                // 通过服务端的page_tag 进行路由跳转
                if (StringUtils2.isNotEmpty(result.getPage_tag())) {
                    ConfigResponseParser.openScene(result.getPage_tag(), VideoDatingBaseActivity.this);
                }
                // The dialog closes after the route opens, and also when page_tag is empty.
                dismissDialog();
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                dismissDialog();
            }
        }).execute(new Void[0]);
    }

    public void dismissDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            if (data == null) {
                return;
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (ListUtils.isEmpty(selectList)) {
                return;
            }
            // Only the first selected item is used; a non-video item is ignored without notice.
            LocalMedia localMedia = selectList.get(0);
            if (localMedia.getMimeType() == PictureMimeType.ofVideo()) {// 视频
                if (StringUtils2.isEmpty(selectList.get(0).getPath())) {
                    return;
                }
                // The "##" prefix leaves two empty fields so the path lands in the third field
                // that uploadRecording reads.
                uploadRecording("##" + localMedia.getPath());
            }
        }
    }
}
