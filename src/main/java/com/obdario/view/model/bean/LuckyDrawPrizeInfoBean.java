/*
 * Carries the result of one draw. The outer bean wraps a DataBean with text fields, nickname,
 * avatar and userid strings, popup image strings, a list of PrizeList entries and a list of
 * ButtonListBean. Each method returns or assigns one field, and nothing checks that the values
 * agree; for example, prize_name need not match any entry in prize_list. Fields are null until
 * set.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖结果
 */
public class LuckyDrawPrizeInfoBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its popup_img and popup_hongbao_img_1/2 fields repeat names used in
     * LuckyDrawHomeBean.DataBean, but the two classes share no type. Values have to be copied
     * field by field to move between them.
     */
    public static class DataBean implements Serializable {
        public String title;
        public String desc;
        public String nickname;
        public String avatar;
        public String userid;
        public String prize_name;
        /**
         * Null until set. Each PrizeList carries its own code and prize_level, so one result can
         * hold several coded entries.
         */
        public List<PrizeList> prize_list;
        public String popup_img;
        public String popup_hongbao_img_1;
        public String popup_hongbao_img_2;
        public String open_text;
        /**
         * Element type is ButtonListBean. Java serialization of this DataBean only succeeds if
         * those elements are Serializable; otherwise it throws NotSerializableException.
         */
        public List<ButtonListBean> button_list;

        public String getAvatar() {
            return avatar;
        }

        /**
         * Returns the list itself. A null result means no buttons were set, which is a different
         * case from an empty list.
         */
        public List<ButtonListBean> getButton_list() {
            return button_list;
        }

        public String getDesc() {
            return desc;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpen_text() {
            return open_text;
        }

        public String getPopup_hongbao_img_1() {
            return popup_hongbao_img_1;
        }

        public String getPopup_hongbao_img_2() {
            return popup_hongbao_img_2;
        }

        public String getPopup_img() {
            return popup_img;
        }

        public List<PrizeList> getPrize_list() {
            return prize_list;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public String getTitle() {
            return title;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setButton_list(List<ButtonListBean> button_list) {
            this.button_list = button_list;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpen_text(String open_text) {
            this.open_text = open_text;
        }

        public void setPopup_hongbao_img_1(String popup_hongbao_img_1) {
            this.popup_hongbao_img_1 = popup_hongbao_img_1;
        }

        public void setPopup_hongbao_img_2(String popup_hongbao_img_2) {
            this.popup_hongbao_img_2 = popup_hongbao_img_2;
        }

        public void setPopup_img(String popup_img) {
            this.popup_img = popup_img;
        }

        public void setPrize_list(List<PrizeList> prize_list) {
            this.prize_list = prize_list;
        }

        public void setPrize_name(String prize_name) {
            this.prize_name = prize_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * prize_color is kept as a String and is not validated here, so turning it into a color value,
     * and handling a null or malformed one, is left to the reader.
     */
    public static class PrizeList implements Serializable {
        public String code;
        public String prize_color;
        public String prize_desc;
        public String prize_image;
        public String prize_level;

        public String getCode() {
            return code;
        }

        public String getPrize_color() {
            return prize_color;
        }

        public String getPrize_desc() {
            return prize_desc;
        }

        public String getPrize_image() {
            return prize_image;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setPrize_color(String prize_color) {
            this.prize_color = prize_color;
        }

        public void setPrize_desc(String prize_desc) {
            this.prize_desc = prize_desc;
        }

        public void setPrize_image(String prize_image) {
            this.prize_image = prize_image;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }
    }
}
