/*
 * Plays notification sounds, a dial tone and vibration alerts. playWithType and playDefault go
 * through playSound, which first stops the current sound and vibration, then maps a type number to
 * a sound resource, an audio stream and a looping flag, and starts a new AudioPlayer. alert picks,
 * from the alert mode in SoundSettings, either a repeating vibration or sound type 8 or 9.
 * playTone uses a separate ToneGenerator that is built on first use. At most one player and one
 * vibrator are held at a time, and all these calls share them.
 */
package com.milenex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;

import com.obdario.control.tools.AppLogs;

import common.app.base.env.AppEnv;
import common.app.base.env.SystemInfo;
import common.app.base.sound.TonePlayer;
import common.app.base.util.AudioPlayer;
import common.app.base.util.SoundSettings;

/**
 * immsg提醒类.
 */
public class PhoneNofinceAudio {

    /** 音频播放器. */
    public AudioPlayer player;
    /** 震动器. */
    public Vibrator vibrator;
    /**
     * context.
     */
    public Context  context;
    /** ToneGenerator. */
    public volatile ToneGenerator toneGenerator;
    /** 播放标志位. */
    public boolean       playing   = false;
    /** 循环播放标志位. */
    public boolean       looping   = false;
    /**
     * Guards only the creation of toneGenerator in playTone.
     */
    public Object        lock      = new Object();

    /**
     * 构造.
     * 
     * @param c 当前上下文
     */
    public PhoneNofinceAudio(Context c) {
        super();
        this.context = c;
    }

    /**
     * Stops the old sound before building the new one. Any type outside 1 to 13 returns right
     * after that stop, so playWithType(0) acts as a plain stop of sound and vibration.
     */
    private void playSound(int type) {
        this.playing = false;
        looping = false;

        stopVibrator();

        // 停止当前的播放
        if (player != null) {
            try {
                player.stop();
                player = null;
            } catch (Exception e) {
                AppLogs.d(e);
            }
        }

        // Every listed type except 9 uses resource id 0. Types 1, 8, 9, 10, 12 and 13 loop; the
        // others play once.
        int resId = 0;
        switch (type) {
            case 1:
                resId = 0;
                looping = true;
                break;
            case 2:
                resId = 0;
                break;
            case 3:
                resId = 0;
                break;
            case 4:
                resId = 0;
                break;
            case 5:
                resId = 0;
                break;
            case 6:
                resId = 0;
                break;
            case 7:
                resId = 0;
                break;
            /** 消息震动声音提示 */
            case 8:
                resId = 0;
                looping = true;
                break;
            case 9:
                resId = 1;
                looping = true;
                break;
            case 10:
                resId = 0;
                looping = true;
                break;
            case 11:
                resId = 0;
                break;
            case 12:
                resId = 0;
                looping = true;
                break;
            case 13:
                resId = 0;
                looping = true;
                break;
            default:
                return;
        }
        try {

            // Types 10 and 12 use the music stream and type 8 the ring stream. All other types use
            // the voice-call stream, so the matching system volume applies.
            int streamType = AudioManager.STREAM_VOICE_CALL;
            if (type == 10 || type == 12) {
                streamType = AudioManager.STREAM_MUSIC;
            } else if (type == 8) {
                streamType = AudioManager.STREAM_RING;
            }

            // Only type 9 takes a system default URI from RingtoneManager; every other type
            // resolves its URI through SoundSettings.
            Uri uri = type == 9 ? RingtoneManager.getDefaultUri(resId) : SoundSettings.getSoundUri(resId);
            player = AudioPlayer.create(context, uri, streamType);
            player.setLooping(looping);

            // Type 11 plays at zero volume, so it runs silently.
            if (type == 11)
                player.setVolume(0.0f, 0.0f);
            else if (type == 12)
                player.setVolume(4.0f, 4.0f);

            player.start();

        } catch (Exception e) {
            // A failure while creating or starting stops whatever player is set and only logs the
            // error; the caller is not told.
            stopPlayer();
            AppLogs.d(e);
        }
    }

    /**
     * stopPlayer stops the player but does not clear it, so a non-null result may already be
     * stopped.
     */
    public AudioPlayer getPlayer() {
        return player;
    }
    
    public void playDefault() {
        playSound(1);
    }

    /**
     * Double-checked locking on the volatile field builds the generator once. If construction
     * throws, the field stays null, this call returns without sound, and the next call tries
     * again.
     */
    public void playTone() {
        if (toneGenerator == null) {
            synchronized (lock) {
                if (toneGenerator == null) {
                    try {
                        int streamType = AudioManager.STREAM_MUSIC;
                        // Above SDK 4 the tone goes to the voice-call stream; otherwise it uses
                        // the music stream.
                        if (SystemInfo.sdkInt > 4) {
                            streamType = AudioManager.STREAM_VOICE_CALL;
                        }
                        toneGenerator = new ToneGenerator(streamType, 0);
                    } catch (RuntimeException e) {
                        toneGenerator = null;
                    }
                }
            }
        }
        if (toneGenerator == null) {
            return;
        }
        TonePlayer.getInstance().play(toneGenerator, ToneGenerator.TONE_DTMF_0);
    }
    
    /**
     * In alert mode 1, onlyVibrate has no effect and the device vibrates. In other modes, true
     * plays type 9 and false plays type 8.
     */
    public void alert(boolean onlyVibrate) {
        if (SoundSettings.getInstance().getAlertMode() == 1) {
            try {
                if (vibrator == null) {
                    vibrator = (Vibrator) AppEnv.applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) {
                    // Android reads this pattern in milliseconds as wait 700, buzz 250, wait 700,
                    // buzz 250. Repeat index 0 loops it until stopVibrator cancels it.
                    long[] pattern = {
                            700, 250, 700, 250
                    };
                    vibrator.vibrate(pattern, 0);
                }
            } catch (Exception e) {
            }
        } else {
            playWithType(onlyVibrate ? 9 : 8);
        }
    }
    
    public void playWithType(int type) {
        playSound(type);
    }

    /**
     * Keeps the player reference after stopping it and also cancels any vibration. Stop errors are
     * swallowed.
     */
    public void stopPlayer() {
        this.playing = false;
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
        this.stopVibrator();
    }
    
    /**
     * Nulling the vibrator after cancel makes the next alert fetch the system service again.
     */
    public void stopVibrator() {
        try {
            if (vibrator != null) {
                try {
                    vibrator.cancel();
                } catch (Exception e) {
                }
                vibrator = null;
            }
        } catch (Exception e) {
        }
    }
}
