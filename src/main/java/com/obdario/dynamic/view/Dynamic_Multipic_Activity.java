/*
 * Lets the user pick images, and in some modes videos, from the device media store in a grid, then
 * hands the chosen set to a publishing or album-upload screen. onCreate reads the launch extras
 * that set the mode (tempIndex). loadMedia then checks the read permission, scans videos and
 * images on a worker thread into mediaPaths, and posts to mainHandler so the grid is built on the
 * UI thread. Grid events come back through pickCallback, which keeps selectedPaths keyed by source
 * path; each new pick starts a background compression whose output path later becomes that key's
 * value. In mode 0 a broadcast receiver lets other screens toggle or submit picks, while in mode 2
 * picks are broadcast out. submitSelection turns the map into DragUserAlbumInfo entries and opens
 * the next screen for the mode.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringCheckUtil;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.multiphotopicker.MultiPhotoAdapter;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.live.player.activity.VideoPreviewActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.VipActivity;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.obdario.view.photo.View_UserAlbumUpload;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

/**
 * 多图选择界面
 * 用于选择多张图片进行发布动态等操作
 */
public class Dynamic_Multipic_Activity extends BaseActivity {
    /**
     * Boxed flags set only by readIntentExtras; they are unboxed in onCreate and the scan thread,
     * so they must be read in before either runs.
     */
    private Boolean onlyAlbum;
    private Boolean onlyVideo;
    /**
     * Written by the scan thread. Each kept video adds one, but images are counted per distinct
     * folder by matching files on disk, not per media-store row: two rows in one folder that holds
     * 5 png/jpg files add 5. setupGrid only checks whether it is zero.
     */
    int mediaCount = 0;

    /**
     * Videos come first, as "thumbnailPath#durationMs#videoPath", then plain image paths, newest
     * modified first. The scan thread appends here, and the adapter reads the list only after
     * mainHandler's message.
     */
    private LinkedList<String> mediaPaths;
    private MultiPhotoAdapter photoAdapter;
    /**
     * Key is the picked source path; value is the compressed copy's path, or "" until
     * cacheThumbnail finishes. Its size is the count shown in countText.
     */
    private HashMap<String, String> selectedPaths = new HashMap();
    private GridView gridView;
    private Button confirmButton;
    private TextView countText;
    private String selectedVideoPath;
    /**
     * Mode from extra "tempindex" (default 0): 0 publishes and registers PickReceiver, 1 opens the
     * album upload with a quota dialog, 2 broadcasts each pick and opens no next screen.
     */
    private int tempIndex = 0;
    /**
     * In mode 1 this is the quota that pickCallback code 4 subtracts from; it is also passed to
     * the adapter.
     */
    private int tempCount = 0;
    private int maxPics = 0;
    private boolean forMe = false;
    private String fromPage;
    private Button backButton;

