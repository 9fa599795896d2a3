// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

public class CameraVideoManager {
    public void attachOffScreenConsumer(Object a0) {  // GEN: cameraManager.attachOffScreenConsumer(this);
    }

    public static CameraVideoManager create(android.content.Context a0) {  // GEN: cameraManager = CameraVideoManager.create(mContext);
        return new CameraVideoManager();
    }

    public void detachOffScreenConsumer(Object a0) {  // GEN: cameraManager.detachOffScreenConsumer(this);
    }

    public void enablePreprocessor(boolean a0) {  // GEN: cameraManager.enablePreprocessor(enabled);
    }

    public Object getPreprocessor() {  // GEN: VideoPreprocessor videoPreprocessor = (VideoPreprocessor) cameraManager.getPreprocessor();
        return null;
    }

    public static Object release() {  // GEN: CameraVideoManager.release();//release一下已经不生效的
        return null;
    }

    public void setFacing(int a0) {  // GEN: cameraManager.setFacing(0);
    }

    public Object setFrameRate(int a0) {  // GEN: cameraManager.setFrameRate(24);
        return null;
    }

    public Object setLocalPreview(android.view.TextureView a0) {  // GEN: cameraManager.setLocalPreview(localTextureView);//开启本地摄像头预览
        return null;
    }

    public void setLocalPreviewMirror(int a0) {  // GEN: cameraManager.setLocalPreviewMirror(0);
    }

    public void setPictureSize(int a0, int a1) {  // GEN: cameraManager.setPictureSize(640, 480);
    }

    public void startCapture() {  // GEN: cameraManager.startCapture();
    }

    public void stopCapture() {  // GEN: cameraManager.stopCapture();
    }

    public void switchCamera() {  // GEN: cameraManager.switchCamera();
    }
    public Object setCameraStateListener(Object a0) {  // GEN: cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
        return null;
    }
    public void setPreprocessor(Object a0) {  // GEN: cameraManager.setPreprocessor(preprocessor);
    }
}
