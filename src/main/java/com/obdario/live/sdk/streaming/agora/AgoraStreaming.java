/*
 * Runs a live session on the Agora RTC engine. The constructor creates the engine with
 * eventHandler; startPreview opens a shared camera manager with a beauty preprocessor and sets it
 * as the engine's video source; startPublishingStream joins a channel as broadcaster. Engine
 * events that reach listeners or views are reposted on mainHandler: connection states go to the
 * publish listener, first decoded remote frames go to the play listener, and a joining remote user
 * gets a view only if startPlayingStream has already supplied a RelativeLayout. destroy tears the
 * session down and clears rtcEngine, after which every method that checks the engine returns
 * early.
 */
package com.obdario.live.sdk.streaming.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.framework.PreprocessorFaceUnity;
import com.faceunity.nama.FURenderer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.sdk.streaming.AbstractStreaming;
import com.obdario.live.streaming.entity.LiveConfig;

import common.app.core.store.BeautySettings;
import common.app.core.util.BeautyUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import common.app.live.sdk.callback.LoginRoomUser;
import common.app.live.sdk.callback.PublishStreamInfo;
import common.app.live.sdk.callback.StreamStateListener;
import common.app.live.sdk.streaming.agora.AgoraEngineManager;
import common.app.live.sdk.util.ParseUtils;
import common.lib.base.core.context.app.AppGlobals;
import com.obdario.common.util.StringUtil2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import common.lib.data.config.store.ConfigStore;
import common.lib.video.camera.CameraHolder;
import common.lib.video.source.CameraVideoSource;
import common.media.camera.util.CameraUtils;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;

public class AgoraStreaming extends AbstractStreaming {
    public static final String TAG = "AgoraStreaming";
    /**
     * Copied from the process-wide CameraHolder.cameraVideoManager in initCamera; destroy clears
     * only this reference, so the shared manager stays available to the next instance.
     */
    public CameraVideoManager cameraManager;

    public RtcEngine rtcEngine;
    // 编码器配置
    public VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration();
    // 美颜相关
    public FURenderer renderer;
    /**
     * Created lazily inside renderer.queueEvent in startPreview, so it is bound to the renderer's
     * own thread, and releaseRenderer posts its work there; it stays null until a preview with a
     * renderer has run.
     */
    public Handler renderHandler;
    //主线程的handler
    public Handler mainHandler;

    // 预览中
    public boolean previewing;
    // 镜像
    public boolean mirror;
    // 推流信息
    public PublishStreamInfo publishStreamInfo;
    // remote 父控件
    public RelativeLayout remoteViewParent;

