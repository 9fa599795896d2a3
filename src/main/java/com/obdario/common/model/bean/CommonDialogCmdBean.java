/*
 * Serializable wrapper holding one DialogButton under the name popup, null until set.
 */
package com.obdario.common.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class CommonDialogCmdBean implements Serializable {

    private DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }
}
