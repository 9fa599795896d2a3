package com.rensavio.video.recorder;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Encodes the camera's preview frames (H.264) and the microphone's PCM (AAC) into an MP4 file.
 * Frames and sound may come from different threads.
 */
public class VideoRecorder {

    public interface OnStopListener {
        void onStopped();
    }

    private static final String VIDEO_MIME = "video/avc";
    private static final String AUDIO_MIME = "audio/mp4a-latm";
    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final long TIMEOUT_US = 10000L;

    private String outputPath;
    private int rotation = 0;
    private int width;
    private int height;
    private int previewFormat;
    private boolean mirror;
    private MediaCodec videoCodec;
    private MediaCodec audioCodec;
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted = false;
    private boolean semiPlanar = true;
    private long startNanos;
    private long audioSamples;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public String getOutputPath() {
        return outputPath;
    }

    /** Rotation of the recorded picture in degrees (0, 90, 180 or 270). */
    public void setRotation(int rotation) {
        this.rotation = rotation < 0 ? 0 : rotation;
    }

    /**
     * Sets up the encoders and the output file. mediaType is AudioRecorder's: without sound the
     * file holds the video only. Returns false when this device can't record it.
     */
    public synchronized boolean prepare(Camera.CameraInfo cameraInfo, int width, int height, int previewFormat,
                                        int mediaType, String outputPath) throws Exception {
        release();
        this.width = width;
        this.height = height;
        this.previewFormat = previewFormat;
        this.outputPath = outputPath;
        this.mirror = cameraInfo != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (previewFormat != ImageFormat.NV21 && previewFormat != ImageFormat.YV12) {
            return false;
        }
        videoCodec = MediaCodec.createEncoderByType(VIDEO_MIME);
        semiPlanar = supports(videoCodec, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        MediaFormat videoFormat = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, semiPlanar
                ? MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        videoCodec.start();
        if (mediaType == AudioRecorder.MEDIA_TYPE_VIDEO_AUDIO) {
            audioCodec = MediaCodec.createEncoderByType(AUDIO_MIME);
            MediaFormat audioFormat = MediaFormat.createAudioFormat(AUDIO_MIME, AUDIO_SAMPLE_RATE, 1);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioCodec.start();
        }
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(rotation);
        startNanos = System.nanoTime();
        audioSamples = 0;
        return true;
    }

    private static boolean supports(MediaCodec codec, int colorFormat) {
        try {
            for (int format : codec.getCodecInfo().getCapabilitiesForType(VIDEO_MIME).colorFormats) {
                if (format == colorFormat) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** One preview frame (NV21 or YV12, the size given to prepare). */
    public synchronized void writeVideoFrame(byte[] frame) {
        if (videoCodec == null || frame == null || frame.length < width * height * 3 / 2) {
            return;
        }
        byte[] yuv = toEncoderLayout(frame);
        long ptsUs = (System.nanoTime() - startNanos) / 1000L;
        queue(videoCodec, yuv, ptsUs, false);
        drain(videoCodec, true, false);
    }

    /** A chunk of 16-bit mono PCM at 16 kHz (AudioRecorder's). */
    public synchronized void writeAudioData(byte[] pcm) {
        if (audioCodec == null || pcm == null || pcm.length == 0) {
            return;
        }
        long ptsUs = audioSamples * 1000000L / AUDIO_SAMPLE_RATE;
        audioSamples += pcm.length / 2;
        queue(audioCodec, pcm, ptsUs, false);
        drain(audioCodec, false, false);
    }

    /** Ends the file on a worker thread, then tells the listener. */
    public void stop(final OnStopListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                finish();
                if (listener != null) {
                    listener.onStopped();
                }
            }
        }, "VideoRecorder-stop").start();
    }

    private synchronized void finish() {
        try {
            if (videoCodec != null) {
                queue(videoCodec, new byte[0], (System.nanoTime() - startNanos) / 1000L, true);
                drain(videoCodec, true, true);
            }
            if (audioCodec != null) {
                queue(audioCodec, new byte[0], audioSamples * 1000000L / AUDIO_SAMPLE_RATE, true);
                drain(audioCodec, false, true);
            }
        } catch (Exception ignored) {
        }
        release();
    }

    private synchronized void release() {
        if (videoCodec != null) {
            try {
                videoCodec.stop();
            } catch (Exception ignored) {
            }
            videoCodec.release();
            videoCodec = null;
        }
        if (audioCodec != null) {
            try {
                audioCodec.stop();
            } catch (Exception ignored) {
            }
            audioCodec.release();
            audioCodec = null;
        }
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception ignored) {
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
        videoTrack = -1;
        audioTrack = -1;
    }

    private void queue(MediaCodec codec, byte[] data, long ptsUs, boolean end) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        while (index < 0 && end) {
            drain(codec, codec == videoCodec, false);
            index = codec.dequeueInputBuffer(TIMEOUT_US);
        }
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        int length = 0;
        if (input != null && data.length > 0) {
            input.clear();
            length = Math.min(data.length, input.remaining());
            input.put(data, 0, length);
        }
        codec.queueInputBuffer(index, 0, length, ptsUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }

    private void drain(MediaCodec codec, boolean video, boolean untilEnd) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (video) {
                    videoTrack = muxer.addTrack(codec.getOutputFormat());
                } else {
                    audioTrack = muxer.addTrack(codec.getOutputFormat());
                }
                if (!muxerStarted && videoTrack >= 0 && (audioCodec == null || audioTrack >= 0)) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (output != null && muxerStarted && !config && bufferInfo.size > 0) {
                    output.position(bufferInfo.offset);
                    output.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(video ? videoTrack : audioTrack, output, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** NV21 (Y then VU) or YV12 (Y, V, U planes) to the encoder's NV12 or I420, mirrored for the front camera. */
    private byte[] toEncoderLayout(byte[] frame) {
        int ySize = width * height;
        int quarter = ySize / 4;
        byte[] out = new byte[ySize * 3 / 2];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int src = mirror ? row * width + (width - 1 - col) : row * width + col;
                out[row * width + col] = frame[src];
            }
        }
        int cw = width / 2;
        int ch = height / 2;
        for (int row = 0; row < ch; row++) {
            for (int col = 0; col < cw; col++) {
                int srcCol = mirror ? cw - 1 - col : col;
                byte u;
                byte v;
                if (previewFormat == ImageFormat.NV21) {
                    int src = ySize + row * width + srcCol * 2;
                    v = frame[src];
                    u = frame[src + 1];
                } else {
                    int src = row * cw + srcCol;
                    v = frame[ySize + src];
                    u = frame[ySize + quarter + src];
                }
                int dst = row * cw + col;
                if (semiPlanar) {
                    out[ySize + dst * 2] = u;
                    out[ySize + dst * 2 + 1] = v;
                } else {
                    out[ySize + dst] = u;
                    out[ySize + quarter + dst] = v;
                }
            }
        }
        return out;
    }

    /** Rotation of the recorded picture in degrees (as setRotation). */
    public void setOrientation(int orientation) {
        setRotation(orientation);
    }

    /** Prepares the recording (as prepare); false when this device can't record it. */
    public boolean start(Camera.CameraInfo cameraInfo, int width, int height, int previewFormat,
                         int mediaType, String outputPath) {
        try {
            return prepare(cameraInfo, width, height, previewFormat, mediaType, outputPath);
        } catch (Exception e) {
            return false;
        }
    }

    /** A chunk of the microphone's PCM (as writeAudioData). */
    public void writeAudioSample(byte[] pcm) {
        writeAudioData(pcm);
    }
}
