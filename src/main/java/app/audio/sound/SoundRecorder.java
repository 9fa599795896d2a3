package app.audio.sound;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音（单例）：用 AudioRecord 录 16kHz 单声道 PCM，停止后写成 wav 文件（RecordingFiles.getRecordingWavPath()）。
 * 录音中每秒回调一次已录时长，停止时再回调一次最终时长，然后回调文件路径和是否成功。
 */
public class SoundRecorder {

    public interface RecordCallback {
        void onTimeChanged(long millis);

        void onRecordFinished(String filePath, boolean success);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final long TICK_MILLIS = 1000L;

    private static SoundRecorder instance;

    private RecordCallback callback;
    private volatile boolean recording;
    private Thread recordThread;

    public static synchronized SoundRecorder getInstance() {
        if (instance == null) {
            instance = new SoundRecorder();
        }
        return instance;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始录音；正在录音时先停止上一段
     */
    public synchronized void startRecording() {
        stopRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "SoundRecorder");
        recordThread.start();
    }

    /**
     * 停止录音，等录音线程写完文件并回调结果；没有在录音时不做任何事
     */
    public void stopRecording() {
        Thread thread;
        synchronized (this) {
            thread = recordThread;
            recording = false;
            recordThread = null;
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    private void record() {
        String pcmPath = RecordingFiles.getRecordingPcmPath();
        String wavPath = RecordingFiles.getRecordingWavPath();
        if (pcmPath.isEmpty() || wavPath.isEmpty()) {
            recording = false;
            finish(wavPath, false);
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE * 2 / 10;
        }
        AudioRecord audioRecord = null;
        FileOutputStream out = null;
        long totalBytes = 0;
        long start = SystemClock.elapsedRealtime();
        long elapsed = 0;
        boolean ok = false;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            File pcmFile = new File(pcmPath);
            File parent = pcmFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(pcmFile);
            byte[] buffer = new byte[bufferSize];
            audioRecord.startRecording();
            long nextTick = TICK_MILLIS;
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("AudioRecord read " + read);
                }
                out.write(buffer, 0, read);
                totalBytes += read;
                elapsed = SystemClock.elapsedRealtime() - start;
                if (elapsed >= nextTick) {
                    nextTick += TICK_MILLIS;
                    RecordCallback cb = callback;
                    if (cb != null) {
                        cb.onTimeChanged(elapsed);
                    }
                }
            }
            out.close();
            out = null;
            writeWav(pcmPath, wavPath, totalBytes);
            ok = totalBytes > 0;
        } catch (Exception e) {
            ok = false;
        } finally {
            recording = false;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
        }
        RecordCallback cb = callback;
        if (cb != null && ok) {
            cb.onTimeChanged(elapsed);
        }
        finish(wavPath, ok);
    }

    private void finish(String path, boolean success) {
        RecordCallback cb = callback;
        if (cb != null) {
            cb.onRecordFinished(path, success);
        }
    }

    /**
     * 在 PCM 数据前加 44 字节的 wav 头
     */
    private static void writeWav(String pcmPath, String wavPath, long dataLength) throws IOException {
        byte[] data = new byte[8192];
        java.io.FileInputStream in = new java.io.FileInputStream(pcmPath);
        RandomAccessFile wav = new RandomAccessFile(wavPath, "rw");
        try {
            wav.setLength(0);
            int byteRate = SAMPLE_RATE * 2;
            wav.writeBytes("RIFF");
            wav.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
            wav.writeBytes("WAVE");
            wav.writeBytes("fmt ");
            wav.writeInt(Integer.reverseBytes(16));
            wav.writeShort(Short.reverseBytes((short) 1));
            wav.writeShort(Short.reverseBytes((short) 1));
            wav.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            wav.writeInt(Integer.reverseBytes(byteRate));
            wav.writeShort(Short.reverseBytes((short) 2));
            wav.writeShort(Short.reverseBytes((short) 16));
            wav.writeBytes("data");
            wav.writeInt(Integer.reverseBytes((int) dataLength));
            int len;
            while ((len = in.read(data)) > 0) {
                wav.write(data, 0, len);
            }
        } finally {
            in.close();
            wav.close();
        }
    }
}
