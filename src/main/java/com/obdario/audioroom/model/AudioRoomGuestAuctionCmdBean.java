/*
 * Holds one guest-auction command's display strings: a show time, an icon, a title and content,
 * texts for the accept and refuse buttons, and guest_id and userid. All eight fields are Strings
 * with plain accessors, so nothing is parsed or validated here.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomGuestAuctionCmdBean implements Serializable {

    /**
     * A time value stored as text. Any countdown built from it must parse it first, and an empty
     * or non-numeric value passes through untouched.
     */
    private String show_time;
    private String icon;
    private String title;
    private String content;
    private String accept_button;
    private String refuse_button;
    /**
     * guest_id and userid are separate fields. Nothing here requires them to match or to differ,
     * and either may be null while the other is set.
     */
    private String guest_id;
    private String userid;


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccept_button() {
        return accept_button;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }


}
