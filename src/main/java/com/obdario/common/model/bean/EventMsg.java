package com.obdario.common.model.bean;

/**
 * RxEventBus 传递的事件：type 区分事件，msg 为携带的数据
 */
public class EventMsg<T> {
    private int type;
    private T msg;

    public EventMsg(int type, T msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public T getMsg() {
        return msg;
    }
}
