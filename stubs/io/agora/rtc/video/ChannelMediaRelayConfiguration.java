// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

public class ChannelMediaRelayConfiguration {
    public void setDestChannelInfo(String a0, ChannelMediaInfo a1) {
    }

    public void setSrcChannelInfo(ChannelMediaInfo a0) {
    }
}
