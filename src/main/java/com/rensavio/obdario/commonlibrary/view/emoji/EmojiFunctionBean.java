/*
 * Serializable holder for one emoji-panel function entry, whose public fields are also reachable
 * through getters and setters that store and return values unchanged.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes a default one from the class
 * shape.
 */
public class EmojiFunctionBean implements Serializable {

    public int emoji_function;
    public String emoji_type;
    /**
     * Typed as Object, so any icon form can be stored and readers must cast it themselves.
     */
    public Object emoji_icon;
    /**
     * 是否显示小红点
     */
    public String show_red;

    /**
     * Kept as a String, and the setter does no parsing or checking.
     */
    public String default_select;

    public String getDefault_select() {
        return default_select;
    }

    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }

    public int getEmoji_function() {
        return emoji_function;
    }

    public void setEmoji_function(int emoji_function) {
        this.emoji_function = emoji_function;
    }

    public String getEmoji_type() {
        return emoji_type;
    }

    public void setEmoji_type(String emoji_type) {
        this.emoji_type = emoji_type;
    }

    public Object getEmoji_icon() {
        return emoji_icon;
    }

    public void setEmoji_icon(Object emoji_icon) {
        this.emoji_icon = emoji_icon;
    }

    public String getShow_red() {
        return show_red;
    }

    public void setShow_red(String show_red) {
        this.show_red = show_red;
    }
}
