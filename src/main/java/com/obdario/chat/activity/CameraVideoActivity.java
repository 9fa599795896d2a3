/*
 * Records a short video with a front or back camera while the user holds a record button, then
 * hands the clip to a preview screen. onCreate opens a camera and wires up the preview view, the
 * audio recorder and touch handling. Once the preview starts, camera frames arrive in
 * onPreviewFrame and audio arrives in onAudioData, and both go to one VideoRecorder only while the
 * volatile recording flag is set. Releasing the button sets stopRequested, which stops the
 * recorder; its completion callback runs openPreviewAndFinish on the UI thread, which checks
 * length and metadata before launching SingleCameraPreviewActivity.
 */
package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.video.camera.CameraHelper;
import com.rensavio.video.recorder.AudioRecorder;
import com.rensavio.video.recorder.VideoRecorder;
import com.rensavio.video.view.CameraPreviewView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.chat.view.ArcView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.SingleCameraPreviewActivity;
import com.obdario.view.BaseObdaRioActivity;

import java.lang.ref.WeakReference;

@Route(path = "/app/CameraVideoActivity")
public class CameraVideoActivity extends BaseObdaRioActivity implements AudioRecorder.Callback, Camera.PreviewCallback, CameraPreviewView.PreviewListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Read from the launching intent and forwarded unchanged to the preview screen; when present
     * it also sets minDuration and maxDuration.
     */
    private VideoConfig videoConfig;
    private boolean bottomCheckPreview;
    private TextView tipText;
    private TextView cancelView;
    private View switchCameraView;
    private View recordButton;
    private View recordingIndicator;
    private View startHintView;
    private TextView timeText;
    private ArcView progressArc;

    /**
     * Fills media from the file at path and reports whether it is usable. Path, width, height and
     * duration are stored (parsed through StringUtil2) even when the method then returns false;
     * true needs all four extracted strings, including the MIME type, to be non-empty. An empty
     * path returns false without touching media, and any exception while reading also yields
     * false.
     */
    public static boolean readVideoMetadata(String path, LocalMedia media) {
        if (StringUtils2.isEmpty(path)) {
            return false;
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String width = retriever.extractMetadata(18);
                String height = retriever.extractMetadata(19);
                String duration = retriever.extractMetadata(9);
                String mimeType = retriever.extractMetadata(12);
                media.setPath(path);
                media.setDuration(StringUtil2.parseLongOrZero(duration));
                media.setWidth(StringUtil2.parseIntOrZero(width));
                media.setHeight(StringUtil2.parseIntOrZero(height));
                media.setMimeType(2);
                return !StringUtils2.isEmpty(width) && !StringUtils2.isEmpty(height) && !StringUtils2.isEmpty(duration) && !StringUtils2.isEmpty(mimeType);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Release has its own try, so a failure here is only printed and does not replace
                // the result already returned from the try or catch block.
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String createOutputPath() {
        // The current time in milliseconds names the file, so recordings started in different
        // milliseconds get different paths.
        return FileUtil.createVideoPath(AppStorage.smallVideoRelativePath, (String)null, Long.toString(System.currentTimeMillis()));
    }

    /**
     * Runs on the UI thread after the recorder's stop completes. It dismisses the saving dialog,
     * then either deletes a too-short clip and leaves the activity open for another try, or, if
     * the activity is still alive, reads the metadata and finishes. An empty output path does
     * nothing at all.
     */
    private void openPreviewAndFinish() {
        String path = this.videoRecorder.getOutputPath();
        if (!StringUtils2.isEmpty(path)) {
            this.stopPlayback();
            // Recordings shorter than the minimum duration are discarded
            if ((System.currentTimeMillis() - this.recordStartTime) < (this.minDuration + 1000L)) {
                ToastUtils.show(this.getString(R.string.video_hint_time));
                FileUtil.deletePath(path);
            } else {
                // The stop callback arrives asynchronously, so the activity may already be
                // finishing; starting another activity is skipped in that case.
                if (!this.isFinishing() && !this.isDestroyed()) {
                    LocalMedia media = new LocalMedia();
                    if (!readVideoMetadata(path, media)) {
                        ToastUtils.show("视频不可用");
                        this.finish();
                        return;
                    }

                    Intent intent = new Intent(this, SingleCameraPreviewActivity.class);
                    // These are the same extra keys onCreate reads, so the preview screen receives
                    // the config and flags this activity was launched with.
                    intent.putExtra("bottom_check_preview", this.bottomCheckPreview);
                    intent.putExtra("common_key_video_config", this.videoConfig);
                    intent.putExtra("isDynamic", this.isDynamic);
                    intent.putExtra("data", media);
                    this.startActivity(intent);
                    this.finish();
                }

            }
        }
    }

    private CustomizecLoadingProgress savingDialog;

    /** Shows a loading dialog while the recorder finishes the file. */
    private void startPlayback() {
        if (savingDialog == null) {
            savingDialog = new CustomizecLoadingProgress(this);
        }
        savingDialog.showLoading();
    }

    /**
     * Counterpart of startPlayback: it dismisses the loading dialog only if it exists and is
     * showing, so it may be called when no dialog was ever created.
     */
    private void stopPlayback() {
        if (savingDialog != null && savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
    }

    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private int cameraId;
    private int previewFormat;
    private CameraPreviewView previewView;
    private boolean isDynamic;

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onAudioData(byte[] encodedData) {
        // Encoded audio that arrives before startRecording sets the flag, or after stopRecording
        // clears it, is dropped rather than written.
        if (this.recording) {
            this.videoRecorder.writeAudioData(encodedData);
        }
    }

    @Override
    public void onRecordFinished(boolean success) {

    }

    @Override
    public void onRecordStopped() {

    }

    /**
     * The frame callback is attached half a second after the preview reports it started, and only
     * if the activity is still alive and the preview view holds a camera; frames reach the
     * recorder only after this.
     */
    @Override
    public void onPreviewStarted() {
        try {
            this.previewView.postDelayed(() -> {
                if (!this.isFinishing() && !this.isDestroyed()) {
                    if (this.previewView.getCamera() != null) {
                        this.previewView.getCamera().setPreviewCallback(this);
                    }
                }

            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the camera switch view uses this listener, and nothing happens when
     * ClickUtils.isFastClick(500) reports a fast click. The preview's camera is released before
     * the other one is opened. The id flips to the back camera only when it equals the front id,
     * so a fallback id such as 0 from onCreate switches to the front camera. If opening fails, the
     * activity finishes.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick(500)) {
            this.previewView.releaseCamera();
            this.currentCameraId = this.currentCameraId == this.frontCameraId ? this.backCameraId : this.frontCameraId;
            Camera c = CameraHelper.openCamera(this.currentCameraId);
            if (c == null) {
                ToastUtils.show(this.getString(R.string.error_camera));
                this.camera = null;
                this.finish();
            } else {
                this.camera = c;
                this.setupCameraPreview();
            }
        }

    }

    /**
     * Called once from onCreate after a camera is already held, so the Camera.open branch runs
     * only if camera is still null. It copies currentCameraId into cameraId, overriding the front
     * id that initView stored. It then fills cameraInfo, computes the display rotation the
     * recorder later uses, and hands the camera to the preview view.
     */
    private void openCamera() {
        this.cameraId = this.currentCameraId;
        if (this.camera == null) {
            try {
                this.camera = Camera.open(this.cameraId);
            } catch (Exception e) {
                this.finish();
                return;
            }
        }

        if (this.cameraInfo == null) {
            this.cameraInfo = new Camera.CameraInfo();
        }

        Camera.getCameraInfo(this.cameraId, this.cameraInfo);
        this.displayRotation = CameraHelper.getDisplayOrientation(this, this.cameraId, this.camera);
        this.previewView.setCamera(this.camera, this.cameraId);
        this.previewView.setPreviewListener(this);
    }

    /**
     * Used after a camera switch. Clearing previewSize forces startRecording or the next preview
     * frame to re-read size and format from the new camera.
     */
    private void setupCameraPreview() {
        if (this.cameraInfo == null) {
            this.cameraInfo = new Camera.CameraInfo();
        }

        Camera.getCameraInfo(this.currentCameraId, this.cameraInfo);
        this.previewSize = null;
        this.displayRotation = CameraHelper.getDisplayOrientation(this, this.currentCameraId, this.camera);
        this.previewView.setCamera(this.camera, this.currentCameraId);
    }

    private void initView() {
        this.previewView = this.findViewById(R.id.previewView);
        this.previewView.setViewWHRatio(0.75F);
        this.previewView.setPreviewListener(this);
        this.cameraId = CameraHelper.getFrontCameraId();
        this.audioRecorder.setSampleRate(16000);
        this.audioRecorder.setCallback(this);
        this.mediaType = this.audioRecorder.getMediaType();
        this.tipText = this.findViewById(R.id.tvCenter);
        (new Handler()).postDelayed(new CameraVideoActivity.DelayedHider(this.findViewById(R.id.bottomBar)), 100L);
        this.switchCameraView = this.findViewById(R.id.ivChange);
        this.switchCameraView.setOnClickListener(this);
        // The switch button is shown only when both a front and a back camera id were found, with
        // -1 marking a missing one.
        this.switchCameraView.setVisibility(this.frontCameraId != -1 && this.backCameraId != -1 ? View.VISIBLE : View.GONE);
        this.cancelView = this.findViewById(R.id.tvCancel);
        this.recordButton = this.findViewById(R.id.rlRecord);
        this.recordingIndicator = this.findViewById(R.id.iv_recording_icon);
        this.startHintView = this.findViewById(R.id.ivStartCapture);
        this.timeText = this.findViewById(R.id.tv_time);
        this.timeText.setText(DateUtils.timeParse(0L));
        this.timeText.setVisibility(View.GONE);
        this.progressArc = this.findViewById(R.id.arc_progress);
        // The arc's maximum is maxDuration in milliseconds, matching the elapsed milliseconds
        // onPreviewFrame passes to setValue; initView runs after onCreate has applied videoConfig,
        // so a configured maximum is used here.
        this.progressArc.setMax(this.maxDuration);
        this.progressArc.setClickable(true);
        this.recordButton.setOnTouchListener(this);
        this.cancelView.setOnClickListener(v -> this.finish());
    }

    private void initAudioRecorder() {
        this.audioRecorder.setSampleRate(16000);
        this.audioRecorder.setCallback(this);
        this.mediaType = this.audioRecorder.getMediaType();
    }

    /**
     * Order matters: the camera ids come from the instance initializer, a camera is opened here
     * before any view setup, and initView, initAudioRecorder and openCamera run only once a camera
     * is held.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera_video);
        StatusBarUtils.init(this);
        this.videoConfig = (VideoConfig)this.getIntent().getSerializableExtra("common_key_video_config");
        this.bottomCheckPreview = this.getIntent().getBooleanExtra("bottom_check_preview", false);
        this.isDynamic = this.getIntent().getBooleanExtra("isDynamic", false);
        if (this.videoConfig != null) {
            // Config values are multiplied by 1000 because durations are compared with millisecond
            // timestamps; a configured minimum of 3 becomes 3000 ms.
            this.minDuration = (long)(this.videoConfig.getDurationCameraMin() * 1000);
            this.maxDuration = this.videoConfig.getDurationCameraMax() * 1000;
        }

        // Prefers the front camera, otherwise the back one; if both ids are -1, no camera is
        // opened here and the fallback below runs.
        this.currentCameraId = this.frontCameraId != -1 ? this.frontCameraId : this.backCameraId;
        if (this.currentCameraId != -1) {
            this.camera = CameraHelper.openCamera(this.currentCameraId);
        }

        // Fall back to camera ids 0 and 1 when the preferred camera can't be opened
        if (this.camera == null) {
            try {
                this.currentCameraId = 0;
                this.camera = CameraHelper.openCamera(this.currentCameraId);
                if (this.camera == null) {
                    this.currentCameraId = 1;
                    this.camera = CameraHelper.openCamera(this.currentCameraId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without any camera, the activity shows an error and finishes without building its views.
        if (this.camera == null) {
            ToastUtils.show(this.getString(R.string.error_camera));
            this.finish();
        } else {
            this.initView();
            this.initAudioRecorder();
            this.openCamera();
        }
    }

    /**
     * A recording in progress is abandoned: stopRecording resets the UI, the recorder is stopped
     * with a callback that deletes the file, and the file is also deleted right away. The camera
     * is released and the activity finishes, so it never resumes from the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.videoRecorder != null && this.recording) {
            this.stopRecording();
            String path = this.videoRecorder.getOutputPath();
            try {
                this.videoRecorder.stop(() -> FileUtil.deletePath(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileUtil.deletePath(this.videoRecorder.getOutputPath());
        }

        this.previewView.releaseCamera();
        this.finish();
    }

    /**
     * Runs for each preview frame once onPreviewStarted has attached the callback, and the first
     * frame caches the preview size and format. While recording, frames are written until elapsed
     * time reaches maxDuration plus one second. With the default 9000 ms that limit is 10000 ms,
     * after which the frame triggers the same stop path as releasing the button.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (this.previewSize == null) {
                this.previewSize = camera.getParameters().getPreviewSize();
                this.previewFormat = camera.getParameters().getPreviewFormat();
            }

            if (!this.recording) {
                return;
            }

            long duration = System.currentTimeMillis() - this.recordStartTime;
            if (duration < (long)(this.maxDuration + 1000)) {
                this.runOnUiThread(() -> {
                    this.timeText.setText(DateUtils.timeParse(duration));
                    this.progressArc.setValue((float)duration);
                });
                this.videoRecorder.writeVideoFrame(data);
                return;
            }

            this.stopRequested = true;
            this.stopRecording();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        } finally {
            // The frame array is handed back to the camera on every path, including early returns
            // and exceptions.
            camera.addCallbackBuffer(data);
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.startRecording();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.stopRequested = true;
                this.stopRecording();
        }

        return true;
    }

    /**
     * Size and format are read here if no frame has cached them yet. Recording state and UI switch
     * over only when prepare succeeds; on failure nothing visible changes, and the later release
     * still goes through stopRecording's stop branch.
     */
    private void startRecording() {
        this.videoRecorder.setRotation(this.displayRotation);
        if (this.previewSize == null) {
            this.previewSize = this.camera.getParameters().getPreviewSize();
            this.previewFormat = this.camera.getParameters().getPreviewFormat();
        }

        boolean success = false;

        try {
            success = this.videoRecorder.prepare(this.cameraInfo, this.previewSize.width, this.previewSize.height, this.previewFormat, this.mediaType, this.createOutputPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (success) {
            // The start time is written before the volatile flag, so a callback that sees
            // recording as true computes elapsed time from this start.
            this.recordStartTime = System.currentTimeMillis();
            this.recording = true;
            this.audioRecorder.start();
            this.timeText.setVisibility(View.VISIBLE);
            this.progressArc.setValue(0.0F);
            this.tipText.setText("释放完成录制");
            this.recordingIndicator.setVisibility(View.VISIBLE);
            this.progressArc.setVisibility(View.VISIBLE);
            this.startHintView.setVisibility(View.GONE);
            this.cancelView.setVisibility(View.GONE);
            this.switchCameraView.setVisibility(View.GONE);
        }

    }

    /**
     * Has two independent parts: the first resets the recording UI only if a recording was active,
     * and the second runs only when stopRequested is set and finalizes the file.
     */
    private void stopRecording() {
        if (this.recording) {
            this.recording = false;
            this.audioRecorder.stop();
            this.recordingIndicator.setVisibility(View.GONE);
            this.progressArc.setVisibility(View.GONE);
            this.startHintView.setVisibility(View.VISIBLE);
            this.tipText.setText("按住开始录制");
            this.cancelView.setVisibility(View.VISIBLE);
            this.switchCameraView.setVisibility(View.VISIBLE);
            this.timeText.setVisibility(View.GONE);
        }

        if (this.stopRequested) {
            // The loading dialog stays up until openPreviewAndFinish dismisses it; the recorder's
            // stop callback is posted back to the UI thread before that runs.
            this.startPlayback();

            try {
                this.videoRecorder.stop(() -> {
                    this.runOnUiThread(() -> this.openPreviewAndFinish());
                });
            } catch (Exception e) {
                BuglyHelper.reportError("视频", "视频录制异常 stop " + e.getLocalizedMessage());
            }
        }

    }

    /**
     * Volatile because it is read in the frame and audio callbacks and written from touch handling
     * and onPause.
     */
    private volatile boolean recording = false;
    private Camera.Size previewSize = null;
    private int frontCameraId;
    private int backCameraId;
    private int currentCameraId;
    private int displayRotation;
    private VideoRecorder videoRecorder;
    private AudioRecorder audioRecorder;

    {
        this.frontCameraId = CameraHelper.getFrontCameraId();
        this.backCameraId = CameraHelper.getBackCameraId();
        this.displayRotation = -1;
        this.videoRecorder = new VideoRecorder();
        this.audioRecorder = new AudioRecorder();
        this.recordStartTime = 0L;
        this.maxDuration = 9000;
        this.stopRequested = false;
        this.minDuration = 2000L;
    }

    private long recordStartTime;
    private int maxDuration;
    /**
     * Set when a stop is asked for, either by releasing the button or by reaching the time limit;
     * stopRecording reads it to decide whether to finalize the file.
     */
    private volatile boolean stopRequested;
    private long minDuration;
    private int mediaType = 1;

    /**
     * Hides the given view when run, and INVISIBLE keeps its layout space. The view is held
     * through a WeakReference so a pending post does not pin it, and a view that has been
     * collected is skipped.
     */
    static class DelayedHider implements Runnable {
        private WeakReference<View> viewRef;

        public DelayedHider(View v) {
            this.viewRef = new WeakReference(v);
        }

        @Override
        public void run() {
            View v = this.viewRef.get();
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }

        }
    }
}
