package com.obdario.chat.callback;

/**
 * 通话计时回调：每次计时刷新时调用。
 */
public interface VideoCallCallback {
    void onTick();
}
