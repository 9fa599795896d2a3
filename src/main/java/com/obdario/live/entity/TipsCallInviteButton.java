/*
 * Serializable holder for a call-invite button's four strings: button, call_type, clickable and
 * tag.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class TipsCallInviteButton implements Serializable{

    private String button;
    private String call_type;
    /**
     * A String, not a boolean, so checking it means a text comparison with equals, and null means
     * unset.
     */
    private String clickable;
    private String tag;

    public String getButton() {
        return button;
    }

    public String getCall_type() {
        return call_type;
    }

    public String getClickable() {
        return clickable;
    }

    public String getTag() {
        return tag;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public void setClickable(String clickable) {
        this.clickable = clickable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
