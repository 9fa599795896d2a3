/*
 * Holds one entry as five public strings for icon, text, tag, status and show_list, with plain
 * accessors and no logic of its own; any unset value stays null.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserSuperNumber implements Serializable{

    public String icon;
    public String text;
    public String tag;
    /**
     * Both status and show_list are plain text, so any flag check has to compare strings and treat
     * null as a separate case.
     */
    public String status;
    public String show_list;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShow_list() {
        return show_list;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }
}
