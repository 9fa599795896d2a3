// Stand-in for the NetEase live player (a native player: it plays nothing).
package com.netease.neliveplayer.sdk;

import android.content.Context;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import android.view.Surface;

public class NELivePlayer {
    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer player, int width, int height, int sarNum, int sarDen);
    }

    public static NELivePlayer create() {
        return null;
    }

    public static void init(android.content.Context a0, NESDKConfig a1) {
    }

    public void prepareAsync() {
    }

    public Object release() {
        return null;
    }

    public void setAutoRetryConfig(NEAutoRetryConfig a0) {
    }

    public void setBufferStrategy(int a0) {
    }

    public boolean setDataSource(String a0) throws java.io.IOException {
        return false;
    }

    public void setHardwareDecoder(boolean a0) {
    }

    public Object setMute(boolean a0) {
        return null;
    }

    public void setOnCompletionListener(Object a0) {
    }

    public void setOnErrorListener(Object a0) {
    }

    public void setOnInfoListener(Object a0) {
    }

    public void setOnPreparedListener(Object a0) {
    }

    public void setOnVideoSizeChangedListener(Object a0) {
    }

    public void setPlaybackTimeout(long a0) {
    }

    public void setShouldAutoplay(boolean a0) {
    }

    public void setSurface(android.view.Surface a0) {
    }

    public void start() {
    }

    public Object stop() {
        return null;
    }
}
