/*
 * Connects the app's live-streaming engine interface to the Agora RTC engine, with camera capture
 * running through a shared camera manager and a beauty renderer. setUserData starts capture and
 * preview, startPush stores the encoder settings, startPublishing joins a channel as broadcaster,
 * and startPlayback relays the current channel's media to another channel. The engine's event
 * handler records the connection state that isStreaming reads. On the main thread it reports
 * connection and first-frame states to the primary and secondary handlers, and it adds a render
 * view for each remote user. destroy tears all of this down and clears rtcEngine, so later calls
 * stop at their null-engine guards.
 */
package com.obdario.live.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.AgoraVideoChatManager;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.preprocess.CameraCaptureSource;
import com.rensavio.im.preprocess.VideoPreprocessor;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.SnapshotCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.stream.engine.BaseLiveEngine;
import com.obdario.yxplayer.YxPlayerHelper;
import com.obdario.live.streaming.entity.LiveConfig;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;

/**
 * Most overrides work only once the constructor has created rtcEngine, and each one returns after
 * a log line if destroy has already set it to null. Several overrides act differently from what
 * their names suggest, and the rest are empty or return constants.
 */
public class AgoraLiveStreamer extends BaseLiveEngine {
    // log
    private static final String TAG = "g";
    /**
     * engine
     */
    private RtcEngine rtcEngine;
    /**
     * 摄像头采集管理
     */
    private CameraVideoManager cameraManager;

    /**
     * 美颜SDK
     */
    public com.faceunity.nama.a beautyManager;
    /**
     * 美颜SDK OpenGLES
     */
    private Handler glHandler;
    /**
     * Written on the engine's callback thread by onConnectionStateChanged and read by isStreaming;
     * it starts as disconnected, so isStreaming is false until the first callback.
     */
    private int connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
    /**
     * video config
     */
    private VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration();

    /**
     * ui
     */
    private Handler mainHandler;
    /**
     * Container for remote render views; set by setSessionTag when the tag is a RelativeLayout,
     * filled by onUserJoined and emptied by removeSession.
     */
    private RelativeLayout remoteViewParent;

    /**
     * push info
     */
    private StreamInfo publishInfo;
    /**
     * Set true once setUserData starts capture and flipped by prepare on every camera switch;
     * setTorchEnabled applies mirror mode to the encoder only while this is true.
     */
    private boolean previewing; // 前后置摄像头标识
    /**
     * Last value passed to setTorchEnabled, kept even when it is not applied, so prepare can
     * reapply it after switching back.
     */
    private boolean videoMirror;

    /**
     * Stream id from setSessionTag; it is the only id put into the StreamInfo sent with
     * connection-state and first-frame callbacks, and it can still be null if setSessionTag was
     * never called.
     */
    private String playingChannel;
    private int remoteUid;


