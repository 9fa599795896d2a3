/*
 * Plays sounds two ways: through one shared MediaPlayer for a resource clip or the default
 * ringtone, and through one shared SoundPool for short clips whose sound ids are cached by
 * resource id. mediaStart and playSystemMusic stop and release any existing player before building
 * a new one. If setting the data source or preparing fails, they release it and leave the field
 * null. All state is static, so every caller shares the same player and pool.
 */
package com.obdario.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;

/***
 * 播放声音类
 *
 */
public class MyRing {

	private static MediaPlayer player;
	private static SoundPool pool;

	/**
	 * Creates a player only when none exists, and returns the existing one even if it was built
	 * for another resource id; it does not start playback.
	 */
	public synchronized static MediaPlayer getMedia(Context context, int Resid) {
		if (player == null) {
			player = MediaPlayer.create(context, Resid);
		}
		return player;
		
	}

	public static void mediaStart(Context context, int Resid, boolean islooping) {
		if (player != null) {
			stop(context);
		}
		player = new MediaPlayer();
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService("audio");
			
			// The one named model plays on the music stream with ringtone mode; every other model
			// uses the ring stream with normal mode.
			if (Build.MODEL.equals("GT-N7108D")) {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				audioManager.setMode(AudioManager.MODE_RINGTONE);
			} else {
			
				player.setAudioStreamType(AudioManager.STREAM_RING);
				audioManager.setMode(AudioManager.MODE_NORMAL);

			}
			player.setDataSource(context, Uri.parse("android.resource://com.obdario/"+ Resid));
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
			return;
		}
		player.setLooping(islooping);
		try {
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
			return;
		}
          player.start();
	}

	/**
	 * Does nothing when no player exists; afterwards the field is null, so the next start builds a
	 * fresh player.
	 */
	public static void stop(Context context) {
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	public static SoundPool getPool() {
		if (pool == null) {
			pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
		}
		return pool;

	}

	/**
	 * Resource id to SoundPool sound id; entries are never removed, but a direct loadPool call
	 * reloads and overwrites one.
	 */
	private static HashMap<Integer, Integer> poolHashMap = new HashMap<Integer, Integer>();

	public static int loadPool(Context context, int resid) {
		int SoundId = -1;
		try {
			if (pool == null) {
				pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
			}
			SoundId = pool.load(context, resid, 1);
			poolHashMap.put(resid, SoundId);
		} catch (Exception e) {
			SoundId = -1;
		}
		return SoundId;
	}

	public static int getLoadPool(Context context, int resid) {
		int SoundId = -1;
		if (pool == null) {
			pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
		}
		// A cached id returns at once; a first load blocks the caller for 300 ms so the
		// asynchronous load has time before play.
		if (poolHashMap.containsKey(resid)) {
			SoundId = poolHashMap.get(resid);
		} else {

			SoundId = loadPool(context, resid);
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return SoundId;
	}

	/***
	 * 播放音乐
	 * 
	 * @param context
	 * @param resid
	 *            声音资源ID
	 */
	public static void poolPayler(Context context, int resid) {
		int soundID = getLoadPool(context, resid);
		// -1 only when loadPool threw.
		if (soundID != -1) {
			pool.play(soundID, 1, 1, 0, 0, 1);
		}
	}

	public static void playSystemMusic(Context context) {
		stop(context);
		player = new MediaPlayer();
		try {
			player.setDataSource(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
			return;
		}
		AudioManager audioManager = (AudioManager) ApplicationBase.ctx
		.getSystemService("audio");
		if (Build.MODEL.equals("GT-N7108D")) {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			audioManager.setMode(AudioManager.MODE_RINGTONE);
		} else {
			player.setAudioStreamType(AudioManager.STREAM_RING);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		player.setLooping(true);
		try {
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
