/*
 * Holds one configurable entry with a title, link, icon, new-item counters and an animation image,
 * read from JSON through Gson annotations. The class itself only stores values.
 */
package com.obdario.nearby.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTopFucEntity implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -8734968518967875904L;
    /**
     * The JSON key "name" fills title and "url" fills tag, so getTag returns the value of the
     * "url" key.
     */
    @SerializedName("name")
    private String title;
    @SerializedName("url")
    private String tag;
    private String type;
    private String icon;
    private String item_type;
    private String is_new;
    private int new_count;
    private String new_tips;
    /**
     * The annotation repeats the field name, so it does not change the mapping.
     */
    @SerializedName("is_dynamic")
    private String is_dynamic;
    /**
     * Read from "delay_time". Gson builds the object through the implicit no-argument constructor,
     * so the "0" default stays when the key is absent.
     */
    @SerializedName("delay_time")
    private String delayTime="0";
    /**
     * The JSON key "animation" fills image.
     */
    @SerializedName("animation")
    private String image;
    /**
     * showBadge and isMatching have no annotation, keep their Java names as JSON keys and default
     * to false.
     */
    private boolean showBadge;
    /**
     * String flag values; nothing in this class compares against them.
     */
    public static final String LOOP_Y = "1";
    public static final String LOOP_N = "2";

    private boolean isMatching;

    public String getDelayTime() {
        return delayTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getIs_dynamic() {
        return is_dynamic;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getItem_type() {
        return item_type;
    }

    public int getNew_count() {
        return new_count;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_dynamic(String is_dynamic) {
        this.is_dynamic = is_dynamic;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setNew_count(int new_count) {
        this.new_count = new_count;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMatching() {
        return isMatching;
    }

    public void setMatching(boolean matching) {
        isMatching = matching;
    }
}
