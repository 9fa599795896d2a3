/*
 * Extends BaseBean with a medal list plus nickname, avatar and text, all public fields with plain
 * accessors. Nothing is defaulted, so each reads null until set.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.more.entity.MedalEntity;

import java.util.List;

/**
 * ================================================
 * 类描述：勋章列表
 * <p>
 * ================================================
 */
public class MedalListDataBean extends BaseBean {

    /**
     * setData stores the caller's list reference without copying, so later changes to that list
     * show through getData.
     */
    public List<MedalEntity> data;
    public String nickname;
    public String avatar;
    public String text;


    public String getAvatar() {
        return avatar;
    }

    public List<MedalEntity> getData() {
        return data;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setData(List<MedalEntity> data) {
        this.data = data;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setText(String text) {
        this.text = text;
    }
}
