/*
 * Carries one DialogButton in dialog_popup on top of the inherited fields. The value stays null
 * until set and is returned as the same reference.
 */
package com.obdario.audioroom.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

public class AudioRoomSettingDataResult extends CommonTagBean {

    private DialogButton dialog_popup;

    public DialogButton getDialog_popup() {
        return dialog_popup;
    }

    public void setDialog_popup(DialogButton dialog_popup) {
        this.dialog_popup = dialog_popup;
    }
}
