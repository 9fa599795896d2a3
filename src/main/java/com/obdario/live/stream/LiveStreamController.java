/*
 * Wraps one LiveEngine chosen at construction and forwards each call to it, so screens use one API
 * whichever SDK carries the stream. Most methods pass straight through. A few do nothing when
 * there is no engine, and a few downcast to a concrete engine for a feature only that engine
 * exposes. A second set of names, from init onward, maps onto the same engine calls, usually by
 * calling the first-set method. release ends the lifecycle by destroying the engine and then
 * releasing the listener.
 */
package com.obdario.live.stream;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.obdario.beauty.BeautyManager;
import com.obdario.live.agora.AgoraLiveStreamer;
import com.obdario.live.nertc.NeRtcStreamEngine;
import com.obdario.live.sdk.entity.DataCallback;
import com.obdario.live.sdk.entity.RoomStreamCallback;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.RtcEventListener;
import com.obdario.live.sdk.entity.SeiDataListener;
import com.obdario.live.sdk.entity.SnapshotCallback;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.sdk.entity.VideoSizeCallback;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.stream.engine.EngineFactory;
import com.obdario.live.stream.engine.LiveEngine;
import com.obdario.live.stream.listener.LiveStateListener;

import java.util.List;

public class LiveStreamController {
    /**
     * Read only by initialize and release; both skip it when it is null.
     */
    private LiveStateListener listener;
    /**
     * Set once in a constructor and used by every forwarding method; release destroys it but does
     * not clear the reference.
     */
    private LiveEngine engine;
    private Context context;

    /**
     * EngineFactory picks the engine from server; isOfficeChat and isInChat reach only the NeRtc
     * engine.
     */
    public LiveStreamController(Context context, String server, boolean isOfficeChat, boolean isInChat) {
        this.context = context;
        engine = EngineFactory.create(context, server, isOfficeChat, isInChat);
    }

    /**
     * Always builds a NeRtcStreamEngine and skips the factory's server check.
     */
    public LiveStreamController(Context context) {
        this.context = context;
        engine = new NeRtcStreamEngine(context);
    }

    public void initialize() {
        // prepare runs first, so the state reported is isRunning after preparation. For engines
        // that keep LiveEngine's empty default prepare, that step does nothing.
        engine.prepare();
        if (listener != null) {
            listener.onStateChanged(engine.isRunning());
        }
    }

    public boolean isStreaming() {
        return engine != null? engine.isStreaming() : true;
    }

    public void switchCamera() {
        engine.switchCamera3();
    }

    public void setBeautyConfig(BeautyConfig config, BeautyManager beautyManager) {
        engine.setBeautyConfig(config);
    }

    public void restartPush(LiveConfig config, boolean sendJoin) {
        engine.restartPush(config, sendJoin);
    }

    public void sendMessage(SnapshotCallback callback) {
        engine.sendMessage(callback);
    }

    public void startPlayback(StreamInfo streamInfo) {
        engine.startPlayback(streamInfo);
    }

    public void pauseSession(StreamInfo streamInfo) {
        engine.pauseSession(streamInfo);
    }

    public void resumeSession(StreamInfo streamInfo) {
        engine.resumeSession(streamInfo);
    }

    public void stopPlayback(StreamInfo streamInfo) {
        engine.stopPlayback(streamInfo);
    }

    public void removeSession(StreamInfo streamInfo) {
        engine.removeSession(streamInfo);
    }

    public void setLiveConfig(LiveConfig config) {
        engine.setLiveConfig(config);
    }

    public void setSessionExtra(StreamInfo streamInfo, Object extra) {
        engine.setSessionExtra(streamInfo, extra);
    }

    public void setEventHandler(RtcEventListener callback) {
        engine.setEventHandler(callback);
    }

    public void startPush(LiveConfig config, boolean sendJoin) {
        engine.startPush(config, sendJoin);
    }

    public void switchLine(String url, boolean sendJoin) {
        // Does nothing when there is no engine, unlike most forwards, which would throw.
        if (engine != null) {
            engine.switchLine(url, sendJoin);
        }
    }

    public void setMixer(RoomStreamCallback callback) {
        engine.setMixer(callback);
    }

    public void stopPreview() {
        engine.stopPreview();
    }

