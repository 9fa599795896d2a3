// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.mediaio;

public class MediaIO {
    public enum BufferType {
        TEXTURE
    }

    public enum CaptureType {
        CAMERA
    }
}
