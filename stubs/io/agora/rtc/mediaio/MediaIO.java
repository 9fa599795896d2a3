// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.mediaio;

public class MediaIO {
    public static final String BufferType = "BufferType";

    public static final String CaptureType = "CaptureType";
}
