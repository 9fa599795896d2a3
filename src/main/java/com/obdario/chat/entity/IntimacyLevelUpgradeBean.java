/*
 * Holds a level-upgrade notice between two users: a title, both avatars, the other user's id, a
 * reward title, a nested LevelBean, a nested RewardBean and a button object taken from
 * IntimacyDetailsBean. Accessors read and write the public fields directly with no checks.
 * Serializing an instance also serializes the nested beans, so IntimacyDetailsBean.ButtonBean and
 * RewardListBean must be serializable as well, or writing it throws NotSerializableException.
 */
package com.obdario.chat.entity;

import com.obdario.chat.model.bean.IntimacyDetailsBean;

import java.io.Serializable;
import java.util.List;

public class IntimacyLevelUpgradeBean implements Serializable{

    public String title;
    public String my_avatar;
    public String to_avatar;
    public String to_userid;
    public String reward_title;
    public LevelBean level;
    /**
     * The field is named award but its type is RewardBean; its accessors are getAward and
     * setAward.
     */
    public RewardBean award;
    public IntimacyDetailsBean.ButtonBean button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getReward_title() {
        return reward_title;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public RewardBean getAward() {
        return award;
    }

    public void setAward(RewardBean award) {
        this.award = award;
    }

    public IntimacyDetailsBean.ButtonBean getButton() {
        return button;
    }

    public void setButton(IntimacyDetailsBean.ButtonBean button) {
        this.button = button;
    }

    /**
     * Level data is held entirely as strings, so a numeric level such as 1 is stored as "1" and
     * must be parsed before any comparison. level_text holds display text rather than a number, so
     * parsing it would fail.
     */
    public static class LevelBean implements Serializable{
        /**
         * level_text : 10级
         * current_level : 1
         * level_name : 绳策之交
         */

        public String level_text;
        public String icon;
        public String current_level;
        public String level_name;

        public String getLevel_text() {
            return level_text;
        }

        public void setLevel_text(String level_text) {
            this.level_text = level_text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }
    }

    /**
     * Reward block made of a title and a list of IntimacyDetailsBean.RewardListBean items. The
     * list is stored and returned by reference, so getList hands back the same list object that
     * setList received.
     */
    public static class RewardBean implements Serializable{

        public String title;
        public List<IntimacyDetailsBean.RewardListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<IntimacyDetailsBean.RewardListBean> getList() {
            return list;
        }

        public void setList(List<IntimacyDetailsBean.RewardListBean> list) {
            this.list = list;
        }
    }

}