    /**
     * Folders already counted into mediaCount during one scan; it is set to null when the scan
     * thread ends.
     */
    private HashSet<String> scannedDirs = new HashSet<>();
    private FileFilter imageFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // The extension test is case-insensitive, so "IMG.JPG" passes.
            String name = pathname.getName().toLowerCase();
            return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
        }
    };

    /**
     * Created with the activity on the main thread, so handleMessage runs there; the scan thread's
     * single message is what moves grid building back onto the UI thread. The message code is not
     * checked.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            toggleLoading(1);
            setupGrid();
        }
    };

    /**
     * Adapter events by code: 1 tap to preview (modes 0 and 2 only), 2 select, 3 deselect, 4 over
     * the limit, 5 video tapped. A null data object is ignored for every code.
     */
    TaskCallback pickCallback = new TaskCallback() {
        public void callback(int what, Object data) {
            if (data == null) return;
            if (what == 1 && (tempIndex == 0 || tempIndex == 2)) {
                // 单击图片预览
                String path = (String) data;
                if (!StringCheckUtil.isBlank(path)) {
                    // Builds the browser list from every non-blank entry of mediaPaths, with flag
                    // 1 marking the ones already selected, and takes pos as the tapped path's
                    // index in mediaPaths.
                    int size = mediaPaths.size();
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> photos = new ArrayList<>();
                    int pos = 0;
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            String mPath = mediaPaths.get(i);
                            if (!StringCheckUtil.isBlank(mPath)) {
                                DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                                userAlbumInfo.m_saveName = mPath;
                                if (selectedPaths != null && selectedPaths.containsKey(mPath)) {
                                    userAlbumInfo.flag = 1;
                                } else {
                                    userAlbumInfo.flag = 0;
                                }
                                photos.add(userAlbumInfo);
                                userPhotos.setAlbumInfos(photos);
                                if (path.equals(mPath)) {
                                    pos = i;
                                }
                            }
                        }
                    }
                    PhotoBrowser.show(userPhotos, pos, 0, selectedPaths.size(), null);
                }

            } else if (what == 2) {
                // 选中图片
                String path = (String) data;
                // A path already selected is ignored. Compression starts at once so the value is
                // usually filled before submit.
                if (!StringCheckUtil.isBlank(path) && !selectedPaths.containsKey(path)) {
                    selectedPaths.put(path, "");
                    cacheThumbnail(path);
                    countText.setText(ResourceUtil.getFormattedString(R.string.selected_pictures, selectedPaths.size()));
                    // Mode 2 echoes the change by broadcast: tag 1 after a select, tag 2 after a
                    // deselect.
                    if(tempIndex == 2){
                        broadcastPickEvent(path, 1);
                    }
                }

            } else if (what == 3) {
                // 取消选中
                String path = (String) data;
                if (!StringCheckUtil.isBlank(path) && selectedPaths.containsKey(path)) {
                    selectedPaths.remove(path);
                    countText.setText(ResourceUtil.getFormattedString(R.string.selected_pictures, selectedPaths.size()));
                    if(tempIndex == 2){
                        broadcastPickEvent(path, 2);
                    }
                }

            } else if (what == 4) {
                // In mode 1 data is an Integer position; rowIndex 12 with tempCount 9 shows the
                // VIP dialog for 3 extra photos, and a result of 0 or less shows nothing.
                if (tempIndex == 1) {
                    int rowIndex = (Integer) data;
                    if (rowIndex - tempCount > 0) {
                        showVipDialog(rowIndex - tempCount);
                    }
                } else {
                    // Other modes show a plain, cancelable message about the maximum count.
                    getDialog(true).setCancelable(true);
                    DialogUtil dialog = getDialog(true);
                    dialog.setMessage(ResourceUtil.getString(R.string.you_have_choosed_more_than_max_photos));
                    dialog.show(3);
                }

            } else if (what == 5) {
                // 视频预览回调
                selectedVideoPath = (String) data;
                if (!StringCheckUtil.isBlank(selectedVideoPath)) {
                    Intent intentVideo = new Intent(Dynamic_Multipic_Activity.this, VideoPreviewActivity.class);
                    intentVideo.putExtra("videoPath", selectedVideoPath.split("#")[2]);
                    intentVideo.putExtra("avatar", selectedVideoPath.split("#")[0]);
                    intentVideo.putExtra("showTitle", true);
                    // Request code 1000 is matched in onActivityResult.
                    startActivityForResult(intentVideo, 1000);
                }
            }
        }
    };



    /**
     * 9911 is the request code loadMedia uses for the permission page, so a granted permission
     * reruns the scan. For 1000 the static VideoPreviewActivity.resultCode is read instead of the
     * resultCode argument.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 权限页返回授权成功后重新加载媒体
        if (RESULT_OK == resultCode && 9911 == requestCode) {
            loadMedia();
            return;
        }

        // 来自视频预览回调,跳转到Dynamic_PublicActivity
        if (requestCode == 1000 && VideoPreviewActivity.resultCode == 2000 && !StringCheckUtil.isBlank(selectedVideoPath)) {
            Intent publishIntent = new Intent(Dynamic_Multipic_Activity.this, Dynamic_PublicActivity.class);
            // The whole composite string is passed under "videPath", not just the video file.
            publishIntent.putExtra("videPath", selectedVideoPath);
            startActivity(publishIntent);
            finish();
            // Resetting the static keeps a later return from this screen from opening the publish
            // screen again.
            VideoPreviewActivity.resultCode = 0;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetState();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: readIntentExtras must run before onlyVideo is unboxed for the title, and
        // initView must create mediaPaths before loadMedia's thread appends to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_multipic_menu);
        readIntentExtras();
        TextView textView_Title = (TextView) findViewById(R.id.tv_Title);
        if (this.onlyVideo) {
            textView_Title.setText("视频");
        } else {
            textView_Title.setText(R.string.selectImg);
        }
        initView();
        loadMedia();
        // The receiver exists only in mode 0, which is why onDestroy checks it for null. On API 33
        // and later it is registered as not exported, so other apps cannot deliver to it.
        if (tempIndex == 0) {
            pickReceiver = new PickReceiver();
            IntentFilter f = new IntentFilter();
            f.addAction(BroadcastActions.dynamicPicChoose);
            f.addAction(BroadcastActions.dynamicMultiPicComplete);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(pickReceiver, f, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(pickReceiver, f);
            }
        }
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        countText = (TextView) findViewById(R.id.btnConfirm_long);

        // The other top-bar button is hidden in video-only mode.
        if (onlyVideo) {
            findViewById(R.id.iv_OtherButton).setVisibility(View.GONE);
        }

        // A fresh list per activity; the scan thread only appends to it.
        mediaPaths = new LinkedList<>();
        backButton = findViewById(R.id.btn_Back);
        backButton.setText(ResourceUtil.getString(R.string.goback));
        // The back button is shown as text only, with drawables cleared and 12dp of left padding.
        backButton.setCompoundDrawables(null, null,null, null);
        backButton.setPadding(DeviceUiUtils.dipToPx(this, 12.0F), 0, 0, 0);
    }

    private void setupGrid() {
        // With nothing counted no adapter is set, so photoAdapter stays null and a toast is shown.
        if (mediaCount == 0) {
            ToastHelper.getInstance(). showToast(Dynamic_Multipic_Activity.this, "一张图片都没有~");
            return;
        }
        // The adapter receives the mode, quota and maximum, and reports back through pickCallback.
        photoAdapter = new MultiPhotoAdapter(this, mediaPaths, R.layout.memory_cell, pickCallback, this.tempIndex, this.tempCount, this.maxPics);
        gridView.setAdapter(photoAdapter);
        countText.setText(ResourceUtil.getFormattedString(R.string.selected_pictures, selectedPaths.size()));
    }


    /**
     * Walks the map in HashMap order, not in pick order. Any entry whose copy is not ready yet is
     * resolved here on the calling thread.
     */
    private void submitSelection(int fromFlag) {
        if (selectedPaths.size() > 0) {
            UserPhotos up = new UserPhotos();
            ArrayList<DragUserAlbumInfo> photos = new ArrayList<>();
            for (Map.Entry<String, String> en : selectedPaths.entrySet()) {
                String sourcePath = en.getKey();
                String thumbPath = en.getValue();
                if (StringCheckUtil.isNotBlank(sourcePath) && StringCheckUtil.isBlank(thumbPath)) {
                    String name = MediaManager.getFileName(sourcePath);
                    // Same target name that cacheThumbnail uses, so a file it already wrote is
                    // reused instead of compressed again.
                    thumbPath = AppStorage.giftCachePath + "/" + name;
                    if (sourcePath != null && !sourcePath.equals(thumbPath)) {
                        boolean ct = LocalFileUtils.isFileExists(thumbPath);
                        if (!ct) {
                            // Compression here uses quality 80, sized to the screen; if it fails
                            // the entry is dropped below.
                            ct = MediaManager.compressImage(sourcePath, thumbPath, new com.obdario.control.util.ImageSize2(ScreenUtil.screenWidth,
                                    ScreenUtil.screenHeight), 0, 80);
                        }
                        if (!ct) {
                            thumbPath = null;
                        }
                    }
                }
                // When the cache path equals the source, the source path itself is used.
                if (StringCheckUtil.isBlank(thumbPath)) {
                    continue;
                }
                DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                // The flag is set explicitly only in mode 1; other modes keep DragUserAlbumInfo's
                // default.
                if (tempIndex == 1) {
                    userAlbumInfo.flag = 0;
                }
                userAlbumInfo.m_saveName = thumbPath;
                photos.add(userAlbumInfo);
            }

            up.setAlbumInfos(photos);
            if (tempIndex == 2) {
                // 此模式下不打开其他页面
            } else if (tempIndex == 1) {
                Intent upload = new Intent(Dynamic_Multipic_Activity.this,
                        View_UserAlbumUpload.class);
                // Mode 1 sends the raw list under "selectPhotos", with forMe under the extra
                // "onleForMe".
                upload.putExtra("selectPhotos", photos);
                upload.putExtra("onleForMe", forMe);
                startActivity(upload);
            } else {
                Intent intentUpload = new Intent(Dynamic_Multipic_Activity.this,
                        Dynamic_PublicActivity.class);
                // Mode 0 sends the whole UserPhotos under "userPhotos" in a new task.
                intentUpload.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentUpload.putExtra("userPhotos", up);
                startActivity(intentUpload);
            }
            // Every mode finishes once something was selected, including mode 2, which opens
            // nothing.
            finish();
            return;
        }
        // Reached only with an empty selection: a cancelable message is shown and the screen stays
        // open.
        getDialog(true).setCancelable(true);
        DialogUtil dialog = getDialog(true);
        dialog.setMessage(ResourceUtil.getString(R.string.unselect_photos));
        dialog.show(3);
    }

    private void resetState() {

    }


    private void loadMedia() {
        // Without read access it routes to the permission page with request 9911 and returns
        // before any scan; onActivityResult calls back in after a grant.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Postcard postcard = ARouter.getInstance().build("/app/PermissionsActivity");
            postcard.withString("KEY_PERMISSION", Manifest.permission.READ_EXTERNAL_STORAGE).
                    navigation(this, 9911);

            return;
        }

        toggleLoading(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver mContentResolver = Dynamic_Multipic_Activity.this.getContentResolver();
                    Uri rootUri;
                    Cursor cursor;
                    // Videos are scanned only in modes 0 and 2 and only when onlyAlbum is false;
                    // rows are ordered by file path.
                    if (tempIndex == 0 || tempIndex == 2) {
                        if (onlyAlbum) {
                            //只查询相册时不查询视频
                        } else {

                            String filepath = "";
                            Uri VideoContent = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            //查询视频缩略图和播放路径
                            Cursor videoCursor = getContentResolver().query(VideoContent, null, null, null, MediaStore.Video.Media.DATA);
                            if (videoCursor != null) {
                                while (videoCursor.moveToNext()) {
                                    String videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                    AppLogs.e("Dynamic_Multipic_Activity", "视频路径:" + videoPath);
                                    //获取视频id
                                    int _id = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                                    //获取缩略图
                                    String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                                    // Looks up the media store's thumbnail for this video id; if
                                    // that file is gone or no row exists, a frame is extracted
                                    // next to the video.
                                    Cursor thumbCursor = mContentResolver.query(
                                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                                            MediaStore.Video.Thumbnails.VIDEO_ID + "=" + _id, null, null);

                                    if (thumbCursor.moveToFirst()) {
                                        filepath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                        //判断此路径是否存在图片。有则拿图片路径，没有则新建生成缩略图，并存放
                                        File imgFile = new File(filepath);
                                        if (!imgFile.exists()) {
                                            filepath = extractVideoThumbnail(videoPath);
                                        }
                                        //视频时长
                                        String mediaDuration = "" + videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                        //拼接地址为：缩略图路径#文件时长#文件路径
                                        filepath = filepath + "#" + mediaDuration + "#" + videoPath;
                                        AppLogs.e("Dynamic_Multipic_Activity", "拼接完整路径:" + filepath);
                                        AppLogs.e("Dynamic_Multipic_Activity", "当前视频的封面图:" + filepath.split("#")[0]);
                                        // Videos whose duration reads 0 are left out of the grid.
                                        if (!StringCheckUtil.isBlank(filepath)&& !"0".equals(mediaDuration)) {
                                            mediaCount++;
                                            if (mediaPaths != null) {
                                                mediaPaths.add(filepath);
                                            }
                                        }
                                    } else {
                                        //如果未查询到图片，则生成视频缩略图
                                        String imgUri = extractVideoThumbnail(videoPath);
                                        AppLogs.e("Dynamic_Multipic_Activity", "当前图片:" + imgUri);
                                        //视频时长
                                        String mediaDuration = "" + videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                        // A failed extraction returns "", so that video is
                                        // skipped.
                                        if (!StringCheckUtil.isBlank(imgUri)&& !"0".equals(mediaDuration)) {
                                            mediaCount++;
                                            if (mediaPaths != null) {
                                                mediaPaths.add(imgUri + "#" + mediaDuration + "#" + videoPath);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // Images are read unless onlyVideo is set, restricted to jpg, jpeg and png
                    // mime types, newest modified first.
                    if (!onlyVideo) {
                        rootUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        cursor = mContentResolver.query(rootUri, null, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            AppLogs.e("Dynamic_Multipic_Activity", "相片路径:" + path);
                            File parentFile = new File(path).getParentFile();

                            if (parentFile == null) {
                                continue;
                            }

                            String dirPath = parentFile.getAbsolutePath();
                            if (null != mediaPaths) {
                                // Every image row is added to the grid even when its folder has
                                // already been counted.
                                mediaPaths.add(path);
                            }
                            // Ten rows from one folder that holds 40 matching files add 40 on the
                            // first row, and the other nine skip.
                            if (null != scannedDirs && scannedDirs.contains(dirPath)) {
                                continue;
                            } else {
                                scannedDirs.add(dirPath);
                                try {
                                    if (null != imageFileFilter) {
                                        File[] list = parentFile.listFiles(imageFileFilter);
                                        if (list != null) {
                                            mediaCount = list.length + mediaCount;
                                        }
                                    }
                                } catch (Exception ee) {
                                    AppLogs.f("===getImages====ee=====" + ee.getMessage());
                                }
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    AppLogs.f("===getImages====e=====" + e.getMessage());
                }
                // The message is sent even after an exception, so the loading state always ends
                // and the grid is built from whatever was collected.
                scannedDirs = null;
                mainHandler.sendEmptyMessage(0x110);
            }
        })
                .start();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras fall back to null, 0 or false; with maxpics absent the adapter gets 0.
        this.fromPage = intent.getStringExtra("frompage");
        this.tempIndex = intent.getIntExtra("tempindex", 0);
        this.tempCount = intent.getIntExtra("tempcount", 0);
        this.maxPics = intent.getIntExtra("maxpics", 0);
        this.forMe = intent.getBooleanExtra("onleForMe", false);
        this.onlyVideo = intent.getBooleanExtra("onlyVideo", false);
        this.onlyAlbum = intent.getBooleanExtra("onlyAlbum", false);
    }

    public void onClick(View v) {
        // Both back ids finish without submitting. The numeric case is compared to the view id
        // like the named ones and submits.
        switch (v.getId()) {
            case R.id.btn_Back:
            case R.id.iv_BackButton:
                resetState();
                finish();
                break;
            case 2131300467:
            case R.id.btnConfirm_long:
            case R.id.btnConfirm:
                submitSelection(0);
                break;
        }
    }

    /**
     * 缓存缩略图
     *
     * @param sourcePath 原图
     */
    private void cacheThumbnail(final String sourcePath) {
        // Compresses at quality 50 into the cache folder under the source file's name, on a new
        // thread, so the tap is not blocked; submitSelection later finds this file and reuses it.
        if (StringCheckUtil.isNotBlank(sourcePath)) {
            new Thread() {
                public void run() {
                    String name = MediaManager.getFileName(sourcePath);
                    String thumbPath = AppStorage.giftCachePath + "/" + name;
                    boolean really = MediaManager.compressImage(sourcePath,
                            thumbPath, new com.obdario.control.util.ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight),
                            0, 50);
                    if (really) {
                        // Only replaces the value of a key still present, so a path deselected
                        // while compressing is not added back. The selection map is read and
                        // changed on the main thread only.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                replaceSelectedPath(sourcePath, thumbPath);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    private PickReceiver pickReceiver;

    /**
     * Only paths present in mediaPaths are accepted; a video must match its full composite string.
     */
    private class PickReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.dynamicPicChoose.equals(intent.getAction())) {
                int eventTag = intent.getIntExtra("event_tag", -1);
                // Tag 1 toggles the path in the map and in the adapter, and starts compression
                // when it is added.
                if (eventTag == 1) {
                    String path = intent.getStringExtra("pic_path");
                    if (StringCheckUtil.isNotBlank(path) && selectedPaths != null && isListedMedia(path)) {
                        if (!selectedPaths.containsKey(path)) {
                            selectedPaths.put(path, "");
                            cacheThumbnail(path);
                        } else if (selectedPaths.containsKey(path)) {
                            selectedPaths.remove(path);
                        }
                        countText.setText(ResourceUtil.getFormattedString(R.string.selected_pictures, selectedPaths.size()));
                        photoAdapter.toggleSelected(path);
                    }
                } else if (eventTag == 2) {
                    String path = intent.getStringExtra("pic_path");
                    if (selectedPaths == null){
                        selectedPaths = new HashMap<>();
                    }
                    // Tag 2 submits at once; the broadcast path is used only when nothing is
                    // selected yet, otherwise the current selection goes as is.
                    if (selectedPaths.size() == 0){
                        if (!isListedMedia(path)) {
                            return;
                        }
                        selectedPaths.put(path, "");
                    }
                    submitSelection(1);
                }
            } else if (BroadcastActions.dynamicMultiPicComplete.equals(intent.getAction())) {
                // The completion action submits the current selection.
                submitSelection(0);
            }
        }
    }


    private boolean isListedMedia(String path) {
        // Exact string match by a linear scan of the list.
        return path != null && mediaPaths != null && mediaPaths.contains(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only mode 0 registered a receiver, so other modes skip unregistering.
        if(pickReceiver != null) {
            unregisterReceiver(pickReceiver);
        }
        pickReceiver = null;
    }

    /**
     * 视频编码缩略图
     *
     * @param filePath 视频路径
     * @return 缩略图路径，失败时为空字符串
     */
    public String extractVideoThumbnail(String filePath) {
        //拿到缩略图路径（如果缩略图已存在不用理会）
        String imgPath = filePath + ".jpg";
        // The frame goes next to the video as "<video>.jpg", e.g. /x/v.mp4 gives /x/v.mp4.jpg, and
        // an existing file there is returned without extracting again.
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            return imgPath;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(filePath);
            //拿到Bitmap
            Bitmap bitmap = media.getFrameAtTime();
            //保存Bitmap
            saveBitmap(bitmap, imgPath);
            // Returned even though saveBitmap reports no failure; extraction errors return ""
            // below.
            return imgPath;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released on every path, and errors from release are only logged.
            try {
                // release() is declared to throw IOException on the newer SDKs.
                media.release();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 保存生成的视频缩略图
     */
    public void saveBitmap(Bitmap mbitmap, String path) {
        // Opening the stream creates or truncates the file. The data is PNG-encoded, where the
        // quality value is ignored, and nothing is written when the bitmap is null.
        File mfile = new File(path);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(mfile);
            if (null != mbitmap) {
                if (mbitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
                    outStream.flush();
                }
            }
        } catch (FileNotFoundException e) {
            // A file that could not be opened or written is deleted so a partial image is not
            // reused later.
            mfile.delete();
            e.printStackTrace();
        } catch (IOException e) {
            mfile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 替换找出的视频缩略图
     */
    private void replaceSelectedPath(String formerPath, String nowPath) {
        // Replacing the value of an existing key does not change the map's structure, so putting
        // it during the entrySet loop does not break the iteration.
        if (null != selectedPaths && selectedPaths.size() > 0) {
            for (Map.Entry<String, String> en : selectedPaths.entrySet()) {
                String path = en.getKey();
                if (formerPath.equals(path)) {
                    selectedPaths.put(formerPath, nowPath);
                }
            }
        }
    }

    /**
     * 所选择照片超过数量限制时提示开通VIP
     */
    private void showVipDialog(int excessCount) {
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(Dynamic_Multipic_Activity.this);
        customObdarioDialogs.setTitle("温馨提示");
        // The message is formatted with the quota and the excess count from pickCallback code 4.
        customObdarioDialogs.setPlainMessage(ResourceUtil.getFormattedString(R.string.photo_exceed_tips, tempCount, excessCount));
        // Not cancelable; only the ok choice opens VipActivity, and cancel just closes the dialog.
        customObdarioDialogs.setCancelable(false);
        customObdarioDialogs.setButtonTexts("开通VIP", "取消", null);
        customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick eventtype, CustomObdarioDialogs caller, Object data, Object pickedValue) {
                if (DialogEnum.DialogPick.ok.equals(eventtype)) {
                    //开通vip
                    Intent intent = new Intent(Dynamic_Multipic_Activity.this, VipActivity.class);
                    startActivity(intent);
                }
            }
        });
        customObdarioDialogs.show();
    }

    private void broadcastPickEvent(String path, int type) {
        // Uses the same action and extra names that PickReceiver reads, sent through the
        // application context; in mode 2 this instance has no receiver of its own registered.
        Intent intent = new Intent(BroadcastActions.dynamicPicChoose);
        intent.putExtra("pic_path", path);
        intent.putExtra("event_tag", type);
        ApplicationBase.instance.sendBroadcast(intent);
    }
}
