/*
 * Models a response as a CommonTagBean subclass wrapping one DataBean, which carries twenty-one
 * String fields, a DialogButton, a MusicBean, two lists of strings and a list of this package's
 * ListBean rows. Callers read everything through getData() and then the DataBean getters. Nothing
 * is initialised, so data and each nested object or list can be null. The accessors neither copy
 * nor check, so DataBean holds no rules of its own between its fields.
 */
package com.obdario.threestone.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class ThreeStoneBean extends CommonTagBean {

    /**
     * data is null until set, either directly or through setData; calling getData().getList() on
     * an unfilled bean throws NullPointerException.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * timestamp is text, so ordering two beans by it compares characters unless it is parsed;
         * as strings "9" sorts after "10".
         */
        public String timestamp;
        public String show_animation;
        /**
         * has_data and show_animation are Strings, so any branch on them compares text; a null
         * value matches no literal and must be handled as its own case.
         */
        public String has_data;
        public String bg_star;
        public String button_text;
        public String button_tag;
        public String button_choice_text;
        /**
         * empty_tips is a DialogButton object rather than text, so it can be null regardless of
         * has_data; nothing here ties the two together.
         */
        public DialogButton empty_tips;
        public String right_name_text;
        public String left_name_text;
        public String stone_img;
        /**
         * stone_img and stone_svga are independent strings, so either may be set while the other
         * is null; code choosing between them must check each one.
         */
        public String stone_svga;
        public String myname_img;
        public String rule_img;
        public String top_img;
        public String home_fog;
        public String home_roll_bg;
        public String explain_bg;
        public String choice_img;
        public String home_hill;
        public String explain_title;
        /**
         * text_len is stored as text; using it as a number needs parsing, e.g.
         * Integer.parseInt("20") gives 20, while null or non-numeric text throws
         * NumberFormatException.
         */
        public String text_len;
        /**
         * MusicBean is not imported, so it resolves to a type in this package; Java serialization
         * of DataBean needs it and DialogButton to be serializable when those fields are non-null.
         */
        public MusicBean music;
        /**
         * lunbo_list and rule are lists of plain strings held by reference; they start null rather
         * than empty, so loops must check for null first.
         */
        public List<String> lunbo_list;
        public List<String> rule;
        /**
         * ListBean here resolves to com.obdario.threestone.model.ListBean in this package, not
         * StarWishListBean.ListBean.
         */
        public List<ListBean> list;

        public String getBg_star() {
            return bg_star;
        }

        public String getButton_choice_text() {
            return button_choice_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getChoice_img() {
            return choice_img;
        }

        public DialogButton getEmpty_tips() {
            return empty_tips;
        }

        public String getExplain_bg() {
            return explain_bg;
        }

        public String getExplain_title() {
            return explain_title;
        }

        public String getHas_data() {
            return has_data;
        }

        public String getHome_fog() {
            return home_fog;
        }

        public String getHome_hill() {
            return home_hill;
        }

        public String getHome_roll_bg() {
            return home_roll_bg;
        }

        public String getLeft_name_text() {
            return left_name_text;
        }

        public List<ListBean> getList() {
            return list;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public MusicBean getMusic() {
            return music;
        }

        public String getMyname_img() {
            return myname_img;
        }

        public String getRight_name_text() {
            return right_name_text;
        }

        public List<String> getRule() {
            return rule;
        }

        public String getRule_img() {
            return rule_img;
        }

        public String getShow_animation() {
            return show_animation;
        }

        public String getStone_img() {
            return stone_img;
        }

        public String getStone_svga() {
            return stone_svga;
        }

        public String getText_len() {
            return text_len;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTop_img() {
            return top_img;
        }

        public void setBg_star(String bg_star) {
            this.bg_star = bg_star;
        }

        public void setButton_choice_text(String button_choice_text) {
            this.button_choice_text = button_choice_text;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setChoice_img(String choice_img) {
            this.choice_img = choice_img;
        }

        public void setEmpty_tips(DialogButton empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setExplain_bg(String explain_bg) {
            this.explain_bg = explain_bg;
        }

        public void setExplain_title(String explain_title) {
            this.explain_title = explain_title;
        }

        public void setHas_data(String has_data) {
            this.has_data = has_data;
        }

        public void setHome_fog(String home_fog) {
            this.home_fog = home_fog;
        }

        public void setHome_hill(String home_hill) {
            this.home_hill = home_hill;
        }

        public void setHome_roll_bg(String home_roll_bg) {
            this.home_roll_bg = home_roll_bg;
        }

        public void setLeft_name_text(String left_name_text) {
            this.left_name_text = left_name_text;
        }

        /**
         * Keeps the caller's list itself, not a copy, so adding or removing rows in that list
         * afterwards changes what getList returns.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
        }

        public void setMyname_img(String myname_img) {
            this.myname_img = myname_img;
        }

        public void setRight_name_text(String right_name_text) {
            this.right_name_text = right_name_text;
        }

        /**
         * Like setList, this keeps the caller's list reference, so later edits to that list are
         * seen through getRule.
         */
        public void setRule(List<String> rule) {
            this.rule = rule;
        }

        public void setRule_img(String rule_img) {
            this.rule_img = rule_img;
        }

        public void setShow_animation(String show_animation) {
            this.show_animation = show_animation;
        }

        public void setStone_img(String stone_img) {
            this.stone_img = stone_img;
        }

        public void setStone_svga(String stone_svga) {
            this.stone_svga = stone_svga;
        }

        public void setText_len(String text_len) {
            this.text_len = text_len;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTop_img(String top_img) {
            this.top_img = top_img;
        }
    }
}
