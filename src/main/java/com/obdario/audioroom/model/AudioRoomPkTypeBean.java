/*
 * Holds a set of PK type options: a title, rank and rule icons, a rule URL, and check_list, a list
 * of ListBean options each with key, title, description, image and corner label. Every accessor
 * stores or returns the reference it was given, with no checks.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomPkTypeBean implements Serializable {
    /**
     * The list is returned as stored, not copied, and it is null until set.
     */
    private List<ListBean> check_list;
    private String rank_icon;
    private String rule_icon;
    /**
     * rule_url is a plain String. It is not parsed or validated here.
     */
    private String rule_url;
    private String title;

    public List<ListBean> getCheck_list() {
        return check_list;
    }

    public String getRank_icon() {
        return rank_icon;
    }

    public String getRule_icon() {
        return rule_icon;
    }

    public String getRule_url() {
        return rule_url;
    }

    public String getTitle() {
        return title;
    }

    public void setCheck_list(List<ListBean> check_list) {
        this.check_list = check_list;
    }

    public void setRank_icon(String rank_icon) {
        this.rank_icon = rank_icon;
    }

    public void setRule_icon(String rule_icon) {
        this.rule_icon = rule_icon;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One option in check_list. Nothing here enforces unique keys, so duplicate keys are kept as
     * given.
     */
    public static class ListBean implements Serializable {
        /**
         * corner_bg and corner_txt are separate Strings, so one may be set without the other.
         */
        private String corner_bg;
        private String corner_txt;
        private String desc;
        private String img;
        private String key;
        private String title;


        public String getCorner_bg() {
            return corner_bg;
        }

        public String getCorner_txt() {
            return corner_txt;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public void setCorner_bg(String corner_bg) {
            this.corner_bg = corner_bg;
        }

        public void setCorner_txt(String corner_txt) {
            this.corner_txt = corner_txt;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
