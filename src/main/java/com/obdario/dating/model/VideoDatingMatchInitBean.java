/*
 * Models the response that starts matching. It extends CommonTagBean and adds one data object
 * holding the waiting-screen content: avatars, background and animation resources, texts, a delay,
 * a link and an optional usage-rule popup. Reading goes from the outer bean through getData to the
 * nested getters. Any level may be null, so each step needs a null check. All leaf values are
 * strings, including the delay and the popup's show value, so callers parse them themselves.
 */
package com.obdario.dating.model;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits every field and accessor of CommonTagBean; only data is added here.
 */
public class VideoDatingMatchInitBean extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an instance of the outer bean.
     */
    public static class DataBean implements Serializable {
        /**
         * The list reference is stored and returned as is, so changes made through getAvatar_list,
         * or to the list passed to setAvatar_list, show up in this bean. The list may be null or
         * empty.
         */
        private List<String> avatar_list;
        private String background_music_play;
        /**
         * Kept as text despite the ms suffix; converting it to a number is left to the caller.
         */
        private String delay_ms;
        private String id;
        private String match_bg;
        private String match_bg_zs;
        private String match_dx;
        private String match_dx_svga;
        private String match_text;
        private String match_title;
        private String match_waiting_text;
        /**
         * Nested popup object whose show field is a string, not a boolean, so whoever reads it
         * decides what its values mean.
         */
        private UsageRulePopup usage_rule_popup;
        private String web_url;

        public List<String> getAvatar_list() {
            return avatar_list;
        }

        public String getBackground_music_play() {
            return background_music_play;
        }

        public String getDelay_ms() {
            return delay_ms;
        }

        public String getId() {
            return id;
        }

        public String getMatch_bg() {
            return match_bg;
        }

        public String getMatch_bg_zs() {
            return match_bg_zs;
        }

        public String getMatch_dx() {
            return match_dx;
        }

        public String getMatch_dx_svga() {
            return match_dx_svga;
        }

        public String getMatch_text() {
            return match_text;
        }

        public String getMatch_title() {
            return match_title;
        }

        public String getMatch_waiting_text() {
            return match_waiting_text;
        }

        public UsageRulePopup getUsage_rule_popup() {
            return usage_rule_popup;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setAvatar_list(List<String> avatar_list) {
            this.avatar_list = avatar_list;
        }

        public void setBackground_music_play(String background_music_play) {
            this.background_music_play = background_music_play;
        }

        public void setDelay_ms(String delay_ms) {
            this.delay_ms = delay_ms;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMatch_bg(String match_bg) {
            this.match_bg = match_bg;
        }

        public void setMatch_bg_zs(String match_bg_zs) {
            this.match_bg_zs = match_bg_zs;
        }

        public void setMatch_dx(String match_dx) {
            this.match_dx = match_dx;
        }

        public void setMatch_dx_svga(String match_dx_svga) {
            this.match_dx_svga = match_dx_svga;
        }

        public void setMatch_text(String match_text) {
            this.match_text = match_text;
        }

        public void setMatch_title(String match_title) {
            this.match_title = match_title;
        }

        public void setMatch_waiting_text(String match_waiting_text) {
            this.match_waiting_text = match_waiting_text;
        }

        public void setUsage_rule_popup(UsageRulePopup usage_rule_popup) {
            this.usage_rule_popup = usage_rule_popup;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }
    }

    /**
     * Referenced by DataBean through usage_rule_popup. Like DataBean it is static and Serializable
     * with no serialVersionUID, so its default UID changes whenever its fields change.
     */
    public static class UsageRulePopup implements Serializable {
        private String button_text;
        private String content;
        private String show;
        private String title;
        private String top_icon;

        public String getButton_text() {
            return button_text;
        }

        public String getContent() {
            return content;
        }

        public String getShow() {
            return show;
        }

        public String getTitle() {
            return title;
        }

        public String getTop_icon() {
            return top_icon;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop_icon(String top_icon) {
            this.top_icon = top_icon;
        }
    }
}
