/*
 * Models a pairing-degree result: top-level strings for status, titles, card appearance and
 * display switches, plus one InfoBean. The InfoBean holds the scores, icon and text color, and it
 * reuses FitInfoBean twice, once for the other user and once for the current user. Nested getters
 * return the stored objects, so edits made through them change this bean. All fields are public,
 * and any field left unset stays null.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 配对度实体类
 */
public class UserFitDegreeBean implements Serializable {

    /**
     * A String rather than an enum or a number, so callers test its exact text.
     */
    public String status;
    /**
     * Spelled userId here but userid in FitInfoBean; a mapper that matches names exactly fills
     * them from different keys.
     */
    public String userId;
    public String title;
    public String sub_title;

    public InfoBean info;
    public String card_bg;
    public String card_title;
    public String tag;
    public String matching_button_img;
    /**
     * This flag and show_in_card are independent strings, and no rule here ties one to the other.
     */
    public String show_in_chat_setting;
    public String show_in_card;

    /**
     * 自己和对方的头像和ID
     */
    public static class FitInfoBean implements Serializable {

        /**
         * 用户头像地址
         */
        public String avatar;

        /**
         * 用户的ID
         */
        public String userid;

        /**
         * Both sides of the pair share this type, so a field added here appears on both userinfo
         * and myinfo.
         */
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Null when the result carries no details, and callers must check it before reading the scores
     * or the user info.
     */
    public static class InfoBean implements Serializable {
        /**
         * 对方的头像和ID
         */
        public FitInfoBean userinfo;

        /**
         * 搭配得分
         */
        public String score;

        /**
         * 卡片上的搭配得分
         */
        public String card_score;

        /**
         * 卡片内的配对度说明
         */
        public String card_score_tips;

        /**
         * 配对度ICON
         */
        public String icon;

        /**
         * 配对度字颜色
         */
        public String text_color;
        /**
         * 自己的头像和ID
         */
        public FitInfoBean myinfo;

        /**
         * Returns the other user's entry, while getMyinfo returns the current user's; mixing them
         * up swaps the two avatars.
         */
        public FitInfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(FitInfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public FitInfoBean getMyinfo() {
            return myinfo;
        }

        public void setMyinfo(FitInfoBean myinfo) {
            this.myinfo = myinfo;
        }

        public String getCard_score() {
            return card_score;
        }

        public void setCard_score(String card_score) {
            this.card_score = card_score;
        }

        public String getCard_score_tips() {
            return card_score_tips;
        }

        public void setCard_score_tips(String card_score_tips) {
            this.card_score_tips = card_score_tips;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getCard_bg() {
        return card_bg;
    }

    public void setCard_bg(String card_bg) {
        this.card_bg = card_bg;
    }

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMatching_button_img() {
        return matching_button_img;
    }

    public void setMatching_button_img(String matching_button_img) {
        this.matching_button_img = matching_button_img;
    }

    public String getShow_in_card() {
        return show_in_card;
    }

    public void setShow_in_card(String show_in_card) {
        this.show_in_card = show_in_card;
    }

    public String getShow_in_chat_setting() {
        return show_in_chat_setting;
    }

    public void setShow_in_chat_setting(String show_in_chat_setting) {
        this.show_in_chat_setting = show_in_chat_setting;
    }
}
