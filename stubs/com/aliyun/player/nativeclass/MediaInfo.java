// Stand-in for the Aliyun video player (com.aliyun.player; a native player), which no registry serves.
// It decodes and shows nothing: calls return, listeners are kept, prepare() reports prepared.
// The tracks of the media on play; none is decoded here.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {

    private final List<TrackInfo> trackInfos = new ArrayList<>();

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
