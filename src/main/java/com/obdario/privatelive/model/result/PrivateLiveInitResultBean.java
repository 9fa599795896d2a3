/*
 * Models the result of opening the creation page: CommonTagBean fields plus a DataBean payload
 * that nests a ShareData and a TitleConf next to plain strings. A reader goes from data to
 * share_data or title_conf, and any step may be null because nothing is defaulted. All three
 * nested classes are static and Serializable, so they can be built without an outer instance.
 */
package com.obdario.privatelive.model.result;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 创建描述: 进入创建直播页面
 */
public class PrivateLiveInitResultBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String address;
        /**
         * share_data and title_conf are separate objects, and either may be absent while the other
         * is present.
         */
        private ShareData share_data;
        private TitleConf title_conf;
        private String show_title;
        private String button_text;

        public String getAddress() {
            return address;
        }

        public ShareData getShare_data() {
            return share_data;
        }

        public TitleConf getTitle_conf() {
            return title_conf;
        }

        public String getShow_title() {
            return show_title;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setShare_data(ShareData share_data) {
            this.share_data = share_data;
        }

        public void setTitle_conf(TitleConf title_conf) {
            this.title_conf = title_conf;
        }

        public void setShow_title(String show_title) {
            this.show_title = show_title;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
    }

    public static class ShareData implements Serializable {

        private ShareEntity share_info;
        /**
         * The setter stores the caller's list and the getter returns that same list, so changes
         * made on either side show through the bean. The list may be null or empty.
         */
        private List<String> method;

        public ShareEntity getShare_info() {
            return share_info;
        }

        public List<String> getMethod() {
            return method;
        }


        public void setShare_info(ShareEntity share_info) {
            this.share_info = share_info;
        }

        public void setMethod(List<String> method) {
            this.method = method;
        }
    }

    public static class TitleConf implements Serializable {

        private String title_text;
        /**
         * text_min and text_max are length bounds held as text, each paired with a toast string. A
         * caller enforcing a title length must parse them and handle null or non-numeric values,
         * because the bean never checks that min is below max.
         */
        private String text_min;
        private String text_min_toast;
        private String text_max;
        private String text_max_toast;
        /**
         * default_title is kept apart from title_text, and neither is filled from the other.
         */
        private String default_title;

        public String getTitle_text() {
            return title_text;
        }

        public String getText_min() {
            return text_min;
        }

        public String getText_min_toast() {
            return text_min_toast;
        }

        public String getText_max() {
            return text_max;
        }

        public String getText_max_toast() {
            return text_max_toast;
        }

        public String getDefault_title() {
            return default_title;
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public void setText_min_toast(String text_min_toast) {
            this.text_min_toast = text_min_toast;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setText_max_toast(String text_max_toast) {
            this.text_max_toast = text_max_toast;
        }

        public void setDefault_title(String default_title) {
            this.default_title = default_title;
        }
    }
}
