/*
 * Holds a button's tag, text and a DialogButton in public fields that the getters and setters read
 * and write directly, so both access paths see the same state; every field starts null.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class GiveButtonBean implements Serializable {
    public DialogButton dialog;
    public String tag;
    public String text;

    public GiveButtonBean() {
    }

    public DialogButton getDialog() {
        return dialog;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
