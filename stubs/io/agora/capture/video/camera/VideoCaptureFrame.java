// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.video.camera;

/** One camera frame: its format, texture, bytes and rotation. */
public class VideoCaptureFrame {
    public VideoCaptureFormat format;

    public byte[] image;

    public int rotation;

    public int textureId;

    public float[] textureTransform;

    public long timestamp;

    public VideoCaptureFrame(VideoCaptureFrame other) {
        if (other != null) {
            format = other.format;
            image = other.image;
            rotation = other.rotation;
            textureId = other.textureId;
            textureTransform = other.textureTransform;
            timestamp = other.timestamp;
        }
    }
}
