package com.obdario.chat.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdario.common.util.AppStorage;
import com.rensavio.video.camera.CameraHelper;

import java.io.File;

/**
 * A camera preview that records a clip (the back camera, video with sound, MP4) into a file under
 * the app's video folder. record() starts a new file, stop() ends it and tells the listener;
 * getmVecordFile() is the last file recorded.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

    /** Told when a recording has ended and its file is complete. */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File mVecordFile;
    private OnRecordFinishListener onRecordFinishListener;
    private boolean recording = false;

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    /** The file of the last recording, null before the first one and after a failed one. */
    public File getmVecordFile() {
        return mVecordFile;
    }

    /** Starts recording into a new file; the listener hears when stop() has ended it. */
    public void record(OnRecordFinishListener listener) {
        if (recording) {
            return;
        }
        this.onRecordFinishListener = listener;
        try {
            if (camera == null) {
                openCamera();
            }
            if (camera == null) {
                return;
            }
            File dir = new File(AppStorage.rootPath, "video");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mVecordFile = new File(dir, "recording_" + System.currentTimeMillis() + ".mp4");
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
        } catch (Exception e) {
            releaseRecorder();
            if (mVecordFile != null) {
                mVecordFile.delete();
                mVecordFile = null;
            }
        }
    }

    /** Ends the recording (if one runs) and tells the listener. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            releaseRecorder();
            if (mVecordFile != null) {
                mVecordFile.delete();
                mVecordFile = null;
            }
            return;
        }
        releaseRecorder();
        if (onRecordFinishListener != null) {
            onRecordFinishListener.onRecordFinish();
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (Exception ignored) {
            }
        }
    }

    private void openCamera() {
        int cameraId = CameraHelper.getBackCameraId();
        if (cameraId == -1) {
            cameraId = CameraHelper.getFrontCameraId();
        }
        if (cameraId == -1) {
            return;
        }
        camera = CameraHelper.openCamera(cameraId);
        if (camera == null) {
            return;
        }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
        releaseCamera();
    }
}
