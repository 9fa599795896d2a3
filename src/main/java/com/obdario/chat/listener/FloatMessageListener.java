package com.obdario.chat.listener;

/**
 * 悬浮消息/来电窗口关闭时的回调。
 */
public interface FloatMessageListener {
    void onDismiss();
}
