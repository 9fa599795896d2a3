package com.misalia.gamelibrary.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏 SDK 内部的事件分发（EventBus）
 */
public class CFCoreUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void send(Object event) {
        EventBus.getDefault().post(event);
    }
}
