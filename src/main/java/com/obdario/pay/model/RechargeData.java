/*
 * Holds the recharge page's configuration as a Serializable bean: display strings, the selected
 * and available pay modes, per-mode pay details, popup settings, and lists of top tips, buttons
 * and products. It has no logic; every getter returns the stored field itself and every setter
 * replaces it, so lists are shared with callers rather than copied. Object fields that were never
 * set read as null and int fields as 0. TopImgBean is the item type that RechargeTopTipsAdapter
 * renders.
 */
package com.obdario.pay.model;

import com.obdario.common.entity.PayListBean;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.model.bean.SecondPopup;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it and makes previously serialized instances unreadable.
 */
public class RechargeData implements Serializable {

    private String style;
    private String show_arrow;
    private String selected_pay;
    private String recharge_tips_bottom;
    /**
     * Kept as a String, so any conversion to a number is left to whoever reads it.
     */
    private String recharge_tips_bottom_font_size;
    /**
     * Serializing a RechargeData also serializes this field, so PayListBean must itself be
     * Serializable, as must SecondPopup and ProductListDataBean below, or writing the object
     * throws NotSerializableException.
     */
    private PayListBean pay_list;
    private String pay_modes;
    private String desc_img;
    private String arrow_tag;
    /**
     * Stays 0 when never set, so a real 0 cannot be told apart from an absent value; the same
     * holds for new_charge_popup_type.
     */
    private int count;
    private SecondPopup second_popup;
    private int new_charge_popup_type;
    /**
     * Items for RechargeTopTipsAdapter, which reads img and text from each entry.
     */
    private List<TopImgBean> top_img;
    private List<ButtonBeanX> button;
    private List<ProductListDataBean> data;

    public int getNew_charge_popup_type() {
        return new_charge_popup_type;
    }

    public void setNew_charge_popup_type(int new_charge_popup_type) {
        this.new_charge_popup_type = new_charge_popup_type;
    }

    public String getText_img() {
        return text_img;
    }

    public void setText_img(String text_img) {
        this.text_img = text_img;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour, and it is serialized
     * like the other fields.
     */
    private String text_img;

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public void setSecond_popup(SecondPopup second_popup) {
        this.second_popup = second_popup;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getShow_arrow() {
        return show_arrow;
    }

    public void setShow_arrow(String show_arrow) {
        this.show_arrow = show_arrow;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public String getRecharge_tips_bottom() {
        return recharge_tips_bottom;
    }

    public void setRecharge_tips_bottom(String recharge_tips_bottom) {
        this.recharge_tips_bottom = recharge_tips_bottom;
    }

    public String getRecharge_tips_bottom_font_size() {
        return recharge_tips_bottom_font_size;
    }

    public void setRecharge_tips_bottom_font_size(String recharge_tips_bottom_font_size) {
        this.recharge_tips_bottom_font_size = recharge_tips_bottom_font_size;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }
    public String getDesc_img() {
        return desc_img;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public String getArrow_tag() {
        return arrow_tag;
    }

    public void setArrow_tag(String arrow_tag) {
        this.arrow_tag = arrow_tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public List<TopImgBean> getTop_img() {
        return top_img;
    }

    public void setTop_img(List<TopImgBean> top_img) {
        this.top_img = top_img;
    }

    public List<ButtonBeanX> getButton() {
        return button;
    }

    public void setButton(List<ButtonBeanX> button) {
        this.button = button;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }

    /**
     * Nested beans are static so they hold no hidden reference to an enclosing RechargeData; they
     * must stay Serializable because the outer lists hold them.
     */
    public static class TopImgBean implements Serializable{

        private String img;
        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
        /**
         * May be null; RechargeTopTipsAdapter shows null as an empty string.
         */
        private String text;
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }


    /**
     * Item type of the button list; all four fields are plain strings, stored without any checks.
     */
    public static class ButtonBeanX implements Serializable{

        private String corner;
        private String corner_svga;
        private String tag;
        private String text;

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public String getCorner_svga() {
            return corner_svga;
        }

        public void setCorner_svga(String corner_svga) {
            this.corner_svga = corner_svga;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

}
