/*
 * Shows a freshly recorded video in a looping VideoView, with a clock label that a self-reposting
 * handler refreshes every 500 ms, and lets the user either toggle a bottom check flag or confirm
 * with "use video". onCreate reads the intent extras first, then binds views, then styles them,
 * and only then starts playback, because the styling and playback steps read those fields.
 * Confirming posts the result list on RxBus, hands it to the base class, and copies the clip into
 * FileUtil.CAMERA_DIR with a media-scan broadcast when the check flag is off. onPause and onResume
 * save the playback position and restore it through pausedPosition.
 */
package com.obdario.common.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.PictureUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：直接录制，预览
 */
@Route(path = "/app/SingleCameraPreviewActivity")
public class SingleCameraPreviewActivity extends PictureBaseActivity implements View.OnClickListener {

    private View rootView;
    private VideoView videoView;
    private View titleBar;
    private View bottomBar;
    private ImageView backButton;
    private View cancelButton;
    private TextView timeText;
    private View checkLayout;
    private ImageView checkIcon;
    private TextView hintText;
    private TextView useVideoButton;
    /**
     * Video from the "data" extra; when it is null startPlayback does nothing, while the dynamic
     * branch of onClick calls its getters directly.
     */
    private LocalMedia media;
    /**
     * From the "isDynamic" extra: hides the check row and makes "use video" return one packed
     * entry instead of the media itself.
     */
    private boolean dynamic;
    private VideoConfig videoConfig;
    /**
     * -1 means no saved position; onPause stores the position and onResume consumes it and resets
     * it to -1.
     */
    private int pausedPosition = -1;
    /**
     * Built on the main thread along with the activity, so its messages run on the main looper;
     * the refresh loop keeps reposting until onDestroy clears the queue.
     */
    private ProgressHandler handler = new ProgressHandler();
    /**
     * Starts from the "bottom_check_preview" extra and is flipped by the check row; when it is
     * false, "use video" also copies the clip to the camera folder.
     */
    private boolean bottomCheck = false;

    private void styleUseVideoButton() {
        useVideoButton.setText("使用视频");
        useVideoButton.setTextColor(Color.parseColor("#FFFFFF"));
        useVideoButton.setBackgroundResource(R.drawable.common_camera_use_bg);
    }

