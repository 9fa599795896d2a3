package com.misalia;

/**
 * EventBus 事件：加入游戏，value 为游戏 id
 */
public final class JoinGameEvent {
    public final int value;

    public JoinGameEvent(int value) {
        this.value = value;
    }
}
