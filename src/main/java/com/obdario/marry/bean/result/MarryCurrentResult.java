/*
 * Models one response whose DataBean groups several page parts: a PictureBean, a right-hand
 * ButtonBean, a list of ButtonBean entries, a content list of MarryAtPresentBean and a data_list
 * of MarryRecordBean, plus title and empty-state texts. PictureBean and ButtonBean are static
 * nested types, so they can be built without an outer instance. Every accessor just stores or
 * returns a reference; nothing is validated or defaulted, so any part may be null.
 */
package com.obdario.marry.bean.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.marry.bean.MarryAtPresentBean;
import com.obdario.marry.bean.MarryRecordBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 红娘信息页
 */
public class MarryCurrentResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The empty-state fields (empty_text, empty_button, empty_button_tag) are separate from the
     * lists, and nothing here links them, so deciding when a list counts as empty happens outside
     * this class.
     */
    public static class DataBean implements Serializable{
        private String content_title;
        private String empty_text;
        private String empty_button;
        private String empty_button_tag;
        /**
         * right_button is a single ButtonBean while button is a list of the same type, so both
         * share the tag, text and pop shape.
         */
        private PictureBean picture;
        private ButtonBean right_button;
        private List<ButtonBean> button;
        private List<MarryAtPresentBean> content;
        private List<MarryRecordBean> data_list;

        public String getContent_title() {
            return content_title;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public String getEmpty_button() {
            return empty_button;
        }

        public void setEmpty_button(String empty_button) {
            this.empty_button = empty_button;
        }

        public String getEmpty_button_tag() {
            return empty_button_tag;
        }

        public void setEmpty_button_tag(String empty_button_tag) {
            this.empty_button_tag = empty_button_tag;
        }

        public PictureBean getPicture() {
            return picture;
        }

        public void setPicture(PictureBean picture) {
            this.picture = picture;
        }

        public ButtonBean getRight_button() {
            return right_button;
        }

        public void setRight_button(ButtonBean right_button) {
            this.right_button = right_button;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        /**
         * Keeps the caller's list instance; a null list and an empty list are both stored exactly
         * as given.
         */
        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        public List<MarryAtPresentBean> getContent() {
            return content;
        }

        public void setContent(List<MarryAtPresentBean> content) {
            this.content = content;
        }

        public List<MarryRecordBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<MarryRecordBean> data_list) {
            this.data_list = data_list;
        }
    }

    public static class PictureBean implements Serializable{
        private String top_bg;
        private String top_title_url;

        public String getTop_bg() {
            return top_bg;
        }

        public void setTop_bg(String top_bg) {
            this.top_bg = top_bg;
        }

        public String getTop_title_url() {
            return top_title_url;
        }

        public void setTop_title_url(String top_title_url) {
            this.top_title_url = top_title_url;
        }
    }

    /**
     * Each button pairs a display text with a tag string and a DialogButton pop; pop is an
     * ordinary field, so it is null whenever it has not been set.
     */
    public static class ButtonBean implements Serializable{
        /**
         * pop : {}
         * tag : my_series_suit
         * text : 我的结对
         */

        private DialogButton pop;
        private String tag;
        private String text;

        public DialogButton getPop() {
            return pop;
        }

        public void setPop(DialogButton pop) {
            this.pop = pop;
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
