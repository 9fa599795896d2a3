// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

public class ChannelMediaRelayConfiguration {
    public void setDestChannelInfo(String a0, ChannelMediaInfo a1) {  // GEN: configuration.setDestChannelInfo(destChannel, destInfo);
    }

    public void setSrcChannelInfo(ChannelMediaInfo a0) {  // GEN: configuration.setSrcChannelInfo(srcChannelInfo);
    }
    public void setDestChannelInfo(String a0, Object a1) {  // GEN: config.setDestChannelInfo(streamInfo.getStreamId(), info);
    }

    public void setSrcChannelInfo(Object a0) {  // GEN: config.setSrcChannelInfo(info);
    }
}
