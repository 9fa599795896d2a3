/*
 * Holds the data for a wedding success display: animation and image strings, a title and button
 * text, a nested ring reward object, and lists of items and user ids. The items list reuses
 * MarryPopupBean.ContentBean, so changes to that class alter what this bean carries. All values
 * are stored and returned as given, with no checks or copying.
 */
package com.obdario.marry.bean;

import java.io.Serializable;
import java.util.List;

public class MarryCmdWeddingSuccessBean implements Serializable{

    /**
     * These five strings name animation and image resources for the display; they are kept as text
     * and never resolved here.
     */
    private String all_svga;
    private String button_svga;
    private String button_bg;
    private String reward_star_svga;
    /**
     * The outer reward_light is its own field; RewardRingInfoBean has a field with the same name,
     * and setting one never changes the other.
     */
    private String reward_light;

    /**
     * Null until set, so code reading ring details must check it first.
     */
    private RewardRingInfoBean reward_ring_info;
    private List<MarryPopupBean.ContentBean> items;
    /**
     * List references are stored as passed, so later changes to the caller's list show through
     * getItems and getUserids.
     */
    private List<String> userids;
    private String title;
    /**
     * Button text at this level; the ring object keeps its own separately named buttton_text.
     */
    private String button_text;

    public String getAll_svga() {
        return all_svga;
    }

    public void setAll_svga(String all_svga) {
        this.all_svga = all_svga;
    }

    public String getButton_svga() {
        return button_svga;
    }

    public void setButton_svga(String button_svga) {
        this.button_svga = button_svga;
    }

    public String getButton_bg() {
        return button_bg;
    }

    public void setButton_bg(String button_bg) {
        this.button_bg = button_bg;
    }

    public String getReward_star_svga() {
        return reward_star_svga;
    }

    public void setReward_star_svga(String reward_star_svga) {
        this.reward_star_svga = reward_star_svga;
    }

    public String getReward_light() {
        return reward_light;
    }

    public void setReward_light(String reward_light) {
        this.reward_light = reward_light;
    }

    public RewardRingInfoBean getReward_ring_info() {
        return reward_ring_info;
    }

    public void setReward_ring_info(RewardRingInfoBean reward_ring_info) {
        this.reward_ring_info = reward_ring_info;
    }

    public List<MarryPopupBean.ContentBean> getItems() {
        return items;
    }

    public void setItems(List<MarryPopupBean.ContentBean> items) {
        this.items = items;
    }

    public List<String> getUserids() {
        return userids;
    }

    public void setUserids(List<String> userids) {
        this.userids = userids;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }


    /**
     * Groups the ring reward details: images, animations, texts and the user id it relates to.
     * Every field is a String with a plain accessor pair.
     */
    public static class RewardRingInfoBean implements Serializable{

        private String reward_light;
        private String ring_bg_pic;
        private String marry_userid;
        private String ring_gift_desc;
        private String ring_wear_text;
        private String title_pic;
        private String button_svga;
        /**
         * The field and its accessors are spelled buttton_text, getButtton_text and
         * setButtton_text, so reading the ring's button text must use that spelling, not
         * button_text.
         */
        private String buttton_text;
        private String ring_pic;
        private String ring_bg_svga;

        public String getReward_light() {
            return reward_light;
        }

        public void setReward_light(String reward_light) {
            this.reward_light = reward_light;
        }

        public String getRing_bg_pic() {
            return ring_bg_pic;
        }

        public void setRing_bg_pic(String ring_bg_pic) {
            this.ring_bg_pic = ring_bg_pic;
        }

        public String getMarry_userid() {
            return marry_userid;
        }

        public void setMarry_userid(String marry_userid) {
            this.marry_userid = marry_userid;
        }

        public String getRing_gift_desc() {
            return ring_gift_desc;
        }

        public void setRing_gift_desc(String ring_gift_desc) {
            this.ring_gift_desc = ring_gift_desc;
        }

        public String getRing_wear_text() {
            return ring_wear_text;
        }

        public void setRing_wear_text(String ring_wear_text) {
            this.ring_wear_text = ring_wear_text;
        }

        public String getTitle_pic() {
            return title_pic;
        }

        public void setTitle_pic(String title_pic) {
            this.title_pic = title_pic;
        }

        public String getButton_svga() {
            return button_svga;
        }

        public void setButton_svga(String button_svga) {
            this.button_svga = button_svga;
        }

        public String getButtton_text() {
            return buttton_text;
        }

        public void setButtton_text(String buttton_text) {
            this.buttton_text = buttton_text;
        }

        public String getRing_pic() {
            return ring_pic;
        }

        public void setRing_pic(String ring_pic) {
            this.ring_pic = ring_pic;
        }

        public String getRing_bg_svga() {
            return ring_bg_svga;
        }

        public void setRing_bg_svga(String ring_bg_svga) {
            this.ring_bg_svga = ring_bg_svga;
        }
    }

}
