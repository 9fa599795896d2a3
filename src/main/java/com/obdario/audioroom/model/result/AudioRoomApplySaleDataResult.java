/*
 * Holds a response whose payload is one DataBean, reached through getData and setData, on top of
 * what CommonTagBean carries. DataBean groups two lists of LiveAudioRoomApplySaleModelBean, a list
 * of TabListBean and several display strings. No class here has logic, so each value comes back
 * exactly as set, and a field that was never set stays null. Flags and identifiers are plain
 * strings, so callers parse them and must handle null or empty text themselves.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomApplySaleDataResult extends CommonTagBean {
    /**
     * Null until setData is called, so a caller reading getData().getTitle() or any other DataBean
     * value must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing
     * AudioRoomApplySaleDataResult instance.
     */
    public static class DataBean implements Serializable {

        private String button_text;
        /**
         * content_list and random_content_list share one element type but are stored
         * independently; the class never copies, merges or checks them, and a null list stays
         * null.
         */
        private List<LiveAudioRoomApplySaleModelBean> content_list;
        /**
         * Kept as a String under this exact name, and the getter and setter names follow it, so
         * renaming the field means renaming both accessors too.
         */
        private String is_scroll_botoom;
        private List<LiveAudioRoomApplySaleModelBean> random_content_list;
        private String return_gift_button;
        private String style_type;
        /**
         * Each TabListBean holds its own selected string, and nothing here enforces that only one
         * tab in the list is selected.
         */
        private List<TabListBean> tab_list;
        private String tips_url;
        private String title;

        public String getButton_text() {
            return button_text;
        }

        public List<LiveAudioRoomApplySaleModelBean> getContent_list() {
            return content_list;
        }

        public String getIs_scroll_botoom() {
            return is_scroll_botoom;
        }

        public List<LiveAudioRoomApplySaleModelBean> getRandom_content_list() {
            return random_content_list;
        }

        public String getReturn_gift_button() {
            return return_gift_button;
        }

        public String getStyle_type() {
            return style_type;
        }

        public List<TabListBean> getTab_list() {
            return tab_list;
        }

        public String getTips_url() {
            return tips_url;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setContent_list(List<LiveAudioRoomApplySaleModelBean> content_list) {
            this.content_list = content_list;
        }

        public void setIs_scroll_botoom(String is_scroll_botoom) {
            this.is_scroll_botoom = is_scroll_botoom;
        }

        public void setRandom_content_list(List<LiveAudioRoomApplySaleModelBean> random_content_list) {
            this.random_content_list = random_content_list;
        }

        public void setReturn_gift_button(String return_gift_button) {
            this.return_gift_button = return_gift_button;
        }

        public void setStyle_type(String style_type) {
            this.style_type = style_type;
        }

        public void setTab_list(List<TabListBean> tab_list) {
            this.tab_list = tab_list;
        }

        public void setTips_url(String tips_url) {
            this.tips_url = tips_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Describes one tab entry; like DataBean it is static and Serializable, and its four values
     * are strings left null until set.
     */
    public static class TabListBean implements Serializable{
        private String icon;
        private String key;
        private String name;
        /**
         * A string rather than a boolean, so the caller compares its text to decide whether a tab
         * counts as selected.
         */
        private String selected;

        public String getIcon() {
            return icon;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getSelected() {
            return selected;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
