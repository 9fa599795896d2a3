// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.capture.framework.modules.processors;

import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.capture.framework.modules.channels.VideoChannel;

public interface IPreprocessor {
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context);

    public void enablePreProcess(boolean bEnabled);

    public void initPreprocessor();

    public void releasePreprocessor(VideoChannel.ChannelContext channelContext);
}
