/*
 * Central player for app feedback sounds and vibrations, held as one process-wide instance created
 * when the class loads. It reads the system ringer mode from AudioManager and picks a response for
 * each mode: DTMF key tones or a short buzz for button presses, vibration after a download, and
 * raw-resource ringtones or vibration for messages, calls and gifts. The current message ringtone,
 * the lazily fetched Vibrator and the P2P call player live in fields that the play and stop
 * methods share, so a stop acts on whatever the last play call created.
 */
package com.obdario.control.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;

import com.obdario.R;
import com.obdario.control.init.AppSetting;
import com.obdario.control.init.Config;
import com.obdario.control.phone.SystemPlatform;
import com.obdario.control.tools.AppLogs;
import com.milenex.util.PhoneNofinceAudio;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.lang.reflect.Field;

public class MyRingAudio {
	private static MyRingAudio g_instance =new MyRingAudio();

	ToneGenerator m_toneGenerator; // 获取信号音
	private Object m_toneGeneratorLock = new Object(); // 同步锁
	AudioManager m_audiomanage = null;
	Vibrator m_vibrator = null;
	/**
	 * Created on demand by getCallMusicPlayer; p2PStopRing(true) drops it so the next request
	 * makes a new one.
	 */
	PhoneNofinceAudio m_p2PPlayer = null;
	/**
	 * Ringtone started by the last imMessagePlay call; later calls check it to avoid overlap, and
	 * imMessagePlayStop stops it without clearing it, so getRing still returns it.
	 */
	MyRingtone m_imMessagePlay = null;
	/**
	 * Last ringer mode read by downFileSuccessStartRing or imMessagePlay; -1 before the first
	 * read.
	 */
	int m_systemRingModel = -1;

