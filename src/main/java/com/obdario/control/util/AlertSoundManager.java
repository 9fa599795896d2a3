/*
 * Plays alert sounds and vibrations for numeric sound ids through one shared instance. playAlert
 * first reads the ringer mode. In vibrate mode, unless the alert type is 4, it vibrates instead of
 * playing. Otherwise it drops or replaces the current RingtonePlayer, picks a source for the id (a
 * downloaded file, a packaged resource or the system notification sound) and leaves that player to
 * start itself once prepared. The player and the vibrator are kept in fields so that a later
 * playAlert or stop can act on them.
 */
package com.obdario.control.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.control.init.AppContextHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.io.File;

public class AlertSoundManager {

	/**
	 * Created when the class loads, so AppContextHolder.appContext must already be set by then,
	 * because the constructor reads it.
	 */
	private static AlertSoundManager instance = new AlertSoundManager();
	AudioManager audioManager = null;
	Vibrator vibrator = null;
	RingtonePlayer player = null;
	/**
	 * Ringer mode seen by the latest playAlert; it stays -1 until the first call.
	 */
	int ringerMode = -1;
	private AlertSoundManager() {
		audioManager = (AudioManager) AppContextHolder.appContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static Uri getResourceUri(int resId) {
		StringBuilder sb = new StringBuilder();
		sb.append(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(ApplicationBase.instance.getPackageName()).append("/").append(resId);
		return Uri.parse(sb.toString());
	}

	public static Uri getFileUri(File file) {
		// The absolute path string itself is parsed, with no scheme added; RingtonePlayer passes
		// the Uri to MediaPlayer.setDataSource.
		return Uri.parse(file.getAbsolutePath());
	}

	public static AlertSoundManager getInstance() {
		if (instance == null)
			instance = new AlertSoundManager();
		return instance;
	}

	/**
	 * 判断是否连接了耳机
	 */
	public boolean isHeadsetConnected() {
		if (null != audioManager) {
			return audioManager.isWiredHeadsetOn();
		}
		return false;
	}

	/**
	 * @return the audioManager
	 */
	public AudioManager getAudioManager() {
		return audioManager;
	}

	public void play(int soundResouceID) {
		// Alert type 1 makes the speaker call below and plays the sound without extra vibration.
		playAlert(soundResouceID, 1);
	}

	public void playAlert(int soundResouceID, int alertType) {
		// Read on every call, so a ringer change between two alerts takes effect at once.
		ringerMode = audioManager.getRingerMode();
		// 只震动 (alertType 4 always plays the sound)
		if (alertType != 4 && ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			// Id 2 gets no vibration in vibrate mode and has no source in the switch below, so it
			// produces nothing in either mode.
			if (soundResouceID == 2) {
				return;
			}
			try {
				if (vibrator == null) {
					vibrator = (Vibrator) AppContextHolder.appContext.getSystemService(Context.VIBRATOR_SERVICE);
				}
				if (null != vibrator) {
					long[] pattern;
					switch (soundResouceID) {
						case 0:
						case 1:
							// The pattern waits 700 ms and then vibrates 250 ms; repeat index -1
							// plays it once. Both branches use the same pattern.
							pattern = new long[]{700, 250};
							vibrator.vibrate(pattern, -1);
							break;
						default:
							pattern = new long[]{700, 250};
							vibrator.vibrate(pattern, -1);
							break;
					}
				}
			} catch (Exception e) {
				AppLogs.b(e);
			}
		} else {
			try {
				// A sound still playing blocks the new one unless the new id is 5. Otherwise the
				// old player is stopped and dropped, and errors while stopping are ignored so the
				// new sound still gets its turn.
				if (null != player) {
					try {
						if (player.isPlaying() && soundResouceID != 5) { // 其它声音正在播放 不播放提示语音
							return;
						}
						player.stop();
						player = null;
					} catch (Exception e) {
					}
				}
				boolean playLooping = false;
				// An id without a case leaves player null, so nothing plays. Ids 4 and 5 share one
				// resource, and only id 0 loops.
				switch (soundResouceID) {
					case 0:
						playLooping = true;
						File file = ResourceDownloadManager.getInstance().getFile("match_bg_voice");
						// A downloaded file that is not available yet ends the call silently,
						// because player is already null at this point.
						if (file == null) {
							return;
						} else {
							player = RingtonePlayer.create(AppContextHolder.appContext, getFileUri(file), RingtonePlayer.streamType);
						}
						break;
					case 1:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820562));
						break;
					case 4:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820554));
						break;
					case 5:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820554));
						break;
					case 6:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
						break;
					case 30:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820546));
						break;
					case 32:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820547));
						break;
					case 33:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820548));
						break;
					case 34:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820552));
						break;
					case 35:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820557));
						break;
					case 37:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820561));
						break;
					case 38:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820564));
						break;
					case 49:
						playLooping = false;
						File filetips = ResourceDownloadManager.getInstance().getFile("match_tips_voice");
						if (filetips == null) {
							return;
						} else {
							player = RingtonePlayer.create(AppContextHolder.appContext, getFileUri(filetips), RingtonePlayer.streamType);
						}
						break;
					case 50:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820551));
						break;
					case 51:
						playLooping = false;
						player = RingtonePlayer.createDefault(AppContextHolder.appContext, getResourceUri(2131820565));
						break;
					default:
						break;
				}
				if (null != player) {
					player.setLooping(playLooping);
					// create has already started asynchronous preparation, and playback begins in
					// the prepared callback, so this check only avoids a second start of a player
					// that is already running.
					if (player.isPlaying()) {
						return;
					}
					// Types 1, 3 and 4 make the speaker call. Type 2 only adds vibration, and type
					// 3 does both.
					if (alertType == 1 || alertType == 3 || alertType == 4) {
						MyAudioMng.setSpeakerOn(true);
					}
					// Rebuilds the MediaPlayer only if it was released or never made; after a
					// successful create this does nothing.
					player.ensurePrepared();
					if (alertType == 2 || alertType == 3) {
						if (vibrator == null) {
							vibrator = (Vibrator) AppContextHolder.appContext.getSystemService(Context.VIBRATOR_SERVICE);
						}
						if (null != vibrator) {
							long[] pattern;
							switch (soundResouceID) {
								default:
									// A shorter 100 ms pulse, after a 700 ms delay, accompanies
									// the sound.
									pattern = new long[]{700, 100};
									vibrator.vibrate(pattern, -1);
									break;
							}
						}
					}
				}
			} catch (Exception e) {
				AppLogs.b(e);
			}
		}
	}

	public void stop() {
		// The player field keeps its object; the next playAlert finds it not playing, stops it and
		// replaces it.
		try {
			if (null != player && player.isPlaying()) player.stop();
			// The vibrator is cleared, so the next vibrating alert fetches the service again.
			if (vibrator != null) {
				vibrator.cancel();
				vibrator = null;
			}
		} catch (Exception e) {
			AppLogs.b(e);
		}
	}
}
