/*
 * Keeps one shared object that switches the device audio mode and the voice-call volume for calls.
 * A static per-device check decides its behaviour once. The constructor fetches the audio service
 * and runs AppAudioInit, whose static flags feed CheckCanConvertAudioStream. That result picks, in
 * setIntoInCallMode and VolumeUnInit, between the plain AudioManager calls and a reflective call
 * on the hidden AudioSystem class. VolumeInit prepares a call (CheckKeyVolumeByMessage runs it
 * itself if needed), and VolumeUnInit clears the state and returns the mode to normal.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;

import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallAudioVolume {

	/**
	 * Set by AppAudioInit for the first model group and never reset to false in this class, so
	 * once set it holds for the process.
	 */
	static boolean IsGalaxy_Dev = false;
	/**
	 * Set by AppAudioInit for the other device groups and, like IsGalaxy_Dev, only ever set to
	 * true; either flag makes CheckCanConvertAudioStream return true.
	 */
	public static boolean AutoStreamHaveConvert = false;

	private static CallAudioVolume instance = null;

	public AudioManager m_audioManager = null;

	/**
	 * True once VolumeInit has run and cleared by VolumeUnInit; CheckKeyVolumeByMessage reads it
	 * to decide whether to run VolumeInit first.
	 */
	boolean m_setVolumeState = false;
	public boolean microphoneMute = false;
	public boolean boolIsOpenVolume = true;

	/**
	 * Cached maximum and current index for stream type 2 and for STREAM_VOICE_CALL; only the talk
	 * index is stepped by the volume keys.
	 */
	int volumeMax_Ring = 0;
	int volumeIndex_Ring = 0;
	int volumeMax_Talk = 0;
	int volumeIndex_Talk = 0;

	/**
	 * Chosen by VolumeInit: true leads to in-call mode, false to ringtone mode.
	 */
	boolean IsMainCllAudio = false;

	public AudioManager getAudioManager() {
		if (m_audioManager == null) {
			m_audioManager = (AudioManager) ApplicationBase.ctx.getSystemService(Context.AUDIO_SERVICE);
		}
		return m_audioManager;
	}

	private CallAudioVolume() {
		m_audioManager = (AudioManager) ApplicationBase.ctx.getSystemService(Context.AUDIO_SERVICE);
		AppAudioInit();
	}

	/**
	 * Classifies the running device from Build.MODEL, Build.ID, Build.HOST and the system info
	 * text, setting at most one flag and returning at the first match. The first group must also
	 * not match any listed custom-ROM build ID or a host starting with cm-build. The later checks
	 * lowercase AppTool.getSystemInfo() and look for vendor and model substrings. An empty text
	 * leaves both flags as they were.
	 */
	public static void AppAudioInit() {
		// listed Samsung models, unless running a custom ROM
		if ((Build.MODEL.startsWith("GT-I930") || Build.MODEL.equalsIgnoreCase("SCH-I939")
				|| Build.MODEL.startsWith("GT-I950") || Build.MODEL.equalsIgnoreCase("SCH-I959")
				|| Build.MODEL.startsWith("GT-N71") || Build.MODEL.startsWith("GT-N70")
				|| Build.MODEL.startsWith("GT-I92") || Build.MODEL.startsWith("GT-I889")
				|| Build.MODEL.startsWith("GT-I900") || Build.MODEL.startsWith("GT-I910")
				|| Build.MODEL.contains("GT-S5660") || Build.MODEL.equalsIgnoreCase("GT-I9008")
				|| Build.MODEL.equalsIgnoreCase("GT-I9000") || Build.MODEL.equalsIgnoreCase("GT-I9003")
				|| Build.MODEL.equalsIgnoreCase("SPH-D700") || Build.MODEL.equalsIgnoreCase("SGH-I897")
				|| Build.MODEL.equalsIgnoreCase("SGH-T959") || Build.MODEL.equalsIgnoreCase("SCH-I500")
				|| Build.MODEL.equalsIgnoreCase("SCH-I400")) && !"MIUI".equalsIgnoreCase(Build.ID)
				&& !"Cyanogen".equalsIgnoreCase(Build.ID) && !"CyanogenMod".equalsIgnoreCase(Build.ID)
				&& !"GRJ22".equalsIgnoreCase(Build.ID) && !Build.HOST.startsWith("cm-build")) {
			IsGalaxy_Dev = true;
			return;
		} else if (Build.MODEL.contains("HTC Desire") || (Build.MODEL.contains("HTC Wildfire"))
				|| (Build.MODEL.contains("HTC X920e"))) { // htc 德赛S 之类
			AutoStreamHaveConvert = true;
			return;
		} else if (Build.MODEL.equals("vivo Y1")) {
			AutoStreamHaveConvert = true;
			return;
		} else if (Build.MODEL.equals("HUAWEI G510-0010")) {
			AutoStreamHaveConvert = true;
			return;
		} else {
			String ChkText = AppTool.getSystemInfo().toString();
			if (!StringUtil.stringEmpty(ChkText)) {
				ChkText = ChkText.toLowerCase();

				if (ChkText.indexOf("bird") > -1 || ChkText.indexOf("gionee") > -1 || ChkText.indexOf("dell") > -1
						|| ChkText.indexOf("x2011") > -1) {
					AutoStreamHaveConvert = true;
					return;
				} else if ((ChkText.indexOf("motoroal") > -1 || ChkText.indexOf("moto") > -1)
						&& (ChkText.indexOf("xt536") > -1 || ChkText.indexOf("xt615") > -1
								|| ChkText.indexOf("xt531") > -1 || ChkText.indexOf("xt502") > -1)) {
					AutoStreamHaveConvert = true;
					return;
				} else if (ChkText.indexOf("shma") > 1 && ChkText.indexOf("g2") > -1) {
					AutoStreamHaveConvert = true;
					return;
				} else if (ChkText.indexOf("hisense") > 1 && ChkText.indexOf("t92") == -1) {
					AutoStreamHaveConvert = true;
					return;
				} else if (ChkText.indexOf("zte") > 1 && ChkText.indexOf("u880") == -1 && ChkText.indexOf("p729cu") == -1
						&& ChkText.indexOf("n760") == -1) {
					AutoStreamHaveConvert = true;
					return;
				} else if (ChkText.indexOf("lenovo") > 1 && ChkText.indexOf("a668t") == -1) {
					AutoStreamHaveConvert = true;
					return;
				}

				else if ("sony".equals(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase())) {
					if (ChkText.indexOf("v880") == -1) {
						AutoStreamHaveConvert = true;
						return;
					}
				}
				else if ("unknown".equals(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase())) {
				}

			}

		}

	}

	/**
	 * True when the SDK level parsed from Build.VERSION.SDK is below 5 or either device flag is
	 * set. For example, an SDK string of 4 gives true on any model, while 10 with no flags gives
	 * false. True selects the public MODE_IN_CALL path over the reflective one.
	 */
	public static boolean CheckCanConvertAudioStream() {
		if (Integer.parseInt(Build.VERSION.SDK) < 5 || IsGalaxy_Dev || AutoStreamHaveConvert)
			return true;
		else
			return false;
	}

	/**
	 * The first call builds the instance, which fetches the audio service and runs AppAudioInit,
	 * so ApplicationBase.ctx must be set before then.
	 */
	public static CallAudioVolume Instance() {
		if (instance == null) {
			instance = new CallAudioVolume();
		}
		return instance;
	}

	public void setMicroMuteAnd() {
		microphoneMute = !microphoneMute;
	}

	/**
	 * Resets the three state flags so that the next volume key press reruns VolumeInit. Where
	 * CheckCanConvertAudioStream is false, it calls AudioSystem.setForceUse(0, 0) by reflection;
	 * lookup and invoke errors are only printed, and a failed method lookup skips the invoke. It
	 * then returns the mode to normal.
	 */
	public void VolumeUnInit() {
		boolIsOpenVolume = true;
		microphoneMute = false;
		m_setVolumeState = false;

		if (!CheckCanConvertAudioStream()) {
			Class<?> audioSystemClass = null;
			try {
				audioSystemClass = Class.forName("android.media.AudioSystem");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Method setForceUse = null;
			try {
				setForceUse = audioSystemClass.getMethod("setForceUse", new Class[] { int.class, int.class });
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
			try {
				if (setForceUse != null)
					setForceUse.invoke(null, new Object[] { Integer.valueOf(0), Integer.valueOf(0) });
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (m_audioManager != null) {
			m_audioManager.setMode(AudioManager.MODE_NORMAL);

		}
	}

	/**
	 * Raises the voice-call stream to its maximum with flag 0 (no volume UI), caches stream type
	 * 2's maximum and current index, and clears mute. It then enters in-call mode when IsMainCall
	 * is true, or ringtone mode otherwise. m_setVolumeState is set last, so the volume keys do not
	 * run this again.
	 */
	public void VolumeInit(boolean IsMainCall) {
		IsMainCllAudio = IsMainCall;
		if (m_audioManager == null) {
			m_audioManager = (AudioManager) ApplicationBase.ctx.getSystemService(Context.AUDIO_SERVICE);
		}

		volumeMax_Talk = m_audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		volumeIndex_Talk = volumeMax_Talk;
		m_audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeIndex_Talk, 0);

		volumeMax_Ring = m_audioManager.getStreamMaxVolume(2);
		volumeIndex_Ring = m_audioManager.getStreamVolume(2);
		boolIsOpenVolume = true;
		microphoneMute = false;

		m_audioManager.setMode(AudioManager.MODE_NORMAL);
		if (IsMainCllAudio) {
			SetAudioMode(AudioManager.MODE_IN_CALL);
		} else {
			SetAudioMode(AudioManager.MODE_RINGTONE);
		}
		m_setVolumeState = true;
	}

	/**
	 * Repeats VolumeInit's volume steps without touching the mode or flags, relying on the manager
	 * fetched in the constructor.
	 */
	public void setCallMaxVolume() {
		volumeMax_Talk = m_audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		volumeIndex_Talk = volumeMax_Talk;
		m_audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeIndex_Talk, 0);
		volumeMax_Ring = m_audioManager.getStreamMaxVolume(2);
		volumeIndex_Ring = m_audioManager.getStreamVolume(2);
	}

	/**
	 * Always passes through MODE_NORMAL first, then sends in-call and ringtone requests to their
	 * device-aware helpers and sets any other mode directly.
	 */
	public void SetAudioMode(int AudoManagerMode) {
		m_audioManager.setMode(AudioManager.MODE_NORMAL);

		if (AudoManagerMode == AudioManager.MODE_IN_CALL) {
			setIntoInCallMode();
		} else if (AudoManagerMode == AudioManager.MODE_RINGTONE) {
			setIntoRingtoneMode();
		} else {
			m_audioManager.setMode(AudoManagerMode);
		}
	}

	/**
	 * Steps the cached talk index and applies it to STREAM_VOICE_CALL with the system volume UI
	 * shown. Down stops at 0 and up stops at the cached maximum: with a maximum of 5, index 4 goes
	 * to 5 and 5 stays 5. Returns true only for the two volume keys.
	 */
	public Boolean CheckKeyVolumeByMessage(int keyCode) {
		Boolean ret = false;
		if (!m_setVolumeState)
			VolumeInit(true);

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (volumeIndex_Talk - 1 < 0)
				volumeIndex_Talk = 0;
			else
				volumeIndex_Talk--;

			m_audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeIndex_Talk,
					AudioManager.FLAG_SHOW_UI);
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (volumeIndex_Talk + 1 >= volumeMax_Talk)
				volumeIndex_Talk = volumeMax_Talk;
			else
				volumeIndex_Talk++;

			m_audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeIndex_Talk,
					AudioManager.FLAG_SHOW_UI);
			ret = true;
		}
		return ret;
	}

	/**
	 * Always returns true. On the convertible path it uses MODE_IN_CALL with the speaker off;
	 * otherwise it stays in MODE_NORMAL and calls AudioSystem.setForceUse(0, 0) by reflection.
	 * Both paths end with the voice-call stream at its maximum and no UI.
	 */
	public boolean setIntoInCallMode() {
		boolean ret = true;
		if (CheckCanConvertAudioStream()) {
			m_audioManager.setMode(AudioManager.MODE_IN_CALL);
			m_audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					m_audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

			m_audioManager.setSpeakerphoneOn(false);

		} else {
			m_audioManager.setMode(AudioManager.MODE_NORMAL);
			Class<?> audioSystemClass = null;
			try {
				audioSystemClass = Class.forName("android.media.AudioSystem");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Method setForceUse = null;
			try {
				setForceUse = audioSystemClass.getMethod("setForceUse", new Class[] { Integer.TYPE, Integer.TYPE });
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
			try {
				if (setForceUse != null)
					setForceUse.invoke(null, new Object[] { Integer.valueOf(0), Integer.valueOf(0) });
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			m_audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					m_audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		}
		return ret;
	}

	/**
	 * On one listed model the current mode is kept (normal when reached through SetAudioMode).
	 */
	public void setIntoRingtoneMode() {
		if (!Build.MODEL.equalsIgnoreCase("MI 2")) {
			m_audioManager.setMode(AudioManager.MODE_RINGTONE);
		}
	}

	/**
	 * The initial STREAM_RING is always overwritten: one model gets STREAM_MUSIC and every other
	 * gets STREAM_VOICE_CALL.
	 */
	public int getInCallPlayStreamType() {
		int type = AudioManager.STREAM_RING;
		if (Build.MODEL.equalsIgnoreCase("MB860")) {
			type = AudioManager.STREAM_MUSIC;
		} else {
			type = AudioManager.STREAM_VOICE_CALL;
		}
		return type;
	}
}
