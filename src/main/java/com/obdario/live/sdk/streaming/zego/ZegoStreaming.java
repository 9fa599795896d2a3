/*
 * Adapts the abstract streaming interface to ZegoExpressEngine: it joins rooms, previews and
 * publishes the local camera, plays remote streams, and turns engine callbacks into the SDK's own
 * listener events. The constructor takes the engine from ZegoManager and installs eventHandler;
 * most public methods return early once engine is null, which destroy sets as its last step. Call
 * order matters: configStream sets the camera and the audio and video parameters, loginRoom
 * records loginRoomUser for loadAllMic and logoutRoom, and startPublishingStream records
 * publishStreamInfo for stopPublishingStream. Callbacks go to whichever listeners the base class
 * holds at that moment, and reconnect flags let a resumed stream be reported as RECONNECTED.
 */
package com.obdario.live.sdk.streaming.zego;

import android.content.Context;
import android.view.View;

import com.obdario.live.sdk.entity.RoomStreamState;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.sdk.streaming.AbstractStreaming;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

import common.app.live.sdk.callback.RoomStreamUpdateListener;
import common.app.live.sdk.callback.LoginRoomUser;
import common.app.live.sdk.callback.SeiDataChangeListener;
import common.app.live.sdk.callback.PublishStreamInfo;
import common.app.live.sdk.callback.SoundLevelListener;
import common.app.live.sdk.callback.StreamStateListener;
import lib.live.sdk.stream.util.ParamUtil;
import com.obdario.common.util.StringUtil2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.ErrorReporter;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoRoomStreamListType;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomStreamList;
import im.zego.zegoexpress.entity.ZegoSoundLevelConfig;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZegoStreaming extends AbstractStreaming {

    public final static String TAG = ZegoStreaming.class.getSimpleName();
    /**
     * Engine handle from ZegoManager; only destroy sets it to null, and most methods check it
     * first, so after destroy they only log and return.
     */
    public ZegoExpressEngine engine;
    /**
     * True while the front camera is in use: configStream sets it to true, switchCamera flips it,
     * and setVideoMirror changes the engine only while it is true.
     */
    public boolean isFront;
    /**
     * Mirror preference last passed to setVideoMirror, kept even on the rear camera so
     * switchCamera can reapply it when returning to the front camera.
     */
    public boolean isMirror;
    public List<String> sId = new ArrayList<>();
    /**
     * 用户信息
     */
    public LoginRoomUser loginRoomUser;
    /**
     * 推流信息
     */
    public PublishStreamInfo publishStreamInfo;
    /**
     * 启动预览标签
     */
    public long previewTag;

    /**
     * Gets the engine from ZegoManager and registers eventHandler on it. eventHandler is declared
     * below, but Java runs field initializers before the constructor body, so it is already built
     * when setEventHandler runs.
     */
    public ZegoStreaming(Context context) {
        super(context);
        engine = ZegoManager.getEngine();
        engine.setEventHandler(eventHandler);
    }

    /**
     * Turns engine callbacks into calls on the base class listeners. Each reporting callback reads
     * its listener at call time and returns or skips when it is null, so listeners can be replaced
     * or cleared without registering the handler again.
     */
    public IZegoEventHandler eventHandler = new IZegoEventHandler() {
        // Set when a play update carries error code 1004020 and cleared by any other play update,
        // so that the next PLAYING state can be reported as RECONNECTED instead of CONNECTED.
        public boolean playReconnecting;   // 参照拉流事件给出的通知实现播放状态的变量
        // Publish counterpart, set by error code 1003020; unlike the play flag it is left as is
        // when a zero-error update carries a state the switch does not handle.
        public boolean publishReconnecting;// 参照推流事件给出的通知实现播放状态的变量


        /**
         * 房间流更新回调异步通知房间内的流信息状况
         *
         * @param roomID     字符串，房间 ID
         * @param updateType 枚举，流增加或删除，@see {@link ZegoUpdateType}
         * @param streamList 数组，流信息
         * @param extendedData 扩展信息
         */
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, final ArrayList<ZegoStream> streamList, JSONObject extendedData) {
            RoomStreamUpdateListener roomStreamUpdateListener = getRoomStreamUpdateListener();
            if (roomStreamUpdateListener == null) {
                return;
            }
            // Each engine stream becomes a PublishStreamInfo that holds only its stream id; the
            // user and the other ZegoStream fields are not passed on.
            List<PublishStreamInfo> newStreamList = new ArrayList<>();
            for (ZegoStream stream : streamList) {
                PublishStreamInfo streamInfo = PublishStreamInfo.builder()
                        .streamId(stream.streamID)
                        .build();
                newStreamList.add(streamInfo);
            }
            // Starts as ADD, so any update type other than ADD or DELETE is reported as ADD.
            RoomStreamState roomStreamState = RoomStreamState.ADD;
            if (updateType == ZegoUpdateType.ADD) {
                roomStreamState = RoomStreamState.ADD;
            } else if (updateType == ZegoUpdateType.DELETE) {
                roomStreamState = RoomStreamState.DELETE;
            }
            roomStreamUpdateListener.onRoomStreamUpdate(roomStreamState, newStreamList);
        }

        /**
         * 推流状态更新回调，errorCode 不为 0 表示有异常
         *
         * @param streamID
         * @param state
         * @param errorCode
         * @param extendedData
         */
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            StreamStateListener publishStreamStateListener = getPublishStreamStateListener();
            if (publishStreamStateListener == null) {
                return;
            }
            // DISCONNECT is only the starting value, kept by the switch's default branch. Worked
            // reconnect: 1003020 gives RECONNECTING and sets the flag, then error 0 with
            // PUBLISHING gives RECONNECTED and clears it, and a further PUBLISHING gives
            // CONNECTED.
            StreamState streamState = StreamState.DISCONNECT;
            if (errorCode == 1003020) {
                streamState = StreamState.RECONNECTING;
                publishReconnecting = true;
            } else if (errorCode == 0) {
                switch (state) {
                    case NO_PUBLISH:
                        streamState = StreamState.DISCONNECT;
                        publishReconnecting = false;
                        break;
                    // PUBLISH_REQUESTING also clears the flag, so if it arrives between the
                    // reconnect code and PUBLISHING, the later PUBLISHING is reported as
                    // CONNECTED.
                    case PUBLISH_REQUESTING:
                        streamState = StreamState.CONNECTING;
                        publishReconnecting = false;
                        break;
                    case PUBLISHING:
                        streamState = publishReconnecting ? StreamState.RECONNECTED : StreamState.CONNECTED;
                        publishReconnecting = false;
                        break;
                    // Any other publisher state keeps DISCONNECT and leaves publishReconnecting
                    // untouched.
                    default:
                        break;
                }
            } else {
                // Any other non-zero code is reported as ERROR and drops a pending reconnect, so a
                // later PUBLISHING counts as CONNECTED.
                streamState = StreamState.ERROR;
                publishReconnecting = false;
            }
            PublishStreamInfo streamInfo = PublishStreamInfo.builder()
                    .streamId(streamID)
                    .build();
            // The raw error code and the extended data as JSON text go to the listener along with
            // the mapped state.
            publishStreamStateListener.onStreamStateChanged(streamInfo, streamState, errorCode, extendedData.toString());
        }

        /**
         * 收到流附加信息(SEI)回调
         *
         * @param streamID
         * @param data
         */
        @Override
        public void onPlayerRecvSEI(final String streamID, final byte[] data) {
            super.onPlayerRecvSEI(streamID, data);

            // The SEI bytes are forwarded unchanged with their stream id; decoding them is left to
            // the listener.
            SeiDataChangeListener seiDataChangeListener = getSeiDataChangeListener();
            if (seiDataChangeListener != null) {
                seiDataChangeListener.onSeiDataChanged(streamID, data);
            }
        }

        /**
         * 远端摄像头状态更新回调
         *
         * @param streamID
         * @param state
         */
        @Override
        public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state) {

        }

        @Override
        public void onPublisherVideoSizeChanged(int width, int height, ZegoPublishChannel channel) {
            // The local publish frame size goes to the size listener; the channel argument is not
            // passed on.
            if (getVideoSizeChangeListener() != null) {
                getVideoSizeChangeListener().onPublishVideoSizeChanged(width, height);
            }
        }

        /**
         * 远端麦克风状态更新回调
         *
         * @param streamID
         * @param state
         */
        @Override
        public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {

        }

        /**
         * 推流质量相关数据回调
         *
         * @param streamID
         * @param quality
         */
        @Override
        public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {

        }

        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {


        }


        @Override
        public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {

        }

        /**
         * 播放状态更新回调
         *
         * @param streamID
         * @param state
         * @param errorCode
         * @param extendedData
         */
        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
            StreamStateListener playStreamStateListener = getPlayStreamStateListener();
            if (playStreamStateListener == null) {
                return;
            }
            StreamState streamState = StreamState.DISCONNECT;
            // Same scheme as publishing: 1004020 gives RECONNECTING, and a later error-free
            // PLAYING gives RECONNECTED once, then CONNECTED.
            if (errorCode == 1004020) {
                streamState = StreamState.RECONNECTING;
                playReconnecting = true;
            } else if (errorCode == 0) {
                switch (state) {
                    case NO_PLAY:
                        streamState = StreamState.DISCONNECT;
                        break;
                    case PLAY_REQUESTING:
                        streamState = StreamState.CONNECTING;
                        break;
                    case PLAYING:
                        streamState = playReconnecting ? StreamState.RECONNECTED : StreamState.CONNECTED;
                        break;
                    default:
                        break;
                }
                // Cleared after every zero-error update, including states the switch does not map.
                // A PLAY_REQUESTING between the reconnect code and PLAYING therefore already
                // clears it, and PLAYING is then reported as CONNECTED.
                playReconnecting = false;
            } else {
                // Any other non-zero code becomes ERROR and drops a pending reconnect.
                streamState = StreamState.ERROR;
                playReconnecting = false;
            }
            PublishStreamInfo streamInfo = PublishStreamInfo.builder()
                    .streamId(streamID)
                    .build();
            playStreamStateListener.onStreamStateChanged(streamInfo, streamState, errorCode, extendedData.toString());
        }

        @Override
        public void onPlayerRenderVideoFirstFrame(String streamID) {
            super.onPlayerRenderVideoFirstFrame(streamID);
            StreamStateListener playStreamStateListener = getPlayStreamStateListener();
            if (playStreamStateListener == null) {
                return;
            }
            PublishStreamInfo streamInfo = PublishStreamInfo.builder()
                    .streamId(streamID)
                    .build();
            // The first rendered frame is reported through the same play state listener as
            // FIRSTFRAME, with error code 0 and empty extra data.
            playStreamStateListener.onStreamStateChanged(streamInfo, StreamState.FIRSTFRAME, 0, "");
        }

        @Override
        public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
            // Remote frame sizes reach the same listener as publish sizes through a separate
            // method; the stream id is not passed on.
            if (getVideoSizeChangeListener() != null) {
                getVideoSizeChangeListener().onPlayVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onRemoteSoundLevelInfoUpdate(HashMap<String, ZegoSoundLevelInfo> soundLevelInfos) {
            super.onRemoteSoundLevelInfoUpdate(soundLevelInfos);
            // Reports the voice activity value (vad) of each remote stream under its stream id.
            for (String streamId : soundLevelInfos.keySet()) {
                // The listener is checked for each entry, so with no listener the loop reports
                // nothing.
                if (soundListener != null) {
                    ZegoSoundLevelInfo info = soundLevelInfos.get(streamId);
                    if (info != null) {
                        soundListener.onSoundLevelUpdate(info.vad, streamId);
                    }
                }
            }
        }

        @Override
        public void onCapturedSoundLevelInfoUpdate(ZegoSoundLevelInfo soundLevelInfo) {
            super.onCapturedSoundLevelInfoUpdate(soundLevelInfo);
            // The local capture is reported with an empty stream id, which sets it apart from the
            // stream-id keys used for remote levels.
            if (soundListener != null) {
                soundListener.onSoundLevelUpdate(soundLevelInfo.vad, "");
            }
        }
    };


    /**
     * 是否是前置相机
     *
     * @return
     */
    @Override
    public boolean isFrontCamera() {
        return isFront;
    }

    /**
     * 加载所有可以说话的麦位用户
     *
     * @return
     */
    @Override
    public List<StreamUserInfo> loadAllMic() {
        // Returns an empty list, never null, when there is no engine or no room has been joined.
        List<StreamUserInfo> allMicStreamInfo = new ArrayList<>();
        Logger.info(TAG, "loadAllMic");
        if (engine == null || loginRoomUser == null) {
            return allMicStreamInfo;
        }
        // Asks for the room's streams with type ALL but reads only playStreamList. Each entry
        // becomes a StreamUserInfo holding its stream id and user id.
        ZegoRoomStreamList zegoRoomStreamList = engine.getRoomStreamList(loginRoomUser.getRoomId(), ZegoRoomStreamListType.ALL);

        Logger.info(TAG, "loadAllMic loginRoomUser.getRoomId() : " + loginRoomUser.getRoomId());
        Logger.info(TAG, "loadAllMic zegoRoomStreamList : " + zegoRoomStreamList);
        if (zegoRoomStreamList != null && zegoRoomStreamList.playStreamList != null) {
            for (ZegoStream zegoStream : zegoRoomStreamList.playStreamList) {
                Logger.info(TAG, "loadAllMic zegoStream : " + zegoStream.streamID);
                Logger.info(TAG, "loadAllMic zegoStream user : " + zegoStream.user.userID + " : " + zegoStream.user.userName);
                StreamUserInfo micInfo = new StreamUserInfo();
                micInfo.streamId = zegoStream.streamID;
                micInfo.userId = zegoStream.user.userID;
                Logger.info(TAG, "loadAllMic : " + micInfo);
                allMicStreamInfo.add(micInfo);
            }
        }

        return allMicStreamInfo;
    }

    /**
     * 加载这个麦位上用户的视频
     *
     * @param user
     * @param view
     */
    @Override
    public void loadMic(StreamUserInfo user, View view) {
        Logger.info(TAG, "实际婚礼模式拉流 ： loadMic  : " + user + " : " + view);
        // Always plays RTC-only. Unlike startPlayingStream, it ignores the stream mode and URL of
        // the user.
        ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
        //播放流资源模式：支持 CDN 回源、超低时延直播(RTC，L3)和自适应低时延
        //默认：超低时延直播
        playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
        // With a null view the stream is played with no canvas; otherwise it renders into the view
        // with ASPECT_FILL.
        if (view == null) {
            engine.startPlayingStream(user.streamId, null, playerConfig);
        } else {
            ZegoCanvas canvas = new ZegoCanvas(view);
            //预览模式 ASPECT_FIT：保持宽高比缩放,可能有黑边 ASPECT_FILL：保持宽高比缩放，裁剪填充整个view FILL：非等比拉伸填充View(画面可能会被拉伸)
            canvas.viewMode = ZegoViewMode.ASPECT_FILL;
            engine.startPlayingStream(user.streamId, canvas, playerConfig);
        }
    }

    /**
     * 配置美颜
     *
     * @param config
     */
    @Override
    public void configBeauty(BeautyConfig config) {
        if (engine == null) {
            Logger.info(TAG, "config : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming configBeauty ============================== " + config);
        // Custom processing is enabled only if a beauty processor exists at configuration time;
        // destroy turns it off again under the same check.
        if (getBeautyProcessor() != null) {
            ZegoCustomVideoProcessConfig customVideoProcessConfig = new ZegoCustomVideoProcessConfig();
            // Frames arrive as 2D GL textures on the main publish channel, so the handler below
            // receives texture ids rather than raw buffers.
            customVideoProcessConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
            engine.enableCustomVideoProcessing(true, customVideoProcessConfig, ZegoPublishChannel.MAIN);
            engine.setCustomVideoProcessHandler(new IZegoCustomVideoProcessHandler() {
                @Override
                public void onCapturedUnprocessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
                    // Checked again on each frame because the processor can be cleared after
                    // setup, as destroy does. Returning here sends nothing for that frame.
                    if (getBeautyProcessor() == null) {
                        return;
                    }
                    int newTextureId = getBeautyProcessor().processTexture(textureID, width, height);
                    // A result of -1 makes it send the original texture. For example,
                    // processTexture returning 7 sends texture 7, while returning -1 for input 3
                    // sends 3. Size and timestamp pass through unchanged.
                    engine.sendCustomVideoProcessedTextureData(newTextureId == -1 ? textureID : newTextureId, width, height, referenceTimeMillisecond);
                }
            });
        }
    }

    /**
     * 配置推流视频参数
     *
     * @param liveConfig
     * @param isPublish
     */
    @Override
    public void configStream(LiveConfig liveConfig, boolean isPublish) {
        if (engine == null) {
            Logger.info(TAG, "config : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming configStream ============================== ");
        //默认设置成前置
        isFront = true;
        //硬件编解码
        engine.enableHardwareDecoder(true);
        engine.enableHardwareEncoder(true);
        engine.useFrontCamera(isFront);

        ZegoAudioConfig audioConfig = new ZegoAudioConfig();
        // The audio bitrate is fixed at 96 whatever liveConfig holds.
        audioConfig.bitrate = 96;
        engine.setAudioConfig(audioConfig);

        // Defaults when liveConfig is null: 720 by 1280 at bitrate 1500 and 15 fps. Each
        // liveConfig field also goes through ParamUtil.valueOrDefault with the same default.
        int width = 720;
        int height = 1280;
        int bitrate = 1500;
        int fps = 15;
        if (liveConfig != null) {
            width = ParamUtil.valueOrDefault(liveConfig.getZego_videosize_w(), 720);
            height = ParamUtil.valueOrDefault(liveConfig.getZego_videosize_h(), 1280);
            bitrate = ParamUtil.valueOrDefault(liveConfig.getZego_bitrate(), 1500);
            fps = ParamUtil.valueOrDefault(liveConfig.getZego_fps(), 15);
        }
        ZegoVideoConfig videoConfig = new ZegoVideoConfig();
        // Capture and encode use the same width and height.
        videoConfig.captureWidth = width;
        videoConfig.captureHeight = height;
        videoConfig.encodeWidth = width;
        videoConfig.encodeHeight = height;
        videoConfig.bitrate = bitrate;
        videoConfig.fps = fps;
        Logger.info(ZegoStreaming.class.getName(), "videoConfig.captureWidth : " + videoConfig.captureWidth + "\n" + "videoConfig.captureHeight : " + videoConfig.captureHeight + "\n" + "videoConfig.encodeWidth : " + videoConfig.encodeWidth + "\n" + "videoConfig.encodeHeight : " + videoConfig.encodeHeight + "\n" + "videoConfig.bitrate : " + videoConfig.bitrate + "\n" + "videoConfig.fps : " + videoConfig.fps + "\n");
        engine.setVideoConfig(videoConfig);
    }

    @Override
    public void configPrivateStream(LiveConfig liveConfig, boolean isPublish) {

    }

    /**
     * 结束，释放资源
     */
    @Override
    public void destroy() {
        if (engine == null) {
            Logger.info(TAG, "destroy : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming destroy ============================== ");
        // Beauty processing is detached first, so the per-frame handler stops before the processor
        // is dropped.
        if (getBeautyProcessor() != null) {
            engine.enableCustomVideoProcessing(false, new ZegoCustomVideoProcessConfig(), ZegoPublishChannel.MAIN);
            engine.setCustomVideoProcessHandler(null);
            setBeautyProcessor(null);
        }
        // Listeners are cleared before the engine calls below, so engine callbacks that arrive
        // from here on are dropped. setSoundListener(null) also stops the sound level monitor,
        // because the engine is still set at this point.
        setRoomStreamUpdateListener(null);
        setPublishStreamStateListener(null);
        setPlayStreamStateListener(null);
        setVideoSizeChangeListener(null);
        setSeiDataChangeListener(null);
        setSoundListener(null);

        // stopPreview stops the engine preview only if ZegoManager accepts this instance's tag,
        // and logoutRoom leaves only if a room was joined.
        stopPreview();
        logoutRoom();
        sId.clear();

        // Cleared last, because each call above returns early once engine is null.
        engine = null;
    }

    @Override
    public void joinChannel(PublishStreamInfo user) {
    }

    /**
     * 是否等待RTC状态恢复
     *
     * @return 是否恢复了RTC状态
     */
    @Override
    public boolean checkRtcStatus() {
        return true;
    }

    /**
     * 登录房间
     */
    @Override
    public void loginRoom(LoginRoomUser user) {
        if (engine == null) {
            Logger.info(TAG, "loginRoom : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (user == null) {
            Logger.info(TAG, "loginRoom : RoomUser 不能为空 >>>>>>>>>>>");
            return;
        }
        // Both ids must be non-empty; a rejected call leaves the previous loginRoomUser in place.
        if (StringUtil2.isEmpty(user.getRoomId()) || StringUtil2.isEmpty(user.getUserId())) {
            Logger.info(TAG, "loginRoom : User ID 或者 Room ID 不能为空 >>>>>>>>>>>");
            return;
        }
        // Repeat calls with the same user id and room id are ignored. A different user or room
        // replaces loginRoomUser and calls engine.loginRoom without calling logoutRoom here first.
        if (loginRoomUser != null && user.getUserId().equals(loginRoomUser.getUserId()) && user.getRoomId().equals(loginRoomUser.getRoomId())) {
            Logger.info(TAG, "loginRoom : 已经登录 >>>>>>>>>>>");
            return;
        }
        loginRoomUser = user;
        Logger.info(TAG, this + " ZegoStreaming loginRoom ============================== " + loginRoomUser);
        // The engine user is built from the user id alone.
        ZegoUser zegoUser = new ZegoUser(user.getUserId());
        engine.loginRoom(user.getRoomId(), zegoUser);
    }

    /**
     * 退出房间
     */
    @Override
    public void logoutRoom() {
        if (engine == null) {
            Logger.info(TAG, "logoutRoom : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (loginRoomUser == null) {
            Logger.info(TAG, "loginRoom : 还没有登录 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming logoutRoom ============================== ");
        // Leaves the room stored at login, then clears loginRoomUser. After that loadAllMic
        // returns an empty list, and a later loginRoom with the same ids goes through.
        engine.logoutRoom(loginRoomUser.getRoomId());
        loginRoomUser = null;
    }

    /**
     * 重新登录房间
     */
    @Override
    public void reLoginRoom(LoginRoomUser loginRoomUser, PublishStreamInfo publishStreamInfo, boolean isInMic) {
        // Delegates to loginRoom, so its checks apply and re-login into the room already held does
        // nothing.
        loginRoom(loginRoomUser);
    }


    /**
     * 设置语音
     *
     * @param enable
     */
    @Override
    public void setLiveAudio(boolean enable) {
        if (engine == null) {
            Logger.info(TAG, "setLiveAudio : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming setLiveAudio ============================== ");
        // The flag is inverted because the engine call takes a mute flag: true turns the
        // microphone on, false mutes it.
        engine.muteMicrophone(!enable);
    }


    @Override
    public void mutePrivateLive(boolean enable) {

    }


    /**
     * 设置视频开关
     *
     * @param enable
     */
    @Override
    public void setLiveVideo(boolean enable) {
        if (engine == null) {
            Logger.info(TAG, "setLiveVideo : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming setLiveVideo ============================== ");
        // Turns camera capture for the local stream on or off.
        engine.enableCamera(enable);
    }

    @Override
    public void setPrivateLiveVideo(boolean enable) {

    }

    /**
     * 设置推流视频附加信息
     *
     * @param sei
     */
    @Override
    public void setSei(String sei) {
        // Empty strings are not sent. The text is converted with String.getBytes, which uses the
        // platform default charset.
        if (engine != null && StringUtil2.isNotEmpty(sei)) {
            engine.sendSEI(sei.getBytes());
        }
    }

    /**
     * 设置采集音量监测
     *
     * @param listener
     */
    @Override
    public void setSoundListener(SoundLevelListener listener) {
        // Stored before the engine check, so the callbacks in eventHandler use it even when the
        // monitor cannot be started here.
        soundListener = listener;
        if (engine == null) {
            Logger.info(TAG, "setSoundListener : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "setSoundListener ============================== ");
        if (listener == null) {
            // A null listener stops the monitor. A non-null one starts it with a 300 ms interval
            // and voice activity detection on, and the callbacks forward the vad values.
            engine.stopSoundLevelMonitor();
        } else {
            ZegoSoundLevelConfig zegoSoundLevelConfig = new ZegoSoundLevelConfig();
            zegoSoundLevelConfig.millisecond = 300;
            zegoSoundLevelConfig.enableVAD = true;
            engine.startSoundLevelMonitor(zegoSoundLevelConfig);
        }

    }

    /**
     * 静音视频流
     *
     * @param streamId
     * @param enable
     */
    @Override
    public void setStreamingAudio(String streamId, boolean enable) {
        if (engine != null) {
            // The flag is passed as the mute flag: true mutes the audio of this play stream, false
            // unmutes it.
            engine.mutePlayStreamAudio(streamId, enable);
        }
    }

    /**
     * 设置视频镜像
     *
     * @param enable
     */
    @Override
    public void setVideoMirror(boolean enable) {
        if (engine == null) {
            Logger.info(TAG, "setVideoMirror : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming setVideoMirror ============================== ");
        //ZegoVideoMirrorMode.NO_MIRROR 预览和推流(播放端) 均不镜像(默认)
        //ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR 仅预览镜像
        //ZegoVideoMirrorMode.ONLY_PUBLISH_MIRROR 仅推流(播放端)镜像
        //ZegoVideoMirrorMode.BOTH_MIRROR 预览和推流(播放端)均镜像
        isMirror = enable;
        if (!isFront) {
            return;
        }
        // On the front camera the preview stays mirrored either way; enable only decides whether
        // the published picture is mirrored too, with BOTH_MIRROR versus ONLY_PREVIEW_MIRROR.
        if (enable) {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);
        } else {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR);
        }
    }

    /**
     * 拉流
     * 用于获取视频流展示
     */
    @Override
    public void startPlayingStream(PublishStreamInfo streamInfo, Object view) {
        if (engine == null) {
            Logger.info(TAG, "startPlayingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (streamInfo == null) {
            Logger.info(TAG, "startPlayingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }
        if (StringUtil2.isEmpty(streamInfo.getStreamId())) {
            Logger.info(TAG, "startPlayingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming startPlayingStream ============================== ");
        ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
        //播放流资源模式：支持 CDN 回源、超低时延直播(RTC，L3)和自适应低时延
        //默认：超低时延直播
        if (streamInfo.getStreamMode() != null) {
            switch (streamInfo.getStreamMode()) {
                case RTC:
                    Logger.info(TAG, "ZegoStreamResourceMode.ONLY_RTC >>>>>>>>>>> ");
                    playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
                    break;
                case L3:
                    Logger.info(TAG, "ZegoStreamResourceMode.ONLY_L3 >>>>>>>>>>> ");
                    playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_L3;
                    break;
                case CDN:
                    Logger.info(TAG, "ZegoStreamResourceMode.ONLY_CDN >>>>>>>>>>> ");
                    playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_CDN;
                    break;
                default:
                    break;
            }
        } else {
            playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
        }
        // A non-empty URL adds a CDN config with that URL and an empty auth parameter, whatever
        // resource mode was chosen above.
        if (StringUtil2.isNotEmpty(streamInfo.getUrl())) {
            ZegoCDNConfig config = new ZegoCDNConfig();
            config.url = streamInfo.getUrl();
            config.authParam = "";
            playerConfig.cdnConfig = config;
        }
        // The canvas is always built from view as given and uses ASPECT_FILL scaling.
        ZegoCanvas canvas = new ZegoCanvas(view);
        //预览模式 ASPECT_FIT：保持宽高比缩放,可能有黑边 ASPECT_FILL：保持宽高比缩放，裁剪填充整个view FILL：非等比拉伸填充View(画面可能会被拉伸)
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        engine.startPlayingStream(streamInfo.getStreamId(), canvas, playerConfig);
    }

    /**
     * 停止拉流
     */
    @Override
    public void stopPlayingStream(PublishStreamInfo streamInfo) {
        if (engine == null) {
            Logger.info(TAG, "stopPlayingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (streamInfo == null) {
            Logger.info(TAG, "stopPlayingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }
        if (StringUtil2.isEmpty(streamInfo.getStreamId())) {
            Logger.info(TAG, "stopPlayingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming stopPlayingStream ============================== ");
        // Playback is stopped by stream id alone.
        engine.stopPlayingStream(streamInfo.getStreamId());
    }

    /**
     * 本地预览视频
     *
     * @param surfaceView
     */
    @Override
    public void startPreview(Object surfaceView) {
        if (engine == null) {
            Logger.info(TAG, "startPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (surfaceView == null) {
            Logger.info(TAG, "startPreview : preview 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming startPreview ============================== ");
        Logger.info(TAG, "start preview >>>>>>>> " + System.currentTimeMillis());
        ZegoCanvas canvas = new ZegoCanvas(surfaceView);
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        engine.startPreview(canvas);
        // The time is taken after the engine preview starts and is stored in ZegoManager as the
        // latest preview tag. stopPreview later passes previewTag to ZegoManager.isLastPreview and
        // stops only if it is accepted.
        previewTag = System.currentTimeMillis();
        ZegoManager.setLastPreviewTag(previewTag);
    }

    /**
     * 推流
     */
    @Override
    public void startPublishingStream(PublishStreamInfo streamInfo) {
        if (engine == null) {
            Logger.info(TAG, "startPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            // Failed checks here are also sent to ErrorReporter; the other methods only log.
            ErrorReporter.report("ZEGO直播", "startPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (streamInfo == null) {
            Logger.info(TAG, "startPublishingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            ErrorReporter.report("ZEGO直播", "startPublishingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }
        if (StringUtil2.isEmpty(streamInfo.getStreamId())) {
            Logger.info(TAG, "startPublishingStream : Stream ID 不能为空 >>>>>>>>>>>");
            ErrorReporter.report("ZEGO直播", "startPublishingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming startPublishingStream ============================== ");
        // A recorded stream is stopped first, while publishStreamInfo still holds the old info.
        // stopPublishingStream therefore sees the old mode and turns direct-to-CDN off if it was
        // on.
        if (publishStreamInfo != null) {
            stopPublishingStream();
        }
        publishStreamInfo = streamInfo;
        // Direct-to-CDN is turned on for CDN mode and turned off for any other mode, so the
        // setting from a previous publish does not carry over. The null argument passes no CDN
        // config.
        if (StreamMode.CDN == streamInfo.getStreamMode()) {
            engine.enablePublishDirectToCDN(true, null);
        } else {
            engine.enablePublishDirectToCDN(false, null);
        }
        engine.startPublishingStream(streamInfo.getStreamId());
    }

    @Override
    public void startPlayRemoteVideo(PublishStreamInfo streamInfo, Object view) {
    }

    @Override
    public void startMediaReplay(PublishStreamInfo hostSecondaryInfo) {
    }

    @Override
    public void stopMediaReplay() {
    }

    @Override
    public void stopPlayRemoteVideo(PublishStreamInfo streamInfo) {
    }

    /**
     * 停止推流
     */
    @Override
    public void stopPublishingStream() {
        if (engine == null) {
            Logger.info(TAG, "stopPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (publishStreamInfo == null) {
            Logger.info(TAG, "stopPublishingStream : 还没有推流 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming stopPublishingStream ============================== ");
        // publishStreamInfo stays set after stopping, so a later startPublishingStream calls this
        // method again before the new publish.
        engine.stopPublishingStream();
        // Direct-to-CDN is switched off only when the recorded stream used CDN mode.
        if (StreamMode.CDN.equals(publishStreamInfo.getStreamMode())) {
            engine.enablePublishDirectToCDN(false, null);
        }
    }

    /**
     * 停止本地预览
     */
    @Override
    public void stopPreview() {
        if (engine == null) {
            Logger.info(TAG, "stopPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming stopPreview ============================== ");
        // Only when the check passes is the preview stopped and previewTag reset to 0, so a later
        // call passes 0 rather than the old tag.
        if (ZegoManager.isLastPreview(previewTag)) {
            Logger.info(TAG, "ZegoStreaming stopPreview good ============================== ");
            engine.stopPreview();
            previewTag = 0;
        }
    }

    /**
     * 切换前后摄像头
     */
    @Override
    public void switchCamera() {
        if (engine == null) {
            Logger.info(TAG, "switchCamera : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        Logger.info(TAG, "ZegoStreaming switchCamera ============================== ");
        // Flips isFront and tells the engine which camera to use. The rear camera gets NO_MIRROR;
        // on return to the front camera, setVideoMirror reapplies isMirror, and it acts only
        // because isFront is already true at that point.
        isFront = !isFront;
        engine.useFrontCamera(isFront);
        if (!isFront) {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.NO_MIRROR);
        } else {
            setVideoMirror(isMirror);
        }
    }
}
