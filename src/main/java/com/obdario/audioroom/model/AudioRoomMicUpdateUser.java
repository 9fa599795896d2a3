/*
 * Holds one mic seat update as plain fields (user id, avatar, two position strings and two flags),
 * with no logic beyond get and set.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomMicUpdateUser implements Serializable {
    private String userid;
    private String position;
    private String avatar;
    private String show_position;
    /**
     * Both booleans start false. Their accessors are named isTop/setTop and isEmpty/setEmpty, so
     * the bean property names drop the "is" prefix that the fields carry.
     */
    private boolean isTop;
    private boolean isEmpty;

    public String getAvatar() {
        return avatar;
    }

    public String getPosition() {
        return position;
    }

    public String getShow_position() {
        return show_position;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShow_position(String show_position) {
        this.show_position = show_position;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
