/*
 * Four string values, tips_text, icon, button_text and button_tag, grouping a tip, an icon and one
 * button's label and tag; all start null and the accessors only pass values through.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class EmptyInfoBean implements Serializable {

    public String button_text;
    public String tips_text;
    public String button_tag;
    public String icon;

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips_text() {
        return tips_text;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTips_text(String tips_text) {
        this.tips_text = tips_text;
    }
}
