// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.video.camera;

import java.util.List;

public class VideoCapture {
    public static class FrameRateRange {
    }

    /** The camera's state; no camera opens here, so none of these is called. */
    public interface VideoCaptureStateListener {
        FrameRateRange onSelectCameraFpsRange(List<FrameRateRange> supportedFpsRanges, FrameRateRange defaultFpsRange);

        void onCameraOpen();

        void onCameraCaptureError(int error, String msg);

        void onFirstCapturedFrame(int width, int height);

        void onCameraClosed();
    }
}
