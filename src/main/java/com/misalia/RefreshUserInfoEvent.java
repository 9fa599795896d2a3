package com.misalia;

/**
 * EventBus 事件：刷新用户信息
 */
public final class RefreshUserInfoEvent {
}
