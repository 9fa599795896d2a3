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
    public void enableCamera(boolean a0) {  // GEN: engine.enableCamera(enable);
    }

    public void enableHardwareDecoder(boolean a0) {  // GEN: engine.enableHardwareDecoder(true);
    }

    public void enableHardwareEncoder(boolean a0) {  // GEN: engine.enableHardwareEncoder(true);
    }

    public void enablePublishDirectToCDN(boolean a0, Object a1) {  // GEN: engine.enablePublishDirectToCDN(true, null);
    }

    public void muteMicrophone(boolean a0) {  // GEN: engine.muteMicrophone(!enable);
    }

    public void mutePlayStreamAudio(String a0, boolean a1) {  // GEN: engine.mutePlayStreamAudio(streamId, enable);
    }

    public void sendCustomVideoProcessedTextureData(int a0, int a1, int a2, long a3) {  // GEN: engine.sendCustomVideoProcessedTextureData(newTextureId == -1 ? textureID : newTextureId, 
    }

    public void sendSEI(byte[] a0) {  // GEN: engine.sendSEI(sei.getBytes());
    }

    public void setAudioConfig(ZegoAudioConfig a0) {  // GEN: engine.setAudioConfig(audioConfig);
    }

    public void setCustomVideoCaptureHandler(Object a0) {  // GEN: engine.setCustomVideoCaptureHandler(null);
    }

    public Object setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler a0) {  // GEN: engine.setCustomVideoProcessHandler(new IZegoCustomVideoProcessHandler() {
        return null;
    }

    public void setEventHandler(IZegoEventHandler a0) {  // GEN: engine.setEventHandler(eventHandler);
    }

    public void setVideoConfig(ZegoVideoConfig a0) {  // GEN: engine.setVideoConfig(videoConfig);
    }

    public void startPlayingStream(String a0, Object a1, ZegoPlayerConfig a2) {  // GEN: engine.startPlayingStream(user.streamId, null, playerConfig);
    }

    public void startPlayingStream(String a0, ZegoCanvas a1, ZegoPlayerConfig a2) {  // GEN: engine.startPlayingStream(user.streamId, canvas, playerConfig);
    }

    public void startPreview(ZegoCanvas a0) {  // GEN: engine.startPreview(canvas);
    }

    public void startSoundLevelMonitor(ZegoSoundLevelConfig a0) {  // GEN: engine.startSoundLevelMonitor(zegoSoundLevelConfig);
    }

    public void stopPreview() {  // GEN: engine.stopPreview();
    }

    public void stopPublishingStream() {  // GEN: engine.stopPublishingStream();
    }

    public void stopSoundLevelMonitor() {  // GEN: engine.stopSoundLevelMonitor();
    }

    public void useFrontCamera(boolean a0) {  // GEN: engine.useFrontCamera(isFront);
    }
    public void enableCustomVideoProcessing(boolean a0, Object a1, Object a2) {  // GEN: engine.enableCustomVideoProcessing(true, customVideoProcessConfig, ZegoPublishChannel.MAIN
    }

    public void setVideoMirrorMode(Object a0) {  // GEN: engine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);
    }
}