    /**
     * Field initializers run before the constructor body, so engineEventHandler is already
     * assigned when it is handed to AgoraEngine.create.
     */
    public AgoraLiveStreamer(Context context) {
        super(context);
        rtcEngine = AgoraEngine.create(context, engineEventHandler);
        mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void setUserView(StreamUserInfo userInfo, View view) {

    }

    /**
     * Starts local capture and preview; obj is the preview surface and is attached only when it is
     * a TextureView, but capture starts whatever its type.
     */
    @Override
    public void setUserData(Object obj) {
        if (rtcEngine == null) {
            logMessage("startPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (obj == null) {
            logMessage("startPreview : preview 未初始化 >>>>>>>>>>>");
            return;
        }

        previewing = true;
        logMessage("startPreview");
        // Video is enabled before the camera source is installed, so captured frames have an
        // enabled video path to go into.
        rtcEngine.enableVideo();
        initCameraVideoManager();
        if (obj instanceof TextureView){
            cameraManager.setLocalPreview((TextureView)obj);
        }

        // Frames come from cameraManager through this custom source, so the engine sends the
        // preprocessed camera output.
        rtcEngine.setVideoSource(new CameraCaptureSource(cameraManager));

        // 初始化美颜
        beautyManager = ((VideoPreprocessor) cameraManager.getPreprocessor()).getRenderer();
        // The renderer comes from the camera manager's preprocessor and may be null, in which case
        // beauty data and the queued event are skipped.
        if (beautyManager != null) {
            BeautyConfig.setBeautyData(beautyManager, BeautyUtils.getBeautyLevelData());
        }
        cameraManager.startCapture();
        // The queued event runs on the renderer's own thread, which is why glHandler is built from
        // Looper.myLooper() there and not in this method.
        if (beautyManager != null) beautyManager.queueEvent(() -> {
            if (beautyManager != null) {
                if (glHandler == null) {
                    // Built only on the first run, so it keeps the looper of the thread that runs
                    // queued renderer events; releaseBeauty later posts to it.
                    glHandler = new Handler(Looper.myLooper());
                }
                beautyManager.N();
            }
        });
    }



    /**
     * Stops the channel media relay started by startPlayback and logs the engine's result code.
     */
    @Override
    public void switchCamera3() {
        if (rtcEngine == null) {
            logMessage("stopMediaReplay : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        int result = rtcEngine.stopChannelMediaRelay();
        logMessage("stopChannelMediaRelay => result: "+result);
    }

    /**
     * Switches between cameras. It does nothing until setUserData has created both beautyManager
     * and cameraManager.
     */
    @Override
    public void prepare() {
        if (rtcEngine == null || beautyManager==null) {
            return;
        }
        if (cameraManager == null){
            return;
        }
        cameraManager.switchCamera();

        // 切换摄像头标识
        previewing = !previewing;
        // The renderer is told about the new side straight after the switch, with arguments chosen
        // from the flipped flag.
        beautyManager.K(previewing ? 1 : 0,  previewing?com.faceunity.nama.d.b.a(1):com.faceunity.nama.d.b.a(0));

        // When the flag turns false, mirroring is forced off; when it turns true, the saved
        // videoMirror choice is applied again through setTorchEnabled.
        if (!previewing) {
            encoderConfig.mirrorMode = Constants.VIDEO_MIRROR_MODE_DISABLED;
            rtcEngine.setVideoEncoderConfiguration(encoderConfig);
        } else {
            setTorchEnabled(videoMirror);
        }
    }

    /**
     * Controls the encoder's mirror mode, not a torch. For example, with previewing false,
     * setTorchEnabled(true) only stores true, and prepare applies it on the next switch.
     */
    @Override
    public void setTorchEnabled(boolean enabled) {
        if (rtcEngine == null) {
            logMessage("setVideoMirror : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        logMessage("setVideoMirror : " + enabled + " : " + previewing);
        videoMirror = enabled;

        if (!previewing) return;

        if (enabled) {
            encoderConfig.mirrorMode = Constants.VIDEO_MIRROR_MODE_ENABLED;
        } else {
            encoderConfig.mirrorMode = Constants.VIDEO_MIRROR_MODE_DISABLED;
        }
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    @Override
    public void setFlashEnabled(boolean enabled) {

    }

    /**
     * Returns the renderer, which is null before setUserData runs or when the preprocessor
     * supplied none.
     */
    public com.faceunity.nama.a getBeautyManager() {
        return beautyManager;
    }

    @Override
    public void setBeautyEnabled(boolean enable) {
    }

    @Override
    public void setLiveConfig(LiveConfig liveConfig) {

    }

    /**
     * Applies encoder settings only and joins nothing; the values go into the shared
     * encoderConfig, which later mirror changes send to the engine again with these dimensions.
     */
    @Override
    public void startPush(LiveConfig liveConfig, boolean configFilter) {
        if (rtcEngine == null) {
            logMessage("configStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        // Defaults are 720x1280 at 1500 bitrate and 15 fps; each is passed to parseIntOr as the
        // fallback for the matching config field, so a null liveConfig keeps all four.
        int videoWidth = 720;
        int videoHeight = 1280;
        int bitrate = 1500;
        int fps = 15;
        if (liveConfig != null) {
            videoWidth = YxPlayerHelper.parseIntOr(liveConfig.getAgora_videosize_w(), videoWidth);
            videoHeight = YxPlayerHelper.parseIntOr(liveConfig.getAgora_videosize_h(), videoHeight);
            bitrate = YxPlayerHelper.parseIntOr(liveConfig.getAgora_bitrate(), bitrate);
            fps = YxPlayerHelper.parseIntOr(liveConfig.getAgora_fps(), fps);
        }
        VideoEncoderConfiguration.VideoDimensions videoDimensions = new VideoEncoderConfiguration.VideoDimensions();
        videoDimensions.width = videoWidth;
        videoDimensions.height = videoHeight;
        encoderConfig.dimensions = videoDimensions;
        encoderConfig.bitrate = bitrate;
        encoderConfig.frameRate = fps;
        // Output stays fixed in portrait whatever the device orientation, and the encoder keeps
        // quality rather than resolution when it has to degrade.
        encoderConfig.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        encoderConfig.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;
        // Mirror mode is set to enabled here whatever videoMirror holds, until setTorchEnabled or
        // prepare changes it.
        encoderConfig.mirrorMode = Constants.VIDEO_MIRROR_MODE_ENABLED;
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
        logMessage("configStream size : " + videoWidth + "x" + videoHeight + " bitrate : " + bitrate + " fps : " + fps);
    }

    @Override
    public void restartPush(LiveConfig liveConfig, boolean configFilter) {

    }

    /**
     * Joins the stream's channel as a live broadcaster, using the stream id as the channel name
     * and the stream token as the token.
     */
    @Override
    public void startPublishing(StreamInfo streamInfo) {
        if (rtcEngine == null) {
            logMessage("startPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (streamInfo == null) {
            logMessage("startPublishingStream : streamInfo 为空 >>>>>>>>>>>");
            return;
        }
        logMessage("startPublishingStream => streamInfo : " + streamInfo.getStreamId() + " : " + streamInfo.getStreamToken());
        // When a stream is already being published, its channel is left first, so this acts as a
        // restart.
        if (publishInfo != null) {
            stopStreaming();
        }
        // The profile and role are set before joinChannel so that the join uses live-broadcast
        // broadcaster mode.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // The uid is the current user's username parsed as an int; isLocalUid compares against the
        // same username so the broadcaster can spot its own join.
        int uid = StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getUsername());
        int joinResult = rtcEngine.joinChannel(streamInfo.getStreamToken(), streamInfo.getStreamId(),
                StringUtils2.safeString(streamInfo.getOptionalInfo()), uid);
        logMessage("startPublishingStream => joinChannel : " + joinResult);
        // publishInfo is stored only when joinChannel returns 0, so after a failed join
        // stopStreaming and startPlayback treat the client as not publishing.
        if (joinResult == 0) {
            publishInfo = streamInfo;
        } else {
            ToastUtils.show("加入频道失败：" + joinResult);
        }
    }

    /**
     * Leaves the channel only if startPublishing succeeded; it logs the leaveChannel result and
     * clears publishInfo so another publish can start.
     */
    @Override
    public void stopStreaming() {
        if (rtcEngine == null) {
            logMessage("stopPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        // Returns early when nothing is being published, so calling it twice is harmless.
        if (publishInfo == null) {
            logMessage("stopPublishingStream : Engine 还没有推流 >>>>>>>>>>>");
            return;
        }
        logMessage("stopPublishingStream => leaveChannel : " + rtcEngine.leaveChannel());
        publishInfo = null;
    }

    /**
     * Relays media to the channel named by streamInfo rather than starting playback; the source
     * channel is the one now being published.
     */
    @Override
    public void startPlayback(StreamInfo streamInfo) {
        if (rtcEngine == null) {
            logMessage("startMediaReplay : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (streamInfo == null || StringUtils2.isEmpty(streamInfo.getStreamId())) {
            logMessage("startMediaReplay : streamInfo 无效 >>>>>>>>>>>");
            return;
        }

        // joinUid and relayUid are only logged; relayUid 0 is the uid put into both the source and
        // destination ChannelMediaInfo.
        int uid = StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getUsername());
        int relayUid = 0;

        // 转播源频道：当前推流使用的房间号
        String srcChannel = publishInfo != null ? publishInfo.getStreamId() : "";
        // When nothing is published, the source channel and token become empty strings and are
        // used only in the log line below.
        String srcToken = publishInfo != null ? publishInfo.getStreamToken() : "";

        // 转播目标频道：你指定要一起转播到的房间号
        String destChannel = streamInfo.getStreamId();
        String destToken = streamInfo.getStreamToken();

        String users = "startMediaReplay"
                + " ChannelMediaInfo => "
                + "joinUid=" + uid
                + ", relayUid=" + relayUid
                + ", srcChannel=" + srcChannel
                + ", srcToken=" + srcToken
                + ", destChannel=" + destChannel
                + ", destToken=" + destToken
                + ", srcTokenEqualsDestToken=" + (StringUtils2.isNotEmpty(srcToken) && srcToken.equals(destToken))
                + ", publishStreamInfoNull=" + (publishInfo == null);

        logMessage(users);

        // One configuration holds the optional source and a single destination keyed by the
        // destination channel name.
        ChannelMediaRelayConfiguration configuration = new ChannelMediaRelayConfiguration();

        // 源频道信息：使用当前推流的 streamId + token
        // 源频道仅在推流状态（publishInfo 有效）时设置；未推流时不设置源端
        if (publishInfo != null && StringUtils2.isNotEmpty(publishInfo.getStreamId())) {
            ChannelMediaInfo srcChannelInfo = new ChannelMediaInfo(
                    srcChannel,
                    srcToken,
                    relayUid
            );
            configuration.setSrcChannelInfo(srcChannelInfo);
            logMessage("startMediaReplay srcInfo => channel=" + srcChannel + ", token=" + srcToken + ", uid=" + relayUid);
        } else {
            logMessage("startMediaReplay srcInfo skip: publishStreamInfo 无效");
        }

        // 目标频道信息：使用目标 streamId + token
        ChannelMediaInfo destInfo = new ChannelMediaInfo(
                destChannel,
                destToken,
                relayUid
        );
        // The destination channel name is the key for its own info, so a second destination with
        // the same name would replace this one.
        configuration.setDestChannelInfo(destChannel, destInfo);
        logMessage("startMediaReplay destInfo => channel=" + destChannel + ", token=" + destToken + ", uid=" + relayUid);

        // The result code is only logged; relay progress is reported through
        // onChannelMediaRelayStateChanged.
        int joinResult = rtcEngine.startChannelMediaRelay(configuration);
        logMessage("startChannelMediaRelay => destRoomId=" + destChannel + ", joinUid=" + uid + ", relayUid=" + relayUid + ", result=" + joinResult);
    }

    @Override
    public void sendMessage(SnapshotCallback snapshotCallback) {

    }

    @Override
    public void startPreview() {
    }

    /**
     * Leaves the channel whether or not anything was published, then stops camera capture.
     */
    @Override
    public void stopPreview() {
        if (rtcEngine == null) {
            logMessage("stopPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        rtcEngine.leaveChannel();

        stopCameraCapture();
    }

    /**
     * Teardown order matters: listeners and handlers are cleared before the channel is left, so
     * callbacks fired during teardown reach no handler.
     */
    @Override
    public void destroy() {
        if (rtcEngine == null) {
            logMessage("destroy : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        logMessage("destroy ============================== ");
        if (getListener() != null) setListener(null);
        if (publishInfo != null) stopStreaming();
        setMixer(null);
        setPrimaryHandler(null);
        setSecondaryHandler(null);
        setVideoListener(null);
        setStatsListener(null);

        // stopPreview leaves the channel and stops capture; the startPreview call that follows has
        // an empty body.
        stopPreview();
        startPreview();

        // releaseBeauty only posts its work to the renderer's thread, so it may run after this
        // method has returned.
        releaseBeauty();

        // Only this instance's reference is cleared; the camera manager held in
        // AgoraVideoChatManager stays there and is reused by the next initCameraVideoManager.
        cameraManager = null;

        AgoraEngine.destroy();
        RensaVioAVChatManager.getInstance().release();

        // Cleared last, so every public method with an engine guard does nothing after destroy.
        rtcEngine = null;
    }

    @Override
    public void attachView(RoomUser roomUser, StreamInfo streamInfo, boolean isClear) {
    }

    /**
     * Records the channel reported in state callbacks and, when tag is a RelativeLayout, keeps it
     * as the container for remote video views.
     */
    @Override
    public void setSessionTag(StreamInfo streamInfo, Object tag) {
        if (streamInfo == null) {
            logMessage("startPlayingStream : streamInfo 为 null >>>>>>>>>>>");
            return;
        }
        logMessage("startPlayingStream streamInfo  : " + streamInfo + " : " + tag);
        this.playingChannel = streamInfo.getStreamId();

        // 设置TAG
        if (tag instanceof RelativeLayout) {
            remoteViewParent = (RelativeLayout) tag;
            logMessage("startPlayingStream remoteViewParent  : " + remoteViewParent);
        }
    }

    /**
     * Removes every remote view that onUserJoined added and drops the container; no engine call is
     * made.
     */
    @Override
    public void removeSession(StreamInfo streamInfo) {
        logMessage("stopPlayingStream : streamInfo  : " + streamInfo);
        if (remoteViewParent != null) {
            remoteViewParent.removeAllViews();
            remoteViewParent = null;
        }
    }

    @Override
    public void setSessionExtra(StreamInfo streamInfo, Object extra) { }

    @Override
    public void switchLine(String streamUrlSuffix, boolean targetHD) { }

    @Override
    public void setBeautyConfig(com.obdario.live.streaming.entity.BeautyConfig beautyConfig) { }

    @Override
    public void setPushUrl(String url) { }

    @Override
    public void setMuted(boolean muted) { }

    @Override
    public void setVideoMuted(boolean muted) { }

    @Override
    public void setSpeakerphoneEnabled(boolean enabled) { }

    @Override
    public void updatePlayback(StreamInfo streamInfo) { }

    @Override
    public void stopPlayback(StreamInfo streamInfo) { }

    /**
     * True in every connection state other than disconnected and failed, so connecting and
     * reconnecting count as streaming.
     */
    @Override
    public boolean isStreaming() {
        return connectionState != Constants.CONNECTION_STATE_DISCONNECTED && connectionState != Constants.CONNECTION_STATE_FAILED;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setRecordListener(RoomUser roomUser) { }

    @Override
    public List<StreamUserInfo> getUserList() {
        return null;
    }

    /**
     * The camera manager is static and shared through AgoraVideoChatManager, so it is built only
     * when that slot is empty and reused after that.
     */
    private void initCameraVideoManager() {
        // 1. 创建VideoModule
        if (AgoraVideoChatManager.cameraManager == null) {
            // Any earlier CameraVideoManager is released before the new one is created around the
            // preprocessor.
            VideoPreprocessor factory = new VideoPreprocessor(SdkConfig.appContext);
            CameraVideoManager.release();
            AgoraVideoChatManager.cameraManager = CameraVideoManager.create(SdkConfig.appContext, factory);
        }
        // 2. 获取实例、启动相机
        cameraManager = AgoraVideoChatManager.cameraManager;
        // The listener is replaced on every call; a capture error stops capture, and the other
        // callbacks only log.
        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            // 摄像头采集出错
            @Override
            public void onCameraCaptureError(int error, String message) {
                logMessage("onCameraCaptureError: error:" + error + " " + message);
                if (cameraManager != null) {
                    cameraManager.stopCapture();
                }
            }
            // 关闭摄像头成功
            @Override
            public void onCameraClosed() {
                logMessage("onCameraClosed");
            }
            // 开启摄像头成功
            @Override
            public void onCameraOpen() {
                logMessage("onCameraOpen");
            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> list, VideoCapture.FrameRateRange frameRateRange) {
                return null;
            }

            // 本地视频首帧采集成功
            @Override
            public void onFirstCapturedFrame(int width, int height) {
                logMessage("onFirstCapturedFrame: " + width + "x" + height);
            }
        });
        // The stored model picks the capture size, with "3" as default: "1" gives 640x480, "3"
        // gives 1920x1080, and any other value, for example "2", gives 1280x720.
        String videoPreviewModel = PreferenceManager2.getInstance().getString("im_KEY_VIDEO_PREVIEW_MODEL", "3");
        if ("1".equals(videoPreviewModel)){
            cameraManager.setPictureSize(640,480);
        }else if ("3".equals(videoPreviewModel)){
            cameraManager.setPictureSize(1920,1080);
        }else{
            cameraManager.setPictureSize(1280,720);
        }
        cameraManager.setFrameRate(24);
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);

        Context context = getContext();
        // The beauty library is set up with the app context, then loaded with the active model
        // path from BeautyModelManager, before setUserData starts capture.
        com.faceunity.nama.a.S(context);
        com.faceunity.nama.a.J(context, BeautyModelManager.getInstance().getActiveModelPath());

        logMessage("initCameraVideoManager");
    }

    /**
     * 关闭摄像头时使用
     */
    private void stopCameraCapture() {
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
    }



    /**
     * Does nothing unless setUserData's queued event has already run and set glHandler; otherwise
     * it posts the release call to that handler's thread.
     */
    public void releaseBeauty() {
        if (beautyManager != null && glHandler != null) {
            glHandler.post(() -> {
                if (beautyManager != null) {
                    beautyManager.O();
                }
            });
        }
    }


    /**
     * Compares the uid in decimal form with the username, so uid 1234 matches username "1234" but
     * not "01234".
     */
    private boolean isLocalUid(int uid) {
        return String.valueOf(uid).equals(ApplicationBase.getCurrentUserInfo().getUsername());
    }

    /**
     * Matches four-digit uids that begin with 8: 8123 matches, while 81234 and 7123 do not.
     */
    private boolean isSpecialUid(int uid) {
        String suid = String.valueOf(uid);
        return suid.startsWith("8") && suid.length() == 4;
    }

    /**
     * The engine calls these methods on its own thread; any work that touches views or listeners
     * is posted to mainHandler.
     */
    private IRtcEngineEventHandler engineEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            super.onChannelMediaRelayStateChanged(state, code);
            logMessage("onChannelMediaRelayStateChanged state: "+state+", code: "+code);
        }

        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            super.onConnectionStateChanged(state, reason);

            // Written on the callback thread before posting, so isStreaming sees the new state
            // even while no primary handler is set.
            connectionState = state;
            logMessage("onConnectionStateChanged state : " + state + " reason : " + reason);
            mainHandler.post(() -> {
                StreamStateCallback impl = getPrimaryHandler();
                if (impl == null) {
                    return;
                }
                StreamState streamState = null;
                // Only connecting, connected, failed and reconnecting map to a StreamState;
                // disconnected and other states leave it null, and no callback is made.
                switch (state) {
                    case Constants.CONNECTION_STATE_CONNECTING:
                        streamState = StreamState.CONNECTING;
                        break;
                    case Constants.CONNECTION_STATE_CONNECTED:
                        streamState = StreamState.CONNECTED;
                        break;
                    case Constants.CONNECTION_STATE_FAILED:
                        streamState = StreamState.ERROR;
                        break;
                    case Constants.CONNECTION_STATE_RECONNECTING:
                        streamState = StreamState.RECONNECTING;
                        break;
                }
                if (streamState != null) {
                    StreamInfo.Builder builder = StreamInfo.builder();
                    builder.setStreamId(playingChannel);
                    impl.onStreamState(builder.build(), streamState, state, "");
                }
            });
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            logMessage("onFirstLocalVideoFrame : " + width + "x" + height + " : " + elapsed);
        }

        @Override
        public void onFirstLocalVideoFramePublished(int elapsed) {
            super.onFirstLocalVideoFramePublished(elapsed);
            logMessage("onFirstLocalVideoFramePublished : " + elapsed);
        }

        // 1. 首帧到达
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            // Each decoded first remote frame is reported as FIRSTFRAME for playingChannel,
            // whichever uid sent it.
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);

            logMessage("onFirstRemoteVideoDecoded : " + uid + " : " + width + "x" + height + " : " + elapsed);
            mainHandler.post(() -> {
                StreamStateCallback firstFrameListener = getSecondaryHandler();
                if (firstFrameListener == null) {
                    return;
                }
                logMessage("onFirstRemoteVideoDecoded " + " listener " + " : " + firstFrameListener + " remoteViewParent : " + remoteViewParent);

                StreamInfo.Builder builder = StreamInfo.builder();
                builder.setStreamId(playingChannel);
                firstFrameListener.onStreamState(builder.build(), StreamState.FIRSTFRAME, 0, "");
            });
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            logMessage("onFirstRemoteVideoFrame uid : " + uid + " size : " + width + "x" + height + " elapsed : " + elapsed);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            logMessage("onJoinChannelSuccess : " + channel + " : " + uid + " : " + elapsed);
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            logMessage("onLocalVideoStateChanged localVideoState : " + localVideoState + " error : " + error);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            logMessage("onRemoteVideoStateChanged uid : " + uid + " state : " + state + " reason : " + reason + " reason : " + elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);

            logMessage("onUserJoined : " + uid + " : " + elapsed);

            // Skips uid 0, four-digit uids starting with 8, and this user's own uid; for the rest,
            // the view work runs on the main thread.
            if (uid == 0) return;
            if (isSpecialUid(uid)) return;
            // 推流人的流不同步给自己
            if (isLocalUid(uid)) return;

            // Returns without a view if destroy has cleared the engine or setSessionTag gave no
            // RelativeLayout; remoteUid is recorded in either case.
            mainHandler.post(() -> {
                remoteUid = uid;
                if (rtcEngine == null || remoteViewParent == null) return;
                // Each call adds one more SurfaceView, drawn in hidden render mode so the video
                // fills the view and is cropped; removeSession takes them all out.
                SurfaceView videoView = RtcEngine.CreateRendererView(SdkConfig.appContext);
                rtcEngine.setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                remoteViewParent.addView(videoView);
                logMessage("onUserJoined addView");
            });
        }

        @Override
        public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
            logMessage("onVideoPublishStateChanged channel : " + channel + " oldState : " + oldState + " newState : " + newState + " elapseSinceLastState : " + elapseSinceLastState);
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            logMessage("onVideoSizeChanged uid : " + uid + " size : " + width + "x" + height + " rotation : " + rotation);
        }
    };

    /**
     * Every message in this class is written through Logger.errorTagged under TAG.
     */
    private void logMessage(String message) {
        Logger.errorTagged(TAG, message);
    }

}
