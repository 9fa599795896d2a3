// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.framework.modules.channels;

public class VideoChannel {
    public static class ChannelContext {
    }
}
