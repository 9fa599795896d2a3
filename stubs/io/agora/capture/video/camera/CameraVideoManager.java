// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

public class CameraVideoManager {
    public void attachOffScreenConsumer(Object a0) {
    }

    private io.agora.capture.framework.modules.processors.IPreprocessor preprocessor;

    public static CameraVideoManager create(android.content.Context a0) {
        return new CameraVideoManager();
    }

    public static CameraVideoManager create(android.content.Context a0, io.agora.capture.framework.modules.processors.IPreprocessor preprocessor) {
        CameraVideoManager manager = new CameraVideoManager();
        manager.preprocessor = preprocessor;
        return manager;
    }

    public void detachOffScreenConsumer(Object a0) {
    }

    public void enablePreprocessor(boolean a0) {
    }

    public io.agora.capture.framework.modules.processors.IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public static Object release() {
        return null;
    }

    public void setFacing(int a0) {
    }

    public Object setFrameRate(int a0) {
        return null;
    }

    public Object setLocalPreview(android.view.TextureView a0) {
        return null;
    }

    public void setLocalPreviewMirror(int a0) {
    }

    public void setPictureSize(int a0, int a1) {
    }

    public void startCapture() {
    }

    public void stopCapture() {
    }

    public void switchCamera() {
    }
    public Object setCameraStateListener(VideoCapture.VideoCaptureStateListener a0) {
        return null;
    }
    public void setPreprocessor(io.agora.capture.framework.modules.processors.IPreprocessor a0) {
        preprocessor = a0;
    }
}
