/*
 * Holds a tips command made of four strings and a list of AudioRoomTipsOtherBean entries. The
 * getters and setters store and return references unchanged.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomTipsCmdBean implements Serializable {
    private String all;
    private String desc;
    /**
     * getOther_list returns the same list that was set, so adding or removing entries through it
     * changes this bean. The field is null, not an empty list, until set.
     */
    private List<AudioRoomTipsOtherBean> other_list;
    /**
     * show_emperor_tips is a string, not a boolean, and any check of its value is left to callers.
     */
    private String show_emperor_tips;
    private String userid;

    public String getAll() {
        return this.all;
    }

    public String getDesc() {
        return this.desc;
    }

    public List<AudioRoomTipsOtherBean> getOther_list() {
        return this.other_list;
    }

    public String getShow_emperor_tips() {
        return this.show_emperor_tips;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOther_list(List<AudioRoomTipsOtherBean> other_list) {
        this.other_list = other_list;
    }

    public void setShow_emperor_tips(String show_emperor_tips) {
        this.show_emperor_tips = show_emperor_tips;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
