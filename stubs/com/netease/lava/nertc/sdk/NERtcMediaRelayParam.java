// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

/** Relaying a room's media to other rooms: the source room and the destination rooms, kept as given. */
public class NERtcMediaRelayParam {

    public class ChannelMediaRelayInfo {
        public ChannelMediaRelayInfo(String token, String channelName, long uid) {
        }
    }

    public class ChannelMediaRelayConfiguration {
        private final Map<String, ChannelMediaRelayInfo> destInfos = new HashMap<>();

        public void setSrcChannelInfo(ChannelMediaRelayInfo srcInfo) {
        }

        public void setDestChannelInfo(String channelName, ChannelMediaRelayInfo destInfo) {
            destInfos.put(channelName, destInfo);
        }
    }
}
