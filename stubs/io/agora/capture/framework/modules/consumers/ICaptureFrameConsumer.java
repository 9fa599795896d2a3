// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.framework.modules.consumers;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.capture.framework.modules.channels.VideoChannel;

public interface ICaptureFrameConsumer {
    public boolean onInitialize(IVideoFrameConsumer videoFrameConsumer);

    public boolean onStart();

    public int getBufferType();

    public int getCaptureType();

    public int getContentHint();

    public void onConsumeFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context);

    public void onDispose();

    public void onStop();
}
