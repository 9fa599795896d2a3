/*
 * Describes one room entry as ten strings, each with a getter and setter that pass the value
 * through untouched. An unset field reads as null. Flags such as is_follow are text rather than
 * booleans, so a caller must compare the string contents itself.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * 创建描述: 一对一房间bean
 */
public class PrivateLiveListBean implements Serializable  {

    private String desc;
    private String is_follow;
    private String label_name;
    private String room_name;
    private String room_pic;
    private String roomid;
    private String tag;
    /**
     * label_icon and label_icon_svga are two separate values for the label. The bean does not
     * choose between them or fall back from one to the other.
     */
    private String label_icon;
    private String label_icon_svga;
    private String desc_icon;

    /**
     * The accessors for the three fields declared last come first, and method order has no effect
     * on behavior.
     */
    public String getDesc_icon() {
        return desc_icon;
    }

    public void setDesc_icon(String desc_icon) {
        this.desc_icon = desc_icon;
    }

    public String getLabel_icon() {
        return label_icon;
    }

    public void setLabel_icon(String label_icon) {
        this.label_icon = label_icon;
    }

    public String getLabel_icon_svga() {
        return label_icon_svga;
    }

    public void setLabel_icon_svga(String label_icon_svga) {
        this.label_icon_svga = label_icon_svga;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_pic() {
        return room_pic;
    }

    public void setRoom_pic(String room_pic) {
        this.room_pic = room_pic;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
