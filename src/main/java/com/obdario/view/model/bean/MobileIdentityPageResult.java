/*
 * Wraps one DataBean of button_tag, button_text, icon, a content string and a content_list of
 * strings. Every method reads or assigns one field, and fields are null until set.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的-资料认证
 */
public class MobileIdentityPageResult extends CommonTagBean {
    /**
     * Unlike the other result beans here, this one extends CommonTagBean rather than BaseBean, yet
     * data is still reached the same way through getData.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public String button_tag;
        public String button_text;
        /**
         * content and content_list are stored side by side with no link, so setting one neither
         * fills nor clears the other.
         */
        public String content;
        public List<String> content_list;
        public String icon;


        public String getButton_tag() {
            return button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getContent() {
            return content;
        }

        public List<String> getContent_list() {
            return content_list;
        }

        public String getIcon() {
            return icon;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_list(List<String> content_list) {
            this.content_list = content_list;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }


}
