// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import android.content.Context;
import android.view.TextureView;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    public static Object CreateRendererView(android.content.Context a0) {  // GEN: SurfaceView remoteSurfaceView = RtcEngine.CreateRendererView(SdkConfig.appContext);
        return null;
    }

    public static android.view.TextureView CreateTextureView(android.content.Context a0) {  // GEN: TextureView remoteSurfaceView = RtcEngine.CreateTextureView(SdkConfig.appContext);
        return null;
    }

    public static void adjustPlaybackSignalVolume(int a0) {  // GEN: getRtcEngine().adjustPlaybackSignalVolume(volume);
    }

    public static RtcEngine create(RtcEngineConfig a0) {  // GEN: engine = RtcEngine.create(config);
        return new RtcEngine();
    }

    public static RtcEngine create(android.content.Context a0, String a1, IRtcEngineEventHandler a2) {  // GEN: rtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", rtcEventHandler);
        return new RtcEngine();
    }

    public static void destroy() {  // GEN: RtcEngine.destroy();
    }

    public void enableAudio() {  // GEN: rtcEngine.enableAudio();
    }

    public static void enableAudioVolumeIndication(int a0, int a1, boolean a2) {  // GEN: getRtcEngine().enableAudioVolumeIndication(200, 3, false);
    }

    public static int enableLocalVideo(boolean a0) {  // GEN: boolean result = getRtcEngine().enableLocalVideo(enable) == 0;
        return 0;
    }

    public static Object enableVideo() {  // GEN: getRtcEngine().enableVideo();//启用视频模块
        return null;
    }

    public static boolean isSpeakerphoneEnabled() {  // GEN: if (getRtcEngine().isSpeakerphoneEnabled() && setSpeaker) {
        return false;
    }

    public static Object joinChannel(String a0, String a1, String a2, int a3) {  // GEN: int  joinChannelSuccess = getRtcEngine().joinChannel(channelName, token, "", uid);
        return null;
    }

    public static Object leaveChannel() {  // GEN: getRtcEngine().leaveChannel();
        return null;
    }

    public void muteLocalAudioStream(boolean a0) {  // GEN: rtcEngine.muteLocalAudioStream(isMuted);
    }

    public void setAudioProfile(int a0, int a1) {  // GEN: engine.setAudioProfile(4, 3);
    }

    public static void setEnableSpeakerphone(boolean a0) {  // GEN: getRtcEngine().setEnableSpeakerphone(setSpeaker);
    }

    public void setParameters(String a0) {  // GEN: engine.setParameters("{\"che.audio.enable_hardware_earsback\": false}");
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration a0) {  // GEN: rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    public static Object setVideoSource(Object a0) {  // GEN: getRtcEngine().setVideoSource(captureSource);//设置视频输出源
        return null;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration a0) {  // GEN: int joinResult = rtcEngine.startChannelMediaRelay(configuration);
        return 0;
    }

    public int stopChannelMediaRelay() {  // GEN: int result = rtcEngine.stopChannelMediaRelay();
        return 0;
    }

    public void switchCamera() {  // GEN: rtcEngine.switchCamera();
    }
    public static Object setChannelProfile(int a0) {  // GEN: getRtcEngine().setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);//直播模式
        return null;
    }

    public static Object setClientRole(int a0) {  // GEN: getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);// 设置为主播模式
        return null;
    }
}
