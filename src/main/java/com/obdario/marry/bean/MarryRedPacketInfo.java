/*
 * Holds display data for a red packet: an avatar, a nickname, a gold amount with its unit, a
 * description and a content text. Each value is a String read and written through a plain getter
 * and setter pair, with no parsing or checks.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

public class MarryRedPacketInfo implements Serializable {
    private String avatar;
    private String nickname;
    /**
     * Amount and unit are separate Strings, so joining them, for example amount 100 with its unit,
     * is left to the caller. Any arithmetic requires parsing gold_num first.
     */
    private String gold_num;
    private String gold_unit;
    private String desc;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getGold_num() {
        return gold_num;
    }

    public String getGold_unit() {
        return gold_unit;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGold_num(String gold_num) {
        this.gold_num = gold_num;
    }

    public void setGold_unit(String gold_unit) {
        this.gold_unit = gold_unit;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
