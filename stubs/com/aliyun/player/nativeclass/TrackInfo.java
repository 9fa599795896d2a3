// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public Object getVideoHeight() {  // GEN: boolean isVertical = (float) trackInfo.getVideoWidth() / trackInfo.getVideoHeight() < 1.0f
        return null;
    }

    public Object getVideoWidth() {  // GEN: int videoWidth = trackInfo.getVideoWidth();//视频宽
        return null;
    }

    public TrackInfo getVodDefinition() {  // GEN: if(!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
        return this;
    }
}
