// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

/** Relaying a room's media to other rooms: the source room and the destination rooms, kept as given. */
public class NERtcMediaRelayParam {

    public class ChannelMediaRelayInfo {
        private final String token;
        private final String channelName;
        private final long uid;

        public ChannelMediaRelayInfo(String token, String channelName, long uid) {
            this.token = token;
            this.channelName = channelName;
            this.uid = uid;
        }
    }

    public class ChannelMediaRelayConfiguration {
        private ChannelMediaRelayInfo srcInfo;
        private final Map<String, ChannelMediaRelayInfo> destInfos = new HashMap<>();

        public void setSrcChannelInfo(ChannelMediaRelayInfo srcInfo) {
            this.srcInfo = srcInfo;
        }

        public void setDestChannelInfo(String channelName, ChannelMediaRelayInfo destInfo) {
            destInfos.put(channelName, destInfo);
        }
    }
}
