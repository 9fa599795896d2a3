// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import android.content.Context;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;

public class NERtcEx {
    public static NERtcEx getInstance() {  // GEN: NERtcEx.getInstance().enableBeauty(true);
        return null;
    }
    public static void addBeautySticker(String a0) {  // GEN: NERtcEx.getInstance().addBeautySticker(giftFile.getAbsolutePath());
    }

    public static void enableAudioVolumeIndication(boolean a0, int a1, boolean a2) {  // GEN: NERtcEx.getInstance().enableAudioVolumeIndication(false, 300, false);
    }

    public static void enableBeauty(boolean a0) {  // GEN: NERtcEx.getInstance().enableBeauty(true);
    }

    public static void enableDualStreamMode(boolean a0) {  // GEN: NERtcEx.getInstance().enableDualStreamMode(false);
    }

    public static void enableLocalAudio(boolean a0) {  // GEN: NERtcEx.getInstance().enableLocalAudio(enabled);
    }

    public static void enableLocalVideo(boolean a0) {  // GEN: NERtcEx.getInstance().enableLocalVideo(true);
    }

    public static void enableVideoFaceDetect(boolean a0) {  // GEN: NERtcEx.getInstance().enableVideoFaceDetect(true);
    }

    public static Object getConnectionState() {  // GEN: int state = NERtcEx.getInstance().getConnectionState();
        return null;
    }

    public static void init(android.content.Context a0, String a1, Object a2, Object a3) {  // GEN: NERtcEx.getInstance().init(context, "YOUR_NERTC_APP_KEY_STANDALONE", rtcCallback, option);
    }

    public static boolean isSpeakerphoneOn() {  // GEN: boolean isOn = NERtcEx.getInstance().isSpeakerphoneOn();
        return false;
    }

    public static Object leaveChannel() {  // GEN: logInfo("stopPlayingStream => leaveChannel : " + NERtcEx.getInstance().leaveChannel());
        return null;
    }

    public static void muteLocalAudioStream(boolean a0) {  // GEN: NERtcEx.getInstance().muteLocalAudioStream(!enabled);
    }

    public static void muteLocalVideoStream(boolean a0) {  // GEN: NERtcEx.getInstance().muteLocalVideoStream(!enabled);
    }

    public static void release() {  // GEN: NERtcEx.getInstance().release();
    }

    public static void removeBeautySticker() {  // GEN: NERtcEx.getInstance().removeBeautySticker();
    }

    public static void sendSEIMsg(String a0) {  // GEN: NERtcEx.getInstance().sendSEIMsg(streamUrl);
    }

    public static void setAudioProfile(int a0, int a1) {  // GEN: NERtcEx.getInstance().setAudioProfile(3, 2);
    }

    public static void setCameraCaptureConfig(Object a0) {  // GEN: NERtcEx.getInstance().setCameraCaptureConfig(captureConfig);
    }

    public static void setChannelProfile(int a0) {  // GEN: NERtcEx.getInstance().setChannelProfile(1);
    }

    public static Object setClientRole(int a0) {  // GEN: NERtcEx.getInstance().setClientRole(0);
        return null;
    }

    public static void setLocalVideoConfig(Object a0) {  // GEN: NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
    }

    public static void setSpeakerphoneOn(boolean a0) {  // GEN: NERtcEx.getInstance().setSpeakerphoneOn(speaker);
    }

    public static Object setVideoCallback(Object a0, boolean a1) {  // GEN: NERtcEx.getInstance().setVideoCallback(new TextureFrameCallback(this, localSurfaceRenderer
        return null;
    }

    public static void setupLocalVideoCanvas(NERtcTextureView a0) {  // GEN: NERtcEx.getInstance().setupLocalVideoCanvas(localSurfaceRenderer);
    }

    public static void setupRemoteVideoCanvas(NERtcTextureView a0, int a1) {  // GEN: NERtcEx.getInstance().setupRemoteVideoCanvas(textureView, uid);
    }

    public static void setupRemoteVideoCanvas(NERtcTextureView a0, long a1) {  // GEN: NERtcEx.getInstance().setupRemoteVideoCanvas(nertcTextureView, uid);
    }

    public static void setupRemoteVideoCanvas(Object a0, long a1) {  // GEN: NERtcEx.getInstance().setupRemoteVideoCanvas(null, uid);
    }

    public static void startBeauty() {  // GEN: NERtcEx.getInstance().startBeauty();
    }

    public static int startChannelMediaRelay(ChannelMediaRelayConfiguration a0) {  // GEN: int result = NERtcEx.getInstance().startChannelMediaRelay(config);
        return 0;
    }

    public static void startPushStreaming(Object a0) {  // GEN: NERtcEx.getInstance().startPushStreaming(streamingConfig);
    }

    public static void startVideoPreview() {  // GEN: NERtcEx.getInstance().startVideoPreview();
    }

    public static void stopBeauty() {  // GEN: NERtcEx.getInstance().stopBeauty();
    }

    public static void stopChannelMediaRelay() {  // GEN: NERtcEx.getInstance().stopChannelMediaRelay();
    }

    public static void stopPushStreaming() {  // GEN: NERtcEx.getInstance().stopPushStreaming();
    }

    public static void stopVideoPreview() {  // GEN: NERtcEx.getInstance().stopVideoPreview();
    }

    public static void subscribeRemoteAudioStream(long a0, boolean a1) {  // GEN: NERtcEx.getInstance().subscribeRemoteAudioStream(uid, !isVideoMuted);
    }

    public static void subscribeRemoteVideoStream(int a0, String a1, boolean a2) {  // GEN: NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRem
    }

    public static Object subscribeRemoteVideoStream(long a0, String a1, boolean a2) {  // GEN: NERtcEx.getInstance().subscribeRemoteVideoStream(uid,
        return null;
    }

    public static Object switchCamera() {  // GEN: if (NERtcEx.getInstance().switchCamera() == 0) {
        return null;
    }

    public static Object takeLocalSnapshot(String a0, Object a1) {  // GEN: NERtcEx.getInstance().takeLocalSnapshot(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, ne
        return null;
    }
}
