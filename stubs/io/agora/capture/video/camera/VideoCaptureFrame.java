// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public String format;

    public String image;

    public String rotation;

    public String textureId;

    public String textureTransform;

    public String timestamp;

    public VideoCaptureFrame(VideoCaptureFrame a0) {
    }
}
