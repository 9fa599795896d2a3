/*
 * Wraps one DialogButton popup as a JsonProvider: getJsonData serializes the whole object through
 * GsonParser, and getType reports the fixed type code 9.
 */
package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.JsonProvider;

import java.io.Serializable;

public class ShowCallFwDialogBean implements Serializable, JsonProvider {
    private DialogButton popup; //弹窗

    @Override
    public String getJsonData() {
        return new GsonParser().toJsonString(this);
    }

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    @Override
    public int getType() {
        // Constant; it does not vary with popup.
        return 9;
    }
}
