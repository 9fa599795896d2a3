package com.obdario.live.streaming.view.recorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import java.io.IOException;

/**
 * Records the screen (from a MediaProjection) to an MP4 file with the given video settings, and
 * the microphone when audio settings are given.
 */
public class ScreenRecorder {
    private final VideoEncodeConfig video;
    private final AudioEncodeConfig audio;
    private final int dpi;
    private final MediaProjection projection;
    private final String dstPath;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, int dpi, MediaProjection projection, String dstPath) {
        this.video = video;
        this.audio = audio;
        this.dpi = dpi;
        this.projection = projection;
        this.dstPath = dstPath;
    }

    public void startCapture() {
        if (mediaRecorder != null) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        if (audio != null) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(dstPath);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(video.width, video.height);
        recorder.setVideoEncodingBitRate(video.bitrate);
        recorder.setVideoFrameRate(video.framerate);
        if (audio != null) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(audio.bitRate);
            recorder.setAudioSamplingRate(audio.sampleRate);
            recorder.setAudioChannels(audio.channelCount);
        }
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            return;
        }
        mediaRecorder = recorder;
        if (projection != null) {
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", video.width, video.height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, recorder.getSurface(), null, null);
        }
        recorder.start();
    }

    public void stopCapture() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any frame arrived: the file is unusable and is left as is.
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }
}
