package com.obdario.live.streaming.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * The "PK again" offer shown when a PK ends (again_pk / restart_pk, filled by Gson): texts, and
 * the confirm popup shown on close.
 */
public class LiveAgainPkBean implements Serializable {
    private String title;
    private String button_text;
    private String bottom_text;
    private DialogButton close_popup;

    public String getTitle() {
        return title;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getBottom_text() {
        return bottom_text;
    }

    public DialogButton getClose_popup() {
        return close_popup;
    }
}
