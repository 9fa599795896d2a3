/*
 * Holds one list entry's room, user and button fields, and exposes itemType through
 * MultiItemEntity. A BaseRecyclerViewAdapterHelper multi-type adapter can therefore choose a
 * layout for each entry from getItemType. typeName, isTop and countdown_time sit beside the data
 * fields and are set through plain setters like the rest.
 */
package com.obdario.audioroom.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AudioRoomPkInitiateBean implements Serializable, MultiItemEntity {
    private String avatar;
    private String button_tag;
    private String button_text;
    /**
     * Starts at -1 rather than the int default of 0. An entry whose countdown was never set reads
     * -1, which keeps it distinct from a real countdown of 0.
     */
    private int countdown_time = -1;
    private String icon;
    /**
     * Left at 0 unless setItemType is called, so an entry never given a type is reported to the
     * adapter as type 0.
     */
    private int itemType;
    private String live_model;
    private String nickname;
    /**
     * The people count is text, not an int. Sorting or summing entries by it requires parsing each
     * value.
     */
    private String room_people_num;
    private String roomcode;
    private String roomid;
    private String status;
    /**
     * The field is isTop, but its accessors are isTop/setTop, so the bean property is named top.
     */
    private boolean isTop;
    private String typeName;
    private String userid;
    private String username;
    private String username_desc;

    public String getAvatar() {
        return avatar;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public int getCountdown_time() {
        return countdown_time;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Fulfils the MultiItemEntity contract by returning the stored itemType unchanged. The adapter
     * reads this value to pick the view type for the entry.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLive_model() {
        return live_model;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoom_people_num() {
        return room_people_num;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsername_desc() {
        return username_desc;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setCountdown_time(int countdown_time) {
        this.countdown_time = countdown_time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * getItemType only reflects the last value stored here. The type has to be set before the
     * entry is given to an adapter for the adapter to see it.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoom_people_num(String room_people_num) {
        this.room_people_num = room_people_num;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsername_desc(String username_desc) {
        this.username_desc = username_desc;
    }
}
