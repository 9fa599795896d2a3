package com.rensavio.video.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone (16-bit mono PCM) on its own thread and hands each chunk to the callback,
 * which passes it to VideoRecorder to be encoded with the video.
 */
public class AudioRecorder {

    /** Video only: the microphone can't be recorded. */
    public static final int MEDIA_TYPE_VIDEO = 0;
    /** Video with sound. */
    public static final int MEDIA_TYPE_VIDEO_AUDIO = 1;

    public interface Callback {
        void onRecordStarted();

        void onAudioData(byte[] encodedData);

        void onRecordFinished(boolean success);

        void onRecordStopped();
    }

    private int sampleRate = 44100;
    private Callback callback;
    private volatile boolean running = false;
    private volatile Thread thread;

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** MEDIA_TYPE_VIDEO_AUDIO when this device can record at the sample rate, else MEDIA_TYPE_VIDEO. */
    public int getMediaType() {
        return minBufferSize() > 0 ? MEDIA_TYPE_VIDEO_AUDIO : MEDIA_TYPE_VIDEO;
    }

    private int minBufferSize() {
        return AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecorder");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        thread = null;
    }

    private void record() {
        int bufferSize = Math.max(minBufferSize(), 2048);
        AudioRecord audioRecord = null;
        boolean success = false;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            if (callback != null) {
                callback.onRecordStarted();
            }
            byte[] buffer = new byte[2048];
            while (running && thread == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0 && callback != null) {
                    byte[] chunk = new byte[read];
                    System.arraycopy(buffer, 0, chunk, 0, read);
                    callback.onAudioData(chunk);
                }
            }
            success = true;
        } catch (Exception e) {
            running = false;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
            if (callback != null) {
                callback.onRecordFinished(success);
                callback.onRecordStopped();
            }
        }
    }

    /** The recording's events under the names the small video recorder listens with. */
    public interface Listener {
        void onRecordStart();

        void onRecordStop();

        /** A chunk of PCM from the microphone. */
        void onRecordSample(byte[] bytes);

        void onStateChanged(boolean isRunning);
    }

    public void setListener(final Listener listener) {
        if (listener == null) {
            setCallback(null);
            return;
        }
        setCallback(new Callback() {
            @Override
            public void onRecordStarted() {
                listener.onRecordStart();
                listener.onStateChanged(true);
            }

            @Override
            public void onAudioData(byte[] encodedData) {
                listener.onRecordSample(encodedData);
            }

            @Override
            public void onRecordFinished(boolean success) {
            }

            @Override
            public void onRecordStopped() {
                listener.onRecordStop();
                listener.onStateChanged(false);
            }
        });
    }

    /** What can be recorded here (getMediaType): MEDIA_TYPE_VIDEO_AUDIO, or MEDIA_TYPE_VIDEO without a microphone. */
    public int getState() {
        return getMediaType();
    }
}
