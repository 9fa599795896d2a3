/*
 * Carries received and sent gift lists beside their count and caption strings, plus user, level,
 * title and empty_text values, with every field public and mirrored by plain getters and setters
 * that neither check, default nor copy anything.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

/**
 * 唯爱牵手履历礼物 | 唯爱牵手礼物排行返回
 */
public class CpGiftListDataBean implements Serializable {

    public UserinfoBean userinfo;
    public String empty_text;
    /**
     * Unqualified here, this name resolves to the top-level LevelInfoBean of this package, not the
     * one nested inside CpLevelBean, so a value of one type cannot be assigned to this field.
     */
    public LevelInfoBean level_info;
    /**
     * Counts are kept as Strings, so a caller must parse them before any arithmetic; null or
     * non-numeric text passes through the accessors unchanged.
     */
    public String receive_num;
    public String receive_num_text;
    public String send_num;
    public String send_num_text;
    public String title;
    /**
     * The setters store the caller's list reference itself, so later changes to that list show
     * through this bean and its getter.
     */
    public List<Gift> receive_list;
    public List<Gift> send_list;

    public String getEmpty_text() {
        return empty_text;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public List<Gift> getReceive_list() {
        return receive_list;
    }

    public String getReceive_num() {
        return receive_num;
    }

    public String getReceive_num_text() {
        return receive_num_text;
    }

    public List<Gift> getSend_list() {
        return send_list;
    }

    public String getSend_num() {
        return send_num;
    }

    public String getSend_num_text() {
        return send_num_text;
    }

    public String getTitle() {
        return title;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    public void setReceive_list(List<Gift> receive_list) {
        this.receive_list = receive_list;
    }

    public void setReceive_num(String receive_num) {
        this.receive_num = receive_num;
    }

    public void setReceive_num_text(String receive_num_text) {
        this.receive_num_text = receive_num_text;
    }

    public void setSend_list(List<Gift> send_list) {
        this.send_list = send_list;
    }

    public void setSend_num(String send_num) {
        this.send_num = send_num;
    }

    public void setSend_num_text(String send_num_text) {
        this.send_num_text = send_num_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

}
