package com.rensavio.obdario.commonlibrary.helper.event;

/**
 * An {@link EventMessage} (code and data) under the name some senders use.
 */
public class BaseEvent<T> extends EventMessage<T> {

    public BaseEvent(String code, T data) {
        super(code, data);
    }
}
