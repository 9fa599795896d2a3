// Stand-in for the NetEase live player (a native player: it plays nothing).
package com.netease.neliveplayer.sdk;

import android.content.Context;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import android.view.Surface;

public class NELivePlayer {
    public interface OnCompletionListener {
    }

    public interface OnErrorListener {
    }

    public interface OnInfoListener {
    }

    public interface OnPreparedListener {
    }

    public interface OnVideoSizeChangedListener {
    }

    public static Object create() {  // GEN: livePlayer = NELivePlayer.create();
        return null;
    }

    public static void init(android.content.Context a0, NESDKConfig a1) {  // GEN: NELivePlayer.init(ctx.getApplicationContext(), sdkConfig);
    }

    public void prepareAsync() {  // GEN: livePlayer.prepareAsync();
    }

    public Object release() {  // GEN: try { livePlayer.release(); } catch (Throwable ignored) {
        return null;
    }

    public void setAutoRetryConfig(NEAutoRetryConfig a0) {  // GEN: player.setAutoRetryConfig(config);
    }

    public void setBufferStrategy(int a0) {  // GEN: livePlayer.setBufferStrategy(1);
    }

    public boolean setDataSource(String a0) {  // GEN: if (!livePlayer.setDataSource(playUrl)) {
        return false;
    }

    public void setHardwareDecoder(boolean a0) {  // GEN: livePlayer.setHardwareDecoder(useHw);
    }

    public Object setMute(boolean a0) {  // GEN: try { livePlayer.setMute(!v); } catch (Throwable t) {
        return null;
    }

    public void setOnCompletionListener(Object a0) {  // GEN: livePlayer.setOnCompletionListener(null);
    }

    public void setOnErrorListener(Object a0) {  // GEN: livePlayer.setOnErrorListener(null);
    }

    public void setOnInfoListener(Object a0) {  // GEN: livePlayer.setOnInfoListener(null);
    }

    public void setOnPreparedListener(Object a0) {  // GEN: livePlayer.setOnPreparedListener(null);
    }

    public void setOnVideoSizeChangedListener(Object a0) {  // GEN: livePlayer.setOnVideoSizeChangedListener(null);
    }

    public void setPlaybackTimeout(long a0) {  // GEN: livePlayer.setPlaybackTimeout(30L);
    }

    public void setShouldAutoplay(boolean a0) {  // GEN: livePlayer.setShouldAutoplay(false);
    }

    public void setSurface(Object a0) {  // GEN: livePlayer.setSurface(null);
    }

    public void setSurface(android.view.Surface a0) {  // GEN: livePlayer.setSurface(newSurface);
    }

    public void start() {  // GEN: lp.start();
    }

    public Object stop() {  // GEN: try { livePlayer.stop(); } catch (Throwable ignored) {}
        return null;
    }
}
