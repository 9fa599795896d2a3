/*
 * Plays audio from a URL through a single shared MessageSoundManager, using a cached local copy
 * when one exists and downloading the file first when it does not. Each URL maps to a file under
 * FileManager.AUDIO_PATH named by an MD5 hash of the URL, so a URL that has been downloaded once
 * is played from disk afterwards. Playback states and download progress are turned into calls on
 * OnAudioPlayListener. mPlayToken ties each download to the request that started it, so a download
 * that finishes after a newer play or download request is not played.
 */
package com.obdario.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdario.model.net.FileDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.milenex.manager.MessageSoundManager;
import com.milenex.manager.MessageSoundManager.MessageSoundRecord;
import com.milenex.manager.MessageSoundManager.MessageSoundTrack;
import com.milenex.manager.MessageSoundManager.iMessageSoundCallBack;

import java.io.File;

/**
 * 音频播放工具类
 */
public class AudioPlayUtil {
    private static final String AUDIO_SAVE_PATH = FileManager.AUDIO_PATH;
    public static final int ERROR_FILE_NOT_FOUND = 0;

    private MessageSoundManager mMSM;
    /**
     * Incremented on each play or download request; a finished download plays only if it is still the latest.
     */
    private int mPlayToken;
    private static AudioPlayUtil INSTANCE;

    public static synchronized AudioPlayUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AudioPlayUtil();
        }
        return INSTANCE;
    }

    private AudioPlayUtil() {
        mMSM = new MessageSoundManager();
    }

    /**
     * 根据链接播放
     *
     * @param playUrl
     * @param audioPlayListener
     */
    public void play(String playUrl, OnAudioPlayListener audioPlayListener) {
        // 播放暂停其它地方播放的音乐
        mMSM.stopSoundByInternal();
        // The cache name is the MD5 name of the full URL, so URLs that differ only in their query
        // string get separate files.
        String audioFileName = getAudioFileName(playUrl);
        File localAudioFile = new File(AUDIO_SAVE_PATH, audioFileName);

        if (localAudioFile.exists()) { // 优先查看本地缓存文件是否存在
            play(localAudioFile, audioPlayListener);
        } else {
            download(playUrl, localAudioFile.getPath(), audioPlayListener);// 本地文件不存在，通过远程连接下载文件
        }
    }

    private String getAudioFileName(String audioUrl) {
        FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        return fileNameGenerator.generate(audioUrl);
    }

    /**
     * Bumps the token so that any pending download is ignored. It then replaces the manager's
     * single listener, so from here on only the new audioPlayListener receives track events.
     */
    public void play(File audioFile, final OnAudioPlayListener audioPlayListener) {
        mPlayToken++;
        mMSM.setPlayModel(true);
        mMSM.m_messageSoundListener = new SimpleMessageSoundCallBack() {
            @Override
            public void TrackEventActivated(MessageSoundTrack mst, final int PlayState) {
                // -1 失败，0 开始，1 播放中，2 完毕
                switch (PlayState) {
                case 0:
                    if (audioPlayListener != null) {
                        audioPlayListener.onStart();
                    }
                    break;
                case 1:
                    if (audioPlayListener != null) {
                        audioPlayListener.onPlaying();
                    }
                    break;
                case 2:
                    if (audioPlayListener != null) {
                        audioPlayListener.onFinish();
                    }
                    break;
                // Every playback failure is reported with ERROR_FILE_NOT_FOUND, the only error
                // code defined here.
                case -1:
                    if (audioPlayListener != null) {
                        audioPlayListener.onError(ERROR_FILE_NOT_FOUND);
                    }
                    break;
                }
            }
        };

        mMSM.playSoundByInternal(audioFile.getPath());
    }

    public void download(String netUrl, String dstFilePath, final OnAudioPlayListener audioPlayListener) {
        // Takes and captures a fresh token. The no-argument Handler binds to the calling thread's
        // Looper, so this must be called on a thread that has one, and the callbacks run on that
        // thread.
        final int playToken = ++mPlayToken;
        FileDownloader fileDownloader = new FileDownloader(netUrl, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 2022 下载中，2023 下载完成，2024 下载失败
                switch (msg.what) {
                case 2022:
                    if (audioPlayListener != null) {
                        audioPlayListener.onDownloading();
                    }
                    break;
                case 2023:
                    // A download that completes after another play or download has started is
                    // dropped without playing.
                    if (playToken != mPlayToken) {
                        break;
                    }
                    String resultPath = (String) msg.obj;
                    boolean isSuccess = false;
                    // Success requires a non-empty result path that exists on disk. In every other
                    // case the listener receives an error.
                    if (!TextUtils.isEmpty(resultPath)) {
                        File resultFile = new File(resultPath);
                        if (resultFile.exists()) {
                            isSuccess = true;
                            play(resultFile, audioPlayListener);
                        }
                    }
                    if (!isSuccess) {
                        if (audioPlayListener != null) {
                            audioPlayListener.onError(ERROR_FILE_NOT_FOUND);
                        }
                    }
                    break;
                // Unlike completion, failures and progress are reported whether or not this
                // request is still the latest one.
                case 2024:
                    if (audioPlayListener != null) {
                        audioPlayListener.onError(ERROR_FILE_NOT_FOUND);
                    }
                    break;
                }
            }
        });
        fileDownloader.setDownFileUrl(netUrl);
        fileDownloader.setSavePath(dstFilePath);
        // downFile is called last, after both the URL and the save path have been set.
        fileDownloader.downFile();
    }

    /**
     * Stops the current sound without changing mPlayToken, so a download still in flight will
     * start playing when it completes.
     */
    public void stop() {
        mMSM.stopSoundByInternal();
        mMSM.setPlayModel(true);
    }

    public interface OnAudioPlayListener {
        /** 下载中 */
        public void onDownloading();

        /** 开始播放 */
        public void onStart();

        /** 播放中 */
        public void onPlaying();

        /** 播放完毕 */
        public void onFinish();

        /** 播放失败 */
        public void onError(int errorCode);
    }

    /**
     * No-op implementation of the manager callback, so play(File) only needs to override the track
     * event. As an inner class, each instance keeps a reference to its AudioPlayUtil.
     */
    public class SimpleMessageSoundCallBack implements iMessageSoundCallBack {

        public void RecordEventActivated(MessageSoundRecord msr, boolean bSendOk) {

        }

        public void RecordTimerChange(MessageSoundRecord msr, long TimerCount, float TimeSpan) {

        }

        public void TrackEventActivated(MessageSoundTrack mst, int PlayState) {

        }

        public void TrackTimerChange(MessageSoundTrack mst, long CurPosition, float TimerSpan) {

        }
    }
}
