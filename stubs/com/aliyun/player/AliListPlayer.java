// Stand-in for the Aliyun video player (com.aliyun.player; a native player), which no registry serves.
// It decodes and shows nothing: calls return, listeners are kept, prepare() reports prepared.
// A player over a list of sources; the state numbers are the SDK's: 2 prepared, 3 started,
// 4 paused, 5 stopped.
package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.LinkedHashMap;
import java.util.Map;

public class AliListPlayer implements IPlayer {

    private final Map<String, String> urls = new LinkedHashMap<>();
    private PlayerConfig config = new PlayerConfig();
    private OnPreparedListener onPreparedListener;
    private OnStateChangedListener onStateChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private boolean autoPlay;

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public void setDataSource(UrlSource source) {
    }

    /** The cache file of a url; nothing is cached here. */
    public String getCacheFilePath(String url) {
        return null;
    }

    private void changeState(int state) {
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(state);
        }
    }

    @Override
    public void prepare() {
        changeState(2);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void start() {
        changeState(3);
    }

    @Override
    public void pause() {
        changeState(4);
    }

    @Override
    public void stop() {
        changeState(5);
    }

    @Override
    public void release() {
        urls.clear();
        onPreparedListener = null;
        onStateChangedListener = null;
        onSeekCompleteListener = null;
    }

    @Override
    public void redraw() {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setLoop(boolean loop) {
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode) {
    }

    @Override
    public void setVideoBackgroundColor(int color) {
    }

    @Override
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    @Override
    public MediaInfo getMediaInfo() {
        return new MediaInfo();
    }

    @Override
    public long getDuration() {
        return 0;
    }

    public void seekTo(long position, SeekMode mode) {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    @Override
    public void setMaxAccurateSeekDelta(int delta) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }
}
