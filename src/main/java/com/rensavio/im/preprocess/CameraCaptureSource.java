/*
 * Passes frames from the camera manager's off-screen pipeline to the RTC engine's video frame
 * consumer as textures. The engine drives the order: onInitialize stores the consumer and
 * registers with the manager, onStart lets frames through, onStop blocks them and drops the
 * consumer, and onDispose unregisters. Frames are forwarded only between onStart and onStop while
 * a consumer is set.
 */
package com.rensavio.im.preprocess;

import android.opengl.GLES20;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.consumers.ICaptureFrameConsumer;
import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

/**
 * 创建描述：摄像机捕获源
 */

public class CameraCaptureSource implements ICaptureFrameConsumer, IVideoSource {
    private final CameraVideoManager cameraManager;
    /**
     * volatile so that writes from the lifecycle callbacks are seen by the thread that calls
     * onConsumeFrame.
     */
    private volatile IVideoFrameConsumer consumer;
    private volatile boolean started;

    public CameraCaptureSource(CameraVideoManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onConsumeFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context) {
        // Frames arriving before onStart or after onStop are dropped.
        if (!started) {
            return;
        }
        // pixel format of the texture: 10 for a 2D texture, 11 otherwise
        int textureType = (frame.format.getTexFormat() ==
                GLES20.GL_TEXTURE_2D) ? 10 : 11;
        // A frame that passed the started check just as onStop ran can find the consumer already
        // null.
        if (null != consumer) {
            consumer.consumeTextureFrame(
                    frame.textureId,
                    textureType,
                    frame.format.getWidth(),
                    frame.format.getHeight(),
                    frame.rotation,
                    frame.timestamp,
                    frame.textureTransform
            );
        }
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer videoFrameConsumer) {
        consumer = videoFrameConsumer;
        // Frames start arriving here but are ignored until onStart.
        cameraManager.attachOffScreenConsumer(this);
        return true;
    }

    @Override
    public boolean onStart() {
        started = true;
        return true;
    }

    @Override
    public void onStop() {
        started = false;
        // After this, onStart alone forwards nothing; the consumer comes back only through
        // onInitialize.
        consumer = null;
    }

    @Override
    public void onDispose() {
        // Unregistered first so the manager stops delivering frames to this source.
        cameraManager.detachOffScreenConsumer(this);
        started = false;
        consumer = null;
    }

    @Override
    public int getBufferType() {
        // Matches the texture frames handed over in onConsumeFrame.
        return MediaIO.BufferType.TEXTURE.intValue();
    }

    @Override
    public int getCaptureType() {
        return MediaIO.CaptureType.CAMERA.intValue();
    }

    @Override
    public int getContentHint() {
        return 0;
    }
}
