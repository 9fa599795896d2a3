/*
 * Groups the startup data of the three-stone feature as a plain holder: the outer bean carries one
 * nested DataBean, and DataBean carries string settings, a ThreeStoneTipsBean for the submit
 * prompt and a list of KnifeListBean entries. Every field is public, and each getter and setter
 * only reads or assigns its field, so direct access and accessor access see the same state. No
 * defaults, checks or copies are applied, and any field that is never filled stays null.
 */
package com.obdario.threestone.model;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Everything this class declares itself sits in the single data field, on top of whatever the
 * CommonTagBean base type holds.
 */
public class ThreeStoneInitBean extends CommonTagBean {

    /**
     * Null until it is set; callers reading nested values have to check it first.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable so it can be passed as a whole object; each nested type it references has to be
     * serializable too, which ThreeStoneTipsBean is.
     */
    public static class DataBean implements Serializable {

        public String bg_star;
        public String bg_aurora;
        public String bg_mountain;
        public String stone_img;
        public String left_name;
        public String right_name;
        public String right_avatar;
        public String left_avatar;
        /**
         * Held as a String even though the name suggests a length, so any numeric use has to parse
         * it and cope with null or non-numeric text.
         */
        public String text_len;
        public String button;
        public String choice_bg;
        /**
         * This field and empty_other_name are kept separately from left_name_default and
         * right_name_default, and nothing in this class chooses between them.
         */
        public String empty_self_name;
        public String empty_other_name;

        /**
         * A nested bean holding the prompt text and its list of buttons; null when absent.
         */
        public ThreeStoneTipsBean submit_tips;
        /**
         * The list can be null or empty, and callers iterating it should handle both cases.
         */
        public List<KnifeListBean> knife_list;
        public String left_name_default;
        public String right_name_default;
        public String choice_img;

        public String getBg_star() {
            return bg_star;
        }

        public void setBg_star(String bg_star) {
            this.bg_star = bg_star;
        }

        public String getBg_aurora() {
            return bg_aurora;
        }

        public void setBg_aurora(String bg_aurora) {
            this.bg_aurora = bg_aurora;
        }

        public String getBg_mountain() {
            return bg_mountain;
        }

        public void setBg_mountain(String bg_mountain) {
            this.bg_mountain = bg_mountain;
        }

        public String getStone_img() {
            return stone_img;
        }

        public void setStone_img(String stone_img) {
            this.stone_img = stone_img;
        }

        public String getLeft_name() {
            return left_name;
        }

        public void setLeft_name(String left_name) {
            this.left_name = left_name;
        }

        public String getRight_name() {
            return right_name;
        }

        public void setRight_name(String right_name) {
            this.right_name = right_name;
        }

        public String getRight_avatar() {
            return right_avatar;
        }

        public void setRight_avatar(String right_avatar) {
            this.right_avatar = right_avatar;
        }

        public String getLeft_avatar() {
            return left_avatar;
        }

        public void setLeft_avatar(String left_avatar) {
            this.left_avatar = left_avatar;
        }

        public String getText_len() {
            return text_len;
        }

        public void setText_len(String text_len) {
            this.text_len = text_len;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getChoice_bg() {
            return choice_bg;
        }

        public void setChoice_bg(String choice_bg) {
            this.choice_bg = choice_bg;
        }

        public String getEmpty_self_name() {
            return empty_self_name;
        }

        public void setEmpty_self_name(String empty_self_name) {
            this.empty_self_name = empty_self_name;
        }

        public String getEmpty_other_name() {
            return empty_other_name;
        }

        public void setEmpty_other_name(String empty_other_name) {
            this.empty_other_name = empty_other_name;
        }

        public ThreeStoneTipsBean getSubmit_tips() {
            return submit_tips;
        }

        public void setSubmit_tips(ThreeStoneTipsBean submit_tips) {
            this.submit_tips = submit_tips;
        }

        /**
         * Returns the stored list itself, so changes made through the returned reference change
         * this bean.
         */
        public List<KnifeListBean> getKnife_list() {
            return knife_list;
        }

        public void setKnife_list(List<KnifeListBean> knife_list) {
            this.knife_list = knife_list;
        }

        public String getLeft_name_default() {
            return left_name_default;
        }

        public void setLeft_name_default(String left_name_default) {
            this.left_name_default = left_name_default;
        }

        public String getRight_name_default() {
            return right_name_default;
        }

        public void setRight_name_default(String right_name_default) {
            this.right_name_default = right_name_default;
        }

        public String getChoice_img() {
            return choice_img;
        }

        public void setChoice_img(String choice_img) {
            this.choice_img = choice_img;
        }

    }
}
