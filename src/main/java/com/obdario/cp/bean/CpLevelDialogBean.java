/*
 * Holds the data for the view shown after a level-up, namely a title and level text, several
 * animation names, both avatars, a top image, a button title and tag, and a titled reward list,
 * with no declared serialVersionUID, so Java derives one from the class shape and any field added
 * or removed breaks reading earlier serialized copies.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 唯爱牵手升级后成功界面
 */
public class CpLevelDialogBean implements Serializable {
    /**
     * title : 恭喜升级至
     * level : LV.2
     * title_animation : levelup_linveNeverDie
     * back_animation : levelup_backgrouds
     * star_animation : levelup_star_list
     * heart_animation : levelup_heart_list
     * tie_animation :
     * reward_title : 解锁新特权
     * button_title : 知道啦
     */
    public String back_animation;
    /**
     * button_tag and button_title are separate values; the bean only stores them, and nothing
     * derives one from the other.
     */
    public String button_tag;
    public String button_title;
    public String heart_animation;
    /**
     * The sample LV.2 shows that level is display text with a prefix, so Integer.parseInt on it
     * throws NumberFormatException; strip the prefix first if a number is needed.
     */
    public String level;
    /**
     * The two avatars are stored side by side, with nothing but the field names to tell them
     * apart.
     */
    public String my_avatar;
    public String other_avatar;
    public String reward_title;
    public String star_animation;
    public String tie_animation;
    public String title;
    public String title_animation;
    public String top_image;
    /**
     * The setter keeps the caller's list reference, so changes to that list show through
     * getReward_list.
     */
    public List<CpLevelRewardListBean> reward_list;

    public String getBack_animation() {
        return back_animation;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_title() {
        return button_title;
    }

    public String getHeart_animation() {
        return heart_animation;
    }

    public String getLevel() {
        return level;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getOther_avatar() {
        return other_avatar;
    }

    public String getReward_title() {
        return reward_title;
    }

    public String getStar_animation() {
        return star_animation;
    }

    public String getTie_animation() {
        return tie_animation;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_animation() {
        return title_animation;
    }

    public String getTop_image() {
        return top_image;
    }

    public List<CpLevelRewardListBean> getReward_list() {
        return reward_list;
    }

    public void setBack_animation(String back_animation) {
        this.back_animation = back_animation;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public void setHeart_animation(String heart_animation) {
        this.heart_animation = heart_animation;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public void setOther_avatar(String other_avatar) {
        this.other_avatar = other_avatar;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public void setStar_animation(String star_animation) {
        this.star_animation = star_animation;
    }

    public void setTie_animation(String tie_animation) {
        this.tie_animation = tie_animation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_animation(String title_animation) {
        this.title_animation = title_animation;
    }

    public void setTop_image(String top_image) {
        this.top_image = top_image;
    }

    public void setReward_list(List<CpLevelRewardListBean> reward_list) {
        this.reward_list = reward_list;
    }
}
