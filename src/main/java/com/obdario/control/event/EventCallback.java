package com.obdario.control.event;

public interface EventCallback {

    void onEvent(EventArgs eventObject);
}
