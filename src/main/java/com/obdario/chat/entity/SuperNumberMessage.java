/*
 * Holds show text, button text, a tag and a text_conf list for a chat message, with plain
 * accessors over the public fields. TextBean is used unqualified and is not imported, so it
 * resolves to a type in this same package. getText_conf returns the stored list itself, not a
 * copy.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class SuperNumberMessage implements Serializable {

    /**
     * show_text :
     * button_text : fdfdf
     */

    public String show_text;
    public String button_text;
    public String tag;
    public List<TextBean> text_conf;

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public List<TextBean> getText_conf() {
        return text_conf;
    }

    public void setText_conf(List<TextBean> text_conf) {
        this.text_conf = text_conf;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
