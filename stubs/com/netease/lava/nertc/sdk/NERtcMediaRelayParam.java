// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class NERtcMediaRelayParam {
    public static class ChannelMediaRelayConfiguration {
    }

    public static class ChannelMediaRelayInfo {
    }
}
