/*
 * Adapts the NERTC engine, reached through the NERtcEx singleton, to the BaseLiveEngine interface,
 * in a mode fixed at construction: live broadcast, video chat, or a default mode whose uid comes
 * from the current user's username. An anonymous NERtcCallbackEx receives engine events, filters
 * them by the mode flags, and routes them to one of two paths. The single-remote path uses
 * playStreamInfo and remoteVideoContainer, with views built on the main thread. When
 * multiMicEnabled is set, the multi-mic path instead tracks remote users in concurrent maps and
 * reports ADD or DELETE changes to the mixer. Local preview draws into NERtcTextureView children
 * of caller layouts; when beautyKit exists, a video callback swaps each captured texture for a
 * processed one and keeps the preview hidden until the first frames pass. Live-broadcast
 * publishing switches between joining the RTC channel and pushing to CDN, tracked by pushingToCdn,
 * rtcBroadcaster and pendingStreamInfo.
 */
package com.obdario.live.nertc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.sdk.entity.DataCallback;
import com.obdario.live.sdk.entity.RoomStreamCallback;
import com.obdario.live.sdk.entity.RoomStreamState;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.SnapshotCallback;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.privatelive.model.PrivateLiveYxConfig;
import com.obdario.live.stream.engine.BaseLiveEngine;
import com.obdario.common.util.StringUtil2;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.NERtcVideoFaceDetectPositionInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.cdn.NERtcPushStreamingConfig;
import com.netease.lava.nertc.sdk.cdn.NERtcStreamingRoomInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Engine callbacks never touch views directly. Any view work they trigger is posted to
 * mainHandler, and the shared multi-mic state lives in concurrent collections so callbacks and API
 * calls can both update it.
 */
public class NeRtcStreamEngine extends BaseLiveEngine {

    /**
     * Every log line from this class goes through logInfo under this tag.
     */
    private static final String LOG_TAG = "i";
    /**
     * The single listener handed to NERtcEx.init by both constructors. Most overrides only log.
     * The user and video handlers test multiMicEnabled before isRtcEnabled, so the multi-mic path
     * still runs when neither the broadcast flag nor the video-chat flag is set.
     */
    private NERtcCallbackEx rtcCallback = new NERtcCallbackEx() {
        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            logInfo("onJoinChannel  " + result + " : " + channelId + " : " + elapsed + " : " + uid);
            // In the default mode the join result is only logged; eventHandler hears about it only
            // for broadcast or video chat.
            if (!isRtcEnabled()) {
                return;
            }
            if (eventHandler != null) {
                eventHandler.onJoinChannel(result, channelId, elapsed, uid);
            }
        }

        @Override
        public void onLeaveChannel(int result) {
            logInfo("onLeaveChannel  " + result);
            // This completes the RTC republish that resumeSession starts. resumeSession stores
            // pendingStreamInfo and leaves the channel, and once the leave is confirmed here,
            // pauseSession rejoins with that stream.
            if (isBroadcastMode()) {
                if (pendingStreamInfo != null) {
                    StreamInfo streamInfo = pendingStreamInfo;
                    // The field is cleared before pauseSession runs, so a second leave event
                    // cannot trigger a second rejoin.
                    pendingStreamInfo = null;
                    pauseSession(streamInfo);
                }
            }
        }

        @Override
        public void onDisconnect(int reason) {
            // Disconnects are only logged. No remote views, maps or broadcaster flags are reset
            // here.
            logInfo("onDisconnect  " + reason);

        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
            logInfo("onClientRoleChange  " + oldRole + " : " + newRole);

        }

        @Override
        public void onUserJoined(long uid) {
            logInfo("onUserJoined  " + uid);
            // In multi-mic mode every joining uid is announced to the mixer as ADD.
            // recordRemoteStreamInfo skips storing the local uid, and the user starts out with
            // hasVideo false until a video-start event arrives.
            if (multiMicEnabled) {
                addRemoteStream(uid);
                return;
            }
            if (!isRtcEnabled()) {
                return;
            }
            // Outside multi-mic mode, a view is built only when this uid matches the streamId of
            // playStreamInfo. Whichever of this callback and setSessionExtra comes second finds
            // both pieces in place.
            setupRemoteVideoIfNeeded(uid);

        }

        @Override
        public void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {
            // Behaves the same as the one-argument overload; the extra join info is only logged.
            logInfo("onUserJoined  " + uid + " : " + info);
            if (multiMicEnabled) {
                addRemoteStream(uid);
                return;
            }
            if (!isRtcEnabled()) {
                return;
            }
            setupRemoteVideoIfNeeded(uid);

        }

        @Override
        public void onUserLeave(long uid, int reason) {
            logInfo("onUserLeave  " + uid + " : " + reason);
            if (multiMicEnabled) {
                // Only the uid travels in the StreamInfo, as its streamId, because
                // removeRemoteStream parses the uid back out of that field.
                StreamInfo.Builder streamBuilder = StreamInfo.builder();
                streamBuilder.streamId(String.valueOf(uid));
                StreamInfo streamInfo = streamBuilder.build();
                removeRemoteStream(streamInfo);
            }
        }

