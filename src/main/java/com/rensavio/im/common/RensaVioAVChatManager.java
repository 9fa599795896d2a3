package com.rensavio.im.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorrerel.tools.Base64;
import com.obdario.model.manager.BoardCastManager;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.CalloutUserInfo;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.receiver.AudioVolumeListener;
import com.rensavio.im.receiver.RtcStateEventHandler;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import org.json.JSONObject;

/**
 * 音视频通话管理: the app's one place for the audio and video call in progress. It receives the
 * call data that the IM layer delivers (RensaVioIMManager.observeAvcData) or that an offline call
 * push rebuilds (handleCallData), keeps the call's data and state, announces an incoming call
 * (BoardCastManager.inComingCall, which CallBiz takes up), and drives the two RTC engines: the
 * primary (AgoraVideoChatManager) and the secondary (VideoCallManager, NERtc), chosen by the
 * server's video model (1 primary, 2 secondary).
 *
 * AV chat type: 0 idle, 1 connecting, 2 in channel.
 */
public class RensaVioAVChatManager {

    private static final String TAG = "RensaVioAVChatManager";
    /** Ringing time of a call when neither the call nor the settings give one. */
    private static final long DEFAULT_CALL_TIMEOUT_MILLIS = 60000L;

    private static volatile RensaVioAVChatManager instance;

    /** A call is up (set by the call screens). */
    public boolean inCall;
    /** A call is up (the match screens read this name). */
    public boolean isInCall;
    /** A call is being placed or rings. */
    public boolean isCalling;

    private Context context;
    private boolean initialized;
    private ObdarioAVCData callData;
    /** The call id of an incoming call not yet taken by a screen. */
    private String pendingCallId;

    private int avChatType;
    private int audioModel;
    private int videoModel;
    private int voipType;
    /** 1 a video match call, 2 a video dating call, 0 neither. */
    private int matchType;
    private int beautyMode;
    private long alertTime;

    private boolean connected;
    private boolean callStarted;
    private boolean callConnected;
    private boolean callEnded;
    private boolean callForbidden;
    private boolean inGameMode;
    private boolean datingMatchCall;
    private boolean useMsgRoom;
    private boolean muted;
    private boolean speakerOn;
    private boolean cameraOn = true;

    private String callSource;
    private String callbackMsgId;
    private String inviteData;
    private String videoCardIncome;
    private String datingCallMode;

    private AudioVolumeListener audioVolumeListener;
    private BeautyLevelData beautyLevelData;

    private FrameLayout localVideoContainer;
    private RelativeLayout remoteVideoContainer;
    private RelativeLayout previewLayout;

    private AgoraVideoChatManager primaryEngine;
    private VideoCallManager secondaryEngine;
    private final CallController callController = new CallController();

    public static RensaVioAVChatManager getInstance() {
        if (instance == null) {
            synchronized (RensaVioAVChatManager.class) {
                if (instance == null) {
                    instance = new RensaVioAVChatManager();
                }
            }
        }
        return instance;
    }

    // ---- set-up ----

