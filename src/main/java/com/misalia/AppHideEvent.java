package com.misalia;

/**
 * EventBus 事件：App 切到后台
 */
public final class AppHideEvent {
}
