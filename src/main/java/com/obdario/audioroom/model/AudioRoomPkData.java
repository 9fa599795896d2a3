/*
 * Carries the data for one PK as flat fields: two AudioRoomPkRoomInfo sides, time values, button
 * and title texts, icons, a DialogButton popup and two AudioRoomPkStatusButtonData configs.
 * AudioRoomPkStartCmdData wraps one instance together with a room id. Every accessor stores or
 * returns the reference as given, with no checks, defaults or derived values, so any field can be
 * null.
 */
package com.obdario.audioroom.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * AudioRoomPkRoomInfo and AudioRoomPkStatusButtonData both implement Serializable. DialogButton
 * must be serializable as well, and so must the CommonAudioRoomUserBean objects inside the rooms,
 * for Java serialization of this bean to complete.
 */
public class AudioRoomPkData implements Serializable {
    private String count_down_icon;
    /**
     * left_room and right_room share one type and are set independently. Either can be null, and
     * nothing here makes them refer to different rooms.
     */
    private AudioRoomPkRoomInfo left_room;
    private String left_value_icon;
    private String mik_text;
    /**
     * The start, end and system times are all Strings, so comparing or subtracting them requires
     * parsing first. A null or non-numeric value only shows up at that parse, not when it is
     * stored here.
     */
    private String pk_end_time;
    private String pk_end_title;
    private String pk_start_time;
    private String pk_type;
    /**
     * pktimelong, precision_time and punishtime are likewise held as text. This class states no
     * unit for them, so a caller must know the unit before using them as durations.
     */
    private String pktimelong;
    private String precision_time;
    private String prop_button_txt;
    private String punishtime;
    private String punishtime_end_time;
    private String rank_button_txt;
    /**
     * The refresh interval is a String too. A caller that schedules with it has to parse it and
     * deal with null or zero itself.
     */
    private String refresh_send_list_interval;
    private DialogButton restart_popup;
    private AudioRoomPkRoomInfo right_room;
    private String right_value_icon;
    private String send_list_icon;
    private String send_list_tag;
    /**
     * show_send_list is a String flag rather than a boolean, so callers compare text to decide
     * whether the send list applies.
     */
    private String show_send_list;
    /**
     * sound_config and text_config share the AudioRoomPkStatusButtonData type but are separate
     * objects. Each has its own status, dialog and tips, and changing one does not touch the
     * other.
     */
    private AudioRoomPkStatusButtonData sound_config;
    private String system_time;
    private AudioRoomPkStatusButtonData text_config;

    public String getCount_down_icon() {
        return count_down_icon;
    }

    public AudioRoomPkRoomInfo getLeft_room() {
        return left_room;
    }

    public String getLeft_value_icon() {
        return left_value_icon;
    }

    public String getMik_text() {
        return mik_text;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public String getPk_end_title() {
        return pk_end_title;
    }

    public String getPk_start_time() {
        return pk_start_time;
    }

    public String getPk_type() {
        return pk_type;
    }

    public String getPktimelong() {
        return pktimelong;
    }

    public String getPrecision_time() {
        return precision_time;
    }

    public String getProp_button_txt() {
        return prop_button_txt;
    }

    public String getPunishtime() {
        return punishtime;
    }

    public String getPunishtime_end_time() {
        return punishtime_end_time;
    }

    public String getRank_button_txt() {
        return rank_button_txt;
    }

    public String getRefresh_send_list_interval() {
        return refresh_send_list_interval;
    }

    public DialogButton getRestart_popup() {
        return restart_popup;
    }

    public AudioRoomPkRoomInfo getRight_room() {
        return right_room;
    }

    public String getRight_value_icon() {
        return right_value_icon;
    }

    public String getSend_list_icon() {
        return send_list_icon;
    }

    public String getSend_list_tag() {
        return send_list_tag;
    }

    public String getShow_send_list() {
        return show_send_list;
    }

    /**
     * Returns the stored config object itself, not a copy. Setting a field on the result changes
     * what this bean holds.
     */
    public AudioRoomPkStatusButtonData getSound_config() {
        return sound_config;
    }

    public String getSystem_time() {
        return system_time;
    }

    public AudioRoomPkStatusButtonData getText_config() {
        return text_config;
    }

    public void setCount_down_icon(String count_down_icon) {
        this.count_down_icon = count_down_icon;
    }

    public void setLeft_room(AudioRoomPkRoomInfo left_room) {
        this.left_room = left_room;
    }

    public void setLeft_value_icon(String left_value_icon) {
        this.left_value_icon = left_value_icon;
    }

    public void setMik_text(String mik_text) {
        this.mik_text = mik_text;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pk_end_time = pk_end_time;
    }

    public void setPk_end_title(String pk_end_title) {
        this.pk_end_title = pk_end_title;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pk_start_time = pk_start_time;
    }

    public void setPk_type(String pk_type) {
        this.pk_type = pk_type;
    }

    public void setPktimelong(String pktimelong) {
        this.pktimelong = pktimelong;
    }

    public void setPrecision_time(String precision_time) {
        this.precision_time = precision_time;
    }

    public void setProp_button_txt(String prop_button_txt) {
        this.prop_button_txt = prop_button_txt;
    }

    public void setPunishtime(String punishtime) {
        this.punishtime = punishtime;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishtime_end_time = punishtime_end_time;
    }

    public void setRank_button_txt(String rank_button_txt) {
        this.rank_button_txt = rank_button_txt;
    }

    public void setRefresh_send_list_interval(String refresh_send_list_interval) {
        this.refresh_send_list_interval = refresh_send_list_interval;
    }

    public void setRestart_popup(DialogButton restart_popup) {
        this.restart_popup = restart_popup;
    }

    public void setRight_room(AudioRoomPkRoomInfo right_room) {
        this.right_room = right_room;
    }

    public void setRight_value_icon(String right_value_icon) {
        this.right_value_icon = right_value_icon;
    }

    public void setSend_list_icon(String send_list_icon) {
        this.send_list_icon = send_list_icon;
    }

    public void setSend_list_tag(String send_list_tag) {
        this.send_list_tag = send_list_tag;
    }

    public void setShow_send_list(String show_send_list) {
        this.show_send_list = show_send_list;
    }

    public void setSound_config(AudioRoomPkStatusButtonData sound_config) {
        this.sound_config = sound_config;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public void setText_config(AudioRoomPkStatusButtonData text_config) {
        this.text_config = text_config;
    }
}
