package app.audio.sound;

/**
 * 录音（单例），同 SoundRecorder：start 开始，release 停止并回调结果
 */
public class RecordManager extends SoundRecorder {

    public interface RecordCallback {
        void onElapsed(long elapsedMillis);

        void onResult(String path, boolean success);
    }

    private static RecordManager manager;

    public static synchronized RecordManager getInstance() {
        if (manager == null) {
            manager = new RecordManager();
        }
        return manager;
    }

    public void setCallback(final RecordCallback callback) {
        if (callback == null) {
            setCallback((SoundRecorder.RecordCallback) null);
            return;
        }
        setCallback(new SoundRecorder.RecordCallback() {
            @Override
            public void onTimeChanged(long millis) {
                callback.onElapsed(millis);
            }

            @Override
            public void onRecordFinished(String filePath, boolean success) {
                callback.onResult(filePath, success);
            }
        });
    }

    public void start() {
        startRecording();
    }

    public void release() {
        stopRecording();
    }
}
