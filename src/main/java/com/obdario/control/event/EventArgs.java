package com.obdario.control.event;

/**
 * The values an event carries, in order; a handler may mark it cancelled.
 */
public class EventArgs {

    public boolean cancelled;

    private final Object[] values;

    public EventArgs(Object... values) {
        this.values = values == null ? new Object[0] : values;
    }

    public Object get(int index) {
        return index < values.length ? values[index] : null;
    }

    public Object getFirst() {
        return get(0);
    }

    public Object getSecond() {
        return get(1);
    }
}
