/*
 * Holds a settings record made of display strings, a list of scene entries, a list of option
 * buttons and one DialogButton for confirmation. Each property has one getter and one setter that
 * read or write the field directly, with no checks, defaults or derived values, so every field
 * stays null until it is set. Scene entries are MarryLiveSettingSceneBean objects from this
 * package, and option entries are MarryLiveLookPermissionBean objects.
 */
package com.obdario.marry.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes out the objects it references: both lists, their
 * elements and confirm_popup. Those runtime types must be serializable too, or writing fails with
 * NotSerializableException.
 */
public class MarryLiveSettingBean implements Serializable {

    private String title;
    private String toast;
    private List<MarryLiveSettingSceneBean> scene_list;
    private String option_title;
    private List<MarryLiveLookPermissionBean> option_button;
    /**
     * Held as text like every other value here, so any numeric use needs parsing by the caller.
     * That caller must cope with null or a non-numeric string.
     */
    private String text_max_num;
    private String default_text;
    private DialogButton confirm_popup;
    private String room_notice_text;
    private String room_name_text;
    private String hold_time_text;
    private String left_nickname;
    private String right_nickname;
    /**
     * A String rather than a boolean, so what counts as true is decided wherever this value is
     * read. Keep that comparison the same at every read site.
     */
    private String is_click;
    private String key;

    public DialogButton getConfirm_popup() {
        return confirm_popup;
    }

    public String getDefault_text() {
        return default_text;
    }

    public String getHold_time_text() {
        return hold_time_text;
    }

    public String getIs_click() {
        return is_click;
    }

    public String getKey() {
        return key;
    }

    public String getLeft_nickname() {
        return left_nickname;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean.
     */
    public List<MarryLiveLookPermissionBean> getOption_button() {
        return option_button;
    }

    public String getOption_title() {
        return option_title;
    }

    public String getRight_nickname() {
        return right_nickname;
    }

    public String getRoom_name_text() {
        return room_name_text;
    }

    public String getRoom_notice_text() {
        return room_notice_text;
    }

    public List<MarryLiveSettingSceneBean> getScene_list() {
        return scene_list;
    }

    public String getText_max_num() {
        return text_max_num;
    }

    public String getTitle() {
        return title;
    }

    public String getToast() {
        return toast;
    }

    public void setConfirm_popup(DialogButton confirm_popup) {
        this.confirm_popup = confirm_popup;
    }

    public void setDefault_text(String default_text) {
        this.default_text = default_text;
    }

    public void setHold_time_text(String hold_time_text) {
        this.hold_time_text = hold_time_text;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLeft_nickname(String left_nickname) {
        this.left_nickname = left_nickname;
    }

    /**
     * Stores the given reference as it is, and null is accepted. Later changes the caller makes to
     * that list show up here.
     */
    public void setOption_button(List<MarryLiveLookPermissionBean> option_button) {
        this.option_button = option_button;
    }

    public void setOption_title(String option_title) {
        this.option_title = option_title;
    }

    public void setRight_nickname(String right_nickname) {
        this.right_nickname = right_nickname;
    }

    public void setRoom_name_text(String room_name_text) {
        this.room_name_text = room_name_text;
    }

    public void setRoom_notice_text(String room_notice_text) {
        this.room_notice_text = room_notice_text;
    }

    public void setScene_list(List<MarryLiveSettingSceneBean> scene_list) {
        this.scene_list = scene_list;
    }

    public void setText_max_num(String text_max_num) {
        this.text_max_num = text_max_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
