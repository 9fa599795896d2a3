/*
 * Models a sale-end command as two nested parts, a WitnessAnimationBean and a WitnessPopupBean.
 * Each part is a static nested Serializable class of strings plus two CommonAudioRoomUserBean
 * references. The outer class only stores and returns the two parts, and either may be null until
 * its setter runs, so readers must check each one before reading into it. Serializing the outer
 * object also serializes both parts and any user beans they reference, so those types need to be
 * serializable.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomSaleEndCmdBean implements Serializable {
    /**
     * The two parts are independent, and setting one never affects the other. A command may
     * therefore carry only an animation, only a popup, both or neither.
     */
    private WitnessAnimationBean witness_animation;
    private WitnessPopupBean witness_popup;

    /**
     * Being static nested, it holds no reference to an enclosing AudioRoomSaleEndCmdBean, so it
     * can be created and serialized on its own.
     */
    public static class WitnessAnimationBean implements Serializable {
        /**
         * bidder_userinfo and guest_userinfo share the same type, and nothing stops them from
         * being the same object. The setters store the given reference, so later changes to that
         * object show through here.
         */
        private CommonAudioRoomUserBean bidder_userinfo;
        private String content;
        private CommonAudioRoomUserBean guest_userinfo;
        /**
         * level is a string, so ordering levels by number needs parsing first. Compared as text,
         * "2" sorts after "10".
         */
        private String level;
        /**
         * random_key is stored as it is given; nothing here generates it or checks it.
         */
        private String random_key;
        private String relation_icon;
        private String relation_name;

        public CommonAudioRoomUserBean getBidder_userinfo() {
            return this.bidder_userinfo;
        }

        public String getContent() {
            return this.content;
        }

        public CommonAudioRoomUserBean getGuest_userinfo() {
            return this.guest_userinfo;
        }

        public String getLevel() {
            return this.level;
        }

        public String getRandom_key() {
            return this.random_key;
        }

        public String getRelation_icon() {
            return this.relation_icon;
        }

        public String getRelation_name() {
            return this.relation_name;
        }

        public void setBidder_userinfo(CommonAudioRoomUserBean bidder_userinfo) {
            this.bidder_userinfo = bidder_userinfo;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGuest_userinfo(CommonAudioRoomUserBean guest_userinfo) {
            this.guest_userinfo = guest_userinfo;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setRandom_key(String random_key) {
            this.random_key = random_key;
        }

        public void setRelation_icon(String relation_icon) {
            this.relation_icon = relation_icon;
        }

        public void setRelation_name(String relation_name) {
            this.relation_name = relation_name;
        }
    }

    /**
     * Also static nested, and it repeats several field names of WitnessAnimationBean: both user
     * beans, content, relation_icon and relation_name. Nothing copies values between the two parts
     * or checks that they agree; that is left to the caller.
     */
    public static class WitnessPopupBean implements Serializable {
        private CommonAudioRoomUserBean bidder_userinfo;
        private String content;
        /**
         * content_relation_level and content_relation_name are set separately from relation_level
         * and relation_name, and nothing keeps the two pairs in step.
         */
        private String content_relation_level;
        private String content_relation_name;
        private String days_desc;
        /**
         * guest_id is a plain string apart from guest_userinfo, and the class never checks it
         * against any id inside that user bean.
         */
        private String guest_id;
        private CommonAudioRoomUserBean guest_userinfo;
        /**
         * price, price_desc and price_title are all text. price is not parsed, so a value like
         * "1,000" or an empty string is kept exactly as set.
         */
        private String price;
        private String price_desc;
        private String price_title;
        private String relation_desc;
        private String relation_icon;
        private String relation_level;
        private String relation_name;
        /**
         * show_time gets no parsing or unit check here. Callers that use it as a time or duration
         * must convert it and handle null.
         */
        private String show_time;

        public CommonAudioRoomUserBean getBidder_userinfo() {
            return this.bidder_userinfo;
        }

        public String getContent() {
            return this.content;
        }

        public String getContent_relation_level() {
            return this.content_relation_level;
        }

        public String getContent_relation_name() {
            return this.content_relation_name;
        }

        public String getDays_desc() {
            return this.days_desc;
        }

        public String getGuest_id() {
            return this.guest_id;
        }

        public CommonAudioRoomUserBean getGuest_userinfo() {
            return this.guest_userinfo;
        }

        public String getPrice() {
            return this.price;
        }

        public String getPrice_desc() {
            return this.price_desc;
        }

        public String getPrice_title() {
            return this.price_title;
        }

        public String getRelation_desc() {
            return this.relation_desc;
        }

        public String getRelation_icon() {
            return this.relation_icon;
        }

        public String getRelation_level() {
            return this.relation_level;
        }

        public String getRelation_name() {
            return this.relation_name;
        }

        public String getShow_time() {
            return this.show_time;
        }

        public void setBidder_userinfo(CommonAudioRoomUserBean bidder_userinfo) {
            this.bidder_userinfo = bidder_userinfo;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_relation_level(String content_relation_level) {
            this.content_relation_level = content_relation_level;
        }

        public void setContent_relation_name(String content_relation_name) {
            this.content_relation_name = content_relation_name;
        }

        public void setDays_desc(String days_desc) {
            this.days_desc = days_desc;
        }

        public void setGuest_id(String guest_id) {
            this.guest_id = guest_id;
        }

        public void setGuest_userinfo(CommonAudioRoomUserBean guest_userinfo) {
            this.guest_userinfo = guest_userinfo;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        public void setPrice_title(String price_title) {
            this.price_title = price_title;
        }

        public void setRelation_desc(String relation_desc) {
            this.relation_desc = relation_desc;
        }

        public void setRelation_icon(String relation_icon) {
            this.relation_icon = relation_icon;
        }

        public void setRelation_level(String relation_level) {
            this.relation_level = relation_level;
        }

        public void setRelation_name(String relation_name) {
            this.relation_name = relation_name;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it alter this command's
     * animation part.
     */
    public WitnessAnimationBean getWitness_animation() {
        return this.witness_animation;
    }

    public WitnessPopupBean getWitness_popup() {
        return this.witness_popup;
    }

    /**
     * Replaces the animation part with the given reference; passing null clears it.
     */
    public void setWitness_animation(WitnessAnimationBean witness_animation) {
        this.witness_animation = witness_animation;
    }

    public void setWitness_popup(WitnessPopupBean witness_popup) {
        this.witness_popup = witness_popup;
    }
}