    /** Registers for the call data of the IM layer; later calls only keep the context. */
    public void init(Context context) {
        this.context = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (initialized) {
            return;
        }
        initialized = true;
        RensaVioIMManager.getInstance().observeAvcData(new ObserverMessage<ObdarioAVCData>() {
            @Override
            public void onEvent(ObdarioAVCData data) {
                handleCallData(true, data);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Before a call screen sets up: a new call starts from a clean state. */
    public void prepare() {
        callEnded = false;
        callConnected = false;
        connected = false;
        callStarted = false;
    }

    /** Before a call is placed or answered. */
    public void prepareCall() {
        prepare();
        isCalling = true;
        if (avChatType == 0) {
            avChatType = 1;
        }
    }

    public void setVideoConfig(String dimensions, String frameRate) {
        AgoraVideoChatManager.videoSizeConfig = dimensions;
        AgoraVideoChatManager.videoFrameRateConfig = frameRate;
    }

    public void setYxVideoConfig(String dimensions, String frameRate, String bitrate) {
        VideoCallManager.videoConfigPrimary = dimensions;
        VideoCallManager.videoConfigSecondary = frameRate;
        VideoCallManager.bitrateConfigKey = bitrate;
    }

    // ---- call data ----

    /**
     * Takes the call data of a call: from the IM layer (fromIm) or rebuilt from an offline call
     * push. A body {"cmd":"callState","data":{...}} (Base64) fills the room, token, type and
     * timeout; state "1" is a call coming in, which is announced for CallBiz.
     */
    public void handleCallData(boolean fromIm, ObdarioAVCData data) {
        if (data == null) {
            return;
        }
        ObdaRioSipMessage msg = data.getObdaRioSipMessage();
        String state = null;
        String callId = null;
        String callType = null;
        if (msg != null) {
            data.setFromId(msg.getFrom());
            data.setToId(msg.getTo());
            try {
                String body = Base64.decodeStr(msg.getBody(), 2);
                JSONObject obj = TextUtils.isEmpty(body) ? null : new JSONObject(body);
                JSONObject d = obj != null && "callState".equals(obj.optString("cmd")) ? obj.optJSONObject("data") : null;
                if (d != null) {
                    state = d.optString("state");
                    callId = d.optString("cId");
                    callType = d.optString("callType");
                    data.setRoomId(d.optString("roomId"));
                    data.setRoomToken(d.optString("roomToken"));
                    data.setMsgRoomId(d.optString("msgRoomId"));
                    data.setCallTypeEnum("2".equals(callType) ? CallTypeEnum.VIDEO : CallTypeEnum.AUDIO);
                    AVChatExtData ext = data.getAvChatExtData() != null ? data.getAvChatExtData() : new AVChatExtData();
                    ext.setRoomId(callId);
                    ext.setMsgRoomId(d.optString("msgRoomId"));
                    ext.setToken(d.optString("roomToken"));
                    ext.setTimeOut(d.optLong("expiredTime") * 1000L);
                    data.setAvChatExtData(ext);
                }
            } catch (Exception e) {
                Logger.errorTagged(TAG, "通话数据解析失败:" + e.getMessage());
            }
        }
        AVChatExtData ext = data.getAvChatExtData();
        if (ext != null) {
            if (TextUtils.isEmpty(data.getRoomId()) && !TextUtils.isEmpty(ext.getRoomId())) {
                data.setRoomId(ext.getRoomId());
            }
            if (TextUtils.isEmpty(data.getMsgRoomId()) && !TextUtils.isEmpty(ext.getMsgRoomId())) {
                data.setMsgRoomId(ext.getMsgRoomId());
            }
        }
        if ("1".equals(state) && connected) {
            return;
        }
        callData = data;
        if ("1".equals(state)) {
            pendingCallId = callId;
            isCalling = true;
            avChatType = 1;
            String type = data.getCallTypeEnum() != null ? data.getCallTypeEnum().getValue() : CallTypeEnum.AUDIO.getValue();
            BoardCastManager.inComingCall(data.getFromId(), "", callId, type);
        }
    }

    public ObdarioAVCData getCallData() {
        return callData;
    }

    public ObdarioAVCData getAVCData() {
        return callData;
    }

    public ObdarioAVCData getAvcData() {
        return callData;
    }

    public ObdarioAVCData getCurrentAVCData() {
        return callData;
    }

    public ObdarioAVCData getCurrentCallData() {
        return callData;
    }

    public ObdarioAVCData getCurrentCall() {
        return callData;
    }

    public ObdarioAVCData getCallSession() {
        return callData;
    }

    public ObdarioAVCData getRoomInfo() {
        return callData;
    }

    public ObdarioAVCData getCallInfo() {
        return callData;
    }

    public String getRoomId() {
        return callData != null && callData.getRoomId() != null ? callData.getRoomId() : "";
    }

    public String getSessionKey() {
        return callData != null && callData.getRoomToken() != null ? callData.getRoomToken() : "";
    }

    public String getCurrentCallId() {
        if (!TextUtils.isEmpty(pendingCallId)) {
            return pendingCallId;
        }
        return callData != null && callData.getAvChatExtData() != null ? callData.getAvChatExtData().getRoomId() : "";
    }

    /** Whether callId is the incoming call that a video dating match waits to answer. */
    public boolean isPendingAnswerCall(String callId) {
        return datingMatchCall && !TextUtils.isEmpty(callId) && callId.equals(pendingCallId);
    }

    /** A screen took the incoming call. */
    public void consumeIncomingCall() {
        pendingCallId = null;
    }

    public void setDatingCalloutInfo(String videoDatingMatch, String callinMatchModel, CalloutUserInfo userInfo) {
        if (callData == null) {
            callData = new ObdarioAVCData();
        }
        callData.setVideo_dating_match(videoDatingMatch);
        callData.setCallin_match_model(callinMatchModel);
        callData.setCallout_user_info(userInfo);
    }

    public void setDatingCallMode(String mode) {
        datingCallMode = mode;
    }

    public void setDatingMatchCall(boolean datingMatchCall) {
        this.datingMatchCall = datingMatchCall;
        if (datingMatchCall) {
            matchType = 2;
        }
    }

    public void clearDatingCall() {
        datingMatchCall = false;
        datingCallMode = null;
        if (matchType == 2) {
            matchType = 0;
        }
        if (callData != null) {
            callData.setVideo_dating_match(null);
            callData.setCallin_match_model(null);
            callData.setCallout_user_info(null);
        }
    }

    public int getMatchType() {
        return matchType;
    }

    // ---- state ----

    public int getAvChatType() {
        return avChatType;
    }

    public void setAvChatType(int avChatType) {
        this.avChatType = avChatType;
    }

    public boolean isAvChatType(int type) {
        return avChatType == type;
    }

    public boolean isCallState(int type) {
        return avChatType == type;
    }

    /** 2 while the call is in its channel (the call screens' chat mode). */
    public int getChatMode() {
        return avChatType;
    }

    public boolean hasCall(int type) {
        return avChatType >= type;
    }

    public boolean isInCall() {
        return avChatType != 0;
    }

    /** ongoing: only a call in its channel counts; else a connecting call too. */
    public boolean isInCall(boolean ongoing) {
        return ongoing ? avChatType == 2 : avChatType != 0;
    }

    public boolean isInCall(int type) {
        return avChatType == type;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
        this.isInCall = inCall;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        if (connected) {
            avChatType = 2;
            isCalling = false;
            setInCall(true);
        }
    }

    public void setCallStarted(boolean callStarted) {
        this.callStarted = callStarted;
    }

    public void setCallConnected(boolean callConnected) {
        setConnected(callConnected);
        this.callConnected = callConnected;
    }

    public void setCallEnded(boolean callEnded) {
        this.callEnded = callEnded;
        if (callEnded) {
            resetCallState();
        }
    }

    /** Calls are forbidden (set by the help screen): none is placed. */
    public void setCallForbidden(boolean callForbidden) {
        this.callForbidden = callForbidden;
    }

    public void setInGameMode(boolean inGameMode) {
        this.inGameMode = inGameMode;
    }

    /** In a game call the local views stay in their container (only the video views are swapped). */
    public boolean shouldKeepLocalViews() {
        return inGameMode;
    }

    public void setUseMsgRoom(boolean useMsgRoom) {
        this.useMsgRoom = useMsgRoom;
    }

    public void setCallSource(String callSource) {
        this.callSource = callSource;
    }

    public void setCallbackMsgId(String callbackMsgId) {
        this.callbackMsgId = callbackMsgId;
    }

    public void setInviteData(String inviteData) {
        this.inviteData = inviteData;
    }

    public void setVideoCardIncome(String videoCardIncome) {
        this.videoCardIncome = videoCardIncome;
        if (callData != null) {
            callData.setVideo_card_income(videoCardIncome);
        }
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    /** How long a call rings: the call's own expiry, else the alert time, else 60 s. */
    public long getCallTimeoutMillis() {
        if (callData != null && callData.getAvChatExtData() != null && callData.getAvChatExtData().getTimeOut() > 0) {
            return callData.getAvChatExtData().getTimeOut();
        }
        return alertTime > 0 ? alertTime : DEFAULT_CALL_TIMEOUT_MILLIS;
    }

    public void setAudioModel(int audioModel) {
        this.audioModel = audioModel;
    }

    public void setVideoModel(int videoModel) {
        this.videoModel = videoModel;
    }

    public int getVideoModel() {
        return videoModel;
    }

    public void setVoipType(int voipType) {
        this.voipType = voipType;
    }

    /** Calls of that kind go over the RTC engine (the server's voip_type) rather than SIP. */
    public boolean isAvcEnabled(int type) {
        return initialized && voipType == type;
    }

    public boolean isEngineEnabled(int type) {
        return isAvcEnabled(type);
    }

    /** 1 the primary engine, 2 the secondary (the video model); the primary while the server named none. */
    public int getEngineType() {
        return videoModel == 2 ? 2 : 1;
    }

    public AgoraVideoChatManager getPrimaryEngine() {
        if (primaryEngine == null) {
            primaryEngine = new AgoraVideoChatManager(new RtcStateEventHandler() {
                @Override
                public void notifyState(int type, String channelId, long uid) {
                    onRtcState(type, uid);
                }
            });
        }
        return primaryEngine;
    }

    public VideoCallManager getSecondaryEngine() {
        if (secondaryEngine == null) {
            secondaryEngine = new VideoCallManager();
        }
        return secondaryEngine;
    }

    /** The engine's state codes: 1 joined the channel, 9 first remote video, 10 the other side left. */
    private void onRtcState(int type, long uid) {
        if (callData != null) {
            callData.setCode(type);
            if (type == 9) {
                callData.setUid((int) uid);
            }
        }
        if (type == 1 || type == 9) {
            setConnected(true);
        } else if (type == 10) {
            hangUp();
        }
    }

    public BasePresenter getCallController() {
        return callController;
    }

    /** The presenter of the call views: detaching removes the views, releasing ends the engines. */
    private class CallController implements BasePresenter {
        @Override
        public void detachView() {
            if (primaryEngine != null) {
                primaryEngine.removeVideoViews();
            }
            if (secondaryEngine != null) {
                secondaryEngine.clearViews();
            }
        }

        @Override
        public void release() {
            RensaVioAVChatManager.this.release();
        }
    }

    // ---- calls ----

    /** Places a call over the RTC engine (the server then sends the callee the call). */
    public void startCall(CallTypeEnum callType, long userId, CallExt ext, String source) {
        if (callForbidden) {
            return;
        }
        prepareCall();
        matchType = callType == CallTypeEnum.VIDEO_MATCH || callType == CallTypeEnum.AUDIO_MATCH ? 1
                : callType == CallTypeEnum.VIDEO_DATING ? 2 : matchType;
        callData = new ObdarioAVCData();
        callData.setToId(String.valueOf(userId));
        callData.setCallTypeEnum(callType);
        if (source != null) {
            callSource = source;
        }
    }

    /** The call service runs: the call now rings. */
    public void onCallServiceStart() {
        isCalling = true;
        if (avChatType == 0) {
            avChatType = 1;
        }
    }

    /** Joins the call's channel on the engine of the video model. */
    public void joinRoom() {
        if (callData == null) {
            return;
        }
        boolean video = callData.getCallTypeEnum() == CallTypeEnum.VIDEO;
        if (getEngineType() == 1) {
            getPrimaryEngine().joinChannel2(video, callData.getRoomId(), callData.getRoomToken(), callData.getUid());
        }
        avChatType = 2;
    }

    /** Starts sending the local video once in the channel. */
    public void startPush() {
        if (getEngineType() == 1) {
            getPrimaryEngine().enableLocalVideo2(true);
        } else if (getEngineType() == 2) {
            getSecondaryEngine().setLocalMediaEnabled(true);
        }
    }

    public void hangUp() {
        endCall(null, false, false);
    }

    public void endCurrentCall() {
        endCall(null, false, false);
    }

    /** Ends the call: leaves the channel and clears the call state; keepData keeps the call data. */
    public void endCall(String reason, boolean byRemote, boolean keepData) {
        if (primaryEngine != null) {
            primaryEngine.leaveChannel2();
        }
        callEnded = true;
        resetCallState();
        if (!keepData) {
            callData = null;
        }
    }

    public void resetCallState() {
        avChatType = 0;
        isCalling = false;
        connected = false;
        callConnected = false;
        callStarted = false;
        setInCall(false);
        pendingCallId = null;
    }

    /** Back to no call at all (a private live room takes the engines). */
    public void resetState() {
        resetCallState();
        callData = null;
        matchType = 0;
        datingMatchCall = false;
        inGameMode = false;
    }

    /** The engine released itself (the live room's RTC engine ended). */
    public void onRtcReleased() {
        secondaryEngine = null;
    }

    public void release() {
        if (primaryEngine != null) {
            primaryEngine.release();
            primaryEngine = null;
        }
        if (secondaryEngine != null) {
            secondaryEngine.releaseBeautyKit();
            secondaryEngine.clearViews();
            secondaryEngine = null;
        }
        localVideoContainer = null;
        remoteVideoContainer = null;
        previewLayout = null;
    }

    /** Hides the floating call ball of a call that ended while the app was away. */
    public void dismissCallBall() {
        if (!isInCall()) {
            callData = null;
        }
    }

    // ---- audio ----

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
        if (primaryEngine != null) {
            primaryEngine.setSpeakerphone(speakerOn);
        }
        if (secondaryEngine != null) {
            secondaryEngine.setSpeakerOn(speakerOn);
        }
    }

    public void enableLocalAudio(boolean enable) {
        setMute(!enable);
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (primaryEngine != null) {
            primaryEngine.muteLocalAudio(mute);
        }
        if (secondaryEngine != null) {
            secondaryEngine.muteLocalAudio(mute);
        }
    }

    /** Puts the speaker back to the user's choice (a match call may have changed the route). */
    public void adjustVolume() {
        setSpeakerOn(speakerOn);
    }

    public void setAudioVolumeListener(AudioVolumeListener listener) {
        audioVolumeListener = listener;
    }

    // ---- video ----

    public void setLocalVideoContainer(FrameLayout container) {
        localVideoContainer = container;
        if (getEngineType() == 2) {
            getSecondaryEngine().setLocalContainer(container);
        } else {
            getPrimaryEngine().setLocalVideoContainer(container);
        }
    }

    public void setRemoteVideoContainer(RelativeLayout container) {
        remoteVideoContainer = container;
        if (getEngineType() == 2) {
            getSecondaryEngine().setRemoteContainer(container);
        } else {
            getPrimaryEngine().setRemoteVideoContainer(container);
        }
    }

    /** The call screen's big (local) and small (remote) views. */
    public void setBigView(FrameLayout view) {
        setLocalVideoContainer(view);
    }

    public void setSmallView(RelativeLayout view) {
        setRemoteVideoContainer(view);
    }

    public void setVideoContainer(FrameLayout container) {
        setLocalVideoContainer(container);
    }

    public void setPreviewContainer(FrameLayout container) {
        setLocalVideoContainer(container);
    }

    public void setPreviewLayout(RelativeLayout layout) {
        previewLayout = layout;
    }

    public void openCamera() {
        cameraOn = true;
        if (getEngineType() == 2) {
            getSecondaryEngine().muteLocalVideo(true);
        } else if (primaryEngine != null) {
            primaryEngine.enableLocalVideo2(true);
        }
    }

    public void closeCamera() {
        cameraOn = false;
        if (getEngineType() == 2) {
            if (secondaryEngine != null) {
                secondaryEngine.muteLocalVideo(false);
            }
        } else if (primaryEngine != null) {
            primaryEngine.enableLocalVideo2(false);
        }
    }

    public void switchCamera() {
        if (getEngineType() == 2) {
            getSecondaryEngine().switchCamera2();
        } else if (primaryEngine != null) {
            primaryEngine.switchCamera();
        }
    }

    /** Starts the local preview again (with the beauty level last applied). */
    public void restartPreview() {
        if (context == null) {
            return;
        }
        if (getEngineType() == 2) {
            getSecondaryEngine().restartPreview(context, beautyLevelData, 3, true);
        } else {
            getPrimaryEngine().initVideo(context, beautyLevelData, 1);
        }
    }

    public void stopPreview(boolean clearViews) {
        if (primaryEngine != null) {
            primaryEngine.stopCapture();
            if (clearViews) {
                primaryEngine.removeVideoViews();
            }
        }
        if (secondaryEngine != null) {
            secondaryEngine.startLocalPreview(false, true);
            if (clearViews) {
                secondaryEngine.removeLocalViews();
            }
        }
    }

    // ---- beauty ----

    public void applyPrimaryBeauty(Object owner, BeautyLevelData data) {
        beautyLevelData = data;
        beautyMode = 2;
        if (context != null) {
            getPrimaryEngine().initVideo(context, data, 1);
        }
    }

    public void applySecondaryBeauty(BeautyLevelData data, boolean frontCamera) {
        beautyLevelData = data;
        beautyMode = 2;
        if (context != null) {
            getSecondaryEngine().start(context, data, 3);
        }
    }

    public void applyBeauty(Object owner, BeautyLevelData data) {
        applyPrimaryBeauty(owner, data);
    }

    public void applyBeautyLevel(BeautyLevelData data, boolean frontCamera) {
        applySecondaryBeauty(data, frontCamera);
    }

    public void applyDatingBeauty(BeautyLevelData data, boolean frontCamera) {
        applySecondaryBeauty(data, frontCamera);
    }

    public void setBeautyLevel(Object owner, BeautyLevelData data) {
        applyPrimaryBeauty(owner, data);
    }

    public void setBeautyLevel(BeautyLevelData data, boolean frontCamera) {
        if (getEngineType() == 2) {
            applySecondaryBeauty(data, frontCamera);
        } else {
            applyPrimaryBeauty(null, data);
        }
    }

    /** 2 while a beauty level runs on an engine (stickers then show on the face). */
    public int getBeautyMode() {
        return beautyMode;
    }

    public com.faceunity.nama.a getNamaRenderer() {
        if (getEngineType() == 2) {
            return secondaryEngine != null ? secondaryEngine.getBeautyKit() : null;
        }
        return primaryEngine != null ? primaryEngine.getFaceUnity() : null;
    }

    public com.faceunity.nama.a getFaceUnityConfig() {
        return getNamaRenderer();
    }

    /** The call screen's layout for the secondary engine (video model 2). */
    public boolean isNewLayout() {
        return videoModel == 2;
    }
}