    public void setSessionTag(StreamInfo streamInfo, Object obj) {
        engine.setSessionTag(streamInfo, obj);
    }

    public void setAudioEnabled(boolean enabled) {
        engine.setAudioEnabled(enabled);
    }

    public void startPreview() {
        engine.startPreview();
    }

    public void stopStreaming() {
        engine.stopStreaming();
    }

    public void setVideoListener(VideoSizeCallback callback) {
        engine.setVideoListener(callback);
    }

    public void setSecondaryHandler(StreamStateCallback callback) {
        engine.setSecondaryHandler(callback);
    }

    public void setPrimaryHandler(StreamStateCallback callback) {
        engine.setPrimaryHandler(callback);
    }

    public void setStreamUrl(String url) {
        if (engine != null) {
            engine.setStreamUrl(url);
        }
    }

    public void setFrontCamera(boolean flag) {
        // The flag reaches only a NeRtcStreamEngine, as its setMarryMultiMicEnabled setting; any
        // other engine ignores the call.
        if (engine instanceof NeRtcStreamEngine) {
            ((NeRtcStreamEngine) engine).setMarryMultiMicEnabled(flag);
        }
    }

    public void setMirror(boolean flag) {
        engine.setMirror(flag);
    }

    public void setBeautyEnabled(boolean enabled) {
        engine.setBeautyEnabled(enabled);
    }

    public void setUserData(Object o) {
        engine.setUserData(o);
    }

    public void setVideoMuted(boolean value) {
        engine.setVideoMuted(value);
    }

    public void setFlashEnabled(boolean enabled) {
        engine.setFlashEnabled(enabled);
    }

    public void setTorchEnabled(boolean enabled) {
        engine.setTorchEnabled(enabled);
    }

    public void setRenderer(StatsCallback statsCallback) {
        engine.setRenderer(statsCallback);
    }

    public void setStatsListener(DataCallback config) {
        engine.setStatsListener(config);
    }

    public void setRecordListener(RoomUser account) {
        engine.setRecordListener(account);
    }

    public void attachView(RoomUser account, StreamInfo streamInfo, boolean isPrimary) {
        engine.attachView(account, streamInfo, isPrimary);
    }

    public void setUserView(StreamUserInfo streamUserInfo, TextureView textureView) {
        if (engine != null) {
            engine.setUserView(streamUserInfo, textureView);
        }
    }

    public List<StreamUserInfo> getUserList() {
        // Callers must handle null, which comes back when there is no engine.
        return engine != null ? engine.getUserList() : null;
    }

    public com.faceunity.nama.a getBeautyEffect() {
        // AgoraLiveStreamer is checked first, then NeRtcStreamEngine; each exposes the same return
        // type under a different getter. Any other engine type yields null.
        if (engine instanceof AgoraLiveStreamer) {
            return ((AgoraLiveStreamer) engine).getBeautyManager();
        } else if (engine instanceof NeRtcStreamEngine) {
            return ((NeRtcStreamEngine) engine).getBeautyKit();
        }
        return null;
    }

    // The names the watching screen uses, each handed to the engine call that does that job.

    /**
     * Builds the video config; isBroadcaster tells the engine which side it is.
     */
    public void init(LiveConfig config, boolean isBroadcaster) {
        // isBroadcaster goes in as startPush's second argument, the same flag startPush and
        // restartPush call sendJoin.
        engine.startPush(config, isBroadcaster);
    }

    public void setBeauty(BeautyConfig config, BeautyManager beautyManager) {
        // Delegates so both names share one path; beautyManager is passed along but the engine
        // call receives only config.
        setBeautyConfig(config, beautyManager);
    }

    public void setPreviewView(View view) {
        // The view reaches the engine through setUserData, the same slot setUserData fills.
        engine.setUserData(view);
    }

    public void loginRoom(RoomUser user) {
        // Same engine call as setRecordListener.
        engine.setRecordListener(user);
    }

    /**
     * Leaves the room (the engine's leave-channel step).
     */
    public void logoutRoom() {
        engine.startPreview();
    }

    public void startPublish(StreamInfo streamInfo) {
        engine.resumeSession(streamInfo);
    }

