package com.obdario.more.entity;

import java.io.Serializable;

public class ShowTaskAnimationBean implements Serializable {
    public static class DataBean implements Serializable {
        private String url;
        private String content;
        private String title;
        private String button_text;
        private String button_tag;

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }
    }
}
