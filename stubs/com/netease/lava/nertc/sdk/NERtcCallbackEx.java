// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

import java.nio.ByteBuffer;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import android.graphics.Rect;

public interface NERtcCallbackEx {
    public void onApiCallExecuted(String apiName, int errorCode, String msg);

    public void onAsrCaptionResult(NERtcAsrCaptionResult[] result, int resultSize);

    public void onAsrCaptionStateChanged(int asrState, int code, String message);

    public void onAudioDeviceChanged(int device);

    public void onAudioDeviceStateChange(int deviceType, int state);

    public void onAudioEffectFinished(int effectId);

    public void onAudioEffectTimestampUpdate(long effectId, long timestampMs);

    public void onAudioMixingStateChanged(int reason);

    public void onAudioMixingTimestampUpdate(long timestampMs);

    public void onAudioRecording(int code, String filePath);

    public void onCameraExposureChanged(Rect exposedRegion);

    public void onCameraFocusChanged(Rect region);

    public void onClientRoleChange(int oldRole, int newRole);

    public void onConnectionStateChanged(int state, int reason);

    public void onConnectionTypeChanged(int newConnectionType);

    public void onDisconnect(int reason);

    public void onError(int errorCode);

    public void onFirstAudioDataReceived(long uid);

    public void onFirstAudioFrameDecoded(long uid);

    public void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid);

    public void onFirstVideoDataReceived(long uid);

    public void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height);

    public void onFirstVideoFrameDecoded(long uid, int width, int height);

    public void onFirstVideoFrameRender(long uid, NERtcVideoStreamType type, int width, int height, long elapsed);

    public void onJoinChannel(int result, long channelId, long elapsed, long uid);

    public void onLabFeatureCallback(String key, Object value);

    public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult);

    public void onLastmileQuality(int quality);

    public void onLeaveChannel(int result);

    public void onLiveStreamState(String taskId, String pushUrl, int liveState);

    public void onLocalAudioFirstPacketSent(NERtcAudioStreamType type);

    public void onLocalAudioVolumeIndication(int volume);

    public void onLocalAudioVolumeIndication(int volume, boolean vadFlag);

    public void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType streamType);

    public void onLocalVideoFaceDetectInfoChanged(NERtcVideoStreamType type, NERtcVideoFaceDetectPositionInfo[] info, int width, int height);

    public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType type, int width, int height);

    public void onLocalVideoWatermarkState(NERtcVideoStreamType type, int state);

    public void onMediaRelayReceiveEvent(int event, int from, String roomName);

    public void onMediaRelayStatesChange(int state, String channel);

    public void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer);

    public void onPermissionKeyWillExpire();

    public void onReJoinChannel(int result, long channelId);

    public void onReconnectingStart();

    public void onRecvSEIMsg(long uid, String msg);

    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] infos, int totalVolume);

    public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean fallback, NERtcVideoStreamType streamType);

    public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType type, int width, int height);

    public void onUpdatePermissionKey(String key, int error, int timeout);

    public void onUserAudioMute(long uid, boolean muted);

    public void onUserAudioStart(long uid);

    public void onUserAudioStop(long uid);

    public void onUserDataBufferedAmountChanged(long uid, long previousAmount);

    public void onUserDataReceiveMessage(long uid, ByteBuffer buffer, long size);

    public void onUserDataStart(long uid);

    public void onUserDataStateChanged(long uid);

    public void onUserDataStop(long uid);

    public void onUserJoined(long uid);

    public void onUserJoined(long uid, NERtcUserJoinExtraInfo info);

    public void onUserLeave(long uid, int reason);

    public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info);

    public void onUserSubStreamAudioMute(long uid, boolean muted);

    public void onUserSubStreamAudioStart(long uid);

    public void onUserSubStreamAudioStop(long uid);

    public void onUserSubStreamVideoStart(long uid, int maxProfile);

    public void onUserSubStreamVideoStop(long uid);

    public void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted);

    public void onUserVideoMute(long uid, boolean muted);

    public void onUserVideoProfileUpdate(long uid, int maxProfile);

    public void onUserVideoStart(long uid, NERtcVideoStreamType type, int maxProfile);

    public void onUserVideoStart(long uid, int maxProfile);

    public void onUserVideoStop(long uid);

    public void onUserVideoStop(long uid, NERtcVideoStreamType type);

    public void onVideoDeviceStageChange(int state);

    public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    public void onWarning(int warnCode);
}
