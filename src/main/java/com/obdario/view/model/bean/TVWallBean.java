/*
 * Holds the parsed response for a wall-style list screen. The outer bean wraps one DataBean, which
 * carries page-level strings, a header menu, an empty-state block and the list of entries. The
 * nested types are plain getter/setter holders that Gson fills by reflection, so each JSON key
 * maps to the field of the same name, except the menu's "default" key. Every value, including
 * sizes and times, is kept as a String, and any parsing is left to the code that reads it. Keys
 * missing from the payload leave their fields null, so callers must check before use.
 */
package com.obdario.view.model.bean;

import com.google.gson.annotations.SerializedName;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data payload on top of the fields inherited from CommonTagBean.
 */
public class TVWallBean extends CommonTagBean {
    /**
     * Null until the parser or setData fills it; getData does no lazy creation.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    /**
     * Static nested and Serializable, so an instance can be put into an Intent or Bundle whole.
     * That works because every nested type it references (EmptyBean, TVWallDetailsBean,
     * TitleMenuBean) also implements Serializable.
     */
    public static class DataBean implements Serializable {
        private String bg_url;
        /**
         * Empty-state block; null when the payload has no default_desc key.
         */
        private EmptyBean default_desc;
        /**
         * Entries of the wall in payload order. The getter returns this same list, so changes made
         * through it show up in the bean.
         */
        private List<TVWallDetailsBean> list;
        private String request_time;
        private String smegma_url;
        /**
         * Kept as raw text like request_time; no numeric conversion is done here.
         */
        private String timestamp;
        private String title;
        /**
         * Header menu entries; see TitleMenuBean for its renamed key.
         */
        private List<TitleMenuBean> title_menu;
        private String title_slide;
        private String web_tag;

        public String getBg_url() {
            return this.bg_url;
        }

        public EmptyBean getDefault_desc() {
            return this.default_desc;
        }

        public List<TVWallDetailsBean> getList() {
            return this.list;
        }

        public String getRequest_time() {
            return this.request_time;
        }