    /**
     * Needs initView to have bound the views and onCreate to have set dynamic, because both
     * branches write to those fields.
     */
    private void initComm() {
        bottomBar.setOnClickListener(this);
        titleBar.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        useVideoButton.setOnClickListener(this);
        findViewById(R.id.rl_root).setBackgroundColor(getResources().getColor(R.color.common_c_333333));
        titleBar.setBackgroundColor(getResources().getColor(R.color.common_c_333333));
        setRootViewFitsSystemWindows(false);
        BarHeightUtils.initStatusBar(this);
        BarHeightUtils.setBarHeight(titleBar);
        if (dynamic) {
            checkLayout.setVisibility(View.GONE);
            bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            backButton.setImageResource(R.drawable.common_selector_return_icon_white);
        } else {
            // Fetches the service from PictureUtils only when the inherited field is unset; if it
            // is still null the tip is empty and the check row is hidden.
            if (iObdarioModuleSeivice == null) {
                iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
            }
            String id = iObdarioModuleSeivice != null ? StringUtils2.nullToEmpty(iObdarioModuleSeivice.getCheckTip()) : "";
            if (StringUtils2.isNotEmpty(id)) {
                hintText.setText(id);
                checkLayout.setVisibility(View.VISIBLE);
            } else {
                checkLayout.setVisibility(View.GONE);
            }
            // The listener is attached even when the row is GONE, so it fires again as soon as the
            // row is shown.
            checkLayout.setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
        // Passing false draws the icon for the current bottomCheck without flipping it or posting
        // an event.
        setIvCheck(false);
        styleUseVideoButton();
    }

    private void initView() {
        rootView = findViewById(R.id.rl_ui);
        videoView = findViewById(R.id.video_view);
        titleBar = findViewById(R.id.title_bar);
        bottomBar = findViewById(R.id.media_check_bar);
        backButton = findViewById(R.id.title_bar_left_btn);
        cancelButton = findViewById(R.id.title_bar_right_btn);
        timeText = findViewById(R.id.tv_time);
        checkLayout = findViewById(R.id.media_header_ll_check);
        checkIcon = findViewById(R.id.media_header_iv_check);
        hintText = findViewById(R.id.title_tv_check);
        useVideoButton = findViewById(R.id.png_use);
    }

    /**
     * 底部选中改变,数量改变
     *
     * @param isChangeNumber 是否需要同时操作修改数量的逻辑
     */
    private void setIvCheck(boolean isChangeNumber) {
        // With true, the flag flips and event 2772 is posted before the icon is redrawn. For
        // example, false becomes true and the icon shows png_file_choice; with false only the icon
        // is synced.
        try {
            if (isChangeNumber) {
                bottomCheck = !bottomCheck;
                RxBus.getDefault().post(new EventEntity(2772));
            }
            if (bottomCheck) {
                checkIcon.setBackgroundResource(R.drawable.png_file_choice);
            } else {
                checkIcon.setBackgroundResource(R.drawable.png_file_uncheck);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void copyAndScanMedia() {
        // Runs the copy on the io scheduler and the broadcast on the main thread. The target is
        // CAMERA_DIR plus the source file name, so /a/b/clip.mp4 becomes CAMERA_DIR/clip.mp4.
        Observable.create((ObservableEmitter<String> emitter) -> {
            String result = "";
            try {
                if (media != null) {
                    File file = new File(media.getPath());
                    String name = file.getName();
                    File dir = new File(FileUtil.CAMERA_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String path = FileUtil.CAMERA_DIR + "/" + name;
                    File target = new File(path);
                    // Set before the copy, so the scan still names the target when the source is
                    // missing or the copy throws.
                    result = path;
                    if (file.exists()) {
                        FileUtil.copyFile(file, target);
                    }
                }
            } catch (Exception e) {
                // 复制失败时仍然通知扫描
            }
            emitter.onNext(result);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Asks the media scanner to index the file at the emitted path, so it appears
                    // in the gallery.
                    ApplicationBase.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s))));
                });
    }

    private String getCurrentTimeText() {
        // Formats the current position, in milliseconds, with DateUtils.timeParse; before views
        // are bound it returns "00:00".
        return videoView == null ? "00:00" : DateUtils.timeParse(videoView.getCurrentPosition());
    }

    @SuppressLint("SetTextI18n")
    private void startPlayback() {
        // Also called again from the error listener below, which re-sets the same path on a fresh
        // player.
        if (media == null) {
            return;
        }
        String path = media.getPath();

        videoView.setVideoPath(path);
        videoView.start();
        // When the media server died it shows the dialog and restarts from the same path (a new
        // player), unless the activity is finishing or destroyed. A file that fails to play
        // (corrupt or unsupported) is not restarted; VideoView shows its own error message.
        videoView.setOnErrorListener((player, i, i1) -> {
            if (i == MediaPlayer.MEDIA_ERROR_SERVER_DIED && !isFinishing() && !isDestroyed()) {
                showCompressDialog();
                startPlayback();
            }
            return false;
        });
        // Restarting on completion makes playback loop. The clock is reset to zero, and any dialog
        // shown by an error restart is closed.
        videoView.setOnCompletionListener(mediaPlayer -> {
            videoView.start();
            timeText.setText("00:00");
            dismissCompressDialog();
        });
        // No media controller is attached; the clock label is the only progress display.
        videoView.setMediaController(null);
        if (handler != null) {
            // Starts the ProgressHandler refresh cycle with a first tick after 500 ms.
            handler.sendEmptyMessageDelayed(ProgressHandler.VIDEO_PROGRESS, 500);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.media_header_ll_check) {
            //底部选中
            setIvCheck(true);
        } else if (view.getId() == R.id.png_use) {
            // Holds just this one clip; PictureUtils.showToast and onResult both receive it.
            List<LocalMedia> imageUrlList = new ArrayList<>();
            imageUrlList.add(media);
            // Only in multi-video mode: PictureUtils.showToast judges the list against videoConfig
            // and bottomCheck, and when it returns true the click ends without a result.
            if (config != null
                    && config.videoMulti
                    && PictureUtils.showToast(imageUrlList, videoConfig, bottomCheck)) {
                return;
            }
            //判断是否是动态
            if (dynamic) {
                imageUrlList.clear();
                // Packs thumbnail, duration and path into one string joined by "#", in the form
                // thumb#duration#path, and this replaces the media in the list.
                String path = PictureFileUtils.getVideoThumbnail(media.getPath()) + "#" + media.getDuration() + "#" + media.getPath();
                LocalMedia dynamicMedia = new LocalMedia();
                dynamicMedia.setPath(path);
                dynamicMedia.setMimeType(2);
                imageUrlList.add(dynamicMedia);
            }
            onResult(imageUrlList);
            if (!bottomCheck) {
                //底部未选中视频，点击使用视频时，将此视频添加在手机拍摄相册
                copyAndScanMedia();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView and initComm, since initComm branches on dynamic and
        // setIvCheck reads bottomCheck; startPlayback comes last because it needs videoView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_camera_preview);

        videoConfig = (VideoConfig) getIntent().getSerializableExtra("common_key_video_config");
        media = getIntent().getParcelableExtra("data");
        bottomCheck = getIntent().getBooleanExtra("bottom_check_preview", false);
        dynamic = getIntent().getBooleanExtra("isDynamic", false);

        initView();
        initComm();

        startPlayback();

        ViewHelper.getInstance().setupView(rootView);
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue ends the 500 ms loop, which would otherwise keep reposting itself
        // with a reference to this activity.
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(ProgressHandler.VIDEO_PROGRESS);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        // The position is read after pausing, so onResume resumes from the frame where playback
        // stopped.
        super.onPause();

        if (videoView != null) {
            videoView.pause();
            pausedPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        // The event with the list is posted first, then a waiting dialog is shown, then the base
        // class handles the list.
        RxBus.getDefault().post(new EventEntity(2771, result));
        showPleaseDialog();
        super.onResult(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after onCreate sees -1 and skips this, leaving the playback already
        // started by onCreate untouched.
        if (pausedPosition >= 0 && videoView != null) {
            videoView.seekTo(pausedPosition);
            pausedPosition = -1;
            if (videoView != null) {
                videoView.start();
            }
            timeText.setText(getCurrentTimeText());
        }
    }

    @SuppressLint("HandlerLeak")
    public class ProgressHandler extends Handler {
        private static final int VIDEO_PROGRESS = 0x1;

        ProgressHandler() {

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == VIDEO_PROGRESS) {
                // 界面可见时才刷新播放时间
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    runOnUiThread(() -> {
                        if (timeText != null) {
                            timeText.setText(getCurrentTimeText());
                        }
                    });
                }
                // It reposts whatever the lifecycle state, so while paused the loop keeps ticking
                // and only skips the text update.
                handler.sendEmptyMessageDelayed(VIDEO_PROGRESS, 500);
            }
        }
    }
}
