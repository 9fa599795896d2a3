/*
 * Callback through which audio and video can each be switched on or off.
 */
package com.obdario.game.callback;

public interface GameToggleCallback {

    /**
     * 设置音频开关
     */
    void setAudioEnabled(boolean enable);
    
    /**
     * 设置视频开关
     */
    void setVideoEnabled(boolean enable);
}
