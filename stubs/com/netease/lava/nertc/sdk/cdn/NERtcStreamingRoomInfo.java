// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.cdn;

/** The room whose media a CDN push takes: user id, room name and token. */
public class NERtcStreamingRoomInfo {
    public NERtcStreamingRoomInfo(long uid, String channelName, String token) {
    }
}
