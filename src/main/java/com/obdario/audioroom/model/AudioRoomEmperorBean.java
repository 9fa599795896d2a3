/*
 * Bundles one seat's display strings with two nested beans: an AudioRoomEmperorDialogInfoBean
 * under popup and a CommonAudioRoomUserBean under userinfo. The accessors only store and return
 * values, so both nested beans stay null until they are set.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomEmperorBean implements Serializable {

    private String seat_icon;
    private String frame_icon;
    private String seat_name;
    private String tag;
    /**
     * tag and status are free-form Strings. This class defines no allowed values, so any check on
     * them lives with the caller.
     */
    private String status;
    /**
     * The popup bean has its own seat_icon, frame_icon and seat_name. Nothing copies values
     * between the two beans, so the two sets can differ.
     */
    private AudioRoomEmperorDialogInfoBean popup;
    private CommonAudioRoomUserBean userinfo;

    public String getSeat_icon() {
        return seat_icon;
    }

    public void setSeat_icon(String seat_icon) {
        this.seat_icon = seat_icon;
    }

    public String getFrame_icon() {
        return frame_icon;
    }

    public void setFrame_icon(String frame_icon) {
        this.frame_icon = frame_icon;
    }

    public String getSeat_name() {
        return seat_name;
    }

    public void setSeat_name(String seat_name) {
        this.seat_name = seat_name;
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

    public AudioRoomEmperorDialogInfoBean getPopup() {
        return popup;
    }

    public void setPopup(AudioRoomEmperorDialogInfoBean popup) {
        this.popup = popup;
    }

    public CommonAudioRoomUserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(CommonAudioRoomUserBean userinfo) {
        this.userinfo = userinfo;
    }
}
