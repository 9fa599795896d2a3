/*
 * A serializable description of a dialog button: status, content, tag, text and display strings,
 * plus a list of child buttons of the same type, so one instance can describe a whole tree of
 * buttons. The no-argument constructor sets every string to empty and the list to null. The
 * five-argument constructor sets only its five fields, leaving tips_tag, color and popup_style at
 * "".
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonDialogButton implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 1L;
    public String status;
    public String content;
    public String tag;
    public String text;

    public ArrayList<CommonDialogButton> getButton() {
        return button;
    }

    /**
     * Null by default, so callers must check for null before iterating.
     */
    public ArrayList<CommonDialogButton> button;
    public String tips_tag = "";

    public String color = "";
    public String popup_style = "";
    public CommonDialogButton() {
        button = null;
        status = "";
        content = "";
        tag = "";
        text = "";
        tips_tag = "";
        color = "";
        popup_style = "";
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTips_tag() {
        return tips_tag;
    }

    public void setButton(ArrayList<CommonDialogButton> button) {
        this.button = button;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTips_tag(String tips_tag) {
        this.tips_tag = tips_tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPopup_style() {
        return popup_style;
    }

    public void setPopup_style(String popup_style) {
        this.popup_style = popup_style;
    }

    /**
     * Leaves out tips_tag, color and popup_style. Child buttons print recursively through the
     * list's own toString.
     */
    @Override
    public String toString() {
        return "DialogButton [status=" + status + ", content=" + content
                + ", tag=" + tag + ", text=" + text + ", button=" + button + "]";
    }

    /**
     * Unlike the no-argument constructor, this stores the arguments as given, so any of them may
     * be null.
     */
    public CommonDialogButton(String status, String content, String tag,
                              String text, ArrayList<CommonDialogButton> button) {
        super();
        this.status = status;
        this.content = content;
        this.tag = tag;
        this.text = text;
        this.button = button;
    }

}
