/*
 * Records a short video from the camera preview while a touch view is held. Touch down starts the
 * video and audio recorders. Preview frames and audio samples go to VideoRecorder while recording
 * is set, an upward slide of more than 100 pixels marks the take as cancelled, and touch up stops
 * it. When VideoRecorder finishes, onRecordFinished deletes cancelled or too-short files, or
 * passes the path to a listening activity, then removes the fragment. The camera opens in onCreate
 * and the preview starts in onCreateView; the first preview-ready callback reads the size and
 * format and installs the frame callback.
 */
package com.obdario.chat.activity.fragment;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.video.camera.CameraHelper;
import com.rensavio.video.recorder.AudioRecorder;
import com.rensavio.video.recorder.VideoRecorder;
import com.rensavio.video.view.CameraPreviewView;
import com.rensavio.video.view.RecordProgressBar;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.AppStorage;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseFragment;

import java.lang.ref.WeakReference;

public class SmallVideoRecorderFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener,
        CameraPreviewView.PreviewReadyListener, AudioRecorder.Listener, Camera.PreviewCallback {

    /**
     * 开始录制的时间毫秒
     */
    private long startTime = 0L;
    /**
     * 是否取消录制视频
     */
    private boolean cancelled = true;
    /**
     * 摄像头方向
     */
    private int displayOrientation = -1;
    /**
     * 视频录制
     */
    private VideoRecorder videoRecorder = new VideoRecorder();
    /**
     * 音频录制
     */
    private AudioRecorder audioRecorder = new AudioRecorder();
    /**
     * Overwritten by the AudioRecorder state in initAudioRecorder and passed unchanged to
     * VideoRecorder.start; the initial 1 applies only if that method never runs.
     */
    private int audioState = 1;
    /**
     * 最大录制时间 毫秒
     */
    private int maxDuration = 9000;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private View recordTipView;
    private View cancelTipView;
    private RecordProgressBar recordProgressBar;
    private View touchView;
    private View switchCameraView;
    private ImageView closeView;
    private CameraPreviewView previewView;
    /**
     * Y of the touch down; each ACTION_MOVE measures the slide against it.
     */
    private float touchStartY;
    private int previewFormat;
    /**
     * Read in onPreviewReady and cleared on a camera switch; startRecording refuses to start while
     * this is null.
     */
    private Camera.Size previewSize;
    /**
     * Camera ids from CameraHelper, where -1 means that camera does not exist.
     */
    private int frontCameraId;
    private int backCameraId;
    /**
     * The id of the camera currently open; the switch button toggles it between front and back.
     */
    private int cameraId;
    /**
     * Read by the preview-frame and audio-sample callbacks as well as set from touch handling,
     * hence volatile; frames and samples are written only while it is true.
     */
    private volatile boolean recording = false;
    /**
     * Set on touch up, touch cancel or pause, and never cleared afterwards.
     */
    private volatile boolean stopRequested = false;

    /**
     * Holds the view weakly so the delayed post does not keep the layout reachable; the view is
     * hidden only if it has not been collected.
     */
    static class HideViewRunnable implements Runnable {
        private WeakReference<View> viewRef;

        public HideViewRunnable(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View target = viewRef.get();
            if (target != null) {
                target.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts only when not already recording, external storage is mounted and the preview size is
     * known. VideoRecorder gets the preview size and format and a new file; only when its start
     * succeeds are the start time, the recording flag and audio capture set.
     */
    private void startRecording() {
        if (recording) {
            showToast(R.string.video_is_recording);
            return;
        }

        if (!FileUtil.isExternalStorageMounted()) {
            showToast(R.string.sdcard_not_exist);
            return;
        }

        if (previewSize == null) {
            showToastText("获取摄像头数据失败");
            return;
        }

        // Uses the orientation computed in openCamera; it must be set before start.
        videoRecorder.setOrientation(displayOrientation);
        if (videoRecorder.start(cameraInfo, previewSize.width, previewSize.height, previewFormat, audioState, createVideoPath())) {
            startTime = System.currentTimeMillis();
            recording = true;
            audioRecorder.start();
        } else {
            recording = false;
            showToastText("开启失败");
        }
    }

    /**
     * UI teardown runs only while recording. The video file is finalized only after a touch up,
     * cancel or pause has set stopRequested, so a maxDuration stop alone halts frames but not the file.
     */
    private void stopRecording() {
        if (recording) {
            recording = false;
            recordProgressBar.stop();
            recordTipView.setVisibility(View.GONE);
            cancelTipView.setVisibility(View.GONE);
            audioRecorder.stop();
        }

        try {
            if (stopRequested) {
                // onRecordFinished is posted with runOnUiThread and is skipped if the activity is
                // gone or finishing.
                videoRecorder.stop(() -> {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(this::onRecordFinished);
                    }
                });
            }
        } catch (Exception e) {
            BuglyHelper.logError("视频", "视频录制异常 stop " + e.getLocalizedMessage());
        }
    }

    /**
     * 视频路径
     */
    private String createVideoPath() {
        // Names the file after the current time in milliseconds, under the small-video folder.
        return FileUtil.createVideoPath(AppStorage.smallVideoRelativePath, null, Long.toString(System.currentTimeMillis()));
    }

    /**
     * Returns early if VideoRecorder has no output path. Cancelled takes are deleted without
     * closing the fragment. Kept takes are timed from startTime to now, so a take finished 1500 ms
     * after start is under the 2000 ms minimum and is deleted with a toast. With no activity the
     * file is deleted; an activity that is not a VideoRecordListener leaves the file in place. The
     * fragment closes in every case that passes the length check.
     */
    private void onRecordFinished() {
        String videoPath = videoRecorder.getOutputPath();
        AppLogs.e("Alex", "videoPath--" + videoPath);
        if (videoPath == null) {
            return;
        }

        if (cancelled) {
            FileUtil.deletePath(videoPath);
        } else {
            long pastTime = System.currentTimeMillis() - startTime;
            AppLogs.e("SmallVideoRecorderFragment", "pastTime = " + pastTime);
            // 视频录制时间限制最短 2s
            if (pastTime < 2000) {
                showToast(R.string.video_recoder_too_short);
                FileUtil.deletePath(videoPath);
                return;
            }

            FragmentActivity activity = getActivity();
            if (activity == null) {
                FileUtil.deletePath(videoPath);
            } else if (activity instanceof VideoRecordListener) {
                ((VideoRecordListener) activity).onRecordComplete(videoPath);
            }
            closeFragment();
        }
    }

    // 打开相机
    private void openCamera() {
        // Needs camera already opened for cameraId. It refreshes cameraInfo for the current id and
        // sets the display orientation later given to VideoRecorder before the preview starts.
        if (cameraInfo == null) {
            cameraInfo = new Camera.CameraInfo();
        }
        Camera.getCameraInfo(cameraId, cameraInfo);
        displayOrientation = CameraHelper.setCameraDisplayOrientation(getActivity(), cameraId, camera);
        previewView.startPreview(camera, cameraId);
    }

    /**
     * 初始化录音
     */
    private void initAudioRecorder() {
        // Sets a 16000 Hz sample rate and registers this fragment for samples; the state is read
        // only after this setup.
        audioRecorder.setSampleRate(16000);
        audioRecorder.setListener(this);
        audioState = audioRecorder.getState();
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onRecordSample(byte[] bytes) {
        // Samples that arrive before start or after stop are dropped, and write errors are logged
        // so the audio callback keeps running.
        if (recording) {
            try {
                videoRecorder.writeAudioSample(bytes);
            } catch (Exception e) {
                BuglyHelper.logError("视频", "视频录制异常 onRecordSample " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onStateChanged(boolean isRunning) {

    }

    @Override
    public void onPreviewReady() {
        // previewSize is read once per opened camera; a camera switch clears it so the new
        // camera's values are read.
        if (previewSize == null) {
            previewSize = camera.getParameters().getPreviewSize();
            previewFormat = camera.getParameters().getPreviewFormat();

            camera.setPreviewCallbackWithBuffer(this);
            // One callback buffer sized for a full frame: width × height × bits per pixel / 8. For
            // example, 640×480 in NV21 at 12 bits gives 460800 bytes. onPreviewFrame hands it back
            // after each frame.
            camera.addCallbackBuffer(new byte[previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(previewFormat) / 8]);

            // Height divided by width, e.g. 640×480 gives 0.75.
            previewView.setViewWHRatio(previewSize.height * 1.0f / previewSize.width);

            camera.setPreviewCallback(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Stops the preview, opens the other camera and restarts the preview on it. If opening
        // fails, a toast is shown and no new preview is started.
        previewView.stopPreview();

        cameraId = cameraId == this.frontCameraId ? backCameraId : frontCameraId;
        Camera c = CameraHelper.openCamera(cameraId);
        if (c == null) {
            showToast(R.string.not_found_required_camera);
            return;
        }
        camera = c;
        previewSize = null;

        openCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prefers the front camera and falls back to the back one. With neither, or if opening
        // fails, the fragment removes itself and camera stays null.
        frontCameraId = CameraHelper.getFrontCameraId();
        backCameraId = CameraHelper.getBackCameraId();
        cameraId = frontCameraId != -1 ? frontCameraId : backCameraId;

        if (cameraId == -1 || ((camera = CameraHelper.openCamera(cameraId)) == null)) {
            showToast(R.string.not_found_required_camera);
            closeFragment();
            return;
        }

        initAudioRecorder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no open camera from onCreate, no recorder layout is inflated.
        if (camera == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View rootView = inflater.inflate(R.layout.layout_fragment_small_video_recorder, container, false);

        recordTipView = rootView.findViewById(R.id.tv_record_tip);
        cancelTipView = rootView.findViewById(R.id.tv_cancel_tip);
        recordProgressBar = (RecordProgressBar) rootView.findViewById(R.id.pb_recorder);
        // The bar gets maxDuration in whole seconds: 9000 ms gives 9.
        recordProgressBar.setRunningTime(maxDuration / 1000);

        previewView = (CameraPreviewView) rootView.findViewById(R.id.previewView);
        previewView.setPreviewReadyListener(this);
        View line = rootView.findViewById(R.id.view_line);
        // Hides the line view after 3 seconds.
        new Handler().postDelayed(new HideViewRunnable(line), 3000);

        touchView = rootView.findViewById(R.id.touchView);
        touchView.setOnTouchListener(this);

        openCamera();

        switchCameraView = rootView.findViewById(R.id.btn_switch_camera);
        switchCameraView.setOnClickListener(this);
        // The switch button shows only when both a front and a back camera exist.
        switchCameraView.setVisibility(frontCameraId == -1 || backCameraId == -1 ? View.GONE : View.VISIBLE);

        closeView = rootView.findViewById(com.luck.picture.lib.R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the fragment with commitAllowingStateLoss, then lets NewChatActivity
                // update its quick-accost view and function panel.
                getActivity().getSupportFragmentManager().beginTransaction().remove(SmallVideoRecorderFragment.this).commitAllowingStateLoss();
                if (getActivity() instanceof NewChatActivity) {
                    ((NewChatActivity) getActivity()).updateQuickAccostView();
                    ((NewChatActivity) getActivity()).hideFunctionPanelIfShown();
                }
            }
        });

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover the case where onCreateView returned no recorder layout.
        if (touchView != null) {
            touchView.setOnTouchListener(null);
        }
        if (switchCameraView != null) {
            switchCameraView.setOnClickListener(null);
        }
        if (previewView != null) {
            previewView.stopPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-take forces both cancelled and stopRequested, so the file is
        // finalized and then deleted. The fragment removes itself on every pause, recording or
        // not.
        if (videoRecorder != null && recording) {
            cancelled = true;
            stopRequested = true;
            stopRecording();
            FileUtil.deletePath(videoRecorder.getOutputPath());
        }

        if (previewView != null) {
            previewView.stopPreview();
        }
        closeFragment();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (!recording) {
                return;
            }
            // Milliseconds since the take started; the frame that reaches maxDuration (9000) is
            // still written before stopRecording is called.
            long timestamp = System.currentTimeMillis() - startTime;

            try {
                videoRecorder.writeVideoFrame(data);
            } catch (Exception e) {
                BuglyHelper.logError("视频", "视频录制异常 onPreviewFrame " + e.getLocalizedMessage());
            }

            if (timestamp >= maxDuration) {
                stopRecording();
            }
        } finally {
            // The buffer goes back to the camera in finally, on every path including the early
            // return and write errors, so frames keep being delivered into it.
            camera.addCallbackBuffer(data);
        }
    }


    /**
     * 视频录制监听器
     */
    public interface VideoRecordListener {

        /**
         * 录制返回
         *
         * @param videoPath 视频路径
         */
        void onRecordComplete(String videoPath);

    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();
        AppLogs.e("SmallVideoRecorderFragment", "onTouch action: " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touch down clears any earlier cancel; the progress bar starts only if
                // startRecording actually set recording.
                cancelled = false;
                touchStartY = event.getY();
                startRecording();
                if (recording) {
                    recordProgressBar.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative distance means the finger moved up; a 150-pixel upward slide gives
                // -150, past the -100 limit. The cancel UI is applied once on crossing, while
                // sliding back restores the record UI on every move event.
                float moveDis = event.getY() - touchStartY;
                if (moveDis < -100) {
                    if (!cancelled) {
                        cancelled = true;
                        recordTipView.setVisibility(View.GONE);
                        cancelTipView.setVisibility(View.VISIBLE);
                        recordProgressBar.setCancelState();
                    }
                } else {
                    cancelled = false;
                    recordTipView.setVisibility(View.VISIBLE);
                    cancelTipView.setVisibility(View.GONE);
                    recordProgressBar.setRecordState();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both release and system cancel request the stop; whether the file is kept is
                // decided later from cancelled.
                stopRequested = true;
                stopRecording();
                break;
            default:
        }
        // Consuming every event keeps move and up events arriving after down.
        return true;
    }

    public void closeFragment() {
        // Skips removal when no fragment manager is attached; allowing state loss lets this run
        // from onPause and onCreate.
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
