/*
 * Wraps a recording response. It extends CommonTagBean and adds a VideoDatingRecordingDataBean
 * with the recording settings plus an optional DialogButton popup. Both are null until set and are
 * passed through by reference.
 */
package com.obdario.dating.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

public class VideoDatingRecordingBean extends CommonTagBean {
    private VideoDatingRecordingDataBean data;
    private DialogButton popup_dialog;

    public VideoDatingRecordingDataBean getData() {
        return data;
    }

    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    public void setData(VideoDatingRecordingDataBean data) {
        this.data = data;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }
}
