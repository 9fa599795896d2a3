/*
 * Holds fifteen int settings, reached through RoomListBean.Config.show_icon, each with a getter
 * and setter that copy the value without checks. Because the fields are primitives, any value
 * never set reads as 0, so a missing setting and an explicit 0 cannot be told apart.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed id
 * and older serialized copies fail to load.
 */
public class ShowIcon implements Serializable {
    public int charm;
    public int nobility;
    /**
     * Stored as any int; no range is enforced here or in its setter.
     */
    public int red_nobility_level;
    public int user_count_invisible; //隐身用户是否显示
    public int super_num;
    public int tuhao;
    public int mingren;
    public int xingguang;
    public int family;
    public int nickname_red;
    public int accost;
    public int boy_charm;
    public int girl_charm;
    public int boy_tuhao;
    public int girl_tuhao;

    /**
     * Getters return the raw stored int and none maps it to a boolean, so callers decide what a
     * non-zero value means.
     */
    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getNobility() {
        return nobility;
    }

    public void setNobility(int nobility) {
        this.nobility = nobility;
    }

    public int getRed_nobility_level() {
        return red_nobility_level;
    }

    public void setRed_nobility_level(int red_nobility_level) {
        this.red_nobility_level = red_nobility_level;
    }

    public int getUser_count_invisible() {
        return user_count_invisible;
    }

    public void setUser_count_invisible(int user_count_invisible) {
        this.user_count_invisible = user_count_invisible;
    }

    public int getSuper_num() {
        return super_num;
    }

    public void setSuper_num(int super_num) {
        this.super_num = super_num;
    }

    public int getTuhao() {
        return tuhao;
    }

    public void setTuhao(int tuhao) {
        this.tuhao = tuhao;
    }

    public int getMingren() {
        return mingren;
    }

    public void setMingren(int mingren) {
        this.mingren = mingren;
    }

    public int getXingguang() {
        return xingguang;
    }

    public void setXingguang(int xingguang) {
        this.xingguang = xingguang;
    }

    public int getFamily() {
        return family;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    public int getNickname_red() {
        return nickname_red;
    }

    public void setNickname_red(int nickname_red) {
        this.nickname_red = nickname_red;
    }

    public int getAccost() {
        return accost;
    }

    public void setAccost(int accost) {
        this.accost = accost;
    }

    public int getBoy_charm() {
        return boy_charm;
    }

    public void setBoy_charm(int boy_charm) {
        this.boy_charm = boy_charm;
    }

    public int getGirl_charm() {
        return girl_charm;
    }

    public void setGirl_charm(int girl_charm) {
        this.girl_charm = girl_charm;
    }

    public int getBoy_tuhao() {
        return boy_tuhao;
    }

    public void setBoy_tuhao(int boy_tuhao) {
        this.boy_tuhao = boy_tuhao;
    }

    public int getGirl_tuhao() {
        return girl_tuhao;
    }

    /**
     * Like every setter here, it assigns directly with no range check, so unexpected values are
     * kept as given.
     */
    public void setGirl_tuhao(int girl_tuhao) {
        this.girl_tuhao = girl_tuhao;
    }
}
