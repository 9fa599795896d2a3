package common.app.base.util;

import android.net.Uri;

import android.content.Context;
import android.media.AudioManager;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * 提示音设置：提示音资源的 Uri，提醒方式（系统的铃声模式：1 只震动，其他为响铃或静音）
 */
public class SoundSettings {

    private static final SoundSettings INSTANCE = new SoundSettings();

    public static SoundSettings getInstance() {
        return INSTANCE;
    }

    /** The app's sound resource as a Uri (android.resource://package/id). */
    public static Uri getSoundUri(int resId) {
        return Uri.parse("android.resource://" + SdkConfig.AppContext.getPackageName() + "/" + resId);
    }

    public int getAlertMode() {
        AudioManager audioManager = (AudioManager) SdkConfig.AppContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
    }
}
