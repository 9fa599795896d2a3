/*
 * Holds the reply for a VIP check before a live connection, on top of the fields inherited from
 * CommonTagBean. The payload sits in a single DataBean under data, which may stay null and must be
 * checked before use.
 */
package com.obdario.marry.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveConnectVipCheckBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries a title, a content heading with a list of content lines, a button text and a list of
     * VIP info items. List references are stored as passed, without copying.
     */
    public static class DataBean implements Serializable {

        private String title;
        private String content_title;
        /**
         * Plain strings, one per line of content under content_title; an empty or null list means
         * no lines.
         */
        private List<String> content_list;
        private String button_text;
        /**
         * Each entry is a MarryLiveVipInfoItemBean, kept as the setter receives it.
         */
        private List<MarryLiveVipInfoItemBean> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent_title() {
            return content_title;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }

        public List<String> getContent_list() {
            return content_list;
        }

        public void setContent_list(List<String> content_list) {
            this.content_list = content_list;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public List<MarryLiveVipInfoItemBean> getItems() {
            return items;
        }

        public void setItems(List<MarryLiveVipInfoItemBean> items) {
            this.items = items;
        }


    }
}
