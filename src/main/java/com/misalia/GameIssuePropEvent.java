package com.misalia;

/**
 * EventBus 事件：游戏下发离线道具
 */
public final class GameIssuePropEvent {
}
