/*
 * Plays one audio source through a MediaPlayer that is rebuilt on each open, on a stream change,
 * and on a play after stop. The player is prepared asynchronously and starts only if the chosen
 * stream's system volume is not zero. The open overloads record a Uri, FileDescriptor or
 * AssetFileDescriptor. openMediaPlayer reads that source back along with the stored stream type,
 * volume and looping flag, so settings made before or between opens carry over to every new
 * player. getRingtone builds and opens an instance in one step and returns null on failure, while
 * playSystemMusic loops the default ringtone through a single static player shared by all callers.
 */
package com.obdario.control.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.obdario.control.init.ApplicationBase;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * 自定义媒体播放
 */
public class MyRingtone {
    private static String TAG = "MyRingtone";

    /**
     * Kept here so each rebuilt player gets the same looping flag; setLoop also pushes it to the
     * live player.
     */
    private boolean mLooping = false;
    private MediaPlayer mAudio;

    /**
     * -1 means no volume set; openMediaPlayer applies the volume only when both sides are above
     * -1, and the constructor replaces these at once with the stream volume.
     */
    private float m_leftVolme = -1;
    private float m_rightVolme = -1;
    /**
     * Defaults to the ring stream; getRingtone changes it only when given a stream of 0 or more.
     */
    private int mStreamType = AudioManager.STREAM_RING;

    private Context mContext;
    private AudioManager mAudioManager;

    /**
     * Last source handed to an open overload, kept so that stop followed by play, or a stream
     * change, can rebuild the player from it.
     */
    private FileDescriptor mFileDescriptor;
    private AssetFileDescriptor mAssetFileDescriptor;
    private Uri mUri;

    /**
     * Package-private, so outside the package instances come from getRingtone. setStreamToVolme
     * runs before any player exists here, so it only stores the volume.
     */
    MyRingtone(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        setStreamToVolme();
    }

    /**
     * Changing the stream on a live player rebuilds and restarts it, because a MediaPlayer takes
     * its stream type before preparation; with no player the value just waits for the next open. A
     * failed rebuild is only logged.
     */
    public void setStreamType(int streamType) {
        mStreamType = streamType;
        if (mAudio != null) {
            try {
                openMediaPlayer();
            } catch (IOException e) {
                Log.w(TAG, "Couldn't set the stream type", e);
            }
        }
    }

    /**
     * 按当前音频流的系统音量设置播放音量
     */
    public void setStreamToVolme() {
        // getStreamVolume returns the stream's integer volume index, which is cast to float and
        // used for both channels; e.g. an index of 5 gives setVolume(5.0f, 5.0f).
        m_leftVolme = (float) mAudioManager.getStreamVolume(mStreamType);
        m_rightVolme = m_leftVolme;
        setVolume(m_leftVolme, m_rightVolme);
    }

    public int getStreamType() {
        return mStreamType;
    }

