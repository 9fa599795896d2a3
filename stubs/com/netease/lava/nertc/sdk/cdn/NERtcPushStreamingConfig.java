// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.cdn;

public class NERtcPushStreamingConfig {
    public NERtcStreamingRoomInfo streamingRoomInfo;

    public String streamingUrl;
}