	private MyRingAudio() {
		// AppSetting.ThisApplication must already be set when this class first loads, because the
		// static instance is built then and getSystemService is called on it.
		m_audiomanage = (AudioManager) AppSetting.ThisApplication
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * <打开自定义的指定铃声 >
	 * 
	 * @param resid
	 */
	public static Uri getPlaySoundUri(int resid) {
		// Resource URI built on the fixed package name com.obdario; it resolves only while that
		// matches the app's package.
		return Uri.parse("android.resource://com.obdario/" + resid);
	}

    public AudioManager getAudioManager(){
        return m_audiomanage;
    }
	/**
	 * <检查是否使用耳机>
	 * 
	 * @return
	 */
	public boolean checkHeadset() {
		boolean iscurrentHeadSet = false;
		if (m_audiomanage != null){
			// Only wired headsets count; without an AudioManager the answer is false.
			iscurrentHeadSet = m_audiomanage.isWiredHeadsetOn();
		}
		return iscurrentHeadSet;
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static MyRingAudio instance() {
		if (g_instance == null) {
			g_instance = new MyRingAudio();
		}
		return g_instance;
	}

	/**
	 * 获取系统铃声模式
	 * 
	 * @return
	 */
	public int getRingModel() {
		// Falls back to normal mode when no AudioManager was obtained.
		return m_audiomanage != null ? m_audiomanage.getRingerMode()
				: AudioManager.RINGER_MODE_NORMAL;
	}

	/**
	 * 振动
	 * 
	 * @param vabList
	 * @param model
	 */
	public void vibration(long[] vabList, int model) {
		// The Vibrator is fetched once and cached; a repeat index of -1 plays the pattern a single
		// time.
		if (m_vibrator == null)
			m_vibrator = (Vibrator) AppSetting.ThisApplication
					.getSystemService(Context.VIBRATOR_SERVICE);
		if (m_vibrator != null)
			m_vibrator.vibrate(vabList, model);
	}

	/**
	 * 播放按钮音
	 * 
	 * @param number
	 */
	public void startButtonRing(int number) {
		// Silent mode plays nothing, vibrate mode gives a 35 ms buzz with no delay, and any other
		// mode plays a tone.
		int systemRingModel = getRingModel();
		if (systemRingModel != AudioManager.RINGER_MODE_SILENT) {
			if (systemRingModel == AudioManager.RINGER_MODE_VIBRATE) {
				vibration(new long[] { 0, 35 }, -1);
			} else {
				// Checked again under m_toneGeneratorLock so that concurrent presses create at
				// most one generator.
				if (m_toneGenerator == null) {
					synchronized (m_toneGeneratorLock) {
						if (m_toneGenerator == null) {
							try {
                                // Config.g_version above 4 selects the DTMF stream at volume 50,
                                // otherwise the music stream at 75. A RuntimeException leaves the
                                // field null, so the next press tries again.
                                m_toneGenerator = new ToneGenerator(
                                        (Config.g_version > 4 ? AudioManager.STREAM_DTMF : AudioManager.STREAM_MUSIC),
                                        Config.g_version > 4 ? 50 : 75);
							} catch (RuntimeException e) {
								AppLogs.PrintException(e);
								m_toneGenerator = null;
							}
						}
					}
				}
				if (m_toneGenerator != null) {
					// Values 0-9 map to the matching DTMF digits, 10 to the star tone, 11 to the
					// pound tone and -1 to a dial tone; other values play nothing.
					switch (number) {
					case 0:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_0);
						break;
					case 1:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_1);
						break;
					case 2:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_2);
						break;
					case 3:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_3);
						break;
					case 4:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_4);
						break;
					case 5:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_5);
						break;
					case 6:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_6);
						break;
					case 7:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_7);
						break;
					case 8:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_8);
						break;
					case 9:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_9);
						break;
					case 10:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_S);
						break;
					case 11:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_DTMF_P);
						break;
					case -1:
						SystemPlatform.GetPhonePlatformInstance()
								.toneGeneratorPlayer(m_toneGenerator,
										ToneGenerator.TONE_SUP_DIAL);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 下载完成，按系统铃声模式提醒（仅振动模式下振动）
	 */
	public void downFileSuccessStartRing() {
		// Only vibrate mode reacts. It waits 700 ms, buzzes 1000 ms, waits 700 ms and buzzes 1000
		// ms, once. Silent and normal modes do nothing, and any failure is ignored.
		m_systemRingModel = m_audiomanage.getRingerMode();
		switch (m_systemRingModel) {
		case AudioManager.RINGER_MODE_SILENT: // 无声
			break;
		case AudioManager.RINGER_MODE_VIBRATE: // 振动
			try {
				if (m_vibrator == null) {
					m_vibrator = (Vibrator) AppSetting.ThisApplication
							.getSystemService(Context.VIBRATOR_SERVICE);
				}
				if (m_vibrator != null) {
					m_vibrator.vibrate(new long[] { 700, 1000, 700, 1000 }, -1);
				}
			} catch (Exception e) {
			}
			break;
		case AudioManager.RINGER_MODE_NORMAL: // 响铃
			break;
		default:
			break;
		}
	}

	/**
	 * 设置循环播放
	 * 
	 * @param ringtone
	 * @param Looping
	 */
	public static void setRingtoneRepeat(Ringtone ringtone, boolean Looping) {
		// Reaches the private mAudio MediaPlayer inside Ringtone by reflection; where that field
		// does not exist, the stack trace is printed and looping stays unchanged.
		Class<Ringtone> ringtoneClass = Ringtone.class;
		Field field = null;
		try {
			field = ringtoneClass.getDeclaredField("mAudio");
			field.setAccessible(true);

			MediaPlayer audio = (MediaPlayer) field.get(ringtone);
			audio.setLooping(Looping);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public MyRingtone getRing() {
		return m_imMessagePlay;
	}

	public void imMessagePlay(int model) {
		imMessagePlay(model, 1);
	}

	/**
	 * 对应系统铃声模式，对应的返回铃声。
	 */

	public void imMessagePlay(int model, int stateType) {
		// While isCallIng stays false, the vibration branch runs only in vibrate mode with
		// stateType other than 4; stateType 4 always goes on to sound playback.
		boolean isCallIng = false;
		m_systemRingModel = m_audiomanage.getRingerMode();

		if ((stateType!= 4) && (m_systemRingModel == AudioManager.RINGER_MODE_VIBRATE || isCallIng)) {
			if (isCallIng)
				model = 2;
			try {
				// Model 2 in vibrate mode returns with neither sound nor vibration; every other
				// model waits 700 ms, then buzzes 1000 ms.
				if (m_systemRingModel == AudioManager.RINGER_MODE_VIBRATE && model == 2) {
					return;
				}
				if (m_vibrator == null)
					m_vibrator = (Vibrator) AppSetting.ThisApplication
							.getSystemService(Context.VIBRATOR_SERVICE);
				if (m_vibrator != null) {
					if (model == 0 || model == 1) {
						m_vibrator.vibrate(new long[] { 700, 1000 }, -1);
					} else {
						m_vibrator.vibrate(new long[] { 700, 1000 }, -1);
					}
				}
			} catch (Exception e) {
				AppLogs.PrintException(e);
			}
			return;
		}
		try {
			// 判断当前是否有铃声在播放
			if (m_imMessagePlay != null) {
				try {
					// A sound still playing blocks the new request unless model is 5, which stops
					// it and starts over; a finished one is stopped and released.
					if (m_imMessagePlay.isPlaying() && model != 5) {
						return;
					} else {
						m_imMessagePlay.stop();
						m_imMessagePlay = null;
					}
				} catch (Exception e) {
				}
			}

			// Models without a case assign no ringtone, so no new sound starts. Silent mode is not
			// checked, so it reaches this point just like normal mode.
			switch (model) {
			case 0:
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.kiss_the_rain), 0);
				break;
			case 1:
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.push_message));
				break;
			case 4:
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.gift_receive));
				break;
			case 5:
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.gift_send));
				break;
			case 48:
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.kiss_the_rain));
				break;
			case 49:
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.findgirl), 0);
				break;
			case 6:
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				break;
			case 18: // 金钱不足
					m_imMessagePlay = MyRingtone.getRingtone(
							AppSetting.ThisApplication, getPlaySoundUri(R.raw.not_enough));
				break;
			case 21: // 升级
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.stepping));
				break;
			case 50: // 倒计时
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.countover));
				break;
			case 22: // 升级
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.crystal));
				break;
			case 30: // 挂电话
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.call_end));
				break;
			case 31: // 来电响铃
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.call_notice));
				break;
			case 32: // 呼叫失败
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.call_fail));
				break;
			case 33: // 通话中
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.call_on));
				break;
			case 34: // mana&life
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.energe_full));
				break;
			case 35: // mana&life
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.money));
				break;
			case 36: // 认证提醒欲望不足
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication,
						getPlaySoundUri(R.raw.level_upgrade));
				break;
			case 37: // 新消息
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.new_message));
				break;
			case 38: // 点击送花按鈕
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.send_flower_btn));
				break;
			case 39: // 正常送花
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.send_one_flower));
				break;
			case 40: // 送花示爱动画
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.send_two_flower));
				break;
			case 41: // 接受闪烁花朵
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.send_three_flower));
				break;
			case 42: // 礼物出现
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.send_four_flower));
				break;
			case 43: // 鲜花落下
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.send_five_flower));
				break;
			case 51: // 赠送礼物音效
				m_imMessagePlay = MyRingtone.getRingtone(
						AppSetting.ThisApplication, getPlaySoundUri(R.raw.send_gift_sound2));
				break;
			default:
				break;
			}
			if (m_imMessagePlay != null) {
				// Only model 0 loops.
				m_imMessagePlay.setLoop(model==0);
				if (!m_imMessagePlay.isPlaying()) {
					// stateType 1, 3 and 4 switch the speaker on first; 2 and 3 add a 100 ms buzz
					// after a 700 ms wait, so 3 gives both.
					if (stateType == 1 || stateType == 3||stateType == 4) {
						MyAudioMng.setSpeakerOn(true);
					}
					m_imMessagePlay.play();
					if(stateType == 2|| stateType == 3){
						if (m_vibrator == null){
							m_vibrator = (Vibrator) AppSetting.ThisApplication
									.getSystemService(Context.VIBRATOR_SERVICE);
						}
						if (m_vibrator != null){
							m_vibrator.vibrate(new long[] { 700, 100 }, -1);
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogs.PrintException(e);
		}
	}

	/**
	 * 消息停止
	 */

    public void imMessagePlayStop() {
        try {
            // Stops the ringtone but keeps the reference, so getRing still returns it; the
            // Vibrator is cancelled and dropped, and the next vibration fetches it again.
            if (m_imMessagePlay != null) {
                if (m_imMessagePlay.isPlaying()) {
                    m_imMessagePlay.stop();
                }
                m_imMessagePlay.stop();
            }

            if (m_vibrator != null) {
                m_vibrator.cancel();
                m_vibrator = null;
            }

        } catch (Exception e) {
            AppLogs.PrintException(e);
        }
    }

	/**
	 * 获取P2P通道播放器
	 * 
	 * @return
	 */
	public static PhoneNofinceAudio getCallMusicPlayer() {
		// Goes through instance() so that the player lives on the shared singleton and persists
		// between calls.
		if (instance().m_p2PPlayer == null) {
			instance().m_p2PPlayer = new PhoneNofinceAudio(AppSetting.ThisApplication);
		}
		return instance().m_p2PPlayer;
	}

	/**
	 * P2P停止铃声
	 * 
	 * @param CanReset
	 */
	public void p2PStopRing(boolean CanReset) {
		if (m_p2PPlayer != null) {
			// 停止p2P铃声
			m_p2PPlayer.stopPlayer();
			// With CanReset false the stopped player is kept for reuse; true discards it, so
			// getCallMusicPlayer builds a new one.
			if (CanReset) {
				m_p2PPlayer = null;
			}
		}
	}
}
