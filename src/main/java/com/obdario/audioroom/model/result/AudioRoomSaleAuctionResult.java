/*
 * Holds an auction response. DataBean carries bid, gift and display strings, a guest_info object,
 * a confirm_popup DialogButton and a list of ListBean rows. Each ListBean row has its own
 * gift_image, price, nun, desc and nun_desc strings. Every accessor is a plain get or set with no
 * validation or arithmetic. Nothing here relates the price and count fields to each other or
 * checks the size of the list, and any numeric use of these strings needs parsing by the caller.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomGuestInfoBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomSaleAuctionResult extends CommonTagBean {

    /**
     * Null until setData runs. Readers of any DataBean value must check it before chaining.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static and Serializable, with no serialVersionUID declared. Changing its fields changes the
     * identifier the JVM computes for it.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field starts null and is only changed through its setter. The number-like fields
         * (bidder_price, gift_num, gift_price) are strings.
         */
        private String guest_id;
        private String bidder_price;
        private String gift_num;
        private String gift_price;
        private String offer_desc;
        /**
         * Stored and returned as the same reference with no copy. A null list and an empty list
         * are both possible, and nothing here turns one into the other.
         */
        private List<ListBean> list;
        private AudioRoomGuestInfoBean guest_info;
        /**
         * Uses the same DialogButton type as the dialog field of AudioRoomSaleGuestQueueResult and
         * the dialog_popup field of AudioRoomSettingDataResult.
         */
        private DialogButton confirm_popup;
        private String gold_icon;
        /**
         * Separate from the gift_image field of each ListBean. Nothing copies one value into the
         * other.
         */
        private String gift_image;
        /**
         * A string rather than a boolean, so any on or off check has to compare its text. Null
         * means it was never set.
         */
        private String show_guide_animation;
        private String bottom_tips_text;

        public String getGuest_id() {
            return guest_id;
        }

        public void setGuest_id(String guest_id) {
            this.guest_id = guest_id;
        }

        public String getBidder_price() {
            return bidder_price;
        }

        public void setBidder_price(String bidder_price) {
            this.bidder_price = bidder_price;
        }

        public String getGift_num() {
            return gift_num;
        }

        public void setGift_num(String gift_num) {
            this.gift_num = gift_num;
        }

        public String getGift_price() {
            return gift_price;
        }

        public void setGift_price(String gift_price) {
            this.gift_price = gift_price;
        }

        public String getOffer_desc() {
            return offer_desc;
        }

        public void setOffer_desc(String offer_desc) {
            this.offer_desc = offer_desc;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public AudioRoomGuestInfoBean getGuest_info() {
            return guest_info;
        }

        public void setGuest_info(AudioRoomGuestInfoBean guest_info) {
            this.guest_info = guest_info;
        }

        public String getGold_icon() {
            return gold_icon;
        }

        public void setGold_icon(String gold_icon) {
            this.gold_icon = gold_icon;
        }

        public String getGift_image() {
            return gift_image;
        }

        public void setGift_image(String gift_image) {
            this.gift_image = gift_image;
        }

        public String getShow_guide_animation() {
            return show_guide_animation;
        }

        public void setShow_guide_animation(String show_guide_animation) {
            this.show_guide_animation = show_guide_animation;
        }

        public String getBottom_tips_text() {
            return bottom_tips_text;
        }

        public void setBottom_tips_text(String bottom_tips_text) {
            this.bottom_tips_text = bottom_tips_text;
        }

        public DialogButton getConfirm_popup() {
            return confirm_popup;
        }

        public void setConfirm_popup(DialogButton confirm_popup) {
            this.confirm_popup = confirm_popup;
        }

    }

    /**
     * One row of DataBean.list. It is static, so it can exist without a DataBean, and like
     * DataBean it declares no serialVersionUID.
     */
    public static class ListBean implements Serializable {

        private String gift_image;
        private String price;
        /**
         * Read and written only through getNun and setNun, which keep the field name as it stands.
         * Nothing here builds nun_desc from it.
         */
        private String nun;
        private String desc;
        private String nun_desc;

        public String getGift_image() {
            return gift_image;
        }

        public void setGift_image(String gift_image) {
            this.gift_image = gift_image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNun() {
            return nun;
        }

        public void setNun(String nun) {
            this.nun = nun;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNun_desc() {
            return nun_desc;
        }

        public void setNun_desc(String nun_desc) {
            this.nun_desc = nun_desc;
        }
    }
}
