package com.obdario.audioroom.model;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;

/**
 * A button of an audio room list or seat: its text, icon, click tag and the dialog it opens.
 */
public class AudioRoomButtonList implements Serializable {

    private String text;
    private String icon;
    private String tag;
    private DialogButton dialog;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }
}