    public void stopPublish() {
        // Same engine call as stopStreaming.
        engine.stopStreaming();
    }

    public void startPlay(StreamInfo streamInfo, View view) {
        // The view travels as the session tag object for this stream.
        engine.setSessionTag(streamInfo, view);
    }

    public void stopPlay(StreamInfo streamInfo) {
        // Same engine call as stopPlayback.
        engine.stopPlayback(streamInfo);
    }

    /**
     * Shows a remote user of the channel already joined (mic link, PK) in view.
     */
    public void joinChannel(StreamInfo streamInfo, View view) {
        engine.setSessionExtra(streamInfo, view);
    }

    public void leaveChannel(StreamInfo streamInfo) {
        // Same engine call as removeSession.
        engine.removeSession(streamInfo);
    }

    public boolean isChannelJoined() {
        // Both this and a report exactly what isStreaming reports.
        return isStreaming();
    }

    public boolean a() {
        return isStreaming();
    }

    /**
     * Multi-user channel mode (the wedding room's mics).
     */
    public void setChannelMode(boolean enabled) {
        // Goes through setFrontCamera, so only a NeRtcStreamEngine acts on it.
        setFrontCamera(enabled);
    }

    public void enableVideo(boolean enabled) {
        engine.setAudioEnabled(enabled);
    }

    public void enableAudio(boolean enabled) {
        engine.setFlashEnabled(enabled);
    }

    public void setPlayStateListener(StreamStateCallback callback) {
        // Play state is stored as the engine's secondary handler, while publish state goes to the
        // primary one. In BaseLiveEngine these are separate fields read back through
        // getSecondaryHandler and getPrimaryHandler.
        engine.setSecondaryHandler(callback);
    }

    public void setPlayStateCallback(StreamStateCallback callback) {
        // Alias of setPlayStateListener; both names land on the secondary handler.
        setPlayStateListener(callback);
    }

    public void setPublishStateListener(StreamStateCallback callback) {
        engine.setPrimaryHandler(callback);
    }

    public void setPublishStateCallback(StreamStateCallback callback) {
        // Alias of setPublishStateListener; both names land on the primary handler.
        setPublishStateListener(callback);
    }

    public void setSoundLevelListener(StatsCallback callback) {
        // For BaseLiveEngine subclasses this becomes the protected renderer field.
        engine.setRenderer(callback);
    }

    public void setVideoSizeListener(VideoSizeCallback callback) {
        engine.setVideoListener(callback);
    }

    public void setRoomStreamListener(RoomStreamCallback callback) {
        engine.setMixer(callback);
    }

    public void setRtcEventListener(RtcEventListener listener) {
        engine.setEventHandler(listener);
    }

    public void setSeiListener(SeiDataListener listener) {
        // The listener is stored as the engine's stats listener, which BaseLiveEngine hands back
        // through getStatsConfig.
        engine.setStatsListener(listener);
    }

    public List<StreamUserInfo> getStreamUsers() {
        // Goes through getUserList, so it also returns null when there is no engine.
        return getUserList();
    }

    public void startPlayUser(StreamUserInfo streamUserInfo, TextureView textureView) {
        // Goes through setUserView, so it inherits that method's null-engine check.
        setUserView(streamUserInfo, textureView);
    }

    public com.faceunity.nama.a getFaceUnity() {
        return getBeautyEffect();
    }

    /**
     * Relays this room's media into the PK room named by streamInfo.
     */
    public void joinPkRoom(StreamInfo streamInfo) {
        // Same engine call as startPlayback.
        engine.startPlayback(streamInfo);
    }

    /**
     * Stops the PK relay; only the NeRtc engine relays.
     */
    public void leavePkRoom() {
        // Other engine types return without calling anything. LiveEngine's empty default
        // stopChannelMediaRelay is never reached from here, because the call happens only after
        // the downcast.
        if (engine instanceof NeRtcStreamEngine) {
            ((NeRtcStreamEngine) engine).stopChannelMediaRelay();
        }
    }

    public void release() {
        // The engine is destroyed before the listener is released. BaseLiveEngine's own destroy
        // only drops its Context reference.
        if (this.engine != null) {
            engine.destroy();
        }
        if (listener != null) {
            listener.release();
        }
    }

}
