/*
 * Describes one entry: its id, title, time text and button, the two parties in give_me and
 * give_to, a toast text and a DialogButton. Every field is public, and the getters and setters
 * only read and assign, so null stays null.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * The sample shows give_me and give_to as objects with the same username, nickname and desc keys,
 * toast as an empty string and dialog as an empty object. type_icon, button_tag, number and
 * dot_color have no sample entry.
 */
public class MySuperNumBean implements Serializable {
    /**
     "id": "832",
     "title": "排队结束",
     "time_desc": "结束于24:00",
     "button_text": "恢复此号",
     "give_me": {
         "username": "212",
         "nickname": "hello",
         "desc": "今天是恋人的日子"
     },
     "give_to": {
         "username": "333",
         "nickname": "hi",
         "desc": "情人节快乐"
     },
     "toast": "",
     "dialog": {}
     */
    public String id;
    public String type_icon;
    public String title;
    public String time_desc;
    public String button_text;
    public String button_tag;
    /**
     * give_me and give_to share the GiveMeBean type, so both sides carry the same three text
     * fields; either may be null when not set.
     */
    public GiveMeBean give_me;
    public GiveMeBean give_to;
    /**
     * The sample sends toast as an empty string, so a null check alone does not tell whether there
     * is text to show.
     */
    public String toast;
    public String number;
    public String dot_color;
    /**
     * The sample gives dialog as {}, an object with no keys, so a non-null DialogButton here can
     * still carry no values.
     */
    public DialogButton dialog;

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public String getDot_color() {
        return dot_color;
    }

    public void setDot_color(String dot_color) {
        this.dot_color = dot_color;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public GiveMeBean getGive_me() {
        return give_me;
    }

    public GiveMeBean getGive_to() {
        return give_to;
    }

    public String getId() {
        return id;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getTitle() {
        return title;
    }

    public String getToast() {
        return toast;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setGive_me(GiveMeBean give_me) {
        this.give_me = give_me;
    }

    public void setGive_to(GiveMeBean give_to) {
        this.give_to = give_to;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    /**
     * Serializable like its outer class. username, nickname and desc are all plain strings;
     * username holds digits in the sample.
     */
    public static class GiveMeBean implements Serializable {
        public String username;
        public String nickname;
        public String desc;

        public String getDesc() {
            return desc;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
