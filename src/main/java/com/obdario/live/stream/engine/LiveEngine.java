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
    void pauseSession(StreamInfo streamInfo);
    void resumeSession(StreamInfo streamInfo);
    void stopPlayback(StreamInfo streamInfo);
    void removeSession(StreamInfo streamInfo);
    void setMirror(boolean mirror);
    void switchCamera3();
    void prepare();
    void setEventHandler(RtcEventListener eventHandler);
    void setLiveConfig(LiveConfig config);
    void setSessionExtra(StreamInfo streamInfo, Object extra);
    void setBeautyConfig(BeautyConfig config);
    void restartPush(LiveConfig liveConfig, boolean isPush);
    void switchLine(String url, boolean sendMsg);
    void setPrimaryHandler(StreamStateCallback handler);
    void setSecondaryHandler(StreamStateCallback handler);
    void setMixer(RoomStreamCallback mixerListener);
    void setStreamUrl(String url);
    void setVideoListener(VideoSizeCallback videoListener);

    void stopStreaming();

    void setSessionTag(StreamInfo streamInfo, Object obj);

    boolean isStreaming();

    void setAudioEnabled(boolean enabled);

    void setUserData(Object userData);

    void setVideoMuted(boolean mute);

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

    void setBeautyEnabled(boolean enabled);
}
