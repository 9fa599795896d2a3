/*
 * Runs one Agora video call: the RtcEngine, a camera capture manager whose preprocessor supplies
 * the beauty renderer `faceUnity`, and the views for local and remote video. Callers set the local
 * and remote containers first. They then call initVideo to build the renderer and the camera
 * preview. After that, joinChannel2 or startVideoChat configures the encoder, binds the local
 * TextureView as the engine's video source and starts capture. getRtcEngine creates the engine
 * lazily, so any engine call may create it first. The camera manager and the size, frame-rate and
 * audio settings are static, so every instance shares them.
 */
package com.rensavio.im.common;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.preprocess.Camera360Preprocessor;
import com.rensavio.im.preprocess.CameraCaptureSource;
import com.rensavio.im.preprocess.VideoPreprocessor;
import com.rensavio.im.receiver.RtcStateEventHandler;
import com.rensavio.im.service.BeautyCallback;
import com.rensavio.obdario.commonlibrary.file.FilePathManager;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.nama.a;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AgoraVideoChatManager {
    private RtcEngine rtcEngine;
    private RtcStateEventHandler eventHandler;//RTC 事件回调
    private FrameLayout localVideoContainer;
    private RelativeLayout remoteVideoContainer;
    private boolean channelJoined;//已经加入频道
    private SurfaceView localSurfaceView, remoteSurfaceView;
    /**
     * When true, local video goes through the camera manager as a custom engine video source; when
     * false, an engine-created SurfaceView is bound as the local canvas.
     */
    private boolean localUseTextureView = true;//是否用TextureView渲染本地视频
    private boolean remoteUseTextureView = true;
    private TextureView localTextureView;
    /**
     * Mode 3 is the video mode checked by isVideoMode; initVideo overwrites this value.
     */
    private int scenarioMode = 3;
    private BeautyLevelData beautyLevel;
    private IObdarioModuleSeivice moduleService;

    //------ 美颜相关 ---------------------
    public a faceUnity;
    public boolean videoMirrored = false;
    /**
     * Starts at 1 and flips on each switch through 1 - cameraFacing, so 1 becomes 0 and 0 becomes
     * 1 again.
     */
    private int cameraFacing = 1;
    /**
     * Static, so all instances share it; createCameraManager builds it only while it is null.
     */
    public static CameraVideoManager cameraManager;//视频相关的

    /**
     * 视频配置 大小
     */
    public static String videoSizeConfig;
    /**
     * 视频配置 帧率
     */
    public static String videoFrameRateConfig;
    /**
     * 是否是高质量语音
     */
    public static boolean highQualityAudio = false;

    //-------------------- 构造器 ---------------
    public AgoraVideoChatManager(RtcStateEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
    /**
     * 处理移除textureview
     *
     */
    private void removeTextureViews(FrameLayout viewGroup){
        if (viewGroup == null){
            return;
        }
        // 倒序遍历，移除子视图时不会跳过相邻的 TextureView
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextureView){
                viewGroup.removeView(childAt);
            }
        }
    }
    /**
     * 移除远端视图
     */
    private void removeRemoteSurfaceView() {
        if (remoteSurfaceView != null) {
            remoteVideoContainer.removeView(remoteSurfaceView);
        }
        // Cleared even when nothing was attached, so the next remote setup starts without a stale
        // reference.
        remoteSurfaceView = null;
    }
    /**
     * Null data is ignored and the renderer keeps whatever it already has.
     */
    private void applyBeautyData(BeautyLevelData beautyData) {
        if (beautyData != null) {
            BeautyConfig.setBeautyData(faceUnity, beautyData);
        }
    }
    /**
     * Reuses the TextureView that setupCameraCapture registered as the camera preview, so the view
     * placed in the container is the one the camera draws to.
     */
    private void setupLocalVideo2() {
        if (localTextureView == null){
            localTextureView = new TextureView(SdkConfig.appContext);
        }
        if (localUseTextureView){
            if (localVideoContainer != null) {
                // If local views must be kept, only TextureViews are stripped and other children
                // stay; otherwise the container is emptied.
                if (RensaVioAVChatManager.getInstance().shouldKeepLocalViews()){
                    removeTextureViews(localVideoContainer);
                }else {
                    localVideoContainer.removeAllViews();
                }
                localVideoContainer.addView(localTextureView);
            }
            createCameraManager();//创建相机管理器，但还没开启预览
            CameraCaptureSource captureSource = new CameraCaptureSource(cameraManager);
            getRtcEngine().setVideoSource(captureSource);//设置视频输出源
        }else {
            // This branch adds to localVideoContainer without a null check, so the container must
            // be set before it runs.
            localSurfaceView = RtcEngine.CreateRendererView(SdkConfig.appContext);
            localSurfaceView.setZOrderMediaOverlay(true);
            localVideoContainer.addView(localSurfaceView);
            getRtcEngine().setupLocalVideo(new VideoCanvas(localSurfaceView, Constants.RENDER_MODE_HIDDEN, 0));
        }
    }
    /**
     * 配置视频的编码参数
     */
    private void configureVideoEncoder() {
        // The profile and role are set before video is enabled and the encoder is configured.
        getRtcEngine().setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);//直播模式
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);// 设置为主播模式
        getRtcEngine().enableVideo();//启用视频模块
        // Size and frame rate come from the static strings videoSizeConfig and
        // videoFrameRateConfig. The bitrate argument is 0, and orientation is fixed to portrait.
        VideoConfigData configData = new VideoConfigData(videoSizeConfig, videoFrameRateConfig);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                configData.conver2VideoDimensions(),
                configData.conver2FrameRate(),
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);//配置编码
        getRtcEngine().setVideoEncoderConfiguration(configuration);
    }
    /**
     * Returns whether a camera manager exists, running the beauty setup first when it is missing;
     * that setup creates the manager, so the second check normally passes.
     */
    private boolean ensureCameraManager(){
        //初始化相机管理器
        if (cameraManager == null){
            initEngine();
        }
        if (cameraManager == null){
            return false;
        }
        return true;
    }
    private RtcEngine getRtcEngine() {
        // If creation throws, initRtcEngine only logs it, and this can still return null.
        if (rtcEngine == null){
            initRtcEngine(SdkConfig.appContext);
        }
        return rtcEngine;
    }
    //初始化相机管理器
    private void initCameraWithBeauty(Context mContext, BeautyLevelData beautyLevelData){
        new Camera360Preprocessor(mContext);
        cameraManager = CameraVideoManager.create(mContext);
    }
    /**
     * 初始化美颜
     */
    private void initEngine() {
        setupFaceUnity(beautyLevel,SdkConfig.appContext);
    }
    private void createCameraManager() {
        // Builds the manager only once while the static field is null, attaching a
        // VideoPreprocessor whose renderer later becomes faceUnity.
        if (null == cameraManager) {
            VideoPreprocessor videoPreprocessor = new VideoPreprocessor(SdkConfig.appContext);
            CameraVideoManager.release();//release一下已经不生效的
            cameraManager = CameraVideoManager.create(SdkConfig.appContext,videoPreprocessor);
        }
    }
    /**
     * Stores the beauty level and passes the context to the beauty module. When the routed module
     * service is found, it also passes that service's city name. It then makes sure the camera
     * manager exists, takes the renderer from its preprocessor and applies the beauty data if a
     * renderer came back.
     */
    private void setupFaceUnity(BeautyLevelData beautyData, Context mContext) {
        beautyLevel = beautyData;
        //初始化faceUnity
        a.S(mContext);
        // The ARouter lookup can return null, and then the city-name step is skipped.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        if (null != moduleService) {
            a.J(mContext, moduleService.getCityName());
        }
        createCameraManager(); //此方法会保证摄像头管理器不为null
        // The cast holds because createCameraManager always builds the manager with a
        // VideoPreprocessor.
        faceUnity = ((VideoPreprocessor) cameraManager.getPreprocessor()).getRenderer();
        if (faceUnity != null) {
            applyBeautyData(beautyData);
        }
    }
    /**
     * 视频状态监听
     */
    private void setupCameraCapture() {
        // Registers a capture listener that acts only on capture errors, sets capture size, rate,
        // facing and mirror, and binds the local TextureView as the preview.
        createCameraManager();//摄像头管理器
        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> supportedFpsRanges, VideoCapture.FrameRateRange defaultFpsRange) {
                return null;
            }

            @Override
            public void onCameraOpen() {

            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                // The error code goes into the report tag and the message into the body, then
                // capture is stopped.
                BuglyHelper.reportTagged("采集异常["+error+"]","onCameraCaptureError ："+msg);
                if (null != cameraManager) {
                    cameraManager.stopCapture();
                }
            }

            @Override
            public void onFirstCapturedFrame(int width, int height) {

            }

            @Override
            public void onCameraClosed() {

            }
        });
        //采集参数设置
        String previewModel = PreferenceManager2.getInstance().getString("im_KEY_VIDEO_PREVIEW_MODEL", "3");
        // The preference defaults to "3": "1" gives 640x480, "3" gives 1920x1080, and any other
        // value, such as "2", gives 1280x720.
        if ("1".equals(previewModel)){
            cameraManager.setPictureSize(640,480);
        }else if("3".equals(previewModel)){
            cameraManager.setPictureSize(1920,1080);
        }else {
            cameraManager.setPictureSize(1280,720);
        }
        // The camera runs at 24 fps with facing 0 and preview mirror 0.
        cameraManager.setFrameRate(24);
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);
        // Creating the view here when none exists lets setupLocalVideo2 later add this same
        // instance to the container.
        if (localTextureView == null){
            localTextureView = new TextureView(SdkConfig.appContext);
        }
        cameraManager.setLocalPreview(localTextureView);//开启本地摄像头预览
        // Normally already set by setupFaceUnity; taken from the preprocessor only if it is still
        // null.
        if (null == faceUnity) {
            faceUnity = ((VideoPreprocessor) cameraManager.getPreprocessor()).getRenderer();
        }
        //当前是空实现
        faceUnity.R(new a.j_2() {
            @Override
            public void a(int i, int i1) {
            }
        });
    }

    private boolean isCameraOnlyMode() {
        return false;
    }
    /**
     * True only when scenarioMode is 3, the default.
     */
    private boolean isVideoMode() {
        return scenarioMode == 3;
    }
    /**
     * 打印日志
     *
     * @param logTag ...
     * @param logStr ...
     */
    private void logDebug(String logTag, String logStr) {
        //生产环境不打印日志
        if (!SdkConfig.debug) {
            // In non-debug builds nothing is logged; debug output goes out at error level with a
            // "RensaVio-" prefix.
            return;
        }
        Logger.errorTagged("AgoraAVChatManager", "RensaVio-" + logTag + "\n" + logStr);
    }
    private void switchCameraFacing() {
        // Without a renderer the method returns before switching, so the camera and cameraFacing
        // stay unchanged.
        if (null == faceUnity) {
            faceUnity = ((VideoPreprocessor) cameraManager.getPreprocessor()).getRenderer();
        }
        if (null == faceUnity) {
            return;
        }
        cameraManager.switchCamera();
        // Toggled after switchCamera so the value passed to the renderer matches the new camera.
        cameraFacing = 1 - cameraFacing;
        faceUnity.K(cameraFacing, com.faceunity.nama.d.b.a(cameraFacing));
    }

    //---------------------------- 对外接口 -------------------
    public void removeVideoViews(){
        // Views are detached only when a container is set, but both references are cleared
        // regardless, so the next setup builds fresh views.
        if (localSurfaceView != null  && localVideoContainer != null){
            localVideoContainer.removeView(localSurfaceView);
        }
        if (localTextureView != null  && localVideoContainer != null){
            localVideoContainer.removeView(localTextureView);
        }
        localSurfaceView = null;
        localTextureView = null;
    }
    /**
     * 设置本地视图是否镜像
     *
     * @param mirror ture 为视图镜像
     */
    public void setLocalMirror(boolean mirror) {
        // Only records the flag for isVideoMirrored; nothing here changes the preview.
        videoMirrored = mirror;
    }

    /**
     * 设置要呼叫的远端视图
     * @param uid 远端用户 id
     */
    public void setRemoteUid(int uid) {
        setupRemoteVideo2(uid);
    }

    public void showRemoteVideo(int uid) {
        setupRemoteVideo2(uid);
    }

    /**
     * Returns early when the container is gone. It also skips the uid if a child already carries
     * that uid as its tag, so repeated calls do not stack views. Otherwise it adds one view bound
     * to the uid.
     */
    public void setupRemoteVideo2(int uid) {
        logDebug("声网-远程视频", "setupRemoteVideo,uid:" + uid);
        if (remoteVideoContainer == null) {
            logDebug("声网-远程视频", "setupRemoteVideo,异常情况，信令延迟到达，view已经释放");
            return;
        }
        View oldRemoteView = null;
        View child;
        int childCount = remoteVideoContainer.getChildCount();
        // A child matches only if its tag is an Integer equal to uid; every child is checked.
        for (int i = 0; i < childCount; i++) {
            child = remoteVideoContainer.getChildAt(i);
            if (child.getTag() instanceof Integer && ((int) child.getTag()) == uid) {
                oldRemoteView = child;//这个旧View
            }
        }
        //检查远端视图
        if (oldRemoteView != null) {
            return;
        }
        // With TextureView rendering on, VIP users get a TextureView and everyone else a
        // SurfaceView; the module service is looked up once and cached.
        if (remoteUseTextureView){
            if(moduleService == null){
                moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
            }
            if (moduleService != null && moduleService.isVip()){
                TextureView textureView = createRemoteTextureView(uid);
                remoteVideoContainer.setVisibility(View.VISIBLE);
                remoteVideoContainer.addView(textureView);
            }else {
                SurfaceView surfaceView = createRemoteSurfaceView(uid);
                remoteVideoContainer.setVisibility(View.VISIBLE);
                remoteVideoContainer.addView(surfaceView);
            }
        }else {
            // Only this branch stores the view in remoteSurfaceView, so removeRemoteView can drop
            // it; views from the other branches are not tracked there.
            remoteSurfaceView = RtcEngine.CreateRendererView(SdkConfig.appContext);
            SurfaceView remoteSurfaceView = this.remoteSurfaceView;
            remoteVideoContainer.addView(remoteSurfaceView);
            getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, Constants.RENDER_MODE_HIDDEN, uid));
            // The uid tag is what the duplicate scan above matches on.
            remoteSurfaceView.setTag(uid);
        }

    }
    /**
     * Creates an engine renderer view, binds it to the uid in hidden render mode and tags it with
     * the uid for the duplicate scan.
     */
    protected SurfaceView createRemoteSurfaceView(int uid) {
        SurfaceView remoteSurfaceView = RtcEngine.CreateRendererView(SdkConfig.appContext);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, Constants.RENDER_MODE_HIDDEN, uid));
        remoteSurfaceView.setTag(uid);
        return remoteSurfaceView;
    }
    /**
     * Same as createRemoteSurfaceView but with an engine-created TextureView.
     */
    protected TextureView createRemoteTextureView(int uid) {
        TextureView remoteSurfaceView = RtcEngine.CreateTextureView(SdkConfig.appContext);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, Constants.RENDER_MODE_HIDDEN, uid));
        remoteSurfaceView.setTag(uid);
        return remoteSurfaceView;
    }
    /**
     * 开始视频通话
     */
    public boolean startVideoChat(BeautyCallback beautyCallback) {
        // Set first so a later joinChannel2 skips repeating encoder and local view setup; the
        // method always returns true.
        channelJoined = true;//已经加入频道
        configureVideoEncoder();
        setupLocalVideo2();
        if(ensureCameraManager()){
            //先打开摄像头，再去美颜
            cameraManager.startCapture();
            // faceUnity is dereferenced without a check here, so the renderer must already exist,
            // normally from initVideo.
            faceUnity.queueEvent(new Runnable() {
                @Override
                public void run() {
                    faceUnity.N();
                }
            });
        }
        return true;
    }
    /**
     * Does nothing without a camera manager and always returns true.
     */
    public boolean stopCapture() {
        if (null != cameraManager) {
            cameraManager.stopCapture();
        }
        return true;
    }
    public boolean switchCamera() {
        // The view argument is unused by onCameraSwitched, so null is passed.
        onCameraSwitched(null);
        return true;
    }
    public void muteLocalAudio(boolean mute){
        getRtcEngine().muteLocalAudioStream(mute);
    }
    public void setSpeakerphone(boolean setSpeaker) {
        // Returns only when the speaker is already on and on is requested; every other case,
        // including turning it off, is applied.
        if (getRtcEngine().isSpeakerphoneEnabled() && setSpeaker) {
            return;
        }
        getRtcEngine().setEnableSpeakerphone(setSpeaker);
    }
    void setPlaybackVolume(int volume) {
        getRtcEngine().adjustPlaybackSignalVolume(volume);
    }
    public void setLocalVideoContainer(FrameLayout localVideoLayout) {
        localVideoContainer = localVideoLayout;
    }
    public void setRemoteVideoContainer(RelativeLayout smallVideoLayout) {
        remoteVideoContainer = smallVideoLayout;
    }
    /**
     * Smoothing factor 3 with local voice detection off.
     */
    void enableDefaultVolumeIndication() {
        // 设置说话者音量提示的时间间隔为 200，以便在回调函数中获知音量大小
        getRtcEngine().enableAudioVolumeIndication(200, 3, false);
    }
    void enableVolumeIndicationInterval(int interval) {
        getRtcEngine().enableAudioVolumeIndication(interval, 3, false);
    }
    public boolean enableLocalVideo2(boolean enable) {
        // True only when the engine reports 0 for the change.
        boolean result = getRtcEngine().enableLocalVideo(enable) == 0;
        return result;
    }
    public void leaveChannel2(){
        getRtcEngine().leaveChannel();
        // Cleared so the next video joinChannel2 redoes encoder and local view setup.
        channelJoined = false;
    }
    public a getFaceUnity() {
        return faceUnity;
    }
    /**
     * Drops any previous local TextureView so that setupCameraCapture creates a new one and binds
     * it as the preview. In mode 3 it then builds the renderer and the capture setup, in that
     * order.
     */
    public void initVideo(Context context, BeautyLevelData beautyLevelData, int mode) {
        scenarioMode = mode;
        if (localVideoContainer != null && localTextureView != null){
            if (RensaVioAVChatManager.getInstance().shouldKeepLocalViews()){
                removeTextureViews(localVideoContainer);
            }else {
                localVideoContainer.removeAllViews();//清除根视图上面的 TextureView
            }
            // Nulling this makes setupCameraCapture create a fresh TextureView.
            localTextureView = null;
        }
        if(isVideoMode()){
            setupFaceUnity(beautyLevelData,context);
            setupCameraCapture();
        }else if(isCameraOnlyMode()){
            initCameraWithBeauty(context,beautyLevelData);
        }
    }
    /**
     * 切换摄像头
     * @param view 点击的视图
     */
    public void onCameraSwitched(View view){
        if (!ensureCameraManager()){
            return;
        }
        switchCameraFacing();
    }
    /**
     * Builds the log configuration and creates the engine only once, but re-applies the audio
     * settings on every call; any exception is logged and the engine may stay null.
     */
    public void initRtcEngine(Context mContext) {
        try {
            String logPath = FilePathManager.getInstance().getRootPath() + "/agora/";
            RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
            logConfig.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO);//设置日志的输出级别
            logConfig.filePath = logPath + "agora.log";//设置日志的输出路径
            // Each log file is capped at 2048 KB.
            logConfig.fileSize = 2048;//设置单个日志文件的大小,单位 KB
            RtcEngineConfig rtcEngineConfig = new RtcEngineConfig();
            rtcEngineConfig.mAppId = "YOUR_AGORA_APP_ID";
            rtcEngineConfig.mEventHandler = eventHandler;
            rtcEngineConfig.mContext = mContext;
            rtcEngineConfig.mLogConfig = logConfig;
            if (null == rtcEngine) {
                rtcEngine = RtcEngine.create(rtcEngineConfig);
            }
            rtcEngine.enableAudio();
            // Profile 4 in both cases; only the second argument differs, 0 when the static
            // highQualityAudio is set, otherwise 3.
            if (highQualityAudio) {
                rtcEngine.setAudioProfile(4, 0);
            } else {
                rtcEngine.setAudioProfile(4, 3);
            }
            //关闭硬件耳返
            rtcEngine.setParameters("{\"che.audio.enable_hardware_earsback\": false}");
        } catch (Exception e) {
            Logger.errorTagged("AgoraAVChatManager", Log.getStackTraceString(e));
        }
    }
    public boolean isVideoMirrored() {
        return videoMirrored;
    }
    public int joinChannel2(boolean isVideo,String channelName, String token,int uid) {
        // getRtcEngine already initialises lazily, so this retry matters only when the first
        // creation failed.
        if (getRtcEngine() == null){
            initRtcEngine(SdkConfig.appContext);
        }

        // Local video is set up once per join cycle, and audio-only joins skip it.
        if (!channelJoined && (isVideo)){
            //绑定 TextureView
            configureVideoEncoder();
            setupLocalVideo2();
        }
        int  joinChannelSuccess = getRtcEngine().joinChannel(channelName, token, "", uid);
        // After leaving, the -5 code is still returned, so the caller decides whether to join
        // again.
        if (joinChannelSuccess == -5) {
            logDebug("声网", "已经创建了一个同名的 RtcChannel 频道或者已经进入到了一个房间");
            getRtcEngine().leaveChannel();
        }
        return joinChannelSuccess;
    }
    /**
     * Only removes the view tracked in remoteSurfaceView, which only the non-TextureView remote
     * path sets.
     */
    public void removeRemoteView() {
        removeRemoteSurfaceView();
    }

    /**
     * 在美颜队列中执行并等待其完成
     */
    public void resetFaceUnityAndWait() {
        if (faceUnity == null) {
            return;
        }

        // The latch blocks the caller until the queued task has run on the renderer's queue. For
        // that reason it must not be called from that queue's own thread. If the caller is
        // interrupted, the trace is printed and the method returns without waiting further.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        faceUnity.queueEvent(new Runnable() {
            @Override
            public void run() {
                faceUnity.O();
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the containers and the engine reference before destroying the engine, so the next
     * getRtcEngine call builds a new one. The static cameraManager and faceUnity are left as they
     * are.
     */
    public void release() {
        localVideoContainer = null;
        remoteVideoContainer = null;
        rtcEngine = null;
        channelJoined = false;
        RtcEngine.destroy();
    }
}
