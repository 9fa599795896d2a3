package com.rensavio.obdario.commonlibrary.helper.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线: posts {@link EventMessage}s to the default EventBus, where the @Subscribe methods of
 * registered objects receive them.
 */
public class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();

    protected EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public static EventBus2 get() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }
}
