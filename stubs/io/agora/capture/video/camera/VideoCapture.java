// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.video.camera;

public class VideoCapture {
    public static class FrameRateRange {
    }

    public interface VideoCaptureStateListener {
    }
}
