/*
 * Holds one number entry as strings: an id, a tag, the number with its colour, a mark text with
 * its background, and a second cp_number with its own colour. The lists in SuperNumModuleBean and
 * SuperNumSearchHotBean hold these entries, and being Serializable lets those lists pass through
 * Java serialization.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SuperNumTextBean implements Serializable {

    public String id;
    public String tag;
    public String number;
    public String number_color;
    public String mark_text;
    public String mark_bg;
    /**
     * cp_number pairs with cp_number_color the same way number pairs with number_color. Both stay
     * null when unset, so readers must handle a null pair.
     */
    public String cp_number;
    public String cp_number_color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber_color() {
        return number_color;
    }

    public void setNumber_color(String number_color) {
        this.number_color = number_color;
    }

    public String getMark_text() {
        return mark_text;
    }

    public void setMark_text(String mark_text) {
        this.mark_text = mark_text;
    }

    public String getMark_bg() {
        return mark_bg;
    }

    public void setMark_bg(String mark_bg) {
        this.mark_bg = mark_bg;
    }

    public String getCp_number() {
        return cp_number;
    }

    public void setCp_number(String cp_number) {
        this.cp_number = cp_number;
    }

    public String getCp_number_color() {
        return cp_number_color;
    }

    public void setCp_number_color(String cp_number_color) {
        this.cp_number_color = cp_number_color;
    }
}
