/*
 * Holds the display data for one task entry as plain mutable properties: seven strings and one
 * list of strings. Each field is read and written only through its own getter and setter, with no
 * checks, so a field that was never set reads as null. Every field is a String or a List of
 * String, so Java serialization can write an instance as long as the stored list is serializable.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class DownTaskListBean implements Serializable {

    private String icon;
    private String name;
    private String type;
    private String solgan;
    private String button_text;
    private String skip_tag;
    private String button_tag;
    private List<String> reward_desc_tips;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSolgan() {
        return solgan;
    }

    public void setSolgan(String solgan) {
        this.solgan = solgan;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getSkip_tag() {
        return skip_tag;
    }

    public void setSkip_tag(String skip_tag) {
        this.skip_tag = skip_tag;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public List<String> getReward_desc_tips() {
        return reward_desc_tips;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getReward_desc_tips.
     */
    public void setReward_desc_tips(List<String> reward_desc_tips) {
        this.reward_desc_tips = reward_desc_tips;
    }
}
