/*
 * Holds one audio-room ranking entry as plain data: a popup dialog button plus fourteen string
 * fields such as room id, owner user id, names, picture, tags, status, rank and gold descriptions.
 * Each field is read and written through a getter and setter pair with no checks or conversion.
 */
package com.obdario.ranking.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization of an instance succeeds only when popup is null
 * or its runtime type is itself serializable.
 */
public class RankAudioRoomBean implements Serializable {
    /**
     * The only non-string field. setPopup stores the reference it is given, so later changes to
     * that object show through getPopup.
     */
    private DialogButton popup;

    private String gold_desc;
    private String gold_desc_sub;
    private String live_tag;
	private String room_type;
    private String roomid;
    private String status;
    private String tag;
    private String type_name;
    private String userid;
    private String type_icon;
    private String room_name;
    private String room_pic;
    /**
     * Kept as text, so any numeric ordering or comparison needs the caller to parse it; null or
     * non-numeric values are stored unchanged.
     */
    private String rank;
    /**
     * A string, not a boolean. The setter accepts any value including null, and the getter returns
     * it exactly as stored.
     */
    private String show_new_style;

    public String getGold_desc() {
        return gold_desc;
    }

    public String getGold_desc_sub() {
        return gold_desc_sub;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public DialogButton getPopup() {

        return popup;
    }

    public String getRank() {
        return rank;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_pic() {
        return room_pic;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getShow_new_style() {
        return show_new_style;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getType_icon() {
        return type_icon;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUserid() {
        return userid;
    }

    public void setGold_desc(String gold_desc) {
        this.gold_desc = gold_desc;
    }

    public void setGold_desc_sub(String gold_desc_sub) {
        this.gold_desc_sub = gold_desc_sub;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_pic(String room_pic) {
        this.room_pic = room_pic;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setShow_new_style(String show_new_style) {
        this.show_new_style = show_new_style;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
