/*
 * Holds a relationship section of user info. It has strings for two background colors, count text,
 * a tag, a title and a title color, plus a conceal_list of LiveAudioRoomSaleRelationshipBean
 * entries. The getters and setters pass each value through unchanged.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomUserInfoRelationshipBean implements Serializable {
    /**
     * bg_start_color and bg_end_color are separate strings with no format check, so setting only
     * one leaves the other null.
     */
    private String bg_end_color;
    private String bg_start_color;
    /**
     * conceal_list is held by reference. When this bean is serialized its elements are serialized
     * too, so LiveAudioRoomSaleRelationshipBean must be serializable for that to succeed.
     */
    private List<LiveAudioRoomSaleRelationshipBean> conceal_list;
    /**
     * count_text is not derived from conceal_list, so its value and the list size can differ.
     */
    private String count_text;
    private String tag;
    private String title;
    private String title_color;

    public String getBg_end_color() {
        return this.bg_end_color;
    }

    public String getBg_start_color() {
        return this.bg_start_color;
    }

    public List<LiveAudioRoomSaleRelationshipBean> getConceal_list() {
        return this.conceal_list;
    }

    public String getCount_text() {
        return this.count_text;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitle_color() {
        return this.title_color;
    }

    public void setBg_end_color(String bg_end_color) {
        this.bg_end_color = bg_end_color;
    }

    public void setBg_start_color(String bg_start_color) {
        this.bg_start_color = bg_start_color;
    }

    public void setConceal_list(List<LiveAudioRoomSaleRelationshipBean> conceal_list) {
        this.conceal_list = conceal_list;
    }

    public void setCount_text(String count_text) {
        this.count_text = count_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }
}
