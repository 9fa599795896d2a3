package com.misalia;

/**
 * EventBus 事件：结束游戏
 */
public final class TerminateGameEvent {
}
