package com.misalia;

/**
 * EventBus 事件：App 回到前台
 */
public final class AppShowEvent {
}
