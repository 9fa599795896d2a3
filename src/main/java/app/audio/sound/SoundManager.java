/*
 * Records microphone audio and plays audio files, each on a worker thread that reports through
 * SoundListener. startRecord stops any earlier RecordThread, then creates, prepares and starts a
 * new one. That thread reads 640-byte frames at 16000 Hz, runs each through M2.Process, and hands
 * 2048-byte blocks to com.aac.b.e under the handle com.aac.b.h returns for a timestamped .aac
 * path. play sets the playback format from the file suffix, stops any current TrackThread and
 * starts a new one that writes the buffers filled by com.aac.b.d to an AudioTrack.
 */
package app.audio.sound;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.AppStorage;
import com.milenex.ap.M2;
import com.obdario.control.tools.AppLogs;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SoundManager {

    /**
     * Shared by all recorders: each RecordThread constructor overwrites it with the minimum
     * AudioRecord buffer rounded up to whole frames.
     */
    public static int recordBufferSize;
    /**
     * Overwritten by each TrackThread constructor with the buffer size for its sample rate; 320
     * holds only until the first TrackThread exists.
     */
    static int playBufferSize = 320;
    public SoundListener listener = null;
    RecordThread recordThread = null;
    TrackThread playThread = null;
    /**
     * The recorder writes its final padded blocks and calls com.aac.b.b only while this is 0.
     */
    int pendingFlush = 0;
    private boolean playing = false;
    /**
     * Set by parseFormat and read by the next TrackThread constructor.
     */
    private boolean isDatFormat = false;

    static {
        // Loads the aac and ap native libraries once, when the class initializes, before any
        // thread is created.
        AppLogs.printLog("", "Loading sua library...");
        System.loadLibrary("aac");
        System.loadLibrary("ap");
    }

    /**
     * needDelay true runs playback on the new thread; false runs it on the caller's thread through
     * playFile, which blocks until playback ends.
     */
    private void startTrack(String filePath, boolean needDelay) {
        stopTrack();
        TrackThread thread = createTrack(filePath);
        this.playThread = thread;
        if (needDelay) {
            thread.start();
        } else {
            thread.playFile();
        }
        playing = true;
    }

    /**
     * Only .aac and .dat change the flag, so any other suffix, or a path without a dot, keeps the
     * previous value in force.
     */
    private void parseFormat(String filePath){
        int index = filePath.lastIndexOf(".");
        if (index > -1) {
            String suffix = filePath.substring(index,filePath.length());
            com.obdario.control.tools.AppLogs.e("MessageSoundManager","suffix=="+suffix);
            if (".aac".equals(suffix)){
                isDatFormat = false;
            } else if (".dat".equals(suffix)){
                isDatFormat = true;
            }
        }
    }


    /**
     * Reads little-endian 16-bit samples, with the high byte signed and the low byte unsigned. It
     * averages their absolute values and divides by 128, all in integer arithmetic. For 640 bytes
     * where every sample is 1280, the average is 1280 and the result is 10.0. A trailing odd byte
     * is ignored.
     */
    public float computeAmplitude(byte[] pcmBytes) {
        int length = pcmBytes.length;
        long temp = 0L;
        int i = 0;
        while (i < length - 1) {
            temp += (long) Math.abs(((pcmBytes[i + 1] * 256) + (pcmBytes[i] & 0xFF)));
            i += 2;
        }
        return (temp / ((long) (length / 2))) / 128;
    }

    /**
     * Track events used here are 1 when playback starts and 2 when it ends or fails midway. Event
     * -1 is sent when the file is missing or the track is not initialized.
     */
    public interface SoundListener {
        void RecordEventActivated(RecordThread recordThread, boolean stopped);

        void RecordTimerChange(RecordThread recordThread, long elapsedMillis, float amplitude);

        void TrackEventActivated(TrackThread trackThread, int event);

        void TrackTimerChange(TrackThread trackThread, long elapsedMillis, float amplitude);
    }

    public class RecordThread extends Thread {
        protected SoundListener listener = null;
        protected String currentFilePath = null;
        protected long totalBytesRead = 0;
        protected int sampleRate;
        protected int frameBytes;
        protected byte[] frameBuffer;
        protected AudioRecord audioRecord;
        protected boolean recording;
        protected String textDir;
        private  int frameSize = 2048;
        com.aac.b encoder = new com.aac.b();
        public M2 audioProcessor = null;
        private int channelCount = 2;

        InputStream input = null;
        FileOutputStream output = null;

        public RecordThread() {
            setName("imsr");
            this.sampleRate = 16000;
            // 16000 / 25 = 640 bytes, which is 320 16-bit samples or 20 ms of mono audio.
            this.frameBytes = this.sampleRate / 25;
            this.audioRecord = null;
            if (this.audioProcessor == null) {
                this.audioProcessor = new M2();
            }
            // M2 receives the sample rate and 16000 / 50 = 320 before any frame is processed.
            this.audioProcessor.Init(this.sampleRate, this.sampleRate / 50, 2);
            // Channel constant 2 is the legacy mono configuration and format 2 is 16-bit PCM,
            // matching the AudioRecord built in prepare.
            int minSize = AudioRecord.getMinBufferSize(this.sampleRate, 2, 2);
            if (minSize < 0) {
                minSize = 0;
            }
            // Rounds up to whole frames. For example, a minimum of 1300 bytes becomes 3 frames,
            // 1920 bytes, while a negative error value was clamped to 0 above.
            SoundManager.recordBufferSize = ((minSize / this.frameBytes) + (minSize % this.frameBytes == 0 ? 0 : 1)) * this.frameBytes;
            this.frameBuffer = new byte[this.frameBytes];
        }

        public String getFilePath() {
            return this.currentFilePath;
        }

        /**
         * Must run before start, because run uses audioRecord at once. It also sets channelCount
         * to 1, replacing the initial 2.
         */
        public void prepare() {
            channelCount = 1;
                this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, 2, 2, SoundManager.recordBufferSize);
            this.recording = true;
            setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        public void run() {
            // Each recording gets a new file named by the current time in milliseconds, visible
            // through getFilePath once run has begun.
            this.currentFilePath =AppStorage.audioPath+"/"+System.currentTimeMillis()+".aac";
            this.textDir = AppStorage.audioPath+"/text";
            long aacEncoder = 0;
            com.aac.a audioConfig = com.aac.b.c(0);
            aacEncoder = com.aac.b.h(this.sampleRate, 32000, channelCount, this.currentFilePath, audioConfig);
            // pcmBuf holds two 2048-byte blocks, so a 640-byte frame always fits on top of up to
            // 2047 leftover bytes.
            int frameSizeLen = frameSize * 2;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                int bufferSize = this.frameBytes;
                byte[] srcBuffer = new byte[bufferSize];
                byte[] pcmBuf = new byte[frameSizeLen];
                this.audioRecord.startRecording();
                int pcmBufLen = 0;
                int readSize = bufferSize;
                int obtained = 0;
                if (this.listener != null) {
                    this.listener.RecordTimerChange(this, 0, 0);
                }
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (!this.recording) {
                        break;
                    }
                    // Reads into frameBuffer after the bytes already obtained, so short reads
                    // build up one full 640-byte frame.
                    int readBytes = this.audioRecord.read(this.frameBuffer, obtained, readSize);
                    // A negative read rebuilds the recorder, then tries once more after a 5 ms
                    // pause. Recording ends if the second attempt is not initialized either. Any
                    // partial frame is dropped because obtained is reset at the loop's end.
                    if (readBytes < 0) {
                        boolean sleeped = false;
                        releaseRecorder(false);
                        try {
                            this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, 2, 2, SoundManager.recordBufferSize);
                            if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                                sleeped = true;
                                SystemClock.sleep(5);
                                releaseRecorder(false);
                                this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, 2, 2, SoundManager.recordBufferSize);
                                if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                                    releaseRecorder(false);
                                    break;
                                }
                            } else {
                                SystemClock.sleep(2);
                            }
                            if (sleeped) {
                                SystemClock.sleep(2);
                            }
                            this.audioRecord.startRecording();
                        } catch (Exception e) {
                        }
                        readSize = this.frameBytes;
                    } else {
                        obtained += readBytes;
                        if (obtained < this.frameBytes) {
                            // 帧未读满，继续读取剩余部分
                            readSize = this.frameBytes - obtained;
                            // continue skips the reset of obtained at the end of the loop, so the
                            // next read fills the rest of the frame.
                            continue;
                        } else {
                            readSize = this.frameBytes;
                            this.audioProcessor.Process(this.frameBuffer, srcBuffer);
                            int length = sampleRate /25;
                            for (int i = 0; i < length; i++) {
                                pcmBuf[pcmBufLen + i] = srcBuffer[i];
                            }

                            pcmBufLen = length + pcmBufLen;
                            // Trace: after four frames pcmBufLen is 2560, so the first 2048 bytes
                            // are passed on and the remaining 512 move to the front.
                            if(pcmBufLen>=frameSize) {
                                com.aac.b.e(aacEncoder, pcmBuf, frameSize);
                                pcmBufLen = pcmBufLen - frameSize;
                                for(int i = 0; i < pcmBufLen; i++) {
                                    pcmBuf[i] = pcmBuf[frameSize+i];
                                }
                            }
                        }
                        this.totalBytesRead += (long) readBytes;
                        // Elapsed time and amplitude sent to the listener come from the frame as
                        // read, not from srcBuffer.
                        long currentTimeMillis = System.currentTimeMillis() - startTime;
                        float computeAmplitude = SoundManager.this.computeAmplitude(this.frameBuffer);
                        if (this.listener != null) {
                            this.listener.RecordTimerChange(this, currentTimeMillis, computeAmplitude);
                        }
                    }
                    obtained = 0;
                }
                // Leftover bytes are padded with zeros to a full 2048-byte block and passed on. A
                // second, all-zero block follows before the handle goes to com.aac.b.b.
                if (SoundManager.this.pendingFlush == 0) {
                    for (int i=pcmBufLen; i<frameSize; i++ ) {
                        pcmBuf[i] = 0;
                    }
                    com.aac.b.e(aacEncoder, pcmBuf, frameSize);
                    for (int i=0; i<pcmBufLen; i++ ) {
                        pcmBuf[i] = 0;
                    }
                    com.aac.b.e(aacEncoder, pcmBuf, frameSize);

                    com.aac.b.b(aacEncoder);
                }
                // The recorder is released here on the recording thread, after which
                // RecordEventActivated reports stopped as true.
                releaseRecorder(true);
                this.frameBuffer = null;
                if (this.listener != null) {
                    this.listener.RecordEventActivated(this, true);
                }
            } catch (Exception e2) {
                releaseRecorder(true);
                AppLogs.printException(e2);
                if (this.listener != null) {
                    // After an exception, stopped is true only if stopRecording had already been
                    // called.
                    this.listener.RecordEventActivated(this, !this.recording);
                }
            }
        }

        /**
         * recording is cleared so the loop in run stops at its next check. The recorder is then
         * released by the recording thread itself once it leaves the loop.
         */
        protected void stopRecording() {
            this.recording = false;
            System.gc();
        }

        /**
         * isfinal false only drops the AudioRecord, as during recovery in run. True also closes
         * the input and output streams if they are set. Errors from stop or release are swallowed
         * so audioRecord is always nulled.
         */
        void releaseRecorder(boolean isfinal) {
            try {
                if (this.audioRecord != null) {
                    this.audioRecord.stop();
                    this.audioRecord.release();
                }
            } catch (Exception e2) {
            }
            this.audioRecord = null;
            if (isfinal) {
                try {
                    if (this.input != null) {
                        this.input.close();
                    }
                    if (this.output != null) {
                        this.output.close();
                    }
                } catch (Exception e3) {
                }
            }
        }
    }

    public class TrackThread extends Thread {
        protected byte[] pcmBuffer;
        protected AudioTrack audioTrack;
        boolean finished;
        protected SoundListener listener;
        protected String filePath;
        protected boolean playing;
        int sampleRate;
        private String textDir;

        /**
         * Reads the outer isDatFormat, so parseFormat must run first: .dat plays at 32000 Hz
         * stereo and other files at 16000 Hz mono. The buffer is (sampleRate / 8000) * 2048 bytes,
         * which is 4096 or 8192, and it replaces the shared playBufferSize. An exception leaves
         * audioTrack null and is only logged.
         */
        public TrackThread() {
            this.sampleRate = 0;
            this.pcmBuffer = null;
            this.finished = false;
            this.listener = null;
            this.filePath = null;
            this.playing = false;
            this.audioTrack = null;
            this.textDir = null;
            this.textDir = AppStorage.audioPath+"/text2";
            AppStorage.createFileIfAbsent(new File(textDir),false);
            this.audioTrack = null;
            setName("imst");
            try {
                this.playing = true;
                int channel;
                if (isDatFormat){
                    this.sampleRate = 32000;
                    channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                } else {
                    this.sampleRate = 16000;
                    channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                }
                int nBufSize = (this.sampleRate / 8000) * 2048;
                Logger.debugTagged("MessageSoundManager", "getInCallPlayStreamType==" + getStreamType() + " m_play_samplerate==" + sampleRate + " channel==" + channel + "  nBufSize==" + nBufSize);
                    playBufferSize = nBufSize;
                    this.audioTrack = new AudioTrack(getStreamType(), this.sampleRate, channel, 2, playBufferSize, AudioTrack.MODE_STREAM);
                this.pcmBuffer = new byte[playBufferSize];
            } catch (Exception ex) {
                AppLogs.printException(ex);
            }
        }

        void releaseTrack(boolean bw) {
            try {
                if (this.audioTrack != null) {
                    AudioTrack audioTrack = this.audioTrack;
                    // Locking the track object keeps stop and release from overlapping the play
                    // call in run.
                    synchronized (audioTrack) {
                        try {
                            this.audioTrack.stop();
                            this.audioTrack.release();
                        } catch (Exception exception) {
                        }
                        this.audioTrack = null;

                    }
                }
            } catch (Exception e) {
                AppLogs.printException(e);
                this.audioTrack = null;
            }
        }

        void notifyEvent(int nEvent) {
            if (this.listener != null) {
                this.listener.TrackEventActivated(this, nEvent);
            }
        }

        /**
         * Runs playback on the calling thread, blocking it until decoding ends or stopPlayback
         * clears playing.
         */
        public void playFile() {
            this.playing = true;
            run();
        }

        void finishPlayback(int nError) {
            releaseTrack(true);
            notifyEvent(-1);
        }

        protected void stopPlayback() {
            this.playing = false;
            // finished marks a stop asked for by the caller, which suppresses completion event 2
            // at the end of run.
            this.finished = true;
            releaseTrack(true);
        }

        @Override
        public void run() {
            int idx = 0;
            long timeBegin = 0;

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            if (!AppStorage.isFileExists(this.filePath)) {
                finishPlayback(-1);
                return;
            }
            // State 1 is AudioTrack.STATE_INITIALIZED; a missing file or an uninitialized track
            // ends with event -1 before playback starts.
            if (this.audioTrack != null && this.audioTrack.getState() != 1) {
                finishPlayback(-1);
                return;
            }

            // 解码音频文件并播放
            com.aac.a audioConfig = null;
            long aac_handle = 0;

            try {
                timeBegin = System.currentTimeMillis();
                notifyEvent(1);

                // Opening and closing the file first makes an unreadable file fail here, in the
                // catch block that reports event 2.
                new FileInputStream(this.filePath).close();
                System.gc();

                if (this.audioTrack != null) {
                    AudioTrack audioTrack = this.audioTrack;
                    synchronized (audioTrack) {
                        this.audioTrack.play();
                    }
                }

                audioConfig = com.aac.b.c(0);
                aac_handle = com.aac.b.g(this.filePath, this.sampleRate,  1, audioConfig);
                AppLogs.printLog("sound result openDecoder " + aac_handle);
                // Values -1 and 1101 from com.aac.b.g count as a failed open, and run then ends
                // without another event.
                if (aac_handle != -1 && aac_handle != 1101) {
                    this.pcmBuffer = new byte[playBufferSize];
                    while (this.playing) {
                        audioConfig = com.aac.b.c(playBufferSize);
                        // Any non-zero result ends the loop; the byte count written to the track
                        // comes from com.aac.b.f on the same config.
                        int result = com.aac.b.d(aac_handle, this.pcmBuffer, audioConfig);
                        AppLogs.printLog("sound result decode:" + result);
                        if(result != 0) {
                            break;
                        }
                        if (this.audioTrack != null && this.playing) {
                            this.audioTrack.write(this.pcmBuffer, 0, com.aac.b.f(audioConfig));
                        }
                        long currentTimeMillis = System.currentTimeMillis() - timeBegin;
                        float computeAmplitude = SoundManager.this.computeAmplitude(this.pcmBuffer);
                        if (SoundManager.this.listener != null) {
                            SoundManager.this.listener.TrackTimerChange(this, currentTimeMillis, computeAmplitude);
                        }
                    }
                    // 640 zero bytes are written after the last data before the track is released.
                    // Event 2 follows unless stopPlayback set finished.
                    idx=0;
                    while (idx<640) {
                        this.pcmBuffer[idx] = 0;
                        idx++;
                    }
                    this.audioTrack.write(this.pcmBuffer, 0, 640);
                    releaseTrack(true);
                    if (!this.finished) {
                        notifyEvent(2);
                    }

                }
            } catch (Exception e3) {
                // playing is cleared first, so the check below depends only on finished: an error
                // during normal play reports 2, and one after stopPlayback reports nothing.
                this.playing = false;
                releaseTrack(true);
                AppLogs.printException("播放故障:", e3);
                if (!this.playing && !this.finished) {
                    notifyEvent(2);
                }
            }finally {
                System.gc();
            }
        }

        @Override
        public void start() {
            // Setting playing before super.start makes the loop in run see true at its first
            // check.
            this.playing = true;
            super.start();
        }
    }

    /**
     * Both branches return 3, which is AudioManager.STREAM_MUSIC.
     */
    public int getStreamType() {
        if (Build.MODEL.equalsIgnoreCase("MB860")) {
            return 3;
        }
        return 3;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    /**
     * A null or empty path is ignored. Otherwise the suffix is parsed first, so the new
     * TrackThread constructor sees the matching isDatFormat.
     */
    public void play(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            parseFormat(filePath);
            startTrack(filePath, true);
        }
    }

    /**
     * The listener is copied at creation, so later changes to SoundManager.listener miss this
     * thread's track events. TrackTimerChange, however, reads the outer listener directly.
     */
    TrackThread createTrack(String filePath) {
        TrackThread playThread = new TrackThread();
        playThread.filePath = filePath;
        playThread.listener = this.listener;
        return playThread;
    }

    public void setSpeakerOn(boolean speakerOn) {
        if (speakerOn) {
            MyAudioMng.setSpeakerOn(true);
        } else {
            MyAudioMng.setSpeakerOn(false);
        }
    }

    /**
     * A previous recorder is only asked to stop; it finishes and releases on its own thread while
     * the new one starts. The listener is attached before start so run sees it, and the method
     * always returns true.
     */
    public boolean startRecord() {
        synchronized (this) {
            if (this.recordThread != null) {
                this.recordThread.stopRecording();
            }
            this.recordThread = new RecordThread();
            this.recordThread.prepare();
        }
        this.recordThread.listener = this.listener;
        this.recordThread.start();
        return true;
    }

    /**
     * Returns false only when no recorder was ever started. The field keeps the stopped thread, so
     * later calls still return true.
     */
    public boolean stopRecord() {
        if (this.recordThread == null) {
            return false;
        }
        this.recordThread.stopRecording();
        return true;
    }

    /**
     * The old thread is stopped under its own lock and dropped, and its run then ends without the
     * completion event.
     */
    public boolean stopTrack() {
        TrackThread trackThread = this.playThread;
        if (trackThread != null) {
            synchronized (trackThread) {
                this.playThread.stopPlayback();
                this.playThread = null;
            }
        }
        this.playing = false;
        return true;
    }

    /**
     * startPlay forwards to play, and stop and stopPlay below both forward to stopTrack.
     */
    public void startPlay(String filePath) {
        play(filePath);
    }

    public boolean stop() {
        return stopTrack();
    }

    public boolean stopPlay() {
        return stopTrack();
    }

    /**
     * setActive, setPlayEnabled, setPlaybackState and setSpeakerMode all forward straight to
     * setSpeakerOn.
     */
    public void setActive(boolean speakerOn) {
        setSpeakerOn(speakerOn);
    }

    public void setPlayEnabled(boolean speakerOn) {
        setSpeakerOn(speakerOn);
    }

    public void setPlaybackState(boolean speakerOn) {
        setSpeakerOn(speakerOn);
    }

    public void setSpeakerMode(boolean speakerOn) {
        setSpeakerOn(speakerOn);
    }
}
