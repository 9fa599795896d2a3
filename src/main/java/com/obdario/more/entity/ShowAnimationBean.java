package com.obdario.more.entity;

import java.io.Serializable;

public class ShowAnimationBean implements Serializable {
    public static class DataBean implements Serializable {
        private String animation;
        private String tips;
        private String title;
        private String tag_title;
        private String tag;

        public String getAnimation() {
            return animation;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public String getTag_title() {
            return tag_title;
        }

        public String getTag() {
            return tag;
        }
    }
}
