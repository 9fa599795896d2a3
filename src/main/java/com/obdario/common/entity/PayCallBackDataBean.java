/*
 * Serializable payment callback data. It holds gold text, a title, a subtitle, image and web URLs,
 * a first-charge flag, two RechargeData popup configs, description entries, a list of buttons and
 * a user list. UserListBean and ButtonBean are inner, non-static classes. Each instance keeps a
 * reference to an enclosing PayCallBackDataBean, must be created from one (as in outer.new
 * ButtonBean()), and carries that outer object along when serialized. Inside this class the nested
 * ButtonBean shadows the top-level ButtonBean of the same package.
 */
package com.obdario.common.entity;

import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.pay.model.RechargeData;

import java.io.Serializable;
import java.util.List;

public class PayCallBackDataBean implements Serializable {

    /**
     * new_popup_conf and first_charge_new_popup are two separate RechargeData values, and either
     * may be null on its own.
     */
    public RechargeData new_popup_conf;
    public String first_new_charge;
    /**
     * Gold is a string, so parse it before doing arithmetic and handle null or non-numeric text.
     */
    public String gold;
    public String img_url;
    public String subtitle;
    public String title;
    public String web_url;
    /**
     * DescListBean has no import, so it resolves to a class in this package.
     */
    public List<DescListBean> desc_list;
    public UserListBean userlist;
    public RechargeData first_charge_new_popup;
    /**
     * This refers to the nested ButtonBean declared below, not the top-level ButtonBean. Code
     * outside this class must name the type as PayCallBackDataBean.ButtonBean to match this list.
     */
    public List<ButtonBean> button;

    public List<ButtonBean> getButton() {
        return button;
    }

    public List<DescListBean> getDesc_list() {
        return desc_list;
    }

    public RechargeData getFirst_charge_new_popup() {
        return first_charge_new_popup;
    }

    public String getFirst_new_charge() {
        return first_new_charge;
    }

    public String getGold() {
        return gold;
    }

    public String getImg_url() {
        return img_url;
    }

    public RechargeData getNew_popup_conf() {
        return new_popup_conf;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public UserListBean getUserlist() {
        return userlist;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public void setDesc_list(List<DescListBean> desc_list) {
        this.desc_list = desc_list;
    }

    public void setFirst_charge_new_popup(RechargeData first_charge_new_popup) {
        this.first_charge_new_popup = first_charge_new_popup;
    }

    public void setFirst_new_charge(String first_new_charge) {
        this.first_new_charge = first_new_charge;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setNew_popup_conf(RechargeData new_popup_conf) {
        this.new_popup_conf = new_popup_conf;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserlist(UserListBean userlist) {
        this.userlist = userlist;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Inner class: creating one needs an enclosing PayCallBackDataBean, and Java serialization
     * writes that outer object along with it.
     */
    public class UserListBean implements Serializable{

        /**
         * is_show and show_change are string flags with no default, so null means unset.
         */
        public String is_show;
        public String title;
        public String show_change;
        public List<UserBaseInfo> list;

        public String getIs_show() {
            return is_show;
        }

        public List<UserBaseInfo> getList() {
            return list;
        }

        public String getShow_change() {
            return show_change;
        }

        public String getTitle() {
            return title;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setList(List<UserBaseInfo> list) {
            this.list = list;
        }

        public void setShow_change(String show_change) {
            this.show_change = show_change;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Differs from the top-level ButtonBean: it carries tag, select_color, corner_mark and
     * button_corner_svga instead of product_id, corner and corner_svga.
     */
    public class ButtonBean implements Serializable{

        public String button_corner_svga;
        public String corner_mark;
        /**
         * The colour is kept as a string, and its format is not checked here.
         */
        public String select_color;
        public String tag;
        public String text;

        public String getButton_corner_svga() {
            return button_corner_svga;
        }

        public String getCorner_mark() {
            return corner_mark;
        }

        public String getSelect_color() {
            return select_color;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setButton_corner_svga(String button_corner_svga) {
            this.button_corner_svga = button_corner_svga;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public void setSelect_color(String select_color) {
            this.select_color = select_color;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
