// Stand-in for Zego Express audio and video (a real-time service: it sends and receives no media).
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoSoundLevelConfig;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

public class ZegoExpressEngine {
    public void enableCamera(boolean a0) {
    }

    public void enableHardwareDecoder(boolean a0) {
    }

    public void enableHardwareEncoder(boolean a0) {
    }

    public void enablePublishDirectToCDN(boolean a0, Object a1) {
    }

    public void muteMicrophone(boolean a0) {
    }

    public void mutePlayStreamAudio(String a0, boolean a1) {
    }

    public void sendCustomVideoProcessedTextureData(int a0, int a1, int a2, long a3) {
    }

    public void sendSEI(byte[] a0) {
    }

    public void setAudioConfig(ZegoAudioConfig a0) {
    }

    public void setCustomVideoCaptureHandler(Object a0) {
    }

    public Object setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler a0) {
        return null;
    }

    public void setEventHandler(IZegoEventHandler a0) {
    }

    public void setVideoConfig(ZegoVideoConfig a0) {
    }

    public void startPlayingStream(String a0, Object a1, ZegoPlayerConfig a2) {
    }

    public void startPlayingStream(String a0, ZegoCanvas a1, ZegoPlayerConfig a2) {
    }

    public void startPreview(ZegoCanvas a0) {
    }

    public void startSoundLevelMonitor(ZegoSoundLevelConfig a0) {
    }

    public void stopPreview() {
    }

    public void stopPublishingStream() {
    }

    public void stopSoundLevelMonitor() {
    }

    public void useFrontCamera(boolean a0) {
    }
    public void enableCustomVideoProcessing(boolean a0, Object a1, Object a2) {
    }

    public void setVideoMirrorMode(Object a0) {
    }
}
