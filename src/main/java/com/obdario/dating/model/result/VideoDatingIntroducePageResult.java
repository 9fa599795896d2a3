/*
 * Holds the result for the video dating introduce page: a CommonTagBean subclass whose single data
 * field carries a DataBean of display strings and a list of VideoDatingIntroduceModel items.
 * Values go in through setters and come out through getters with no checks or copies, so every
 * field is null until set.
 */
package com.obdario.dating.model.result;

import com.obdario.dating.model.VideoDatingIntroduceModel;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class VideoDatingIntroducePageResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title_icon;
        private String top_bg;
        private String button_text;
        private String button_tag;
        /**
         * The stored list is returned as is; it may be null or empty, and changes made through
         * getRule_list affect this bean.
         */
        private List<VideoDatingIntroduceModel> rule_list;

        public String getTitle_icon() {
            return title_icon;
        }

        public String getTop_bg() {
            return top_bg;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public List<VideoDatingIntroduceModel> getRule_list() {
            return rule_list;
        }

        public void setTitle_icon(String title_icon) {
            this.title_icon = title_icon;
        }

        public void setTop_bg(String top_bg) {
            this.top_bg = top_bg;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setRule_list(List<VideoDatingIntroduceModel> rule_list) {
            this.rule_list = rule_list;
        }
    }
}
