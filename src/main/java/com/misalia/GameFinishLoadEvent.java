package com.misalia;

/**
 * EventBus 事件：游戏加载完成
 */
public final class GameFinishLoadEvent {
}
