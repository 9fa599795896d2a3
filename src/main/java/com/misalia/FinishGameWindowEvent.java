package com.misalia;

/**
 * EventBus 事件：关闭游戏窗口
 */
public final class FinishGameWindowEvent {
}
