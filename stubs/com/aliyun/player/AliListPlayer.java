// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player;

import android.app.Activity;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import android.view.Surface;
import com.aliyun.player.source.UrlSource;

public class AliListPlayer {
    public void addUrl(String a0, String a1) {  // GEN: mListPlayer.addUrl(video_path, video_path);
    }

    public String getCacheFilePath(String a0) {  // GEN: String urlCachtPath = listPlayer.getCacheFilePath(currentVideoUrl);
        return "";
    }

    public PlayerConfig getConfig() {  // GEN: PlayerConfig config = mListPlayer.getConfig();
        return null;
    }

    public Object getDuration() {  // GEN: return player.getDuration();
        return null;
    }

    public Object getMediaInfo() {  // GEN: List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
        return null;
    }

    public Object pause() {  // GEN: player.pause();
        return null;
    }

    public void prepare() {  // GEN: mListPlayer.prepare();
    }

    public void redraw() {  // GEN: mListPlayer.redraw();
    }

    public void release() {  // GEN: mListPlayer.release();
    }

    public Object setAutoPlay(boolean a0) {  // GEN: player.setAutoPlay(true);
        return null;
    }

    public void setCacheConfig(CacheConfig a0) {  // GEN: mListPlayer.setCacheConfig(cacheConfig);
    }

    public void setConfig(PlayerConfig a0) {  // GEN: mListPlayer.setConfig(config);
    }

    public void setDataSource(UrlSource a0) {  // GEN: mListPlayer.setDataSource(urlSource);
    }

    public Object setLoop(boolean a0) {  // GEN: player.setLoop(true);
        return null;
    }

    public void setMaxAccurateSeekDelta(int a0) {  // GEN: player.setMaxAccurateSeekDelta(100);
    }

    public Object setOnCompletionListener(Object a0) {  // GEN: player.setOnCompletionListener(() -> {// 播放结束
        return null;
    }

    public Object setOnErrorListener(Object a0) {  // GEN: player.setOnErrorListener(errorInfo -> Logger.errorTagged(TAG, "播放错误: " + errorInfo.getMsg
        return null;
    }

    public Object setOnInfoListener(Object a0) {  // GEN: player.setOnInfoListener((infoBean) -> {
        return null;
    }

    public Object setOnPreparedListener(Object a0) {  // GEN: player.setOnPreparedListener(() -> {
        return null;
    }

    public Object setOnRenderingStartListener(Object a0) {  // GEN: player.setOnRenderingStartListener(() -> {
        return null;
    }

    public Object setOnStateChangedListener(Object a0) {  // GEN: player.setOnStateChangedListener((newState) -> {
        return null;
    }

    public void setOnStateChangedListener(android.app.Activity a0) {  // GEN: player.setOnStateChangedListener(this);
    }

    public Object setSurface(Object a0) {  // GEN: player.setSurface(null);
        return null;
    }

    public void setSurface(android.view.Surface a0) {  // GEN: mListPlayer.setSurface(mSurface);
    }

    public void setVideoBackgroundColor(int a0) {  // GEN: mListPlayer.setVideoBackgroundColor(Color.TRANSPARENT);
    }

    public Object setVolume(float a0) {  // GEN: player.setVolume(0.0F);
        return null;
    }

    public void setVolume(int a0) {  // GEN: mListPlayer.setVolume(0);
    }

    public Object start() {  // GEN: player.start();
        return null;
    }

    public void stop() {  // GEN: player.stop();
    }
    public Object setOnLoadingStatusListener(Object a0) {  // GEN: player.setOnLoadingStatusListener(onLoadingStatusListener);
        return null;
    }

    public Object setOnSeekCompleteListener(Object a0) {  // GEN: player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
        return null;
    }
}
