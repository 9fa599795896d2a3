package com.misalia;

/**
 * EventBus 事件：游戏加载进度（0-100）
 */
public final class GameLoadingProgressEvent {
    public final int value;

    public GameLoadingProgressEvent(int value) {
        this.value = value;
    }
}
