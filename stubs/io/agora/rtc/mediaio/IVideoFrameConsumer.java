// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.mediaio;

/** Takes the frames of a custom video source; the stand-in engine sends none anywhere. */
public interface IVideoFrameConsumer {
    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
