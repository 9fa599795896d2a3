/*
 * Serializable texts for a play popup: a title, content, left and right button labels and two
 * toast messages, plus a nested DialogPopupBean in unpopup.
 */
package com.obdario.game.model;

import com.obdario.chat.entity.DialogPopupBean;

import java.io.Serializable;

public class SudPlayPopupBean implements Serializable {
    /**
     * cancel_toast and unchecked_toast are independent strings; this class only stores them and
     * never picks between them.
     */
    private String cancel_toast;
    private String content;
    private String left_button_text;
    private String right_button_text;
    private String title;
    private String unchecked_toast;
    /**
     * The only non-string field; Java serialization of this bean fails if a non-null unpopup has a
     * class that is not Serializable.
     */
    private DialogPopupBean unpopup;

    public String getCancel_toast() {
        return cancel_toast;
    }

    public String getContent() {
        return content;
    }

    public String getLeft_button_text() {
        return left_button_text;
    }

    public String getRight_button_text() {
        return right_button_text;
    }

    public String getTitle() {
        return title;
    }

    public String getUnchecked_toast() {
        return unchecked_toast;
    }

    public DialogPopupBean getUnpopup() {
        return unpopup;
    }

    public void setCancel_toast(String cancel_toast) {
        this.cancel_toast = cancel_toast;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeft_button_text(String left_button_text) {
        this.left_button_text = left_button_text;
    }

    public void setRight_button_text(String right_button_text) {
        this.right_button_text = right_button_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnchecked_toast(String unchecked_toast) {
        this.unchecked_toast = unchecked_toast;
    }

    public void setUnpopup(DialogPopupBean unpopup) {
        this.unpopup = unpopup;
    }
}
