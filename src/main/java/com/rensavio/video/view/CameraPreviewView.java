package com.rensavio.video.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a camera's preview at a fixed width to height ratio.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewListener {
        void onPreviewStarted();
    }

    private Camera camera;
    private int cameraId = -1;
    private float whRatio = 0f;
    private boolean surfaceReady = false;
    private PreviewListener previewListener;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Width divided by height; 0 keeps the laid out size. */
    public void setViewWHRatio(float ratio) {
        this.whRatio = ratio;
        requestLayout();
    }

    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    /** Shows this camera's preview (as soon as the surface exists). */
    public void setCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
        startPreview();
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        try {
            camera.release();
        } catch (Exception ignored) {
        }
        camera = null;
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            if (previewListener != null) {
                previewListener.onPreviewStarted();
            }
        } catch (Exception e) {
            Log.e("CameraPreviewView", "Could not start the camera preview", e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (whRatio > 0f) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / whRatio));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** Told each time the camera's preview has started (the small video recorder reads its size then). */
    public interface PreviewReadyListener {
        void onPreviewReady();
    }

    public void setPreviewReadyListener(final PreviewReadyListener listener) {
        if (listener == null) {
            setPreviewListener(null);
            return;
        }
        setPreviewListener(new PreviewListener() {
            @Override
            public void onPreviewStarted() {
                listener.onPreviewReady();
            }
        });
    }

    /** Shows this camera's preview (as setCamera). */
    public void startPreview(Camera camera, int cameraId) {
        setCamera(camera, cameraId);
    }

    /** Stops the preview and lets the camera go, so that another camera (or app) can open it. */
    public void stopPreview() {
        releaseCamera();
    }
}
