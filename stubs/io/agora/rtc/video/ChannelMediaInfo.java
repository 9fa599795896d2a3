// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

public class ChannelMediaInfo {
    public ChannelMediaInfo(String a0, String a1, int a2) {
    }
}
