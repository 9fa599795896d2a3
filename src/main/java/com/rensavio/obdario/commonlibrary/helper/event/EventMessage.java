package com.rensavio.obdario.commonlibrary.helper.event;

/**
 * 事件总线消息: an event code and its data, posted through {@link EventBus2}.
 */
public class EventMessage<T> {
    private String code;
    private T data;

    public EventMessage() {
    }

    public EventMessage(String code) {
        this.code = code;
    }

    public EventMessage(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEventCode() {
        return code;
    }

    public void setEventCode(String code) {
        this.code = code;
    }

    public String eventCode() {
        return code;
    }

    public String getAction() {
        return code;
    }

    public String getKey() {
        return code;
    }

    public String getType() {
        return code;
    }

    public String getTag() {
        return code;
    }

    public String getTertiary() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getEventData() {
        return data;
    }

    public T getPayload() {
        return data;
    }

    public T getSecondary() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{code='" + code + "', data=" + data + "}";
    }
}
