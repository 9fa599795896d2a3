// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {
    public java.util.List getTrackInfos() {  // GEN: List<TrackInfo> trackInfos = mediaInfo.getTrackInfos();
        return null;
    }
}
