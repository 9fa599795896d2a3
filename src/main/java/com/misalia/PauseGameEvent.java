package com.misalia;

/**
 * EventBus 事件：暂停游戏
 */
public final class PauseGameEvent {
}
