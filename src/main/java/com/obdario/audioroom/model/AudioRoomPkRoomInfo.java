/*
 * Describes one side of a PK: room id, name and cover, a host user, a mic user list, a send list
 * with a top sender, the PK value and its title, a win count and two effect timers.
 * AudioRoomPkData holds two of these, left_room and right_room, and each is filled on its own. All
 * accessors store or return references unchanged.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and it holds CommonAudioRoomUserBean objects both singly and in lists. That type
 * must be serializable too for this bean to be written.
 */
public class AudioRoomPkRoomInfo implements Serializable {
    /**
     * compere_userinfo, intimate_mike and send_max_user share the CommonAudioRoomUserBean type
     * with the list entries. Each single user field may be null on its own.
     */
    private CommonAudioRoomUserBean compere_userinfo;
    /**
     * Both effect times are Strings. As in AudioRoomPkData, any timing use requires parsing them
     * against system_time.
     */
    private String dense_fog_time;
    private String double_effect_time;
    private CommonAudioRoomUserBean intimate_mike;
    /**
     * This toast text is held beside send_max_user, but this class does not decide when it
     * applies.
     */
    private String max_user_empty_toast;
    /**
     * mike_userlist and send_list are returned as the stored references. Null and an empty list
     * are different states here.
     */
    private List<CommonAudioRoomUserBean> mike_userlist;
    private String pk_id;
    /**
     * pkvalue is text. Comparing the two sides, for example 1200 against 950, means parsing each
     * room's value first and then comparing 1200 > 950.
     */
    private String pkvalue;
    private String pkvalue_title;
    private String room_cover;
    private String room_name;
    private String roomid;
    private List<CommonAudioRoomUserBean> send_list;
    private CommonAudioRoomUserBean send_max_user;
    /**
     * win_num is a String like the other counts here, so it is not incremented or checked in this
     * class.
     */
    private String win_num;

    public CommonAudioRoomUserBean getCompere_userinfo() {
        return compere_userinfo;
    }

    public String getDense_fog_time() {
        return dense_fog_time;
    }

    public String getDouble_effect_time() {
        return double_effect_time;
    }

    public CommonAudioRoomUserBean getIntimate_mike() {
        return intimate_mike;
    }

    public String getMax_user_empty_toast() {
        return max_user_empty_toast;
    }

    public List<CommonAudioRoomUserBean> getMike_userlist() {
        return mike_userlist;
    }

    public String getPk_id() {
        return pk_id;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public String getPkvalue_title() {
        return pkvalue_title;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoomid() {
        return roomid;
    }

    public List<CommonAudioRoomUserBean> getSend_list() {
        return send_list;
    }

    public CommonAudioRoomUserBean getSend_max_user() {
        return send_max_user;
    }

    public String getWin_num() {
        return win_num;
    }

    public void setCompere_userinfo(CommonAudioRoomUserBean compere_userinfo) {
        this.compere_userinfo = compere_userinfo;
    }

    public void setDense_fog_time(String dense_fog_time) {
        this.dense_fog_time = dense_fog_time;
    }

    public void setDouble_effect_time(String double_effect_time) {
        this.double_effect_time = double_effect_time;
    }

    public void setIntimate_mike(CommonAudioRoomUserBean intimate_mike) {
        this.intimate_mike = intimate_mike;
    }

    public void setMax_user_empty_toast(String max_user_empty_toast) {
        this.max_user_empty_toast = max_user_empty_toast;
    }

    public void setMike_userlist(List<CommonAudioRoomUserBean> mike_userlist) {
        this.mike_userlist = mike_userlist;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public void setPkvalue_title(String pkvalue_title) {
        this.pkvalue_title = pkvalue_title;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSend_list(List<CommonAudioRoomUserBean> send_list) {
        this.send_list = send_list;
    }

    public void setSend_max_user(CommonAudioRoomUserBean send_max_user) {
        this.send_max_user = send_max_user;
    }

    public void setWin_num(String win_num) {
        this.win_num = win_num;
    }
}
