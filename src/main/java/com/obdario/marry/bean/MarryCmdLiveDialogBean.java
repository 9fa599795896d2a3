/*
 * Pairs a type string with a DialogButton popup, both stored and returned unchanged with no
 * checks.
 */
package com.obdario.marry.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class MarryCmdLiveDialogBean implements Serializable {

    private String type;
    private DialogButton popup;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }
}
