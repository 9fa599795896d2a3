/*
 * Extends BaseBean with one DataBean payload of strings for a single draw code: popup and hongbao
 * image fields, title and desc, userid, avatar and nickname, the code with its code_text and
 * prize_level, open time fields and open_text, plus a list of ButtonListBean entries. Every field
 * except button_list is a String stored and returned unchanged, with no parsing or validation. The
 * outer data field stays null until setData is called.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawCodeInfoBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        public String popup_img;
        /**
         * Kept separate from open_time, and nothing here joins the two, so a caller that shows a
         * full label must concatenate the prefix and the time itself.
         */
        public String open_time_prefix;
        public String title;
        /**
         * Independent of popup_hongbao_img_1 and popup_img, so any one of the three may be null
         * without affecting the others.
         */
        public String popup_hongbao_img_2;
        public String desc;
        /**
         * Held as text, so comparing it with another id needs String.equals rather than ==, which
         * compares references.
         */
        public String userid;
        public String avatar;
        public String nickname;
        public String code;
        public String open_text;
        public String popup_hongbao_img_1;
        public String open_time;
        public String code_text;
        /**
         * Shares its name with CodeList.prize_level in LuckyDrawCodeBean, but it is a separate
         * String and nothing links the two classes.
         */
        public String prize_level;
        /**
         * May be null when it is not set, or empty, so iterate only after checking it.
         */
        public List<ButtonListBean> button_list;

        public String getAvatar() {
            return avatar;
        }

        public List<ButtonListBean> getButton_list() {
            return button_list;
        }

        public String getCode() {
            return code;
        }

        public String getCode_text() {
            return code_text;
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

        public String getOpen_time() {
            return open_time;
        }

        public String getOpen_time_prefix() {
            return open_time_prefix;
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

        public String getPrize_level() {
            return prize_level;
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

        public void setCode(String code) {
            this.code = code;
        }

        public void setCode_text(String code_text) {
            this.code_text = code_text;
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

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setOpen_time_prefix(String open_time_prefix) {
            this.open_time_prefix = open_time_prefix;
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

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
