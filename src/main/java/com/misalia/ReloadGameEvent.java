package com.misalia;

/**
 * EventBus 事件：重新加载游戏
 */
public final class ReloadGameEvent {
}
