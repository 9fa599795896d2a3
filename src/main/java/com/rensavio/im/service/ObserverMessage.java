package com.rensavio.im.service;

/**
 * IM 事件的观察者
 */
public interface ObserverMessage<T> {
    void onEvent(T t);
}
