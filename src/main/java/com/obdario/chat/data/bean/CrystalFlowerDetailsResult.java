/*
 * Holds the data for a crystal flower details view. Its DataBean has image and background strings,
 * a content text, a close-button flag kept as a string, a list of ButtonBean entries and a list of
 * string entries. It extends CommonTagBean, unlike the BaseBean used by most sibling beans here.
 * Both nested classes are static and Serializable, and every field is public with a plain getter
 * and setter.
 */
package com.obdario.chat.data.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class CrystalFlowerDetailsResult extends CommonTagBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String bg_url;
        public String pedal_bg_img;
        public String light_up_pedal_img;
        public String flower_bg_url;
        public String content;
        /**
         * Stored as text and never parsed here, so callers compare the string themselves.
         */
        public String show_close_button;
        /**
         * Stored by reference and may be null or empty; nothing here links its size to the size of
         * pedal_list.
         */
        public List<ButtonBean> button_list;
        public List<String> pedal_list;

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public String getPedal_bg_img() {
            return pedal_bg_img;
        }

        public void setPedal_bg_img(String pedal_bg_img) {
            this.pedal_bg_img = pedal_bg_img;
        }

        public String getLight_up_pedal_img() {
            return light_up_pedal_img;
        }

        public void setLight_up_pedal_img(String light_up_pedal_img) {
            this.light_up_pedal_img = light_up_pedal_img;
        }

        public String getFlower_bg_url() {
            return flower_bg_url;
        }

        public void setFlower_bg_url(String flower_bg_url) {
            this.flower_bg_url = flower_bg_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShow_close_button() {
            return show_close_button;
        }

        public void setShow_close_button(String show_close_button) {
            this.show_close_button = show_close_button;
        }

        public List<ButtonBean> getButton_list() {
            return button_list;
        }

        public void setButton_list(List<ButtonBean> button_list) {
            this.button_list = button_list;
        }

        public List<String> getPedal_list() {
            return pedal_list;
        }

        public void setPedal_list(List<String> pedal_list) {
            this.pedal_list = pedal_list;
        }


    }

    public static class ButtonBean implements Serializable {

        /**
         * Each button pairs a tag with its display text; the class does not check that tags are
         * unique across button_list.
         */
        public String tag;
        public String text;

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
