/*
 * Holds one status button's data for a PK: a status and an other_status String, a toast text, a
 * DialogButton and a PkIntercationTips object. AudioRoomPkData keeps two of these, sound_config
 * and text_config, so each carries its own status independently.
 */
package com.obdario.audioroom.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.live.entity.PkIntercationTips;

import java.io.Serializable;

public class AudioRoomPkStatusButtonData implements Serializable {
    private String click_toast;
    private DialogButton dialog;
    private PkIntercationTips intercation_tips;
    /**
     * status and other_status are separate Strings, and nothing here keeps them consistent or
     * limits their values.
     */
    private String other_status;
    private String status;

    public String getClick_toast() {
        return click_toast;
    }

    public DialogButton getDialog() {
        return dialog;
    }

    public PkIntercationTips getIntercation_tips() {
        return intercation_tips;
    }

    public String getOther_status() {
        return other_status;
    }

    public String getStatus() {
        return status;
    }

    public void setClick_toast(String click_toast) {
        this.click_toast = click_toast;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public void setIntercation_tips(PkIntercationTips intercation_tips) {
        this.intercation_tips = intercation_tips;
    }

    public void setOther_status(String other_status) {
        this.other_status = other_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