    /**
     * 重新创建播放器并异步准备，准备完成且音量不为0时开始播放
     *
     * @throws IOException 没有设置数据源
     */
    private void openMediaPlayer() throws IOException {
        // The old player is released before a new one is made, so each call leaves at most one
        // player held by this object.
        if (mAudio != null) {
            mAudio.release();
        }
        mAudio = new MediaPlayer();
        // Sources are tried in this fixed order; each open clears the sources tried before its own.
        if (mUri != null) {
            mAudio.setDataSource(mContext, mUri);
        } else if (mFileDescriptor != null) {
            mAudio.setDataSource(mFileDescriptor);
        } else if (mAssetFileDescriptor != null) {
            // A negative declared length means the length is unknown, so the whole descriptor is
            // handed over instead of an offset and length range.
            if (mAssetFileDescriptor.getDeclaredLength() < 0) {
                mAudio.setDataSource(mAssetFileDescriptor.getFileDescriptor());
            } else {
                mAudio.setDataSource(mAssetFileDescriptor.getFileDescriptor(),
                        mAssetFileDescriptor.getStartOffset(),
                        mAssetFileDescriptor.getDeclaredLength());
            }
        } else {
            // The fresh, unprepared player stays assigned at this point; play() releases it in its
            // catch.
            throw new IOException("No data source set.");
        }
        if (m_leftVolme > -1 && m_rightVolme > -1) {
            mAudio.setVolume(m_leftVolme, m_rightVolme);
        }
        //AudioManager.STREAM_MUSIC = 3: stream_ring = 2
        mAudio.setAudioStreamType(mStreamType);
        mAudio.setLooping(mLooping);
        // Preparation runs in the background; playback starts from the listener below, not from
        // this method.
        mAudio.prepareAsync();
        mAudio.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // mAudio is rechecked because stop() may have released and cleared it before
                // preparation finished; a stream muted at that moment leaves the player prepared
                // but silent.
                if (mAudio != null && mAudioManager.getStreamVolume(mStreamType) != 0) {
                    mAudio.start();
                }
            }
        });
    }

    /**
     * Clearing mUri lets the descriptor be used, since openMediaPlayer checks the Uri first; an
     * earlier AssetFileDescriptor stays stored but is checked after this one.
     */
    void open(FileDescriptor fd) throws IOException {
        mUri = null;
        mFileDescriptor = fd;
        openMediaPlayer();
    }

    /**
     * Both other sources are cleared because they are checked ahead of the asset descriptor.
     */
    void open(AssetFileDescriptor fd) throws IOException {
        mUri = null;
        mFileDescriptor = null;
        mAssetFileDescriptor = fd;
        openMediaPlayer();
    }

    /**
     * No other source needs clearing, because the Uri is checked first.
     */
    void open(Uri uri) throws IOException {
        mUri = uri;
        openMediaPlayer();
    }

    /**
     * Opens only when there is no player, e.g. after stop(). A player made by an open call is
     * already starting itself, so play() then does nothing. On failure the player is released and
     * cleared so a later play() can retry.
     */
    public void play() {
        if (mAudio == null) {
            try {
                openMediaPlayer();
            } catch (Exception e) {
                if (mAudio != null) {
                    mAudio.release();
                }
                mAudio = null;
            }
        }
    }

    /**
     * Releases the player completely; the stored source and settings stay, so play() can rebuild
     * from them.
     */
    public void stop() {
        if (mAudio != null) {
            mAudio.stop();
            mAudio.reset();
            mAudio.release();
            mAudio = null;
        }
    }

    public boolean isPlaying() {
        return (mAudio != null && mAudio.isPlaying());
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setLoop(boolean isLopping) {
        this.mLooping = isLopping;
        if (mAudio != null) {
            mAudio.setLooping(mLooping);
        }
    }

    /**
     * Stored so the next rebuilt player keeps the same volume.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.m_leftVolme = leftVolume;
        this.m_rightVolme = rightVolume;
        if (mAudio != null) {
            mAudio.setVolume(leftVolume, rightVolume);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mAudio != null ? mAudio : null;
    }


    public static MyRingtone getRingtone(Context context, Uri ringtoneUri) {
        // -1 fails the stream >= 0 check, so this overload keeps the ring stream.
        return getRingtone(context, ringtoneUri, -1);
    }

    /**
     * @return 创建失败时返回 null
     */
    public static MyRingtone getRingtone(Context context, Uri ringtoneUri, int stream) {
        // If construction or open throws, any player already made is released and null is
        // returned.
        MyRingtone ringtone = null;
        try {
            ringtone = new MyRingtone(context);
            if (stream >= 0) {
                // Done before open, when no player exists yet, so the stream is set without a
                // rebuild.
                ringtone.setStreamType(stream);
            }
            ringtone.open(ringtoneUri);
        } catch (Exception e) {
            if (ringtone != null && ringtone.getMediaPlayer() != null) {
                ringtone.getMediaPlayer().release();
            }
            ringtone = null;
        }
        return ringtone;
    }


    /**
     * Shared by every playSystemMusic call; each call releases the previous player first, so at
     * most one default-ringtone player is held at a time.
     */
    static MediaPlayer player = null;

    /**
     * 循环播放系统默认铃声
     */
    public static void playSystemMusic(Context context) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            // Any failure to set the default ringtone Uri releases and clears the player and
            // returns before the audio mode is touched.
            player.setDataSource(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        } catch (Exception e) {
            Log.w(TAG, "Couldn't set the default ringtone", e);
            player.release();
            player = null;
            return;
        }

        // The audio service comes from ApplicationBase.ctx, not the context argument. On the one
        // model named here the music stream and ringtone mode are used; every other device gets
        // the ring stream with normal mode. setMode changes the device-wide audio mode.
        AudioManager audioManager = (AudioManager) ApplicationBase.ctx.getSystemService(Context.AUDIO_SERVICE);
        if (Build.MODEL.equals("GT-N7108D")) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        } else {
            player.setAudioStreamType(AudioManager.STREAM_RING);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        player.setLooping(true);
        try {
            // prepare() blocks until the source is ready; on failure the player is released unstarted.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
            return;
        }
        player.start();
    }
}
