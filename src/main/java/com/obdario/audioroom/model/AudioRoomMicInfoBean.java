/*
 * Holds the strings for a mic-related prompt, along with a DialogButton from the chat entity
 * package, in a Serializable bean with plain accessors. Because dialog_popup is part of the
 * serialized state, Java serialization of this bean succeeds only if a non-null DialogButton
 * stored there is itself serializable. Otherwise writeObject throws NotSerializableException.
 */
package com.obdario.audioroom.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class AudioRoomMicInfoBean implements Serializable {

    private String icon;
    /**
     * default_position_name and position_name are stored separately, and nothing here falls back
     * from one to the other when either is null.
     */
    private String default_position_name;
    /**
     * Held as text, so any numeric use needs parsing: Integer.parseInt("20") gives 20, while null
     * or "" throws NumberFormatException.
     */
    private String text_max_limit;
    private String name;
    private String default_text;
    private String button_text;
    /**
     * toast and check_toast are two independent messages; this class never picks between them.
     */
    private String toast;
    private String tag;
    private String key;
    private String position_name;
    private String check_toast;
    private String title;
    private DialogButton dialog_popup;

    public String getIcon() {
        return icon;
    }

    public String getDefault_position_name() {
        return default_position_name;
    }

    public String getText_max_limit() {
        return text_max_limit;
    }

    public String getName() {
        return name;
    }

    public String getDefault_text() {
        return default_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getToast() {
        return toast;
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return key;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getCheck_toast() {
        return check_toast;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored DialogButton instance, so changes made to it affect this bean too.
     */
    public DialogButton getDialog_popup() {
        return dialog_popup;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDefault_position_name(String default_position_name) {
        this.default_position_name = default_position_name;
    }

    public void setText_max_limit(String text_max_limit) {
        this.text_max_limit = text_max_limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault_text(String default_text) {
        this.default_text = default_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setCheck_toast(String check_toast) {
        this.check_toast = check_toast;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDialog_popup(DialogButton dialog_popup) {
        this.dialog_popup = dialog_popup;
    }

}
