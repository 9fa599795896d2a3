/*
 * Describes one entry of a room list as a flat Serializable bean of strings plus avatar_list, a
 * list of strings. Flags such as is_followed, is_recommend, show_red_pack and show_air_drop are
 * Strings rather than booleans, so callers compare text and must handle null. The accessors only
 * read and write fields, so nothing is derived or checked.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any change to the fields or methods changes the id the JVM
 * computes. Serialized entries written before such a change then fail to deserialize.
 */
public class AudioRoomListBean implements Serializable {

    private String roomid;
    private String tag;
    private String room_type;
    private String type_icon;
    private String room_pic;
    private String frame_icon;
    private String room_name;
    private String level_icon;
    /**
     * room_people_num and people_num_desc are separate fields; the description is not built from
     * the number, so the two can disagree if only one is set.
     */
    private String room_people_num;
    private String type_name;
    private String people_num_desc;
    /**
     * A flag left unset is null rather than false, so a comparison written as
     * literal.equals(field) avoids a NullPointerException and treats null as not matching.
     */
    private String is_followed;
    /**
     * The start and end colour strings are independent, with no defaults, and either may be
     * missing while the other is set.
     */
    private String bg_color_start;
    private String bg_color_end;
    private String corner_icon;
    private String is_recommend;
    private String desc;
    private String desc_icon;
    /**
     * Each show flag and its icon are separate fields, so an icon may be present while its flag
     * says not to show it; the display code decides using both.
     */
    private String show_red_pack;
    private String red_packet_icon;
    private String show_air_drop;
    private String airdrop_icon;
    /**
     * Null until set; a null list and an empty list are different states for readers.
     */
    private List<String> avatar_list;

    public String getRoomid() {
        return roomid;
    }

    public String getTag() {
        return tag;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getType_icon() {
        return type_icon;
    }

    public String getRoom_pic() {
        return room_pic;
    }

    public String getFrame_icon() {
        return frame_icon;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getRoom_people_num() {
        return room_people_num;
    }

    public String getType_name() {
        return type_name;
    }

    public String getPeople_num_desc() {
        return people_num_desc;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public String getBg_color_start() {
        return bg_color_start;
    }

    public String getBg_color_end() {
        return bg_color_end;
    }

    public String getCorner_icon() {
        return corner_icon;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_icon() {
        return desc_icon;
    }

    public String getShow_red_pack() {
        return show_red_pack;
    }

    public String getRed_packet_icon() {
        return red_packet_icon;
    }

    public String getShow_air_drop() {
        return show_air_drop;
    }

    public String getAirdrop_icon() {
        return airdrop_icon;
    }

    /**
     * Returns the stored list itself, so changes through it show up in this bean.
     */
    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public void setRoom_pic(String room_pic) {
        this.room_pic = room_pic;
    }

    public void setFrame_icon(String frame_icon) {
        this.frame_icon = frame_icon;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setRoom_people_num(String room_people_num) {
        this.room_people_num = room_people_num;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setPeople_num_desc(String people_num_desc) {
        this.people_num_desc = people_num_desc;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public void setBg_color_start(String bg_color_start) {
        this.bg_color_start = bg_color_start;
    }

    public void setBg_color_end(String bg_color_end) {
        this.bg_color_end = bg_color_end;
    }

    public void setCorner_icon(String corner_icon) {
        this.corner_icon = corner_icon;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_icon(String desc_icon) {
        this.desc_icon = desc_icon;
    }

    public void setShow_red_pack(String show_red_pack) {
        this.show_red_pack = show_red_pack;
    }

    public void setRed_packet_icon(String red_packet_icon) {
        this.red_packet_icon = red_packet_icon;
    }

    public void setShow_air_drop(String show_air_drop) {
        this.show_air_drop = show_air_drop;
    }

    public void setAirdrop_icon(String airdrop_icon) {
        this.airdrop_icon = airdrop_icon;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }
}
