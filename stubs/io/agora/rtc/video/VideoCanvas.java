// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 279;
}
