package com.obdario.live.stream.engine;

import android.view.View;

import com.obdario.live.sdk.entity.DataCallback;
import com.obdario.live.sdk.entity.RoomStreamCallback;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.RtcEventListener;
import com.obdario.live.sdk.entity.SnapshotCallback;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.sdk.entity.VideoSizeCallback;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

import java.util.List;

/**
 * The contract every streaming backend implements: push, preview, per-stream sessions, callbacks
 * and device controls. LiveStreamController forwards to it one call at a time.
 */
public interface LiveEngine {
    /**
     * Read right after prepare() and reported to the controller's listener. This is a separate
     * query from isStreaming.
     */
    boolean isRunning();
    void startPush(LiveConfig liveConfig, boolean isPush);
    void startPreview();
    void stopPreview();
    void sendMessage(SnapshotCallback msg);
    /**
     * In BaseLiveEngine this nulls the context, so getContext() returns null afterwards.
     */
    void destroy();
    void startPlayback(StreamInfo streamInfo);
    /** Pauses / resumes a remote stream; an engine that cannot leaves it playing. */
    default void pauseSession(StreamInfo streamInfo) {
    }
    default void resumeSession(StreamInfo streamInfo) {
    }
    void stopPlayback(StreamInfo streamInfo);
    void removeSession(StreamInfo streamInfo);
    /** Mirrors the local video; an engine that names it setVideoMirror takes it there. */
    default void setMirror(boolean mirror) {
        setVideoMirror(mirror);
    }
    /** Front / back camera; an engine that names it switchCamera takes it there. */
    default void switchCamera3() {
        switchCamera();
    }
    /** Gets the engine ready before a push or playback; most need nothing. */
    default void prepare() {
    }
    void setEventHandler(RtcEventListener eventHandler);
    /** The stream settings; an engine that names it configVideoDatingStream takes it there. */
    default void setLiveConfig(LiveConfig config) {
        configVideoDatingStream(config);
    }
    void setSessionExtra(StreamInfo streamInfo, Object extra);
    void setBeautyConfig(BeautyConfig config);
    void restartPush(LiveConfig liveConfig, boolean isPush);
    void switchLine(String url, boolean sendMsg);
    void setPrimaryHandler(StreamStateCallback handler);
    void setSecondaryHandler(StreamStateCallback handler);
    void setMixer(RoomStreamCallback mixerListener);
    /** The push address; an engine that names it setPushUrl takes it there. */
    default void setStreamUrl(String url) {
        setPushUrl(url);
    }
    void setVideoListener(VideoSizeCallback videoListener);

    void stopStreaming();

    void setSessionTag(StreamInfo streamInfo, Object obj);

    boolean isStreaming();

    /** Mic on or off; an engine that only mutes does it through setMuted. */
    default void setAudioEnabled(boolean enabled) {
        setMuted(!enabled);
    }

    void setUserData(Object userData);

    /** Camera off or on; an engine that names it setLiveVideo takes it there. */
    default void setVideoMuted(boolean mute) {
        setLiveVideo(!mute);
    }

    void setFlashEnabled(boolean enabled);

    void setTorchEnabled(boolean enabled);

    void setRenderer(StatsCallback config);

    void setStatsListener(DataCallback config);

    void attachView(RoomUser account, StreamInfo streamInfo, boolean isPrimary);

    void setRecordListener(RoomUser account);

    /**
     * Takes any View; the controller passes a TextureView.
     */
    void setUserView(StreamUserInfo streamUserInfo, View view);

    List<StreamUserInfo> getUserList();

    /** Beauty on or off, for an engine with its own beauty switch. */
    default void setBeautyEnabled(boolean enabled) {
    }

    // What some engines offer beyond the above; an engine without it leaves it as it is here.

    default void setMuted(boolean muted) {
    }

    default void switchCamera() {
    }

    default void setVideoMirror(boolean mirror) {
    }

    default void startPublishing(StreamInfo streamInfo) {
    }

    default void setPushUrl(String url) {
    }

    default void setSpeakerphoneEnabled(boolean enabled) {
    }

    default void updatePlayback(StreamInfo streamInfo) {
    }

    default void setLiveVideo(boolean enabled) {
    }

    default void stopChannelMediaRelay() {
    }

    default void configVideoDatingStream(LiveConfig liveConfig) {
    }

    default void setLocalStreamEnabled(boolean enabled) {
    }
}
