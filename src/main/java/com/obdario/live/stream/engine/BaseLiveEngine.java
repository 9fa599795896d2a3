/*
 * Gives engines one shared store for the callbacks that LiveEngine setters hand over, so
 * subclasses read them back instead of keeping their own copies. Each setter simply replaces its
 * field, accepting null and discarding any earlier callback. Nothing here invokes a callback;
 * subclasses decide when to fire them. destroy clears only the Context, so registered callbacks
 * stay in place after it.
 */
package com.obdario.live.stream.engine;

import android.content.Context;

import com.obdario.live.sdk.entity.DataCallback;
import com.obdario.live.sdk.entity.RoomStreamCallback;
import com.obdario.live.sdk.entity.RtcEventListener;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.VideoSizeCallback;
import com.obdario.live.stream.listener.LiveStateListener;

public abstract class BaseLiveEngine implements LiveEngine {
    /**
     * Separate from LiveStreamController's own listener; it is filled only through setListener.
     */
    private LiveStateListener listener;
    private Context context;

    private VideoSizeCallback videoListener;
    private StreamStateCallback primaryHandler;
    private StreamStateCallback secondaryHandler;
    private RoomStreamCallback mixer;
    /**
     * Protected, so subclasses read renderer and eventHandler directly; the other callbacks are
     * reached through getters.
     */
    protected StatsCallback renderer;
    protected RtcEventListener eventHandler;
    /**
     * Filled by setStatsListener, which the controller's setSeiListener also reaches.
     */
    private DataCallback statsConfig;

    public BaseLiveEngine(Context context) {
        this.context = context;
    }

    @Override
    public void destroy() {
        // After this, getContext returns null, so subclass code that runs after destroy must not
        // rely on it.
        context = null;
    }

    @Override
    public void setMixer(RoomStreamCallback callback) { mixer = callback;}

    @Override
    public void setVideoListener(VideoSizeCallback videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void setPrimaryHandler(StreamStateCallback streamStateCallback) {
        this.primaryHandler = streamStateCallback;
    }

    @Override
    public void setSecondaryHandler(StreamStateCallback streamStateCallback) {
        this.secondaryHandler = streamStateCallback;
    }

    @Override
    public void setRenderer(StatsCallback config) {
        this.renderer = config;
    }

    @Override
    public void setEventHandler(RtcEventListener eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void setStatsListener(DataCallback config) {
        this.statsConfig = config;
    }

    public Context getContext() {
        return context;
    }

    public void setListener(LiveStateListener listener) {
        this.listener = listener;
    }

    public LiveStateListener getListener() {
        return listener;
    }

    public StreamStateCallback getSecondaryHandler() {
        return secondaryHandler;
    }

    public StreamStateCallback getPrimaryHandler() {
        return primaryHandler;
    }

    public RoomStreamCallback getMixer() {
        return mixer;
    }

    public VideoSizeCallback getVideoListener() {
        return videoListener;
    }

    public DataCallback getStatsConfig() {
        return statsConfig;
    }
}
