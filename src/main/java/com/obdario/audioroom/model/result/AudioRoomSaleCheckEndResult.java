/*
 * Holds a result that pairs guest fields (avatar, label, id) with bidder fields (price, user id,
 * avatar, label), plus content text and a list of AudioRoomButtonList entries. The outer object
 * wraps one DataBean, and every accessor simply stores or returns its field. No value is checked
 * or derived, and each getter returns null until its setter has run.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomSaleCheckEndResult extends CommonTagBean {

    /**
     * Null until setData runs, so callers must check it before reading DataBean values.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static and Serializable, with no serialVersionUID declared. Adding or renaming a field
     * changes the identifier the JVM computes.
     */
    public static class DataBean implements Serializable{

        /**
         * The guest and bidder fields are set one at a time. The object does not require any of
         * them to be present together.
         */
        private String guest_avatar;
        private String guest_label;
        /**
         * A string, not a number. A caller that compares or formats it as an amount must parse it
         * and handle null.
         */
        private String bidder_price;
        private String bidder_userid;
        private String bidder_avatar;
        private String bidder_label;
        private String content;
        private String guest_id;
        /**
         * Same AudioRoomButtonList element type that DefaultInfoBean.button holds singly. The list
         * reference is stored and returned with no copy.
         */
        private List<AudioRoomButtonList> button_list;

        public String getGuest_avatar() {
            return guest_avatar;
        }

        public void setGuest_avatar(String guest_avatar) {
            this.guest_avatar = guest_avatar;
        }

        public String getGuest_label() {
            return guest_label;
        }

        public void setGuest_label(String guest_label) {
            this.guest_label = guest_label;
        }

        public String getBidder_price() {
            return bidder_price;
        }

        public void setBidder_price(String bidder_price) {
            this.bidder_price = bidder_price;
        }

        public String getBidder_userid() {
            return bidder_userid;
        }

        public void setBidder_userid(String bidder_userid) {
            this.bidder_userid = bidder_userid;
        }

        public String getBidder_avatar() {
            return bidder_avatar;
        }

        public void setBidder_avatar(String bidder_avatar) {
            this.bidder_avatar = bidder_avatar;
        }

        public String getBidder_label() {
            return bidder_label;
        }

        public void setBidder_label(String bidder_label) {
            this.bidder_label = bidder_label;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGuest_id() {
            return guest_id;
        }

        public void setGuest_id(String guest_id) {
            this.guest_id = guest_id;
        }

        public List<AudioRoomButtonList> getButton_list() {
            return button_list;
        }

        public void setButton_list(List<AudioRoomButtonList> button_list) {
            this.button_list = button_list;
        }

    }
}
