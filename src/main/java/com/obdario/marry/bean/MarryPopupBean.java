/*
 * Describes a popup: icon, title, content text or content lines, a default check value, item rows,
 * a marry id, tips, a toast, a close flag, a nested DialogPopupBean and button lists. All access
 * is plain get and set with no validation. Two nested static types give the shape of the list
 * elements: ContentBean for item rows and ButtonBean for buttons. MarryLiveUserPermissionBean uses
 * this type as the dialog of each permission entry.
 */
package com.obdario.marry.bean;

import com.obdario.chat.entity.DialogPopupBean;

import java.io.Serializable;
import java.util.List;

public class MarryPopupBean implements Serializable {

    private String icon;
    private String title;
    /**
     * content and content_list are separate fields. Setting one neither clears nor fills the
     * other, so a reader must decide which to show when both are present.
     */
    private String content;
    /**
     * default_check and show_close are flags held as Strings, so any test on them is a string
     * comparison done by the caller.
     */
    private String default_check;
    private List<ContentBean> items;
    private String marry_id;
    private String tips;
    private String toast;
    private String show_close;
    private DialogPopupBean unpopup;

    private String desc;
    private List<String> content_list;

    private List<ButtonBean> button_list;
    @Deprecated
    private List<ButtonBean> button;

    public List<ButtonBean> getButton() {
        return button;
    }

    public List<ButtonBean> getButton_list() {
        return button_list;
    }

    public String getContent() {
        return content;
    }

    public List<String> getContent_list() {
        return content_list;
    }

    public String getDefault_check() {
        return default_check;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public List<ContentBean> getItems() {
        return items;
    }

    public String getMarry_id() {
        return marry_id;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getToast() {
        return toast;
    }

    public DialogPopupBean getUnpopup() {
        return unpopup;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public void setButton_list(List<ButtonBean> button_list) {
        this.button_list = button_list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_list(List<String> content_list) {
        this.content_list = content_list;
    }

    public void setDefault_check(String default_check) {
        this.default_check = default_check;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItems(List<ContentBean> items) {
        this.items = items;
    }

    public void setMarry_id(String marry_id) {
        this.marry_id = marry_id;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setUnpopup(DialogPopupBean unpopup) {
        this.unpopup = unpopup;
    }

    public static class ContentBean implements Serializable {

        private String icon;
        private String name;
        private String bg;

        public String getBg() {
            return bg;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Pairs a label text with a separate tag string, so the value a caller branches on can differ
     * from the label.
     */
    public static class ButtonBean implements Serializable{
        private String text;
        private String tag;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
