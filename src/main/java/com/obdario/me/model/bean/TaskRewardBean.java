/*
 * Carries one reward entry as eight String fields with direct getters and setters. Nothing is
 * parsed, defaulted or checked, so unset fields read back as null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the computed value changes whenever
 * members change, and older serialized copies then fail to load.
 */
public class TaskRewardBean implements Serializable {

    private String icon;
    private String title;
    private String desc;
    private String button;
    private String button_tag;
    private String type;
    /**
     * A single String for one value, not two fields; callers decide from its text which case
     * applies.
     */
    private String gold_or_red_pack;
    private String hot_tag;

    public String getButton() {
        return button;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getDesc() {
        return desc;
    }

    public String getGold_or_red_pack() {
        return gold_or_red_pack;
    }

    public String getHot_tag() {
        return hot_tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGold_or_red_pack(String gold_or_red_pack) {
        this.gold_or_red_pack = gold_or_red_pack;
    }

    public void setHot_tag(String hot_tag) {
        this.hot_tag = hot_tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
