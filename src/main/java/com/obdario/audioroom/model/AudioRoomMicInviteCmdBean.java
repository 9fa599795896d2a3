/*
 * Carries the fields of a mic invite command, which are ids, a nickname and avatar, button texts
 * and a title, in a Serializable bean of ten strings with plain accessors and no checks.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomMicInviteCmdBean implements Serializable {

    private String accept_button;
    /**
     * invite_id is kept as given; nothing here checks that it is unique or non-empty.
     */
    private String invite_id;
    private String nickname;
    private String avatar;
    private String roomid;
    /**
     * refuse_show_time is text, so code that needs it as a number must parse it and handle null or
     * non-numeric values.
     */
    private String refuse_show_time;
    /**
     * userid and invite_userid are independent fields; no code here compares or relates them.
     */
    private String userid;
    /**
     * accept_button and refuse_button hold only strings, with no action attached; the handling for
     * each lives with whatever reads them.
     */
    private String refuse_button;
    private String title;
    private String invite_userid;

    public String getAccept_button() {
        return accept_button;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRefuse_show_time() {
        return refuse_show_time;
    }

    public String getUserid() {
        return userid;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public String getTitle() {
        return title;
    }

    public String getInvite_userid() {
        return invite_userid;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setRefuse_show_time(String refuse_show_time) {
        this.refuse_show_time = refuse_show_time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInvite_userid(String invite_userid) {
        this.invite_userid = invite_userid;
    }
}
