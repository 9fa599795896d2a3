/*
 * Extends CommonTagBean with one popup_dialog of type DialogButton, stored and returned by
 * reference with no null handling.
 */
package com.obdario.dating.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

public class VideoDatingOpenBean extends CommonTagBean {
    private DialogButton popup_dialog;

    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }
}
