package com.misalia;

/**
 * EventBus 事件：退出游戏
 */
public final class QuitGameEvent {
}