    /**
     * Uid of the last remote user that passed the filters in onUserJoined; it is recorded even
     * when no parent view exists to render it.
     */
    public int remoteUid;
    /**
     * Stream id from the last startPlayingStream call, reported as the stream id of FIRSTFRAME
     * events.
     */
    public String playStreamId;
    public AgoraStreaming(Context context) {
        super(context);
        // eventHandler is a field initializer, so it is already built when passed here; engine
        // callbacks report into the listeners held by the base class.
        rtcEngine = AgoraEngineManager.create(context, eventHandler);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the shared camera manager only when none exists yet, then on every call installs this
     * instance's state listener and reapplies picture size, frame rate, facing and preview mirror.
     */
    private void initCamera() {
        if (CameraHolder.cameraVideoManager == null) {
            PreprocessorFaceUnity beauty = new PreprocessorFaceUnity(AppGlobals.appContext);
            // Any earlier manager instance is released before the new one is created with a fresh
            // beauty preprocessor.
            CameraVideoManager.release();
            CameraHolder.cameraVideoManager = CameraVideoManager.create(AppGlobals.appContext, beauty);
        }
        cameraManager = CameraHolder.cameraVideoManager;
        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
                log("onFirstCapturedFrame: " + width + "x" + height);
            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                log("onCameraCaptureError: error:" + error + " " + msg);
                // The null check covers a capture error reported after destroy has cleared
                // cameraManager.
                if( cameraManager != null ){
                    cameraManager.stopCapture();
                }
            }

            @Override
            public void onCameraOpen() {
                log("onCameraOpen");
            }

            @Override
            public void onCameraClosed() {
                log("onCameraClosed");
            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> ranges, VideoCapture.FrameRateRange defaultRange) {
                return null;
            }
        });

        // 采集带下
        String size = ConfigStore.getInstance().getString("im_KEY_VIDEO_PREVIEW_MODEL", "3");
        // Capture size comes from stored config with default "3": "1" gives 640x480, "3" gives
        // 1920x1080, and any other value, such as "2", gives 1280x720.
        if( "1".equals(size) ) {
            cameraManager.setPictureSize(640, 480);
        } else if( "3".equals(size) ){
            cameraManager.setPictureSize(1920, 1080);
        }else{
            cameraManager.setPictureSize(1280, 720);
        }
        // 采集帧率
        cameraManager.setFrameRate(24);
        // 采集方向
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);
        Context context = getContext();
        FURenderer.e0(context);
        FURenderer.Z(context, BeautySettings.getInstance().getRenderConfig());
        log("initCameraVideoManager");
    }
    /**
     * Most callbacks here only log. Connection changes, the first decoded remote frame and remote
     * user joins are forwarded on the main thread.
     */
    public IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            log("onConnectionStateChanged state : " + state + " reason : " + reason);
            // The listener is looked up inside the posted runnable, so the listener current at
            // delivery time is used, and one cleared by destroy makes the event drop silently.
            mainHandler.post(() -> {
                StreamStateListener listener = getPublishStreamStateListener();
                if (listener == null) {
                    return;
                }

                // Engine CONNECTED, CONNECTING and RECONNECTING map to the states of the same
                // name, and FAILED maps to ERROR; any other engine state leaves null and nothing
                // is reported.
                StreamState streamState = null;
                switch (state) {
                    case Constants.CONNECTION_STATE_CONNECTED:
                        streamState = StreamState.CONNECTED;
                        break;
                    case  Constants.CONNECTION_STATE_CONNECTING:
                        streamState = StreamState.CONNECTING;
                        break;
                    case Constants.CONNECTION_STATE_RECONNECTING:
                        streamState = StreamState.RECONNECTING;
                        break;
                    case Constants.CONNECTION_STATE_FAILED:
                        streamState = StreamState.ERROR;
                        break;
                    default:
                        break;
                }
                if (streamState != null) {
                    // The stream id is taken from publishStreamInfo at delivery time, so it is
                    // null when nothing is being published; the raw engine state is passed as the
                    // code.
                    listener.onStreamStateChanged(
                            PublishStreamInfo.builder().streamId(publishStreamInfo != null ? publishStreamInfo.getStreamId() : null).build(),
                            streamState,
                            state, "");
                }
            });
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            log("onFirstLocalVideoFrame : " + width + "x" + height + " : " + elapsed);
        }

        @Override
        public void onFirstLocalVideoFramePublished(int elapsed) {
            super.onFirstLocalVideoFramePublished(elapsed);
            log("onFirstLocalVideoFramePublished : " + elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            log("onFirstRemoteVideoDecoded : " + uid + " : " + width + "x" + height + " : " + elapsed);
                // Fires for the first decoded frame of any remote uid, not only the one whose view
                // was added, and reports FIRSTFRAME with code 0 under playStreamId.
                mainHandler.post(() -> {
                    StreamStateListener listener = getPlayStreamStateListener();
                    if (listener == null) {
                        return;
                    }
                    log("onFirstRemoteVideoDecoded  listener  : " + listener + " remoteViewParent : " + remoteViewParent);
                    listener.onStreamStateChanged(
                            PublishStreamInfo.builder().streamId(playStreamId).build(),
                            StreamState.FIRSTFRAME, 0, "");
                });

        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            log("onFirstRemoteVideoFrame uid : " + uid + " size : " + width + "x" + height + " elapsed : " + elapsed);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            log("onJoinChannelSuccess : " + channel + " : " + uid + " : " + elapsed);
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            log("onLocalVideoStateChanged localVideoState : " + localVideoState + " error : " + error);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            log("onRemoteVideoStateChanged uid : " + uid + " state : " + state + " reason : " + reason + " reason : "+ elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            log("onUserJoined : " + uid + " : " + elapsed);
            // Remote users are skipped in three cases: uid 0, uids of the room format (for example
            // 8123 is skipped while 81234 passes), and the signed-in user's own uid.
            if (uid == 0) {
                return;
            }
            if( isRoomUidFormat(uid)  ){
                return;
            }
            if (isSelfUid(uid) ) {
                return;
            }
            // View setup runs on the main thread. If no parent view has been given yet, or
            // stopPlayingStream has cleared it, the uid is still recorded, but no view is created
            // for it afterwards by this class.
            mainHandler.post(() -> {
                remoteUid = uid;
                if (rtcEngine == null || remoteViewParent == null) {
                    return;
                }
                SurfaceView videoView = RtcEngine.CreateRendererView(AppGlobals.appContext);
                // RENDER_MODE_HIDDEN fills the view and crops any part of the frame that does not
                // fit.
                rtcEngine.setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                remoteViewParent.addView(videoView);
                log("onUserJoined addView");
            });
        }

        @Override
        public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
            log("onVideoPublishStateChanged" +
                    " channel : "+ channel +
                    " oldState : "+ oldState +
                    " newState : "+ newState +
                    " elapseSinceLastState : " +elapseSinceLastState);
        }

        @Override
        public void onVideoSizeChanged(int uid, int w, int h, int rotation) {
            super.onVideoSizeChanged(uid, w, h, rotation);
            log("onVideoSizeChanged uid : " + uid + " size : " + w + "x" + h + " rotation : " + rotation);
        }


    };

    /**
     * Compares the uid's decimal text with the username, so it matches only when the username is
     * exactly those digits; for example "10234" matches 10234, but "010234" does not.
     */
    private boolean isSelfUid(int uid) {
        return String.valueOf(uid).equals(ApplicationBase.getUserInfo().getUsername());
    }

    // 以 8 开头的 4 位 uid
    private boolean isRoomUidFormat(int uid){
        // An int's decimal text has no leading zeros, and a negative value starts with "-", so
        // this check matches exactly the values 8000 to 8999.
        String uidText = String.valueOf(uid);
        return uidText.startsWith("8") && uidText.length() == 4;
    }

    private void log(String msg) {
        Logger.i(TAG, msg);
    }

    private void stopCamera() {
        // This is a no-op before the first startPreview, since cameraManager is set only by
        // initCamera.
        if (cameraManager == null) {
            return;
        }
        cameraManager.stopCapture();
    }


    @Override
    public void configBeauty(com.obdario.live.streaming.entity.BeautyConfig beautyConfig) {

    }

    @Override
    public void configPrivateStream(LiveConfig liveConfig, boolean recordBest) {

    }

    /**
     * Starts from 720x1280, 1500 bitrate and 15 fps, and parses each config value separately with
     * its own default, so one bad width such as "abc" falls back to 720 while the other values are
     * kept. The same encoderConfig object is also changed by setVideoMirror and switchCamera, so
     * this call resets mirrorMode to 1.
     */
    @Override
    public void configStream(LiveConfig liveConfig, boolean needSet) {
        if (rtcEngine == null) {
            log("configStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        int videoW = 720;
        int videoH = 1280;
        int bitrate = 1500;
        int fps = 15;

        // A null config keeps all four defaults.
        if (liveConfig != null) {
            videoW = ParseUtils.toInt(liveConfig.getAgora_videosize_w(), 720);
            videoH = ParseUtils.toInt(liveConfig.getAgora_videosize_h(), 1280);
            bitrate = ParseUtils.toInt(liveConfig.getAgora_bitrate(), 1500);
            fps = ParseUtils.toInt(liveConfig.getAgora_fps(), 15);
        }

        VideoEncoderConfiguration.VideoDimensions dimensions = new VideoEncoderConfiguration.VideoDimensions(videoW, videoH);
        encoderConfig.dimensions = dimensions;
        encoderConfig.bitrate = bitrate;
        encoderConfig.frameRate = fps;
        encoderConfig.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        encoderConfig.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;
        // 1 开启镜像
        encoderConfig.mirrorMode = 1;

        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
        log("configStream size : "+videoW + "x"+videoH + " bitrate : " + bitrate + " fps : " + fps );
    }

    /**
     * Teardown runs in this order: clear the beauty processor, stop any active publish, clear the
     * stream listeners, stop the preview (which leaves the channel and stops capture), release the
     * renderer on its own thread, detach the camera listener, then destroy the engine. rtcEngine
     * is nulled last so the earlier calls still pass their engine check.
     */
    @Override
    public void destroy() {
        if (rtcEngine == null) {
            log("destroy : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        log("destroy ============================== ");
        if (getBeautyProcessor() != null) {
            setBeautyProcessor(null);
        }
        if (publishStreamInfo != null) {
            stopPublishingStream();
        }
        setRoomStreamUpdateListener(null);
        setPublishStreamStateListener(null);
        setPlayStreamStateListener(null);
        setVideoSizeChangeListener(null);
        setSeiDataChangeListener(null);
        stopPreview();
        logoutRoom();

        // renderer itself is not nulled here, so the runnable posted by releaseRenderer still
        // finds it when it runs.
        releaseRenderer();
        if (cameraManager != null) {
            cameraManager.setCameraStateListener(null);
        }
        // Only this reference is dropped; CameraHolder keeps the shared manager, and the next
        // initCamera reuses it.
        cameraManager = null;
        AgoraEngineManager.destroy();
        RensaVioAVChatManager.getInstance().release();
        // 释放 引擎
        rtcEngine = null;


    }

    /**
     * 美颜 渲染
     * @return 渲染
     */

    public FURenderer getRenderer() {
        return renderer;
    }

    /**
     * Does nothing unless both the renderer and renderHandler exist, so if the queued
     * onSurfaceCreated never ran, no release is posted; the posted runnable checks renderer again
     * when it runs on the render thread.
     */
    public void releaseRenderer() {
        if (renderer != null && renderHandler != null) {
            renderHandler.post(() -> {
                if (renderer != null) {
                    renderer.a();
                }
            });

        }
    }

    @Override
    public boolean checkRtcStatus() {
        return true;
    }

    @Override
    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public void setLiveAudio(boolean enable) {

    }

    @Override
    public void setLiveVideo(boolean enable) {

    }

    @Override
    public void joinChannel(PublishStreamInfo publishStreamInfo) {

    }


    @Override
    public void loadMic(StreamUserInfo streamUserInfo, View view) {

    }

    @Override
    public List<StreamUserInfo> loadAllMic() {
        return null;
    }

    @Override
    public void loginRoom(LoginRoomUser user) {

    }

    @Override
    public void logoutRoom() {

    }

    @Override
    public void mutePrivateLive(boolean mute) {

    }

    @Override
    public void reLoginRoom(LoginRoomUser user, PublishStreamInfo publishStreamInfo, boolean refreshToken) {

    }

    @Override
    public void setPrivateLiveVideo(boolean enable) {

    }

    @Override
    public void setSei(String sei) {

    }

    @Override
    public void setStreamingAudio(String streamId, boolean pushAudio) {

    }

    /**
     * The requested value is stored in mirror every time, so switchCamera can reapply it later,
     * but the encoder is updated only while previewing is true.
     */
    @Override
    public void setVideoMirror(boolean enable) {
        if( rtcEngine == null ){
            log("setVideoMirror : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        log("setVideoMirror : "+enable+ " : "+ previewing );
        mirror = enable;
        if( !previewing ){
            return;
        }
        // 1 开启镜像，2 关闭镜像
        if(enable) {
            encoderConfig.mirrorMode =  1;
        } else {
            encoderConfig.mirrorMode =  2;
        }
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    @Override
    public void startMediaReplay(PublishStreamInfo publishStreamInfo) {

    }

    @Override
    public void startPlayRemoteVideo(PublishStreamInfo publishStreamInfo, Object remoteView) {

    }

    /**
     * Records the stream id and, only when the view is a RelativeLayout, keeps it as the remote
     * parent; for any other view type the id is still updated but the previous parent is kept.
     */
    @Override
    public void startPlayingStream(PublishStreamInfo publishStreamInfo, Object remoteView) {
        if(publishStreamInfo == null ){
            log("startPlayingStream : streamInfo 为 null >>>>>>>>>>>");
            return;
        }
        log("startPlayingStream streamInfo  : "+ publishStreamInfo  + " : "+ remoteView);
        playStreamId= publishStreamInfo.getStreamId();
        if (remoteView instanceof  RelativeLayout) {
             remoteViewParent = (RelativeLayout) remoteView;
            log("startPlayingStream remoteViewParent  : "+ remoteViewParent );

            // remote 预览由 远端加入频道回调控制
        }
    }

    /**
     * Steps run in this order: enable video, prepare the camera, attach the preview only if it is
     * a TextureView, make the camera the engine's video source, take the renderer from the
     * preprocessor, apply the stored beauty data before capture starts, then start capture. The
     * cast holds when the manager was built by initCamera with its preprocessor.
     */
    @Override
    public void startPreview(Object localPreview) {
        if( rtcEngine == null){
            log("startPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if( localPreview == null ){
            log("startPreview : preview 未初始化 >>>>>>>>>>>");
            return;
        }
        previewing = true;
        log("startPreview");

        rtcEngine.enableVideo();
        initCamera();
        if(localPreview instanceof TextureView) {
            cameraManager.setLocalPreview((TextureView)localPreview);
        }
        rtcEngine.setVideoSource(new CameraVideoSource(cameraManager));
        renderer = ((PreprocessorFaceUnity)cameraManager.getPreprocessor()).getRenderer();
        if( renderer != null ){
            BeautyConfig.setBeautyData(renderer, BeautyUtils.getBeautyData());
        }
        cameraManager.startCapture();
        if( renderer != null ){
            // The queued task runs on the renderer's thread, where it creates renderHandler once
            // and then calls onSurfaceCreated.
            renderer.queueEvent(()->{
                if( renderer != null){
                    if( renderHandler == null){
                        // Looper.myLooper here returns the renderer thread's looper, which is what
                        // lets releaseRenderer post back to that same thread.
                        renderHandler = new Handler(Looper.myLooper());
                    }
                    renderer.onSurfaceCreated();
                }
            });
        }
    }

    /**
     * Any existing publish is stopped first, which leaves the current channel. The profile and
     * broadcaster role are set before joining, and the numeric uid is parsed from the username.
     * Only a return code of 0 stores streamInfo; on any other code a toast shows the code, and
     * publishStreamInfo stays null.
     */
    @Override
    public void startPublishingStream(PublishStreamInfo streamInfo) {
        if( rtcEngine == null ){
            log("startPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if( streamInfo == null ){
            log("startPublishingStream : streamInfo 为空 >>>>>>>>>>>");
            return;
        }
        log("startPublishingStream => streamInfo : "+ streamInfo.getStreamId() + " : "+ streamInfo.getToken());
        if( publishStreamInfo != null ){
            stopPublishingStream();
        }
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        int userId = StringUtils.parseInt(ApplicationBase.getUserInfo().getUsername());
        // Arguments are token, channel name (the stream id), optional info (the extra info as a
        // safe string) and uid.
        int code = rtcEngine.joinChannel(streamInfo.getToken(),
                streamInfo.getStreamId(),
                StringUtil2.toSafeString(streamInfo.getExtraInfo()),
                userId);
        log("startPublishingStream => joinChannel : " + code);
        if( code == 0 ){
            publishStreamInfo = streamInfo;
        }else{
            ToastUtils.show("加入频道失败："+code);
        }

    }

    @Override
    public void stopMediaReplay() {

    }

    /**
     * The argument is only logged. All views are removed from the remote parent and the parent is
     * forgotten, so later remote joins render nothing until startPlayingStream supplies a parent
     * again.
     */
    @Override
    public void stopPlayingStream(PublishStreamInfo publishStreamInfo) {
        log("stopPlayingStream : streamInfo  : "+ publishStreamInfo );
        if (remoteViewParent != null) {
            remoteViewParent.removeAllViews();
            remoteViewParent = null;
        }
    }

    @Override
    public void stopPlayRemoteVideo(PublishStreamInfo publishStreamInfo) {

    }

    @Override
    public void stopPreview() {
        if( rtcEngine == null){
            log("stopPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        // Stopping the preview also leaves the engine channel, not only the camera.
        rtcEngine.leaveChannel();
        stopCamera();
    }

    @Override
    public void stopPublishingStream() {
        if( rtcEngine == null){
            log("stopPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if( publishStreamInfo == null ){
            log("stopPublishingStream : Engine 还没有推流 >>>>>>>>>>>");
            return;
        }
        // publishStreamInfo is cleared whatever code leaveChannel returns, so a second call only
        // logs and returns.
        int code = rtcEngine.leaveChannel();
        publishStreamInfo = null;
        log("stopPublishingStream => leaveChannel : "+ code );
    }

    /**
     * Needs the engine, a renderer from startPreview and the camera manager. It flips previewing
     * and uses the result as facing, true giving 1 and false giving 0, then passes that facing and
     * its CameraUtils orientation to the renderer. Starting from previewing true after
     * startPreview, the first switch gives facing 0 and mirror mode 2; the second gives facing 1
     * and reapplies the stored mirror through setVideoMirror.
     */
    @Override
    public void switchCamera() {
        if( rtcEngine == null || renderer == null ){
            return;
        }
        if( cameraManager == null ){
            return;
        }
        cameraManager.switchCamera();
        previewing = previewing ? false : true;
        int facing = previewing ? 1 : 0;
        renderer.q(facing, CameraUtils.getOrientation(facing));
        if( !previewing){
            encoderConfig.mirrorMode =  2;
            rtcEngine.setVideoEncoderConfiguration(encoderConfig);
        }else {
            setVideoMirror(mirror);
        }
    }
}
