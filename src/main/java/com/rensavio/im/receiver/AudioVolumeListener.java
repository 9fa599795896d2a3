package com.rensavio.im.receiver;

/**
 * 通话中音量变化的回调（0..100）
 */
public interface AudioVolumeListener {
    void onVolumeChanged(int volume);
}
