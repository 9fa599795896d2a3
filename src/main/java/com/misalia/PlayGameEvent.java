package com.misalia;

/**
 * EventBus 事件：继续游戏
 */
public final class PlayGameEvent {
}