        @Override
        public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
            // Same as the two-argument overload. Outside multi-mic mode a departure changes no
            // views or subscriptions.
            logInfo("onUserLeave  " + uid + " : " + reason + " : " + info);
            if (multiMicEnabled) {
                StreamInfo.Builder streamBuilder = StreamInfo.builder();
                streamBuilder.streamId(String.valueOf(uid));
                StreamInfo streamInfo = streamBuilder.build();
                removeRemoteStream(streamInfo);
            }

        }

        @Override
        public void onUserAudioStart(long uid) {
            logInfo("onUserAudioStart  " + uid);
            // Audio start also registers the user, so audio-only participants show up in
            // getUserList with hasVideo false.
            if (multiMicEnabled) {
                addRemoteStream(uid);
            }
        }

        @Override
        public void onUserSubStreamAudioStart(long uid) {
            // Sub-stream audio and video events only log; the multi-mic list is built from
            // main-stream events alone.
            logInfo("onUserSubStreamAudioStart :  " + uid);
        }

        @Override
        public void onUserAudioStop(long uid) {
            logInfo("onUserAudioStop  " + uid);
        }

        @Override
        public void onUserSubStreamAudioStop(long uid) {
            logInfo("onUserSubStreamAudioStop :  " + uid);
        }

        @Override
        public void onUserVideoStart(long uid, NERtcVideoStreamType type, int maxProfile) {
            logInfo("onUserVideoStart : " + uid + " : " + type + " : " + maxProfile);
            // In multi-mic mode, video of any stream type marks the uid as having video and
            // re-announces it as ADD.
            if (multiMicEnabled) {
                onRemoteVideoStart(uid);
                return;
            }
            if (!isRtcEnabled()) {
                return;
            }
            // On the single-view path, only main-stream video starts a remote view; sub-stream
            // starts are ignored.
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                setupRemoteVideoIfNeeded(uid);
            }
        }

        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
            // Untyped overload: the same flow as the typed one, with no stream-type check on the
            // single-view path.
            logInfo("onUserVideoStart  " + uid + " : " + maxProfile);
            if (multiMicEnabled) {
                onRemoteVideoStart(uid);
                return;
            }
            if (!isRtcEnabled()) {
                return;
            }
            setupRemoteVideoIfNeeded(uid);
        }

        @Override
        public void onUserSubStreamVideoStart(long uid, int maxProfile) {
            logInfo("onUserSubStreamVideoStart : " + uid + " : " + maxProfile);
        }

        @Override
        public void onUserVideoMute(long uid, boolean muted) {
            logInfo("onUserVideoMute : " + uid + " : " + muted);
            // Both mute overloads funnel into onRemoteVideoMuteChanged. That method acts only in
            // multi-mic mode, where a mute tears video down like a stop and an unmute re-adds it
            // like a start.
            onRemoteVideoMuteChanged(uid, muted);
        }

        @Override
        public void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted) {
            logInfo("onUserVideoMute : " + uid + " : " + muted);
            onRemoteVideoMuteChanged(uid, muted);
        }

        @Override
        public void onUserVideoStop(long uid) {
            logInfo("onUserVideoStop  " + uid);
            // Only the multi-mic path reacts to video stop. A single-view remote canvas stays
            // bound until removeSession.
            if (multiMicEnabled) {
                stopRemoteVideo(uid);
            }
        }

        @Override
        public void onUserVideoStop(long uid, NERtcVideoStreamType type) {
            logInfo("onUserVideoStop : " + uid + " : " + type);
            if (multiMicEnabled) {
                stopRemoteVideo(uid);
            }
        }

        @Override
        public void onUserSubStreamVideoStop(long uid) {
            logInfo("onUserSubStreamVideoStop : " + uid);
        }

        @Override
        public void onUserVideoProfileUpdate(long uid, int maxProfile) {
            logInfo("onUserVideoProfileUpdate : " + uid);
        }

        @Override
        public void onUserAudioMute(long uid, boolean muted) {
            // Remote audio mutes are logged only; audio subscriptions are left as they are.
            logInfo("onUserAudioMute : " + uid + " : " + muted);
        }

        @Override
        public void onUserSubStreamAudioMute(long uid, boolean muted) {
            logInfo("onUserSubStreamAudioMute :  " + uid + " : " + muted);
        }

        @Override
        public void onUserDataBufferedAmountChanged(long uid, long previousAmount) {
            logInfo("onUserDataBufferedAmountChanged  " + uid);
        }

        @Override
        public void onUserDataReceiveMessage(long uid, ByteBuffer buffer, long size) {
            logInfo("onUserDataReceiveMessage  " + uid);
        }

        @Override
        public void onUserDataStart(long uid) {
            logInfo("onUserDataStart  " + uid);
        }

        @Override
        public void onUserDataStateChanged(long uid) {
            logInfo("onUserDataStateChanged  " + uid);
        }

        @Override
        public void onUserDataStop(long uid) {
            logInfo("onUserDataStop  " + uid);
        }

        @Override
        public void onVideoDeviceStageChange(int state) {
            logInfo("onVideoDeviceStageChange : " + state);
        }

        @Override
        public void onAudioDeviceStateChange(int deviceType, int state) {
            logInfo("onAudioDeviceStateChange : " + deviceType + " : " + state);
        }

        @Override
        public void onAudioDeviceChanged(int device) {
            logInfo("onAudioDeviceChanged : " + device);
        }

        @Override
        public void onAudioMixingStateChanged(int reason) {
            logInfo("onAudioMixingStateChanged :  " + reason);
        }

        @Override
        public void onConnectionTypeChanged(int newConnectionType) {
            logInfo("onConnectionTypeChanged : " + newConnectionType);
        }

        @Override
        public void onReconnectingStart() {
            logInfo("onReconnectingStart  ");
        }

        @Override
        public void onLocalVideoFaceDetectInfoChanged(NERtcVideoStreamType type, NERtcVideoFaceDetectPositionInfo[] info, int width, int height) {
            logInfo("onLocalVideoFaceDetectInfoChanged  " + type + " : " + Arrays.toString(info));
            if (!isRtcEnabled()) {
                return;
            }
            if (eventHandler != null) {
                // True is passed when the detector reports at least one face, and false for a null
                // or empty array.
                eventHandler.onMuteChanged(info != null && info.length > 0);
            }
        }

        @Override
        public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType type, int width, int height) {
            logInfo("onLocalVideoRenderSizeChanged :  " + type);
        }

        @Override
        public void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {
            // renderer is the StatsCallback installed by setRenderer. Events arriving when it is
            // null are dropped.
            if (renderer != null) {
                // A volume above 30 is reported as 1.0, and anything else as 0.0. For example, 31
                // gives 1.0 and 30 gives 0.0. The local entry is sent without a uid string, unlike
                // remote entries.
                renderer.onStats(volume > 30 ? 1.0 : 0.0, "");
            }
        }

        // The volume-only overload is ignored; speaking state is reported through the overload
        // that also takes the VAD flag.
        @Override
        public void onLocalAudioVolumeIndication(int volume) {

        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType streamType) {
            logInfo("onLocalPublishFallbackToAudioOnly :  " + fallback + " : " + streamType);
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean fallback, NERtcVideoStreamType streamType) {
            logInfo("onRemoteSubscribeFallbackToAudioOnly :  " + uid + " : " + fallback + " : " + streamType);
        }

        @Override
        public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType type, int width, int height) {
            logInfo("onRemoteVideoSizeChanged :  " + uid + " : " + type);
        }

        @Override
        public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] infos, int totalVolume) {
            if (renderer != null) {
                if (infos != null) {
                    for (NERtcAudioVolumeInfo audioVolumeInfo : infos) {
                        // Each entry in the array produces its own onStats call, using the same
                        // threshold of more than 30 and tagged with that user's uid. A null array
                        // produces no calls.
                        renderer.onStats(audioVolumeInfo.volume > 30 ? 1.0 : 0.0, String.valueOf(audioVolumeInfo.uid));
                    }
                }
            }
        }

        @Override
        public void onWarning(int warnCode) {
            logInfo("onWarning :  " + warnCode);
        }

        @Override
        public void onError(int errorCode) {
            logInfo("onError :  " + errorCode);
        }

        @Override
        public void onFirstVideoFrameRender(long uid, NERtcVideoStreamType type, int width, int height, long elapsed) {
            logInfo("onFirstVideoFrameRender : " + uid);
            // The first rendered frame is reported only in broadcast or video-chat mode.
            if (!isRtcEnabled()) {
                return;
            }
            if (eventHandler != null) {
                eventHandler.onUserLeft(uid);
            }
            // After eventHandler is told, notifyFirstFrame raises FIRSTFRAME only when the uid is
            // the stream currently being played.
            notifyFirstFrame(uid);
        }

        @Override
        public void onFirstAudioDataReceived(long uid) {
            logInfo("onFirstAudioDataReceived : " + uid);
        }

        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid) {
            logInfo("onFirstVideoDataReceived : " + uid + " : " + type);

        }

        @Override
        public void onFirstVideoDataReceived(long uid) {
            logInfo("onFirstVideoDataReceived : " + uid);

        }

        @Override
        public void onFirstAudioFrameDecoded(long uid) {
            logInfo("onFirstAudioFrameDecoded : " + uid);
        }

        @Override
        public void onFirstVideoFrameDecoded(long uid, int width, int height) {
            logInfo("onFirstVideoFrameDecoded : " + uid);
        }

        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height) {
            logInfo("onFirstVideoFrameDecoded : " + uid);
        }

        @Override
        public void onLocalAudioFirstPacketSent(NERtcAudioStreamType type) {
            logInfo("onLocalAudioFirstPacketSent : " + type);
        }

        @Override
        public void onAudioEffectFinished(int effectId) {
            logInfo("onAudioEffectFinished :  " + effectId);
        }

        @Override
        public void onAudioEffectTimestampUpdate(long effectId, long timestampMs) {
            logInfo("onAudioEffectTimestampUpdate :  " + effectId + " : " + timestampMs);
        }

        @Override
        public void onLocalVideoWatermarkState(NERtcVideoStreamType type, int state) {
            logInfo("onLocalVideoWatermarkState  " + state + " : " + type);
        }

        @Override
        public void onPermissionKeyWillExpire() {
            logInfo("onPermissionKeyWillExpire  ");
        }

        @Override
        public void onUpdatePermissionKey(String key, int error, int timeout) {
            logInfo("onUpdatePermissionKey  " + key + " : " + error + " : " + timeout);
        }

        @Override
        public void onRecvSEIMsg(long uid, String msg) {
            // SEI payloads are consumed only in broadcast mode. The sending side is setStreamUrl,
            // which uses sendSEIMsg.
            if (!isBroadcastMode()) {
                return;
            }
            DataCallback dataCallback = getStatsConfig();
            if (dataCallback != null && StringUtils2.isNotEmpty(msg)) {
                // The sender uid becomes the source string. The text is converted with
                // String.getBytes, which uses the platform default charset, and empty messages are
                // dropped.
                dataCallback.onDataReceived(String.valueOf(uid), msg.getBytes());
            }
        }

        @Override
        public void onAudioRecording(int code, String filePath) {
            logInfo("onAudioRecording :  " + code + " : " + filePath);
        }

        @Override
        public void onLiveStreamState(String taskId, String pushUrl, int liveState) {
            logInfo("onLiveStreamState :  " + taskId + " : " + pushUrl + " : " + liveState);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            logInfo("onConnectionStateChanged :  " + state + " : " + reason);
        }

        @Override
        public void onMediaRelayStatesChange(int state, String channel) {
            logInfo("onMediaRelayStatesChange :  " + state + " : " + channel);
        }

        @Override
        public void onMediaRelayReceiveEvent(int event, int from, String roomName) {
            logInfo("onMediaRelayReceiveEvent :  " + event + " : " + roomName + " : " + from);
        }

        @Override
        public void onAudioMixingTimestampUpdate(long timestampMs) {
            logInfo("onAudioMixingTimestampUpdate :  " + timestampMs);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {
            logInfo("onLastmileProbeResult :  " + lastmileProbeResult);
        }

        @Override
        public void onLastmileQuality(int quality) {
            logInfo("onLastmileQuality :  " + quality);
        }

        @Override
        public void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer) {
            logInfo("onMediaRightChange :  " + isAudioBannedByServer + " : " + isVideoBannedByServer);
        }

        @Override
        public void onLabFeatureCallback(String key, Object value) {
            logInfo("onLabFeatureCallback  " + key);
        }

        @Override
        public void onCameraExposureChanged(Rect exposedRegion) {
            logInfo("onCameraExposureChanged :  " + exposedRegion);
        }

        @Override
        public void onCameraFocusChanged(Rect region) {
            logInfo("onCameraFocusChanged :  " + region);
        }

        @Override
        public void onReJoinChannel(int result, long channelId) {
            logInfo("onReJoinChannel :  " + result + " : " + channelId);
        }

        @Override
        public void onAsrCaptionStateChanged(int asrState, int code, String message) {
            logInfo("onAsrCaptionStateChanged :  " + asrState + " : " + code + " : " + message);
        }

        @Override
        public void onAsrCaptionResult(NERtcAsrCaptionResult[] result, int resultSize) {
            logInfo("onAsrCaptionResult :  " + resultSize + " : " + Arrays.toString(result));
        }

        @Override
        public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
            logInfo("onVirtualBackgroundSourceEnabled :  " + enabled + " : " + reason);
        }

        @Override
        public void onApiCallExecuted(String apiName, int errorCode, String msg) {
            logInfo("onApiCallExecuted :  " + apiName + " : " + errorCode + " : " + msg);
        }
    };

    /**
     * Both mode flags are fixed by the constructor. Together they pick the app key and the uid
     * source, and they gate isRtcEnabled.
     */
    private boolean isVideoChat;
    private boolean isLiveBroadcast;
    /**
     * Set to true by pauseSession when it starts a CDN push, and cleared wherever
     * stopPushStreaming is called through this class. resumeSession reads it to decide between the
     * CDN-to-RTC and RTC-to-CDN switches.
     */
    private boolean pushingToCdn;
    /**
     * Holds the room of the latest attachView call (from the user) or setSessionTag call (from the
     * stream id).
     */
    private String currentRoomId;
    /**
     * Caches the last value given to enableLocalAudio. It starts at true, so a first
     * setFlashEnabled(true) makes no engine call.
     */
    private boolean audioEnabled = true;
    /**
     * The layout that receives the single remote view. prepareRemotePlay sets it, and
     * removeSession clears it after emptying it.
     */
    private RelativeLayout remoteVideoContainer;
    /**
     * The only remote stream that gets a view on the single-view path. Callbacks for any other uid
     * are ignored there.
     */
    private StreamInfo playStreamInfo;
    /**
     * Set to true only by the one-argument constructor. It lets setBeautyConfig build beautyKit
     * even when neither mode flag is set.
     */
    private boolean beautyOnlyMode;
    /**
     * The last stream passed to pauseSession. startPlayback uses its channel as the relay source.
     */
    private StreamInfo mainStreamInfo;
    /**
     * The stream that onLeaveChannel should rejoin with. Only resumeSession sets it.
     */
    private StreamInfo pendingStreamInfo;
    /**
     * Counts processed frames still to be returned without a swap. Each frame decrements it, and
     * preview setup and switchCamera reset it. A start of 1 drops one frame; a start of 3 drops
     * three.
     */
    volatile int frameSkipCount = 3;
    /**
     * Tells the video callback to capture its looper and call O and then N on beautyKit when the
     * next frame arrives.
     */
    boolean needsBeautyInit = true;
    /**
     * The latest encoder config. setVideoMirror edits mirrorMode on this same object and applies
     * it again, so width, height and frame rate carry over.
     */
    private NERtcVideoConfig videoConfig = new NERtcVideoConfig();
    /**
     * Bound to the looper of the thread that delivered the first frame after needsBeautyInit. It
     * stays null until such a frame arrives, and releaseBeauty does nothing while it is null.
     */
    Handler renderHandler;
    /**
     * Created lazily on the main looper. All view creation, removal and mixer notification is
     * posted through it.
     */
    Handler mainHandler;
    com.faceunity.nama.a beautyKit;
    /**
     * Once releaseBeauty sets this, the video callback returns false without touching beautyKit.
     */
    boolean beautyDestroying = false;
    /**
     * Remembered so that stopPreview and showLocalPreview can reach the current preview without
     * being given a view.
     */
    private RelativeLayout localPreviewLayout;
    private NERtcTextureView localPreviewView;
    /**
     * Records whether the video callback has already posted the unhide for the preview. It is
     * written from the frame thread and from preview setup, hence volatile.
     */
    volatile boolean localPreviewVisible = true;
    /**
     * In broadcast mode, tracks whether this client is publishing. stopPlayback keeps the channel
     * while this is true and the engine is connected, and canSkipPlayback refuses to rejoin.
     */
    private boolean rtcBroadcaster = false;
    /**
     * Switches the callbacks and several API methods to the per-user map path. Only
     * setMarryMultiMicEnabled sets it, and destroy clears it.
     */
    private boolean multiMicEnabled = false;

    public NeRtcStreamEngine(Context context) {
        // The one-argument form is the beauty-only setup: both mode flags are false, so
        // isRtcEnabled is false and the uid comes from the username.
        super(context);
        beautyOnlyMode = true;
        this.isVideoChat = false;
        this.isLiveBroadcast = false;
        this.pushingToCdn = false;
        try {
            // NERtcEx is a process-wide singleton. Releasing it first stops an earlier instance's
            // listener and settings from carrying over before init installs rtcCallback.
            NERtcEx.getInstance().release();
            NERtcOption option = new NERtcOption();
            if (AppSession.debugMode) {
                option.logLevel = 3;
            }
            NERtcEx.getInstance().init(context, "YOUR_NERTC_APP_KEY_STANDALONE", rtcCallback, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NeRtcStreamEngine(Context context, boolean isVideoChat, boolean isLiveBroadcast) {
        super(context);
        this.isVideoChat = isVideoChat;
        this.isLiveBroadcast = isLiveBroadcast;
        this.pushingToCdn = false;
        try {
            NERtcEx.getInstance().release();
            NERtcOption option = new NERtcOption();
            // Unlike the one-argument constructor, this one sets the log level whatever the debug
            // flag.
            option.logLevel = 3;
            // The live key is used when either mode flag is true, and the default key only when
            // both are false.
            String yxAppKey = isVideoChat || isLiveBroadcast
                    ? "YOUR_NERTC_APP_KEY_LIVE"
                    : "YOUR_NERTC_APP_KEY_DEFAULT";
            NERtcEx.getInstance().init(context, yxAppKey, rtcCallback, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getLocalUid() {
        // Broadcast and video chat take the uid from the session user id; every other mode parses
        // the current user's username.
        if (isLiveBroadcast || isVideoChat) {
            return StringUtil2.parseLong(AppSession.getInstance().getUserId());
        }
        return StringUtil2.parseLong(ApplicationBase.getCurrentUserInfo().getUsername());
    }

    private void setupRemoteVideoIfNeeded(long uid) {
        if (!isRtcEnabled()) {
            return;
        }
        // The uid must be non-zero and not the local user, and both the target stream and the
        // container must already be set. Otherwise the call waits for the other trigger.
        if (uid == 0 || isLocalUid(uid) || playStreamInfo == null || remoteVideoContainer == null) {
            return;
        }
        // For example, with playStreamInfo carrying streamId "1001", uid 1001 is posted and uid
        // 1002 is ignored.
        if (StringUtil2.parseLong(playStreamInfo.getStreamId()) != uid) {
            return;
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The view is built on the main thread, and setupRemoteVideoView checks the target again
        // when it runs.
        mainHandler.post(() -> setupRemoteVideoView(uid));
    }

    private boolean isBroadcastMode() {
        return isLiveBroadcast;
    }

    private boolean isLocalUid(long uid) {
        return uid == getLocalUid();
    }

    private void logInfo(String message) {
        Logger.i(LOG_TAG, message);
    }

    private boolean isRtcEnabled() {
        return isLiveBroadcast || isVideoChat;
    }

    @Override
    public void setUserData(Object userData) {
        // Any other type of userData falls through both branches and is ignored.
        if (userData == null) {
            logInfo("startPreview : preview 未初始化 >>>>>>>>>>>");
            return;
        }
        // In multi-mic mode the caller's TextureView is replaced by a tagged engine view placed in
        // its parent.
        if (multiMicEnabled && userData instanceof TextureView) {
            startLocalPreviewInView((TextureView) userData);
            return;
        }
        if (userData instanceof RelativeLayout) {
            logInfo("startPreview");
            RelativeLayout relativeLayout = (RelativeLayout) userData;
            // A layout that already has children is released first. That removes its children and
            // disables local video, which the next line turns back on.
            if (relativeLayout.getChildCount() > 0) {
                logInfo("已经加载过，重新初始化本地预览");
                releaseLocalPreview(relativeLayout);
            }
            //开启视频采集和发送
            NERtcEx.getInstance().enableLocalVideo(true);
            // This resets to true with every new preview, and switchCamera flips it.
            // setVideoMirror prints it.
            cameraSwitched = true;
            final NERtcTextureView localSurfaceRenderer = new NERtcTextureView(SdkConfig.AppContext);
            localPreviewLayout = relativeLayout;
            localPreviewView = localSurfaceRenderer;
            localSurfaceRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            localSurfaceRenderer.setScalingType(1);
            // The renderer goes in at index 0, so any overlay children already in the layout stay
            // drawn above it.
            relativeLayout.addView(localSurfaceRenderer, 0);
            NERtcEx.getInstance().setupLocalVideoCanvas(localSurfaceRenderer);
            NERtcEx.getInstance().startVideoPreview();
            // Without beautyKit the preview shows at once, with no frame callback and no hiding.
            if (beautyKit == null) {
                return;
            }
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            // 关键：渲染前隐藏，避免一次性显示原始未美颜画面
            localSurfaceRenderer.setVisibility(View.INVISIBLE);
            localPreviewVisible = false;
            needsBeautyInit = true;
            // A count of 1 means the first processed frame is returned unswapped and the second is
            // the first one shown.
            frameSkipCount = 1;

            // The preference defaults to "1", so O is called unless a different value has been
            // stored. Any exception it throws is ignored.
            if (beautyKit != null && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENABLE_PRIVATE_LIVE_BEAUTY", "1"))) {
                try {
                    beautyKit.O();
                } catch (Exception e) {
                    // 忽略
                }
            }

            // The callback returns true only after it has replaced the frame's texture. Every
            // earlier exit returns false.
            NERtcEx.getInstance().setVideoCallback(new NERtcVideoCallback() {
                @Override
                public boolean onVideoCallback(NERtcVideoFrame videoFrame) {
                    // Once releaseBeauty has started, or if beautyKit is absent, frames pass
                    // through untouched.
                    if (beautyDestroying || beautyKit == null) return false;

                    if (needsBeautyInit) {
                        needsBeautyInit = false;
                        // The frame thread's looper is captured here so that releaseBeauty can
                        // later run its call on the same thread.
                        renderHandler = new Handler(Looper.myLooper());
                        beautyKit.O();
                        beautyKit.N();
                    }

                    // M runs before the skip check, so beautyKit receives every frame, including
                    // the ones whose swap is skipped.
                    int newTextureId = beautyKit.M(videoFrame.textureId, videoFrame.width, videoFrame.height);

                    // 跳过前几帧
                    if (frameSkipCount-- > 0) {
                        return false;
                    }

                    // 首帧已过，主线程显示预览
                    if (!localPreviewVisible && mainHandler != null) {
                        mainHandler.post(() -> {
                            if (localSurfaceRenderer.getVisibility() == View.INVISIBLE) {
                                localSurfaceRenderer.setVisibility(View.VISIBLE);
                            }
                        });
                        localPreviewVisible = true;
                    }

                    // The texture id returned by M replaces the captured one.
                    videoFrame.textureId = newTextureId;
                    // A frame that arrived as TEXTURE_OES is relabelled TEXTURE_RGB along with the
                    // new id; any other format is left as it is.
                    if (videoFrame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
                        videoFrame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                    }
                    return true;
                }
            }, false);

        }
    }

    boolean cameraSwitched = false;


    @Override
    public void startPlayback(StreamInfo streamInfo) {
        // Builds a relay that forwards into the given stream's channel. The source is
        // mainStreamInfo's channel when that has a stream id, and both ends use the local uid.
        NERtcMediaRelayParam.ChannelMediaRelayConfiguration config = new NERtcMediaRelayParam().new ChannelMediaRelayConfiguration();
        long localUid = getLocalUid();
        if (null != mainStreamInfo && StringUtils2.isNotEmpty(mainStreamInfo.getStreamId())) {
            NERtcMediaRelayParam.ChannelMediaRelayInfo info = new NERtcMediaRelayParam().new ChannelMediaRelayInfo(mainStreamInfo.getToken(), mainStreamInfo.getStreamId(), localUid);
            config.setSrcChannelInfo(info);
        }
        NERtcMediaRelayParam.ChannelMediaRelayInfo info = new NERtcMediaRelayParam().new ChannelMediaRelayInfo(streamInfo.getToken(), streamInfo.getStreamId(), localUid);
        // The destination map is keyed by the channel name, which is the stream id. The relay
        // result is only logged.
        config.setDestChannelInfo(streamInfo.getStreamId(), info);
        int result = NERtcEx.getInstance().startChannelMediaRelay(config);
        logInfo("startChannelMediaRelay => destRoomId: " + streamInfo.getStreamId() + ", uid: " + localUid + ", result: " + result);
    }

    @Override
    public boolean isRunning() {
        // Reports false whatever the engine or connection state.
        return false;
    }

    @Override
    public void switchCamera() {
        // Flipping the camera resets the skip counter, so the next three frames return false
        // before swapped frames resume.
        cameraSwitched = !cameraSwitched;
        NERtcEx.getInstance().switchCamera();
        // 切摄像头后需要重新等几帧
        frameSkipCount = 3;
    }

    @Override
    public boolean isStreaming() {
        int connectionState = NERtcEx.getInstance().getConnectionState();
        // Any state other than 0, 1 and 5 counts as streaming. For example, state 3 gives true and
        // state 1 gives false. stopPlayback relies on this.
        return connectionState != 1 &&
                connectionState != 5 &&
                connectionState != 0;
    }

    @Override
    public void setStreamUrl(String streamUrl) {
        // The URL travels in-band as an SEI message, so in broadcast mode remote clients receive
        // it through onRecvSEIMsg.
        if (!isBroadcastMode()) {
            return;
        }
        if (StringUtils2.isNotEmpty(streamUrl)) {
            NERtcEx.getInstance().sendSEIMsg(streamUrl);
        }
    }

    @Override
    public void setRenderer(StatsCallback callback) {
        this.renderer = callback;
        logInfo("setSoundListener ============================== ");
        // A null callback turns volume indication off. A non-null one turns it on with the
        // interval argument 300, so the volume callbacks above start feeding it.
        if (callback == null) {
            NERtcEx.getInstance().enableAudioVolumeIndication(false, 300, false);
        } else {
            NERtcEx.getInstance().enableAudioVolumeIndication(true, 300, true);
        }

    }

    @Override
    public void setRecordListener(RoomUser user) {

    }

    @Override
    public void startPush(LiveConfig liveConfig, boolean isBroadcaster) {
        logInfo("configStream ==============================");
        // Size and frame rate come from JSON stored under the preference key. When the key is
        // empty or the parse returns null, the defaults of 720x1280 at 15 fps stay. Each field
        // falls back to its own default through parseIntOrDefault.
        String yxConfigJson = PreferenceManager2.getInstance().getString("privatelive_SP_KEY_YX_CONFIG", "");
        int videoWidth = 720;
        int videoHeight = 1280;
        int fps = 15;
        if (StringUtils2.isNotEmpty(yxConfigJson)) {
            GsonParser gsonParser = new GsonParser();
            PrivateLiveYxConfig yxConfig = gsonParser.parse(yxConfigJson, PrivateLiveYxConfig.class);
            if (yxConfig != null) {
                videoWidth= StringUtil2.parseIntOrDefault(yxConfig.getVideosize_w(), 720);
                videoHeight= StringUtil2.parseIntOrDefault(yxConfig.getVideosize_h(), 1280);
                fps= StringUtil2.parseIntOrDefault(yxConfig.getFrame_rate(), 15);
            }
        }
        // A fresh config replaces the stored one, so setVideoMirror always edits what was applied
        // last.
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        this.videoConfig = videoConfig;
        // 设置分辨率
        videoConfig.width = videoWidth;
        videoConfig.height = videoHeight;
        // 设置帧率
        videoConfig.frameRate = VideoConfigData.convert2YXFrameRateByInt(fps);
        videoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
        videoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        // Mirroring is on by default; setVideoMirror can turn it off on this same object.
        videoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
        // 设置本地视频视频编码参数
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);

        NERtcCameraCaptureConfig captureConfig = new NERtcCameraCaptureConfig();
        // Capture size depends on the stored preview model: "3" gives 1920x1080, "1" gives
        // 640x480, and any other value, including the default "2", gives 1280x720.
        String sValue = PreferenceManager2.getInstance().getString("im_KEY_YX_VIDEO_PREVIEW_MODEL", "2");
        if ("3".equals(sValue)) {
            captureConfig.captureWidth = 1920;
            captureConfig.captureHeight= 1080;
        } else if ("1".equals(sValue)) {
            captureConfig.captureWidth = 640;
            captureConfig.captureHeight= 480;
        } else {
            captureConfig.captureWidth = 1280;
            captureConfig.captureHeight= 720;
        }
        NERtcEx.getInstance().setCameraCaptureConfig(captureConfig);
        logInfo("videoConfig : " + videoConfig);
    }

    @Override
    public void attachView(RoomUser user, StreamInfo streamInfo, boolean isBroadcaster) {
        // A null user stops the call here. streamInfo itself is not checked.
        if (user == null) {
            logInfo("reLoginRoom : streamInfo 为 null >>>>>>>>>>>");
            return;
        }
        logInfo("reLoginRoom streamInfo  : " + streamInfo);
        currentRoomId = user.getRoomId();
        long uid = getLocalUid();

        // rtcBroadcaster is tracked only in broadcast mode; in other modes only the engine role
        // changes.
        if (isBroadcastMode()) {
            rtcBroadcaster = isBroadcaster;
        }
        // The role is set before joinChannel, so the join uses the chosen role.
        if (isBroadcaster) {
            NERtcEx.getInstance().setClientRole(0);//主播
        } else {
            NERtcEx.getInstance().setClientRole(1);//观众
        }
        int joinResult = NERtcEx.getInstance().joinChannel(streamInfo.getToken(), streamInfo.getStreamId(), uid);
        logInfo("reLoginRoom => joinChannel : " + joinResult);

    }

    @Override
    public void setLiveVideo(boolean enabled) {
        // Acts only in multi-mic mode. With enabled false, capture is disabled, the stream is
        // muted, the preview is set to GONE and preview stops; true reverses each step.
        if (!multiMicEnabled) {
            return;
        }
        logInfo("setLiveVideo marry: " + enabled);
        NERtcEx.getInstance().enableLocalVideo(enabled);
        NERtcEx.getInstance().muteLocalVideoStream(!enabled);
        showLocalPreview(enabled);
    }

    @Override
    public void stopChannelMediaRelay() {
        // Ends any relay that startPlayback began.
        NERtcEx.getInstance().stopChannelMediaRelay();
    }

    @Override
    public void configVideoDatingStream(LiveConfig liveConfig) {
        // Uses the same config source, defaults and capture mapping as startPush; only the final
        // log line differs.
        String yxConfigJson = PreferenceManager2.getInstance().getString("privatelive_SP_KEY_YX_CONFIG", "");
        int videoWidth = 720;
        int videoHeight = 1280;
        int fps = 15;
        if (StringUtils2.isNotEmpty(yxConfigJson)) {
            GsonParser gsonParser = new GsonParser();
            PrivateLiveYxConfig yxConfig = gsonParser.parse(yxConfigJson, PrivateLiveYxConfig.class);
            if (yxConfig != null) {
                videoWidth= StringUtil2.parseIntOrDefault(yxConfig.getVideosize_w(), 720);
                videoHeight= StringUtil2.parseIntOrDefault(yxConfig.getVideosize_h(), 1280);
                fps= StringUtil2.parseIntOrDefault(yxConfig.getFrame_rate(), 15);
            }
        }
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        this.videoConfig = videoConfig;
        // 设置分辨率
        videoConfig.width = videoWidth;
        videoConfig.height = videoHeight;
        // 设置帧率
        videoConfig.frameRate = VideoConfigData.convert2YXFrameRateByInt(fps);
        videoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
        videoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        videoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
        // 设置本地视频视频编码参数
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);

        NERtcCameraCaptureConfig captureConfig = new NERtcCameraCaptureConfig();
        String sValue = PreferenceManager2.getInstance().getString("im_KEY_YX_VIDEO_PREVIEW_MODEL", "2");
        if ("3".equals(sValue)) {
            captureConfig.captureWidth = 1920;
            captureConfig.captureHeight= 1080;
        } else if ("1".equals(sValue)) {
            captureConfig.captureWidth = 640;
            captureConfig.captureHeight= 480;
        } else {
            captureConfig.captureWidth = 1280;
            captureConfig.captureHeight= 720;
        }
        NERtcEx.getInstance().setCameraCaptureConfig(captureConfig);
        logInfo("configVideoDatingStream : " + videoConfig);
    }

    @Override
    public void setLocalStreamEnabled(boolean enabled) {
        // Mutes or unmutes both the audio and the video stream. Capture is not touched, so the
        // camera keeps running while the stream is muted.
        NERtcEx.getInstance().muteLocalVideoStream(!enabled);
        NERtcEx.getInstance().muteLocalAudioStream(!enabled);
    }

    @Override
    public void stopPreview() {
        // 停止预览
        logInfo("stopPreview");
        // Releases the layout remembered from the last preview setup. After that the stored
        // preview references are null.
        releaseLocalPreview(localPreviewLayout);
    }

    @Override
    public void startPreview() {
        logInfo("logoutRoom");
        // Despite its name, this leaves the channel. In live mode it first stops an active CDN
        // push, and it clears rtcBroadcaster.
        if (isBroadcastMode()) {
            rtcBroadcaster = false;
        }
        if (isLiveBroadcast && pushingToCdn) {
            NERtcEx.getInstance().stopPushStreaming();
        }
        NERtcEx.getInstance().leaveChannel();
    }

    @Override
    public void pauseSession(StreamInfo streamInfo) {
        // Recorded before joining so that startPlayback can later use this channel as the relay
        // source.
        mainStreamInfo = streamInfo;
        long uid = getLocalUid();

        // Profile, dual-stream and audio settings are applied before any join or push, and are
        // re-applied on every call.
        NERtcEx.getInstance().setChannelProfile(1);
        NERtcEx.getInstance().enableDualStreamMode(false);
        NERtcEx.getInstance().setAudioProfile(3, 2);


        if (isLiveBroadcast) {
            // A push is stopped only when moving to a non-CDN mode. A CDN-to-CDN call starts a
            // second push without stopping the first.
            stopPushStreamingIfNeeded(streamInfo);
            if (StreamMode.CDN.equals(streamInfo.getStreamMode())) {
                rtcBroadcaster = true;
                NERtcPushStreamingConfig streamingConfig = new NERtcPushStreamingConfig();
                streamingConfig.streamingUrl = streamInfo.getPushUrl();
                // The push carries the local uid and the stream's channel and token, so the engine
                // can push the room's media to the push URL.
                streamingConfig.streamingRoomInfo = new NERtcStreamingRoomInfo(uid, streamInfo.getStreamId(), streamInfo.getToken());
                NERtcEx.getInstance().startPushStreaming(streamingConfig);
                pushingToCdn = true;
            } else {
                rtcBroadcaster = true;
                NERtcEx.getInstance().joinChannel(streamInfo.getToken(), streamInfo.getStreamId(), uid);
                pushingToCdn = false;
            }
        } else if (isVideoChat) {
            // Video chat and the default mode join with the same arguments; only live broadcast
            // branches on stream mode.
            NERtcEx.getInstance().joinChannel(streamInfo.getToken(), streamInfo.getStreamId(), uid);
        } else {
            NERtcEx.getInstance().joinChannel(streamInfo.getToken(), streamInfo.getStreamId(), uid);
        }

    }

    @Override
    public void resumeSession(StreamInfo streamInfo) {
        if (null == streamInfo) {
            logInfo("startPublishingStream : streamInfo 为空 >>>>>>>>>>>");
            return;
        }
        logInfo("startPublishingStream => streamInfo : " + streamInfo.getStreamId() + " : " + streamInfo.getToken());
        //NERTC 先切换为主播，再加入频道
        NERtcEx.getInstance().setClientRole(0);
        if (isBroadcastMode()) {
            rtcBroadcaster = true;
        }

        if (isLiveBroadcast) {
            // State 3 selects the in-channel switch logic; any other state goes straight to
            // pauseSession.
            if (NERtcEx.getInstance().getConnectionState() == 3) {
                // CDN-to-RTC: the push is stopped and pushingToCdn cleared, and pauseSession then
                // joins the channel directly.
                if (pushingToCdn && streamInfo != null && !StreamMode.CDN.equals(streamInfo.getStreamMode())) {
                    logInfo("startPublishingStream CDN to RTC");
                    NERtcEx.getInstance().stopPushStreaming();
                    pushingToCdn = false;
                    pauseSession(streamInfo);
                } else if (!pushingToCdn && streamInfo != null && StreamMode.CDN.equals(streamInfo.getStreamMode())) {
                    logInfo("startPublishingStream RTC to CDN");
                    NERtcEx.getInstance().leaveChannel();
                    pauseSession(streamInfo);
                } else {
                    // An RTC stream while not pushing: the rejoin is deferred until onLeaveChannel
                    // sees pendingStreamInfo. Returning here keeps pauseSession from running
                    // twice.
                    if (streamInfo != null && !StreamMode.CDN.equals(streamInfo.getStreamMode())) {
                        pendingStreamInfo = streamInfo;
                        logInfo("startPublishingStream leave channel for rtc publish reconnect");
                        NERtcEx.getInstance().leaveChannel();
                        return;
                    }
                    // Reached only for a CDN stream while already pushing. The helper does nothing
                    // for a CDN stream, so the push continues.
                    stopPushStreamingIfNeeded(streamInfo);
                    logInfo("startPublishingStream already in channel");
                }
            } else {
                pauseSession(streamInfo);
            }
        }
    }

    @Override
    public void stopStreaming() {
        logInfo("stopPublishingStream");
        if (isBroadcastMode()) {
            rtcBroadcaster = false;
        }
        // Demotes to audience without leaving the channel, so remote media keeps playing.
        NERtcEx.getInstance().setClientRole(1);//观众
    }

    @Override
    public void restartPush(LiveConfig liveConfig, boolean isBroadcaster) {
        logInfo("configStream ==============================");
        String yxConfigJson = PreferenceManager2.getInstance().getString("privatelive_SP_KEY_YX_CONFIG", "");
        int videoWidth = 720;
        int videoHeight = 1280;
        int fps = 15;
        if (StringUtils2.isNotEmpty(yxConfigJson)) {
            GsonParser gsonParser = new GsonParser();
            PrivateLiveYxConfig yxConfig = gsonParser.parse(yxConfigJson, PrivateLiveYxConfig.class);
            if (yxConfig != null) {
                // Broadcasters use the publishing fields. Everyone else uses the fields prefixed
                // with R, and both sets default to 720x1280 at 15 fps.
                if (isBroadcaster) {
                    videoWidth= StringUtil2.parseIntOrDefault(yxConfig.getVideosize_w(), 720);
                    videoHeight= StringUtil2.parseIntOrDefault(yxConfig.getVideosize_h(), 1280);
                    fps= StringUtil2.parseIntOrDefault(yxConfig.getFrame_rate(), 15);
                } else {
                    videoWidth= StringUtil2.parseIntOrDefault(yxConfig.getR_videosize_w(), 720);
                    videoHeight= StringUtil2.parseIntOrDefault(yxConfig.getR_videosize_h(), 1280);
                    fps= StringUtil2.parseIntOrDefault(yxConfig.getR_frame_rate(), 15);
                }
            }
        }
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        this.videoConfig = videoConfig;
        // 设置分辨率
        videoConfig.width = videoWidth;
        videoConfig.height = videoHeight;
        // 设置帧率
        videoConfig.frameRate = VideoConfigData.convert2YXFrameRateByInt(fps);
        videoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
        videoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        videoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
        // 设置本地视频视频编码参数
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);

        NERtcCameraCaptureConfig captureConfig = new NERtcCameraCaptureConfig();
        String sValue = PreferenceManager2.getInstance().getString("im_KEY_YX_VIDEO_PREVIEW_MODEL", "2");
        if ("3".equals(sValue)) {
            captureConfig.captureWidth = 1920;
            captureConfig.captureHeight= 1080;
        } else if ("1".equals(sValue)) {
            captureConfig.captureWidth = 640;
            captureConfig.captureHeight= 480;
        } else {
            captureConfig.captureWidth = 1280;
            captureConfig.captureHeight= 720;
        }
        NERtcEx.getInstance().setCameraCaptureConfig(captureConfig);
        logInfo("videoConfig : " + videoConfig);
    }

    @Override
    public void setSessionExtra(StreamInfo streamInfo, Object data) {
        if (!isRtcEnabled()) {
            return;
        }
        // prepareRemotePlay stores the target and container and returns 0 for any input it
        // rejects; 0 makes this call a no-op.
        long uid = prepareRemotePlay(streamInfo, data);
        if (uid == 0) {
            return;
        }
        logInfo("startPlayRemoteVideo pending uid: " + uid);
        // Tries the view at once in case the remote user is already present. Otherwise a join or
        // video-start callback finishes the setup later.
        setupRemoteVideoIfNeeded(uid);
    }

    @Override
    public void switchLine(String userId, boolean isVideoMuted) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        long uid = StringUtil2.parseLong(userId);
        // Audio is subscribed when isVideoMuted is false and unsubscribed when it is true. An
        // empty userId changes nothing.
        NERtcEx.getInstance().subscribeRemoteAudioStream(uid, !isVideoMuted);
    }

    @Override
    public void setBeautyConfig(BeautyConfig beautyConfig) {
        // The static S and J calls run on every call in these modes. The builder runs only while
        // beautyKit is null, so at most one instance is built.
        if (isVideoChat || isLiveBroadcast || beautyOnlyMode) {
            com.faceunity.nama.a.S(ApplicationBase.instance);
            com.faceunity.nama.a.J(ApplicationBase.instance, BeautyModelManager.getInstance().getActiveModelPath());
            if (beautyKit == null) {
                com.faceunity.nama.a.g_2 builder = new com.faceunity.nama.a.g_2(ApplicationBase.instance);
                builder.f(1);
                builder.b(1);
                builder.c(DeviceHelper.getDeviceLevel());
                builder.d(BeautyModelManager.getInstance().getModelPath("graphics"));
                builder.e(com.faceunity.nama.d.b.a(1));
                builder.g(1);
                beautyKit = builder.a();
            }
            if (null != beautyKit) {
                // Beauty level data from BeautyUtils is applied on every call, including the first
                // one right after building.
                com.rensavio.im.data.avc.beauty.BeautyConfig.setBeautyData(beautyKit, BeautyUtils.getBeautyLevelData());
            }
        }
    }

    @Override
    public void setAudioEnabled(boolean isAudioEnable) {
        NERtcEx.getInstance().muteLocalVideoStream(!isAudioEnable);
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        // The engine is called only when the value changes, so repeated calls with the same value
        // make no engine call.
        if (audioEnabled != enabled) {
            NERtcEx.getInstance().enableLocalAudio(enabled);
            audioEnabled = enabled;
        }
    }

    @Override
    public void setTorchEnabled(boolean enabled) {
        //初始化美颜
        beautyEnabled = true;
        NERtcEx.getInstance().startBeauty();
        NERtcEx.getInstance().enableBeauty(true);
        NERtcEx.getInstance().enableVideoFaceDetect(true);
    }

    @Override
    public void setVideoMirror(boolean mirror) {
        logInfo("setVideoMirror : " + mirror + " : " + cameraSwitched);
        // videoConfig starts as a fresh object and is only ever replaced with another, so this
        // branch is a guard.
        if (videoConfig == null) {
            logInfo("config null");
            return;
        }
        videoConfig.mirrorMode = mirror ? NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED : NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
    }

    @Override
    public void sendMessage(SnapshotCallback callback) {

        // Snapshots the local main stream. The callback fires only with a non-null bitmap, so on
        // failure it is never called and the result code is ignored.
        NERtcEx.getInstance().takeLocalSnapshot(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, new NERtcTakeSnapshotCallback() {
            @Override
            public void onTakeSnapshotResult(int result, Bitmap bitmap) {
                if (bitmap != null && callback != null) {
                    callback.onSnapshot(bitmap);
                }
            }
        });
    }

    @Override
    public void setSessionTag(StreamInfo streamInfo, Object data) {
        if (null == streamInfo) {
            logInfo("startPlayingStream : streamInfo 为 null >>>>>>>>>>>");
            return;
        }
        logInfo("startPlayingStream streamInfo  : " + streamInfo + " : " + data);
        // In multi-mic mode, a call made while already broadcasting, connecting, connected or
        // reconnecting returns before touching the role.
        if (multiMicEnabled && canSkipPlayback()) {
            return;
        }
        currentRoomId = streamInfo.getStreamId();
        if (isBroadcastMode()) {
            rtcBroadcaster = false;
        }
        NERtcEx.getInstance().setChannelProfile(1);
        // The role drops to audience before the connection check. For example, at state 3 the role
        // still changes, but no second join is made.
        NERtcEx.getInstance().setClientRole(1);//观众
        NERtcEx.getInstance().setAudioProfile(3, 2);
        if (NERtcEx.getInstance().getConnectionState() == 3) {
            logInfo("startPlayingStream already in channel");
            return;
        }
        long uid = getLocalUid();
        int joinResult = NERtcEx.getInstance().joinChannel(streamInfo.getToken(), streamInfo.getStreamId(), uid);
        logInfo("startPlayingStream => joinChannel : " + joinResult);
    }

    @Override
    public void stopPlayback(StreamInfo streamInfo) {
        logInfo("stopPlayingStream : streamInfo  : " + streamInfo);
        // In multi-mic mode, stopping one remote only unsubscribes and removes that user; the
        // channel is kept.
        if (multiMicEnabled && streamInfo != null) {
            removeRemoteStream(streamInfo);
            return;
        }
        // A live broadcaster still in the channel keeps it, so stopping playback does not end its
        // own publishing.
        if (isBroadcastMode() && rtcBroadcaster && isStreaming()) {
            logInfo("stopPlayingStream skip leaveChannel: live rtc broadcaster in room");
            return;
        }
        logInfo("stopPlayingStream => leaveChannel : " + NERtcEx.getInstance().leaveChannel());
    }

    @Override
    public void removeSession(StreamInfo streamInfo) {
        if (!isRtcEnabled()) {
            return;
        }
        if (null == streamInfo || StringUtils2.isEmpty(streamInfo.getStreamId())) {
            return;
        }
        // Tears down the single remote view: the canvas is unbound and video and audio are
        // unsubscribed before the container is emptied and dropped.
        long uid = StringUtil2.parseLong(streamInfo.getStreamId());
        NERtcEx.getInstance().setupRemoteVideoCanvas(null, uid);
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
        NERtcEx.getInstance().subscribeRemoteAudioStream(uid, false);
        if (remoteVideoContainer != null) {
            remoteVideoContainer.removeAllViews();
            remoteVideoContainer = null;
        }
        // playStreamInfo is cleared only when its stream id matches the one removed; a null id
        // counts as empty for the comparison.
        if (playStreamInfo != null && StringUtils2.nullToEmpty(playStreamInfo.getStreamId()).equals(streamInfo.getStreamId())) {
            playStreamInfo = null;
        }
    }

    @Override
    public void setUserView(StreamUserInfo userInfo, View view) {
        if (multiMicEnabled && userInfo != null) {
            // The uid comes from userId, falling back to streamId. Both fields are then rewritten
            // as that uid string, so later lookups are consistent.
            long uid = StringUtil2.parseLong(userInfo.userId);
            if (uid == 0) {
                uid = StringUtil2.parseLong(userInfo.streamId);
            }
            if (uid == 0 || isLocalUid(uid)) {
                return;
            }
            userInfo.userId = String.valueOf(uid);
            userInfo.streamId = String.valueOf(uid);
            // hasVideo reflects whether video has started for this uid. Audio is subscribed either
            // way, but a view is bound only when video is known to be on.
            userInfo.hasVideo = setLiveVideoEnabled.contains(uid);
            remoteStreamUsers.put(uid, userInfo);
            NERtcEx.getInstance().subscribeRemoteAudioStream(uid, true);
            if (view != null && userInfo.hasVideo) {
                ensureMainHandler();
                long targetUid = uid;
                // uid is copied into a final local so the posted lambda can capture it; binding
                // runs on the main thread.
                mainHandler.post(() -> bindRemoteVideoView(targetUid, view));
            } else {
                logInfo("loadMic marry audio-only uid=" + uid);
            }

        }
    }

    @Override
    public List<StreamUserInfo> getUserList() {
        if (!multiMicEnabled) {
            // Returns null, not an empty list, when multi-mic mode is off.
            return null;
        }
        List<StreamUserInfo> users = new ArrayList<>();
        long local = getLocalUid();
        for (Map.Entry<Long, StreamUserInfo> entry : remoteStreamUsers.entrySet()) {
            if (entry.getKey() == null || entry.getKey() == local || entry.getValue() == null) {
                continue;
            }
            StreamUserInfo info = entry.getValue();
            // The stored objects are updated in place with the current video state before being
            // returned, so callers share them with the map.
            info.hasVideo = setLiveVideoEnabled.contains(entry.getKey());
            users.add(info);
        }
        logInfo("loadAllMic marry size=" + users.size());
        return users;
    }

    @Override
    public void destroy() {
        // Callbacks are detached first, so events fired during teardown reach no listener.
        setMixer(null);
        setPrimaryHandler(null);
        setSecondaryHandler(null);
        setEventHandler(null);
        remoteStreamUsers.clear();
        reLoginRoom.clear();
        setLiveVideoEnabled.clear();
        multiMicEnabled = false;
        if (beautyEnabled) {
            NERtcEx.getInstance().enableBeauty(false);
            NERtcEx.getInstance().stopBeauty();
            beautyEnabled = false;
        }
        // stopPreview releases the local view, and startPreview leaves the channel. releaseBeauty
        // then waits on the frame thread before the engine is released.
        stopPreview();
        startPreview();
        releaseBeauty();
        NERtcEx.getInstance().release();
        RensaVioAVChatManager.getInstance().onRtcReleased();
    }

    /**
     * Remote multi-mic users keyed by uid; entries are added by callbacks and setUserView, and
     * read by getUserList.
     */
    private final Map<Long, StreamUserInfo> remoteStreamUsers = new ConcurrentHashMap<>();
    /**
     * Maps each uid to the container holding its uid-tagged texture view, so removeRemoteView can
     * find and remove it.
     */
    private final Map<Long, ViewGroup> reLoginRoom = new ConcurrentHashMap<>();
    /**
     * The uids whose video is currently started; every hasVideo value is derived from this set.
     */
    private final Set<Long> setLiveVideoEnabled = ConcurrentHashMap.newKeySet();
    /**
     * Set by setTorchEnabled and cleared by destroy after stopping the engine beauty.
     */
    private boolean beautyEnabled;

    public void releaseBeauty() {
        // Does nothing until a frame has set renderHandler, since there is no frame thread to post
        // to before then.
        if (beautyKit != null && renderHandler != null) {
            // Set before posting, so any frame that arrives during teardown returns early instead
            // of calling beautyKit.
            beautyDestroying = true;
            CountDownLatch latch = new CountDownLatch(1);
            renderHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (beautyKit != null) {
                        beautyKit.O();
                    }
                    // Reset so that a later preview setup runs O and N again on the next frame.
                    needsBeautyInit = true;
                    latch.countDown();
                }
            });
            try {
                // Cleared before waiting, so a repeated call skips the block. The caller stays
                // blocked until the posted task counts the latch down.
                renderHandler = null;
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public void setMarryMultiMicEnabled(boolean enabled) {
        this.multiMicEnabled = enabled;
        // Turning the mode off forgets all remote users, view bindings and video flags. Turning it
        // on keeps whatever is stored.
        if (!enabled) {
            remoteStreamUsers.clear();
            reLoginRoom.clear();
            setLiveVideoEnabled.clear();
        }
        logInfo("setMarryMultiMicEnabled: " + enabled);
    }

    public com.faceunity.nama.a getBeautyKit() {
        // Null until setBeautyConfig builds the instance.
        return beautyKit;
    }

    private void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private void notifyStreamState(RoomStreamState state, long remoteUid) {
        if (!multiMicEnabled) {
            return;
        }
        ensureMainHandler();
        // The list has one StreamInfo whose streamId is the uid, matching how removeRemoteStream
        // reads uids back.
        List<StreamInfo> list = new ArrayList<>();
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.streamId(String.valueOf(remoteUid));
        list.add(builder.build());
        mainHandler.post(() -> {
            // The mixer is looked up when the task runs, so one cleared in the meantime, as
            // destroy does, receives nothing.
            RoomStreamCallback mixer = getMixer();
            if (mixer != null) {
                mixer.onRoomStreamChanged(state, list);
            }
        });
    }

    private void notifyFirstFrame(long remoteUid) {
        if (!isRtcEnabled()) {
            return;
        }
        if (playStreamInfo == null || isLocalUid(remoteUid)) {
            return;
        }
        // Only the stream being played reports FIRSTFRAME. For example, with streamId "1001",
        // frames from uid 1002 are ignored.
        if (StringUtil2.parseLong(playStreamInfo.getStreamId()) != remoteUid) {
            return;
        }
        StreamStateCallback callback = getSecondaryHandler();
        if (callback == null) {
            return;
        }
        // Delivered through the secondary handler with code 0 and an empty message.
        callback.onStreamState(playStreamInfo, StreamState.FIRSTFRAME, 0, "");
    }

    private void addRemoteStream(long uid) {
        recordRemoteStreamInfo(uid);
        notifyStreamState(RoomStreamState.ADD, uid);
    }

    private void onRemoteVideoMuteChanged(long uid, boolean mute) {
        if (!multiMicEnabled) {
            return;
        }
        if (mute) {
            stopRemoteVideo(uid);
        } else {
            onRemoteVideoStart(uid);
        }
    }

    private void onRemoteVideoStart(long uid) {
        // The uid is added to the video set before recording, so the stored entry comes out with
        // hasVideo true.
        if (!multiMicEnabled || isLocalUid(uid)) {
            return;
        }
        setLiveVideoEnabled.add(uid);
        recordRemoteStreamInfo(uid);
        notifyStreamState(RoomStreamState.ADD, uid);
    }

    private void recordRemoteStreamInfo(long uid) {
        if (!multiMicEnabled || isLocalUid(uid)) {
            return;
        }
        // A new object replaces any entry already stored for this uid, so values set earlier by
        // setUserView are overwritten.
        StreamUserInfo info = new StreamUserInfo();
        info.userId = String.valueOf(uid);
        info.streamId = String.valueOf(uid);
        info.hasVideo = setLiveVideoEnabled.contains(uid);
        remoteStreamUsers.put(uid, info);
    }

    private void bindRemoteVideoView(long uid, View view) {
        ViewGroup viewGroup;
        // The container is chosen in order: a TextureView's parent, with the TextureView hidden;
        // the view itself if it is a ViewGroup; any other view's parent. A view with no ViewGroup
        // parent is skipped.
        if (view instanceof TextureView && view.getParent() instanceof ViewGroup) {
            view.setVisibility(View.GONE);
            viewGroup = (ViewGroup) view.getParent();
        } else if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        } else if (view.getParent() instanceof ViewGroup) {
            viewGroup = (ViewGroup) view.getParent();
        } else {
            logInfo("bindMarryRemoteVideo no parent uid=" + uid);
            return;
        }
        // The tag is a boxed Long, and findViewWithTag compares with equals, so the autoboxed uid
        // finds it. An existing view is re-subscribed, not duplicated.
        if (viewGroup.findViewWithTag(uid) != null) {
            NERtcEx.getInstance().subscribeRemoteVideoStream(uid,
                    NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
            NERtcEx.getInstance().subscribeRemoteAudioStream(uid, true);
            reLoginRoom.put(uid, viewGroup);
            logInfo("bindMarryRemoteVideo re-subscribe uid=" + uid);
            return;
        }
        NERtcTextureView nertcTextureView = new NERtcTextureView(SdkConfig.AppContext);
        nertcTextureView.setTag(uid);
        nertcTextureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nertcTextureView.setScalingType(1);
        // Inserted at index 0, behind any overlays, and recorded in reLoginRoom so stop or remove
        // can find it.
        viewGroup.addView(nertcTextureView, 0);
        reLoginRoom.put(uid, viewGroup);
        NERtcEx.getInstance().setupRemoteVideoCanvas(nertcTextureView, uid);
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid,
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
        NERtcEx.getInstance().subscribeRemoteAudioStream(uid, true);
        logInfo("bindMarryRemoteVideo ok uid=" + uid);
    }

    private void removeRemoteStream(StreamInfo streamInfo) {
        long uid = StringUtil2.parseLong(streamInfo.getStreamId());
        // Either check returns when the stream id parses to 0, so nothing is unsubscribed or
        // announced.
        if (uid == 0 && StringUtils2.isNotEmpty(streamInfo.getStreamId())) {
            return;
        }
        if (uid == 0) {
            return;
        }
        // Unsubscribing, unbinding the canvas and removing the view come before the maps are
        // cleared and DELETE is sent.
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid,
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
        NERtcEx.getInstance().subscribeRemoteAudioStream(uid, false);
        NERtcEx.getInstance().setupRemoteVideoCanvas(null, uid);
        removeRemoteView(uid);
        setLiveVideoEnabled.remove(uid);
        remoteStreamUsers.remove(uid);
        logInfo("stopMarryRemoteMic uid=" + uid);
        notifyStreamState(RoomStreamState.DELETE, uid);
    }

    private void stopRemoteVideo(long uid) {
        if (!multiMicEnabled || isLocalUid(uid)) {
            return;
        }
        // Only video is torn down; audio stays subscribed and the user stays in the list with
        // hasVideo false.
        setLiveVideoEnabled.remove(uid);
        StreamUserInfo info = remoteStreamUsers.get(uid);
        if (info != null) {
            info.hasVideo = false;
        }
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid,
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
        NERtcEx.getInstance().setupRemoteVideoCanvas(null, uid);
        removeRemoteView(uid);
        logInfo("stopMarryRemoteVideo uid=" + uid);
        notifyStreamState(RoomStreamState.DELETE, uid);
    }

    private void removeRemoteView(long uid) {
        // The mapping is dropped at once, while the view removal is posted to the main thread.
        final ViewGroup viewGroup = reLoginRoom.remove(uid);
        if (viewGroup == null) {
            return;
        }
        ensureMainHandler();
        mainHandler.post(() -> {
            View remote = viewGroup.findViewWithTag(uid);
            if (remote != null) {
                viewGroup.removeView(remote);
            }
        });
    }

    private void releaseLocalPreview(RelativeLayout relativeLayout) {
        try {
            // Any exception from stopping the preview is ignored, so the cleanup below still runs.
            NERtcEx.getInstance().stopVideoPreview();
        } catch (Exception e) {
            // 忽略
        }
        NERtcEx.getInstance().enableLocalVideo(false);
        // Multi-mic mode removes only the tagged preview view and leaves the caller's other
        // children; other modes empty the whole layout.
        if (multiMicEnabled) {
            if (relativeLayout == null) {
                relativeLayout = localPreviewLayout;
            }
            if (relativeLayout != null) {
                View localView = relativeLayout.findViewWithTag("yx_marry_local_preview");
                if (localView != null) {
                    relativeLayout.removeView(localView);
                }
            }
        } else if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        } else if (localPreviewLayout != null) {
            localPreviewLayout.removeAllViews();
        }
        // Resets the preview state; frameSkipCount goes back to 1 so the next beauty preview
        // starts by dropping one frame.
        localPreviewLayout = null;
        localPreviewView = null;
        localPreviewVisible = false;
        frameSkipCount = 1;
    }

    private long prepareRemotePlay(StreamInfo streamInfo, Object data) {
        // Each rejected input returns 0: a null stream, an empty stream id, null data, or data
        // that is not a RelativeLayout.
        if (streamInfo == null) {
            logInfo("startPlayRemoteVideo 没有流信息");
            return 0;
        }
        if (StringUtils2.isEmpty(streamInfo.getStreamId())) {
            logInfo("startPlayRemoteVideo 没有用户id");
            return 0;
        }
        if (data == null) {
            logInfo("startPlayRemoteVideo 没有配置拉流画面");
            return 0;
        }
        if (!(data instanceof RelativeLayout)) {
            return 0;
        }
        // The target and container are stored only once all checks pass.
        playStreamInfo = streamInfo;
        remoteVideoContainer = (RelativeLayout) data;
        return StringUtil2.parseLong(streamInfo.getStreamId());
    }

    private void setupRemoteVideoView(long uid) {
        // Checked again on the main thread, since removeSession or a new target may have changed
        // the state after the post.
        if (remoteVideoContainer == null || playStreamInfo == null) {
            return;
        }
        if (StringUtil2.parseLong(playStreamInfo.getStreamId()) != uid) {
            return;
        }
        // A tagged view already in the container means this uid was bound before, so it is only
        // re-subscribed and shown again.
        if (remoteVideoContainer.findViewWithTag(uid) != null) {
            logInfo("setupRemoteVideoView 重新订阅 uid: " + uid);
            NERtcEx.getInstance().subscribeRemoteVideoStream(uid,
                    NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
            NERtcEx.getInstance().subscribeRemoteAudioStream(uid, true);
            remoteVideoContainer.setVisibility(View.VISIBLE);
            if (eventHandler != null) {
                eventHandler.onUserJoined(uid);
            }
            return;
        }
        NERtcTextureView nertcTextureView = new NERtcTextureView(SdkConfig.AppContext);
        // The canvas is bound and streams are subscribed before the view is added to the container
        // at index 0.
        NERtcEx.getInstance().setupRemoteVideoCanvas(nertcTextureView, uid);
        // 订阅远端
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid,
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
        NERtcEx.getInstance().subscribeRemoteAudioStream(uid, true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        nertcTextureView.setTag(uid);
        nertcTextureView.setLayoutParams(layoutParams);
        nertcTextureView.setScalingType(1);

        remoteVideoContainer.setVisibility(View.VISIBLE);
        remoteVideoContainer.addView(nertcTextureView, 0);
        logInfo("setupRemoteVideoView 成功 uid: " + uid);
        if (eventHandler != null) {
            eventHandler.onUserJoined(uid);
        }
    }

    private void startLocalPreviewInView(final TextureView previewView) {
        // Without a ViewGroup parent there is nowhere to place the engine view, so the call only
        // logs.
        ViewGroup parent = previewView.getParent() instanceof ViewGroup
                ? (ViewGroup) previewView.getParent() : null;
        if (parent == null) {
            logInfo("startMarryLocalPreview parent null");
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Runs inline on the main thread, and is posted there from any other thread.
        Runnable action = () -> {
            previewView.setVisibility(View.GONE);
            // An earlier tagged preview is removed first, so repeated calls do not stack
            // renderers.
            View old = parent.findViewWithTag("yx_marry_local_preview");
            if (old != null) {
                parent.removeView(old);
            }
            try {
                // Any running preview is stopped before the canvas is rebound to the new view.
                NERtcEx.getInstance().stopVideoPreview();
            } catch (Exception e) {
                // 忽略
            }
            NERtcEx.getInstance().enableLocalVideo(true);
            cameraSwitched = true;
            NERtcTextureView localSurfaceRenderer = new NERtcTextureView(SdkConfig.AppContext);
            localSurfaceRenderer.setTag("yx_marry_local_preview");
            localSurfaceRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            localSurfaceRenderer.setScalingType(1);
            parent.addView(localSurfaceRenderer, 0);
            localPreviewView = localSurfaceRenderer;
            // Only a RelativeLayout parent is remembered, so stopPreview and showLocalPreview can
            // find it later.
            if (parent instanceof RelativeLayout) {
                localPreviewLayout = (RelativeLayout) parent;
            }
            NERtcEx.getInstance().setupLocalVideoCanvas(localSurfaceRenderer);
            NERtcEx.getInstance().startVideoPreview();
            localPreviewVisible = true;
            localSurfaceRenderer.setVisibility(View.VISIBLE);
            // With beautyKit, the preview is hidden again and one frame is dropped before
            // TextureFrameCallback, given this engine and the view, is installed.
            if (beautyKit != null) {
                localSurfaceRenderer.setVisibility(View.INVISIBLE);
                localPreviewVisible = false;
                needsBeautyInit = true;
                frameSkipCount = 1;
                NERtcEx.getInstance().setVideoCallback(new TextureFrameCallback(this, localSurfaceRenderer), false);
            }
            logInfo("startMarryLocalPreview ok");
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private boolean canSkipPlayback() {
        // Broadcasting already gives this client a channel, so no second join is attempted.
        if (rtcBroadcaster) {
            logInfo("startPlayingStream marry skip: already broadcaster");
            return true;
        }
        int state = NERtcEx.getInstance().getConnectionState();
        // 已连接、连接中或重连中时不再重复加入
        if (state == 3
                || state == 2
                || state == 4) {
            logInfo("startPlayingStream marry skip: rtc state=" + state);
            return true;
        }
        return false;
    }

    private void stopPushStreamingIfNeeded(StreamInfo streamInfo) {
        // For example, while pushing, a non-CDN stream stops the push and clears the flag, but a
        // CDN stream or a null one leaves it running.
        if (pushingToCdn && streamInfo != null && !StreamMode.CDN.equals(streamInfo.getStreamMode())) {
            NERtcEx.getInstance().stopPushStreaming();
            pushingToCdn = false;
        }
    }

    private void showLocalPreview(boolean visible) {
        View preview = localPreviewView;
        // When no view reference is held, the tagged multi-mic preview is looked up in the
        // remembered layout.
        if (preview == null && localPreviewLayout != null) {
            preview = localPreviewLayout.findViewWithTag("yx_marry_local_preview");
        }
        if (preview != null) {
            preview.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        try {
            // The engine preview starts or stops along with the view's visibility; any exception
            // is ignored.
            if (visible) {
                NERtcEx.getInstance().startVideoPreview();
            } else {
                NERtcEx.getInstance().stopVideoPreview();
            }
        } catch (Exception e) {
            // 忽略
        }
    }
}
