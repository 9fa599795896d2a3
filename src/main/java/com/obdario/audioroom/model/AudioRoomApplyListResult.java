/*
 * Carries one apply-list response: the outer bean extends CommonTagBean and wraps a single
 * DataBean, which holds several display strings, a list of LiveRankingListType tabs and a list of
 * CommonAudioRoomUserBean entries. Values go in only through setters and come out through getters,
 * and no method reads another field, so every field stays null until it is set.
 */
package com.obdario.audioroom.model;

import com.obdario.find.entity.LiveRankingListType;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomApplyListResult extends CommonTagBean {

    /**
     * The whole payload sits behind this one reference, which is null until setData runs, so a
     * chain like getData().getTitle() needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer instance, and it is Serializable on its
     * own.
     */
    public static class DataBean implements Serializable {

        private String empty_text;
        /**
         * Kept as text even though the name suggests a count; nothing here parses or checks it.
         */
        private String num;
        private String empty_icon;
        private String title;
        private String button_text;
        private String button_tag;
        private List<LiveRankingListType> tab_list;

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getEmpty_icon() {
            return empty_icon;
        }

        public void setEmpty_icon(String empty_icon) {
            this.empty_icon = empty_icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<LiveRankingListType> getTab_list() {
            return tab_list;
        }

        public void setTab_list(List<LiveRankingListType> tab_list) {
            this.tab_list = tab_list;
        }
        /**
         * Declared after the other accessors but handled the same way: null until setUserlist
         * runs, and the getter returns the very list that was stored.
         */
        private List<CommonAudioRoomUserBean> userlist;

        public List<CommonAudioRoomUserBean> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<CommonAudioRoomUserBean> userlist) {
            this.userlist = userlist;
        }

    }
}
