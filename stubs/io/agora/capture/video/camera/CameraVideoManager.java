// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

public class CameraVideoManager {
    public void attachOffScreenConsumer(Object a0) {
    }

    public static CameraVideoManager create(android.content.Context a0) {
        return new CameraVideoManager();
    }

    public void detachOffScreenConsumer(Object a0) {
    }

    public void enablePreprocessor(boolean a0) {
    }

    public Object getPreprocessor() {
        return null;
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
    public Object setCameraStateListener(Object a0) {
        return null;
    }
    public void setPreprocessor(Object a0) {
    }
}
