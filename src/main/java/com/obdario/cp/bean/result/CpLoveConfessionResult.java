/*
 * Plain data holder for one result: next to whatever BaseBean supplies, it carries a DataBean
 * payload and a separate DialogButton popup. DataBean groups two UserBean entries (each a userid
 * and avatar string), several display strings, two text-and-tag ButtonBean entries and a list of
 * CpConfessionGiftBean items. Every method only reads or writes one field, with no defaults or
 * checks. Any value, nested object or list may therefore be null until set, and readers must test
 * before use.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpConfessionGiftBean;

import java.io.Serializable;
import java.util.List;

public class CpLoveConfessionResult extends BaseBean {

    /**
     * Payload object; null until setData runs, and getData hands back this same instance rather
     * than a copy.
     */
    private DataBean data;
    /**
     * Kept beside data rather than inside it, so a result may carry either, both or neither;
     * nothing here links the two.
     */
    private DialogButton popup;

    public DataBean getData() {
        return data;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    /**
     * Java serialization of a DataBean also walks its UserBean and ButtonBean objects, which are
     * Serializable here, and every element of gift_list, which must be serializable as well.
     */
    public static class DataBean implements Serializable {

        private String bg_1;
        private String bg_2;
        /**
         * my_user and to_user share the UserBean type below; either may be null, and nothing
         * checks that the two differ.
         */
        private UserBean my_user;
        private UserBean to_user;
        private String cp_desc;
        private String gift_title;
        /**
         * bottom_desc and right_button both use ButtonBean, so each holds a text string plus a tag
         * string rather than plain text.
         */
        private ButtonBean bottom_desc;
        private ButtonBean right_button;
        private String gift_send_button;
        private String gift_bg;
        private List<CpConfessionGiftBean> gift_list;

        public String getBg_1() {
            return bg_1;
        }

        public String getBg_2() {
            return bg_2;
        }

        public UserBean getMy_user() {
            return my_user;
        }

        public UserBean getTo_user() {
            return to_user;
        }

        public String getCp_desc() {
            return cp_desc;
        }

        public String getGift_title() {
            return gift_title;
        }

        public ButtonBean getBottom_desc() {
            return bottom_desc;
        }

        public ButtonBean getRight_button() {
            return right_button;
        }

        public String getGift_send_button() {
            return gift_send_button;
        }

        public String getGift_bg() {
            return gift_bg;
        }

        /**
         * Returns the stored list reference, which may be null or empty; adding to or removing
         * from it changes this bean's own data.
         */
        public List<CpConfessionGiftBean> getGift_list() {
            return gift_list;
        }

        public void setBg_1(String bg_1) {
            this.bg_1 = bg_1;
        }

        public void setBg_2(String bg_2) {
            this.bg_2 = bg_2;
        }

        public void setMy_user(UserBean my_user) {
            this.my_user = my_user;
        }

        public void setTo_user(UserBean to_user) {
            this.to_user = to_user;
        }

        public void setCp_desc(String cp_desc) {
            this.cp_desc = cp_desc;
        }

        public void setGift_title(String gift_title) {
            this.gift_title = gift_title;
        }

        public void setBottom_desc(ButtonBean bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public void setRight_button(ButtonBean right_button) {
            this.right_button = right_button;
        }

        public void setGift_send_button(String gift_send_button) {
            this.gift_send_button = gift_send_button;
        }

        public void setGift_bg(String gift_bg) {
            this.gift_bg = gift_bg;
        }

        public void setGift_list(List<CpConfessionGiftBean> gift_list) {
            this.gift_list = gift_list;
        }
    }

    /**
     * userid is kept as a String, so comparing ids must use equals rather than ==.
     */
    public static class UserBean implements Serializable {

        private String userid;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Text-and-tag pair local to this class; CpUnfoldScreenEditResult declares its own ButtonBean
     * with the same fields, but the two are distinct types and cannot be assigned to each other.
     */
    public static class ButtonBean implements Serializable {

        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
