/*
 * Holds the strings for a dialog popup: an opt-out text, flag and key, plus the popup's title,
 * content and two button labels. The three opt-out fields have getters and setters. The four popup
 * fields have getters only, so code fills them through the public fields.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 新对话框弹出类
 */
public class DialogPopupBean implements Serializable {

    /**
     * select_unpopup_text : 获得五枚筹码，立即开启新的恋爱！
     * select_unpopup : 1
     * key_unpopup : sango_detail_popup
     */

    public String select_unpopup_text;
    /**
     * select_unpopup is a string, so a flag value of 1 is held as "1" and must be compared as text
     * or parsed.
     */
    public String select_unpopup;
    public String key_unpopup;
    /** The popup's own text and buttons (the floating-window setting's dialog_popup). */
    public String title;
    public String content;
    public String left_button;
    public String right_button;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLeft_button() {
        return left_button;
    }

    public String getRight_button() {
        return right_button;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public String getKey_unpopup() {
        return key_unpopup;
    }

    public void setKey_unpopup(String key_unpopup) {
        this.key_unpopup = key_unpopup;
    }
}
