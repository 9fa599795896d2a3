/*
 * Holds an invite-guest command as seven strings: accept_button, refuse_button, icon, title, an
 * invite id and two user ids. Each has a getter and setter that pass the value through.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomSaleInviteGuestCmdBean implements Serializable {
    /**
     * accept_button and refuse_button are independent strings, so either may be null while the
     * other is set.
     */
    private String accept_button;
    private String icon;
    /**
     * invite_id is stored apart from both user ids, and nothing here ties them together or rejects
     * empty values.
     */
    private String invite_id;
    /**
     * invite_userid and userid are separate fields that may be equal, and the class does not
     * compare them.
     */
    private String invite_userid;
    private String refuse_button;
    private String title;
    private String userid;

    public String getAccept_button() {
        return this.accept_button;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getInvite_id() {
        return this.invite_id;
    }

    public String getInvite_userid() {
        return this.invite_userid;
    }

    public String getRefuse_button() {
        return this.refuse_button;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setInvite_userid(String invite_userid) {
        this.invite_userid = invite_userid;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
