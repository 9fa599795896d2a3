package com.obdario.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放提示音、铃声（raw 资源）或本地音频文件，同一时间只播放一个
 */
public class SoundPlayer {

    private static MediaPlayer player;
    private static Context appContext;

    private static synchronized void start(MediaPlayer mediaPlayer, boolean loop) {
        stopTrack();
        if (mediaPlayer == null) {
            return;
        }
        player = mediaPlayer;
        player.setLooping(loop);
        player.start();
    }

    /** 播放 raw 资源，loop 为 true 时循环播放（如来电铃声） */
    public static void play(Context context, int rawResId, boolean loop) {
        appContext = context.getApplicationContext();
        start(MediaPlayer.create(appContext, rawResId), loop);
    }

    public static void playRawResource(Context context, int rawResId, boolean loop) {
        play(context, rawResId, loop);
    }

    public static void playRingtone(Context context, int rawResId, boolean loop) {
        play(context, rawResId, loop);
    }

    /** 播放本地音频文件 */
    public static void playUrl(Context context, String path, boolean isLogin, boolean isLayoutSetting) {
        appContext = context.getApplicationContext();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            mediaPlayer.release();
            return;
        }
        start(mediaPlayer, false);
    }

    /** 打开或关闭扬声器外放 */
    public static void setSpeakerOn(boolean on) {
        if (appContext == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    public static synchronized void stopTrack() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // 未开始播放
            }
            player.release();
            player = null;
        }
    }

    public static void stop(Context context) {
        stopTrack();
    }

    public static void stopPlaying(Context context) {
        stopTrack();
    }

    public static void stopRingtone(Context context) {
        stopTrack();
    }
}
