// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc;

import android.view.SurfaceView;
import io.agora.rtc.video.VideoCanvas;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import android.content.Context;
import android.view.TextureView;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    public static android.view.SurfaceView CreateRendererView(android.content.Context a0) {
        return new android.view.SurfaceView(a0);
    }

    public static android.view.TextureView CreateTextureView(android.content.Context a0) {
        return new android.view.TextureView(a0);
    }

    public static void adjustPlaybackSignalVolume(int a0) {
    }

    public static RtcEngine create(RtcEngineConfig a0) {
        return new RtcEngine();
    }

    public static RtcEngine create(android.content.Context a0, String a1, IRtcEngineEventHandler a2) {
        return new RtcEngine();
    }

    public static void destroy() {
    }

    public void enableAudio() {
    }

    public static void enableAudioVolumeIndication(int a0, int a1, boolean a2) {
    }

    public static int enableLocalVideo(boolean a0) {
        return 0;
    }

    public static int enableVideo() {
        return 0;
    }

    public static boolean isSpeakerphoneEnabled() {
        return false;
    }

    public static int joinChannel(String a0, String a1, String a2, int a3) {
        return 0;
    }

    public static int leaveChannel() {
        return 0;
    }

    public void muteLocalAudioStream(boolean a0) {
    }

    public void setAudioProfile(int a0, int a1) {
    }

    public static void setEnableSpeakerphone(boolean a0) {
    }

    public void setParameters(String a0) {
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration a0) {
    }

    public static int setVideoSource(Object a0) {
        return 0;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration a0) {
        return 0;
    }

    public int stopChannelMediaRelay() {
        return 0;
    }

    public void switchCamera() {
    }
    public static Object setChannelProfile(int a0) {
        return null;
    }

    public static Object setClientRole(int a0) {
        return null;
    }

    public int setupRemoteVideo(io.agora.rtc.video.VideoCanvas canvas) {
        return 0;
    }

    public int setupLocalVideo(io.agora.rtc.video.VideoCanvas canvas) {
        return 0;
    }
}
