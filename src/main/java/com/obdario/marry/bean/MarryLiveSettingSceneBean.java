/*
 * Describes one entry of the scene list: an id, a name, gold text, a selection state, display
 * texts and several image URLs, all as Strings. Fields are read and written only through the
 * paired getters and setters, which do nothing beyond plain assignment. Values therefore come back
 * exactly as set and may be null.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

/**
 * Instances are the elements of MarryLiveSettingBean's scene_list. That bean is serialized
 * together with its list, so these entries must be serializable as well.
 */
public class MarryLiveSettingSceneBean implements Serializable {

    private String id;
    private String name;
    /**
     * The amount is held as text. Arithmetic or comparison on it needs explicit parsing, and a
     * null or non-numeric value must be handled at that point.
     */
    private String gold;
    /**
     * Selection state is a String, not a boolean. Each entry holds its own value, and nothing here
     * links the selections of entries in the same list.
     */
    private String selected;
    private String selected_text;
    private String have_text;
    private String pic_url;
    private String  corner_mark_icon;
    private String gold_icon;
    private String bg_url;
    private String toast;
    /**
     * wedding_bg_svga and wedding_bg_url are independent fields. Setting one leaves the other
     * unchanged, so a reader must choose which one to use when both are present.
     */
    private String wedding_bg_svga;
    private String wedding_bg_url;
    private String wedding_chair_url;

    public String getBg_url() {
        return bg_url;
    }

    public String getCorner_mark_icon() {
        return corner_mark_icon;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_icon() {
        return gold_icon;
    }

    public String getHave_text() {
        return have_text;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getSelected() {
        return selected;
    }

    public String getSelected_text() {
        return selected_text;
    }

    public String getToast() {
        return toast;
    }

    public String getWedding_bg_svga() {
        return wedding_bg_svga;
    }

    public String getWedding_bg_url() {
        return wedding_bg_url;
    }

    public String getWedding_chair_url() {
        return wedding_chair_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setCorner_mark_icon(String corner_mark_icon) {
        this.corner_mark_icon = corner_mark_icon;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGold_icon(String gold_icon) {
        this.gold_icon = gold_icon;
    }

    public void setHave_text(String have_text) {
        this.have_text = have_text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setSelected_text(String selected_text) {
        this.selected_text = selected_text;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setWedding_bg_svga(String wedding_bg_svga) {
        this.wedding_bg_svga = wedding_bg_svga;
    }

    public void setWedding_bg_url(String wedding_bg_url) {
        this.wedding_bg_url = wedding_bg_url;
    }

    public void setWedding_chair_url(String wedding_chair_url) {
        this.wedding_chair_url = wedding_chair_url;
    }
}
