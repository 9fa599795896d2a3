// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

public class ChannelMediaRelayConfiguration {
    public void setDestChannelInfo(String a0, ChannelMediaInfo a1) {
    }

    public void setSrcChannelInfo(ChannelMediaInfo a0) {
    }
    public void setDestChannelInfo(String a0, Object a1) {
    }

    public void setSrcChannelInfo(Object a0) {
    }
}
