/*
 * Carries a pushed anchor PK result: a user's id, nickname, avatar and follow flag, PK timing
 * values, interaction flags and an optional DialogButton for an interaction dialog. Only pk_time
 * and end_pk_time are ints; every other value, including the start, end and punishment times, is a
 * String, so any arithmetic on those times needs parsing first. The class only holds values and is
 * Serializable, with public fields alongside the accessors.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 类描述：主播PK结果推送对象
 */
public class PkPushBean implements Serializable {

    public String userid;
    public String nickname;
    public String is_follow;
    /**
     * A primitive int, so an unset value reads as 0 rather than null, and 0 cannot be told apart
     * from absent.
     */
    public int pk_time;
    public String pk_start_time;
    public String pk_end_time;
    /**
     * The accessor names follow these spellings exactly. Renaming a field here means renaming its
     * getter and setter too.
     */
    public String show_intercation;
    public String intercation_status;

    public String avatar;
    public String punishtime_end_time;
    /**
     * Unlike pk_end_time, which is a String, this is an int and defaults to 0 when unset.
     */
    public int end_pk_time;
    public String precision_time;
    /**
     * Null when no dialog was set, so check it before use.
     */
    public DialogButton intercation_dialog;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getEnd_pk_time() {
        return end_pk_time;
    }

    public void setEnd_pk_time(int end_pk_time) {
        this.end_pk_time = end_pk_time;
    }

    public String getPrecision_time() {
        return precision_time;
    }

    public void setPrecision_time(String precision_time) {
        this.precision_time = precision_time;
    }

    public DialogButton getIntercation_dialog() {
        return intercation_dialog;
    }

    public void setIntercation_dialog(DialogButton intercation_dialog) {
        this.intercation_dialog = intercation_dialog;
    }

    public String getPunishtime_end_time() {
        return punishtime_end_time;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishtime_end_time = punishtime_end_time;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public int getPk_time() {
        return pk_time;
    }

    public void setPk_time(int pk_time) {
        this.pk_time = pk_time;
    }

    public String getPk_start_time() {
        return pk_start_time;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pk_start_time = pk_start_time;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pk_end_time = pk_end_time;
    }

    public String getShow_intercation() {
        return show_intercation;
    }

    public void setShow_intercation(String show_intercation) {
        this.show_intercation = show_intercation;
    }

    public String getIntercation_status() {
        return intercation_status;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }
}
