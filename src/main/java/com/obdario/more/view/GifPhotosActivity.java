/*
 * Full-screen viewer for one GIF whose address arrives in a serialized GifImageBean under the
 * "gifImageBean" extra; without it the activity finishes at once. onCreate sets up the title bar,
 * finds the image view and then loads the address into it, in that order because initData needs
 * the view. The title's right icon opens a one-item menu whose save entry downloads the same
 * address into the camera folder and asks the media scanner to index the saved file.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.obdario.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 大图查看
 */
public class GifPhotosActivity extends FragmentActivity {

    private GifImageBean imageBean;
    private CommonTitleView titleView;
    private ImageView gifImageView;

    private void initData() {
        // An empty or null path leaves the view blank instead of starting a load.
        if (!TextUtils.isEmpty(imageBean.getGifPath())) {
            ImageLoader.getInstance().displayUrlDefault(imageBean.getGifPath(), gifImageView);
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.close_page);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right icon starts hidden, but its click is still wired to showMoreMenu.
        titleView.getIv_right().setVisibility(View.GONE);
        titleView.getIv_right().setImageResource(R.drawable.group_header_more);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    private void initView() {
        gifImageView = findViewById(R.id.iv_gif);
    }

    private void saveGifToGallery() {
        // onData receives the path of the finished file; it shows a toast and broadcasts a
        // media-scan request for that file so gallery apps can list it. onStatus and onCount are
        // left empty.
        FileDownloader gifDownloader = new FileDownloader(imageBean.getGifPath(), new QrCallback() {
            @Override
            public void onStatus(int status) {

            }

            @Override
            public void onData(String data) {
                ToastUtil.showToast("保存成功");
                ApplicationBase.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(data))));

            }

            @Override
            public void onCount(int count) {

            }
        }, true);
        // The file name takes the current time in milliseconds, giving CAMERA_PATH +
        // "/obdario_<millis>.webp", so saves made in different milliseconds get different names;
        // the path must be set before startDownload.
        gifDownloader.setLocalPath(AppStorage.CAMERA_PATH + "/obdario_" + System.currentTimeMillis() + ".webp");
        gifDownloader.startDownload();
    }

    private void showMoreMenu() {
        // Without a path there is nothing to save, so no menu appears.
        if (TextUtils.isEmpty(imageBean.getGifPath())) {
            return;
        }
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> dialogBeans = new ArrayList<>();
        // Menu id 1 is the value matched in the click handler below.
        dialogBeans.add(new ListDialogBinder.ListDialogBean(1, "保存"));
        dialogs.setItems(dialogBeans);
        dialogs.setDialogTitle("更多操作");
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                if (data.getMenuId() == 1) {
                    saveGifToGallery();
                }
            }
        });
        dialogs.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate; it works with the setRequestedOrientation override below,
        // which drops requests when OrientationUtil says to.
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifs_photos);
        imageBean = (GifImageBean) getIntent().getSerializableExtra("gifImageBean");
        if (imageBean == null) {
            finish();
            return;
        }
        initTitle();
        initView();
        initData();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtil reports the orientation should be ignored, the request is dropped
        // and the platform method is never called.
        if (OrientationUtil.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Serializable so it can be passed as an Intent extra and read back with getSerializableExtra
     * in onCreate.
     */
    public static class GifImageBean implements Serializable {
        private String gifPath;

        public String getGifPath() {
            return gifPath;
        }

        public void setGifPath(String gifPath) {
            this.gifPath = gifPath;
        }
    }
}
