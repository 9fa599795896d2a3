/*
 * Sets up camera capture with a frame preprocessor, shows the local preview in a FrameLayout
 * supplied by the caller, and drives the object returned by the preprocessor's getRenderer.
 * applyBeauty must run first. It creates or reuses the camera manager kept in
 * AgoraVideoChatManager's static field, builds the TextureView and fetches beautyRenderer. Until
 * then, startPreview and setPreprocessorEnabled leave the camera untouched. startPreview moves the
 * view into the container, starts capture and queues renderer.N(), recording that thread's looper.
 * release stops capture, posts renderer.O() to that looper and detaches the view. Because the
 * manager sits in a static field, other users of it see the settings made here.
 */
package com.obdario.common.beauty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.im.common.AgoraVideoChatManager;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.preprocess.VideoPreprocessor;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.faceunity.nama.a;
import com.obdario.common.manager.BeautyModelManager;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;

import java.util.List;

/**
 * 相机预览控制器：负责相机采集、预览视图与美颜渲染。
 */
public class CameraPreviewController implements BeautyController {

    /**
     * Supplied by the constructor; setupCamera reads it again for the model path call on a.
     */
    private Context context;
    /**
     * Same instance as the static AgoraVideoChatManager.cameraManager; null until applyBeauty
     * runs.
     */
    private CameraVideoManager cameraManager;
    /**
     * Created on the first applyBeauty and reused afterwards, so repeated calls keep one preview
     * view.
     */
    private TextureView textureView;
    /**
     * Fetched from the preprocessor on each applyBeauty; if it stays null, level data is not
     * applied and startPreview queues nothing.
     */
    private a beautyRenderer;

    /**
     * Built lazily inside the first event queued by startPreview, on that thread's looper; release
     * posts its teardown only once this is set.
     */
    private Handler handler;
    /**
     * True between startPreview and stopCamera; a second startPreview stops capture first.
     */
    private boolean previewStarted;

    /**
     * Where startPreview places the TextureView; while null, no preview view is attached anywhere.
     */
    private FrameLayout previewContainer;

    public CameraPreviewController(Context context) {
        this.context = context;
    }

    /** 初始化美颜引擎与相机采集参数。 */
    private void setupCamera(Context context,BeautyLevelData levelData) {
        // These two static calls run before the preprocessor is built; the second uses the field
        // context and the active model path from BeautyModelManager.
        a.S(context);
        a.J(this.context, BeautyModelManager.getInstance().getActiveModelPath());

        VideoPreprocessor preprocessor = new VideoPreprocessor(SdkConfig.appContext);

        // The shared manager is created only when the static slot is empty, with release() called
        // just before create; otherwise the existing manager is reused.
        if (AgoraVideoChatManager.cameraManager == null) {
            CameraVideoManager.release();
            AgoraVideoChatManager.cameraManager = CameraVideoManager.create(SdkConfig.appContext, preprocessor);
        }
        cameraManager = AgoraVideoChatManager.cameraManager;
        // Set on both new and reused managers, replacing whatever preprocessor the shared manager
        // held before this call.
        cameraManager.setPreprocessor(preprocessor);

        // Picture size from the stored preview setting: "1" gives 640x480, "3" gives 1920x1080,
        // any other value 1280x720; an unset key defaults to "3", so 1920x1080.
        String previewModel = PreferenceManager2.getInstance().getString("im_KEY_VIDEO_PREVIEW_MODEL", "3");
        if ("1".equals(previewModel)) {
            cameraManager.setPictureSize(640, 480);
        } else if ("3".equals(previewModel)) {
            cameraManager.setPictureSize(1920, 1080);
        } else {
            cameraManager.setPictureSize(1280, 720);
        }
        cameraManager.setFrameRate(24); // fps
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);

        if (textureView == null) {
            textureView = new TextureView(SdkConfig.appContext);
        }
        cameraManager.setLocalPreview(textureView);

        // The renderer is fetched from the current preprocessor on every call.
        VideoPreprocessor videoPreprocessor = (VideoPreprocessor) cameraManager.getPreprocessor();
        beautyRenderer = videoPreprocessor.getRenderer();
        // BeautyConfig.setBeautyData runs only when both the renderer and levelData are non-null;
        // otherwise it is skipped.
        if (beautyRenderer != null &&  levelData!=null) {
            BeautyConfig.setBeautyData(beautyRenderer,  levelData);
        }
        // Of these callbacks only onCameraCaptureError does more than log: it calls stopCamera,
        // which also clears previewStarted.
        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
                Log.i("AgoraCameraManager", "onFirstCapturedFrame: " + width + "x" + height);
            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                Log.i("AgoraCameraManager", "onCameraCaptureError: error:" + error + " " + msg);
                stopCamera();
            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> supportedFpsRanges, VideoCapture.FrameRateRange requestedFpsRange) {
                return null;
            }

            @Override
            public void onCameraOpen() {
            }

            @Override
            public void onCameraClosed() {
            }
        });
    }

    @Override
    public void applyBeauty(BeautyLevelData levelData) {
        // Setup receives the application context rather than the field; each call redoes the
        // camera settings and re-fetches the renderer.
        setupCamera(context.getApplicationContext(),levelData);
    }

    @Override
    public void setPreprocessorEnabled(boolean enabled) {
        // Before applyBeauty the manager is null, so the call is ignored and the flag is not
        // remembered for later.
        if (cameraManager != null) {
            cameraManager.enablePreprocessor(enabled);
        }
    }

    /** 设置预览画面承载容器；startPreview 时会把 textureView 添加进该容器。未调用时不添加任何预览视图。 */
    @Override
    public void setPreviewContainer(FrameLayout container) {
        this.previewContainer = container;
    }

    @Override
    public a getBeautyRenderer() {
        return beautyRenderer;
    }

    @Override
    public void startPreview() {
        // 已在预览时先停止采集
        if (previewStarted) {
            // Restart case: capture is stopped here and started again below.
            stopCamera();
        }
        previewStarted = true;

        // 从原有父容器中移除后再添加到 previewContainer，避免 textureView 多次添加到不同父容器
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        if (previewContainer != null && textureView != null) {
            // removeAllViews also drops any other children, leaving the TextureView as the
            // container's only child.
            previewContainer.removeAllViews();
            previewContainer.addView(textureView);
        }

        if (cameraManager != null) {
            cameraManager.startCapture();
        }
        if (beautyRenderer != null) {
            // The handler built inside this event captures the looper of the thread that runs it,
            // so release can post its call to that same thread.
            beautyRenderer.queueEvent(() -> {
                if (handler == null) {
                    handler = new Handler(Looper.myLooper());
                }
                // The field is read again when the event runs, so a renderer replaced by a later
                // applyBeauty is the one called.
                a renderer = beautyRenderer;
                if (renderer != null) {
                    renderer.N();
                }
            });
        }
    }

    /**
     * Public so callers and the capture-error callback can stop capture without detaching the view
     * or touching the renderer.
     */
    public void stopCamera() {
        previewStarted = false;
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
    }

    @Override
    public void release() {
        stopCamera();

        // If startPreview's queued event never ran, handler is null and renderer.O() is not
        // called.
        if (beautyRenderer != null && handler != null) {
            handler.post(() -> {
                a renderer = beautyRenderer;
                if (renderer != null) {
                    renderer.O();
                }
            });
        }
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        previewContainer = null;
        // After this, applyBeauty would dereference a null context, so a released controller
        // cannot be set up again.
        context = null;
    }
}
