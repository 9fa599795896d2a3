// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

import android.content.Context;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;

public class NERtcEx {
    private static final NERtcEx INSTANCE = new NERtcEx();

    public static NERtcEx getInstance() {
        return INSTANCE;
    }
    public static void addBeautySticker(String a0) {
    }

    public static void enableAudioVolumeIndication(boolean a0, int a1, boolean a2) {
    }

    public static void enableBeauty(boolean a0) {
    }

    public static void enableDualStreamMode(boolean a0) {
    }

    public static void enableLocalAudio(boolean a0) {
    }

    public static void enableLocalVideo(boolean a0) {
    }

    public static void enableVideoFaceDetect(boolean a0) {
    }

    public static int getConnectionState() {
        return 0;
    }

    public static void init(android.content.Context a0, String a1, Object a2, Object a3) {
    }

    public static boolean isSpeakerphoneOn() {
        return false;
    }

    public static Object leaveChannel() {
        return null;
    }

    public static void muteLocalAudioStream(boolean a0) {
    }

    public static void muteLocalVideoStream(boolean a0) {
    }

    public static void release() {
    }

    public static void removeBeautySticker() {
    }

    public static void sendSEIMsg(String a0) {
    }

    public static void setAudioProfile(int a0, int a1) {
    }

    public static int setCameraCaptureConfig(com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig a0) {
        return 0;
    }

    public static void setChannelProfile(int a0) {
    }

    public static Object setClientRole(int a0) {
        return null;
    }

    public static int setLocalVideoConfig(com.netease.lava.nertc.sdk.video.NERtcVideoConfig a0) {
        return 0;
    }

    public static void setSpeakerphoneOn(boolean a0) {
    }

    public static Object setVideoCallback(Object a0, boolean a1) {
        return null;
    }

    public static void setupLocalVideoCanvas(NERtcTextureView a0) {
    }

    public static void setupRemoteVideoCanvas(NERtcTextureView a0, int a1) {
    }

    public static void setupRemoteVideoCanvas(NERtcTextureView a0, long a1) {
    }

    public static void startBeauty() {
    }

    public static int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration a0) {
        return 0;
    }

    public static void startPushStreaming(Object a0) {
    }

    public static void startVideoPreview() {
    }

    public static void stopBeauty() {
    }

    public static void stopChannelMediaRelay() {
    }

    public static void stopPushStreaming() {
    }

    public static void stopVideoPreview() {
    }

    public static void subscribeRemoteAudioStream(long a0, boolean a1) {
    }

    public static int subscribeRemoteVideoStream(long uid, com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType type, boolean subscribe) {
        return 0;
    }

    /** No camera here: the switch fails (-1). */
    public static int switchCamera() {
        return -1;
    }

    /** No video here: the snapshot fails (-1) and the callback is not called. */
    public static int takeLocalSnapshot(com.netease.lava.nertc.sdk.video.NERtcVideoStreamType streamType, com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback callback) {
        return -1;
    }

    /** Joins no channel: the call returns success and no media flows. */
    public int joinChannel(String token, String channelName, long uid) {
        return 0;
    }
}
