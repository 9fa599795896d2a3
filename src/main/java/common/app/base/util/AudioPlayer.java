package common.app.base.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 提示音播放器：在指定的音频流上播放一个 Uri（MediaPlayer）
 */
public class AudioPlayer {

    private final MediaPlayer mediaPlayer;

    private AudioPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** A prepared player of uri on streamType (AudioManager.STREAM_*). */
    public static AudioPlayer create(Context context, Uri uri, int streamType) throws IOException {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setLegacyStreamType(streamType)
                    .build());
            player.setDataSource(context, uri);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e;
        }
        return new AudioPlayer(player);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void start() {
        mediaPlayer.start();
    }

    public void stop() {
        mediaPlayer.stop();
    }
}