        public String getSmegma_url() {
            return this.smegma_url;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getTitle() {
            return this.title;
        }

        public List<TitleMenuBean> getTitle_menu() {
            return this.title_menu;
        }

        public String getTitle_slide() {
            return this.title_slide;
        }

        public String getWeb_tag() {
            return this.web_tag;
        }

        public void setBg_url(String str) {
            this.bg_url = str;
        }

        public void setDefault_desc(EmptyBean emptyBean) {
            this.default_desc = emptyBean;
        }

        /**
         * Stores the reference as given, without a copy, so a later change to the caller's list
         * also changes this bean.
         */
        public void setList(List<TVWallDetailsBean> list) {
            this.list = list;
        }

        public void setRequest_time(String str) {
            this.request_time = str;
        }

        public void setSmegma_url(String str) {
            this.smegma_url = str;
        }

        public void setTimestamp(String str) {
            this.timestamp = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setTitle_menu(List<TitleMenuBean> list) {
            this.title_menu = list;
        }

        public void setTitle_slide(String str) {
            this.title_slide = str;
        }

        public void setWeb_tag(String str) {
            this.web_tag = str;
        }
    }

    public static class TitleMenuBean implements Serializable {
        /**
         * The JSON key is the Java keyword default, which cannot name a field, so this annotation
         * binds it to defaultX. The field can be renamed freely, but without the annotation Gson
         * would never fill it.
         */
        @SerializedName("default")
        private String defaultX;
        private String name;
        private String tag;
        private String title;

        public String getDefaultX() {
            return this.defaultX;
        }

        public String getName() {
            return this.name;
        }

        public String getTag() {
            return this.tag;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDefaultX(String str) {
            this.defaultX = str;
        }

        public void setName(String str) {
            this.name = str;
        }

        public void setTag(String str) {
            this.tag = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }
    }

    /**
     * Empty-state content; its three strings are stored and returned unchanged.
     */
    public static class EmptyBean implements Serializable {
        private String tag;
        private String tag_text;
        private String text;

        public String getTag() {
            return this.tag;
        }

        public String getTag_text() {
            return this.tag_text;
        }

        public String getText() {
            return this.text;
        }

        public void setTag(String str) {
            this.tag = str;
        }

        public void setTag_text(String str) {
            this.tag_text = str;
        }

        public void setText(String str) {
            this.text = str;
        }
    }

    /**
     * One wall entry with a from_ side and a to_ side that use parallel field sets, plus display
     * assets. A new per-side field has to be added to both sets.
     */
    public static class TVWallDetailsBean implements Serializable {
        private String desc;
        private String fid;
        private String from_avatar;
        /**
         * Hide status is a String rather than a boolean, so callers must compare it as text
         * instead of testing it as a flag.
         */
        private String from_hide_status;
        private String from_nickname;
        private String from_tag;
        private String from_userid;
        /**
         * Width and height arrive as Strings. A caller sizing a view must parse them and handle
         * null or non-numeric values itself.
         */
        private String gift_height;
        private String gift_width;
        /**
         * Another time value kept as unparsed text.
         */
        private String lock_time;
        private String middle_url;
        private String middle_url_tag;
        private String style;
        private String text_bg;
        private String title;
        private String to_avatar;
        private String to_hide_status;
        private String to_nickname;
        private String to_tag;
        private String to_userid;
        private String top_bg;

        public String getDesc() {
            return this.desc;
        }

        public String getFid() {
            return this.fid;
        }

        public String getFrom_avatar() {
            return this.from_avatar;
        }

        public String getFrom_hide_status() {
            return this.from_hide_status;
        }

        public String getFrom_nickname() {
            return this.from_nickname;
        }

        public String getFrom_tag() {
            return this.from_tag;
        }

        public String getFrom_userid() {
            return this.from_userid;
        }

        public String getGift_height() {
            return this.gift_height;
        }

        public String getGift_width() {
            return this.gift_width;
        }

        public String getLock_time() {
            return this.lock_time;
        }

        public String getMiddle_url() {
            return this.middle_url;
        }

        public String getMiddle_url_tag() {
            return this.middle_url_tag;
        }

        public String getStyle() {
            return this.style;
        }

        public String getText_bg() {
            return this.text_bg;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTo_avatar() {
            return this.to_avatar;
        }

        public String getTo_hide_status() {
            return this.to_hide_status;
        }

        public String getTo_nickname() {
            return this.to_nickname;
        }

        public String getTo_tag() {
            return this.to_tag;
        }

        public String getTo_userid() {
            return this.to_userid;
        }

        public String getTop_bg() {
            return this.top_bg;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        public void setFid(String str) {
            this.fid = str;
        }

        public void setFrom_avatar(String str) {
            this.from_avatar = str;
        }

        public void setFrom_hide_status(String str) {
            this.from_hide_status = str;
        }

        public void setFrom_nickname(String str) {
            this.from_nickname = str;
        }

        public void setFrom_tag(String str) {
            this.from_tag = str;
        }

        public void setFrom_userid(String str) {
            this.from_userid = str;
        }

        public void setGift_height(String str) {
            this.gift_height = str;
        }

        public void setGift_width(String str) {
            this.gift_width = str;
        }

        public void setLock_time(String str) {
            this.lock_time = str;
        }

        public void setMiddle_url(String str) {
            this.middle_url = str;
        }

        public void setMiddle_url_tag(String str) {
            this.middle_url_tag = str;
        }

        public void setStyle(String str) {
            this.style = str;
        }

        public void setText_bg(String str) {
            this.text_bg = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setTo_avatar(String str) {
            this.to_avatar = str;
        }

        public void setTo_hide_status(String str) {
            this.to_hide_status = str;
        }

        public void setTo_nickname(String str) {
            this.to_nickname = str;
        }

        public void setTo_tag(String str) {
            this.to_tag = str;
        }

        public void setTo_userid(String str) {
            this.to_userid = str;
        }

        /**
         * Like every setter here, it stores the value with no check, so null and empty strings
         * pass straight through.
         */
        public void setTop_bg(String str) {
            this.top_bg = str;
        }
    }
}
