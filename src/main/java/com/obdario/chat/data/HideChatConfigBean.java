/*
 * Holds the settings for hiding chats: a display value, a dialog button, tips shown on the first
 * hide, and a list of strings. All fields are public and also have plain getters and setters, so
 * no value is checked or defaulted, and any of them may be null.
 */
package com.obdario.chat.data;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:    隐藏聊天实体类
 */
public class HideChatConfigBean implements Serializable {

    public String hide_chat_show;

    /**
     * Because the bean is Serializable, serializing it with a non-null value here needs
     * DialogButton to be Serializable as well, or Java serialization throws
     * NotSerializableException.
     */
    public DialogButton hide_chat_button;

    public TipsBean first_hide_tips;

    public List<String> not_show_list;

    public TipsBean getFirst_hide_tips() {
        return first_hide_tips;
    }

    public DialogButton getHide_chat_button() {
        return hide_chat_button;
    }

    public String getHide_chat_show() {
        return hide_chat_show;
    }

    public List<String> getNot_show_list() {
        return not_show_list;
    }

    public void setFirst_hide_tips(TipsBean first_hide_tips) {
        this.first_hide_tips = first_hide_tips;
    }

    public void setHide_chat_button(DialogButton hide_chat_button) {
        this.hide_chat_button = hide_chat_button;
    }

    public void setHide_chat_show(String hide_chat_show) {
        this.hide_chat_show = hide_chat_show;
    }

    public void setNot_show_list(List<String> not_show_list) {
        this.not_show_list = not_show_list;
    }

    /**
     * Nested, static and Serializable so it can be written together with the outer bean; it holds
     * three plain strings.
     */
    public static class TipsBean implements Serializable {
        public String button_text;

        public String desc;

        public String title;

        public String getButton_text() {
            return button_text;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
