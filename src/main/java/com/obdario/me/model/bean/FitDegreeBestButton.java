/*
 * Describes one button with four strings: text, toast, tag and extend. Nothing links the toast to
 * the text or checks the tag, and the accessors only pass values through.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class FitDegreeBestButton implements Serializable {

    public String text;
    public String toast;
    public String tag;
    public String extend;

    public String getExtend() {
        return extend;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getToast() {
        return toast;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
