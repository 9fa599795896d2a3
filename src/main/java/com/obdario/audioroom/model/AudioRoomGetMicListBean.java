/*
 * Wraps one mic-list response: the outer bean extends CommonTagBean and carries a single DataBean
 * with a button text and tag, a title, left and right titles, a mode string and a list of
 * CommonAudioRoomUserBean entries. Data goes in through setters and comes out through getters with
 * no checks, so each field is null until it is set.
 */
package com.obdario.audioroom.model;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomGetMicListBean extends CommonTagBean {

    /**
     * Null until setData runs, so a chain like getData().getUserlist() needs a null check at each
     * step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String button_text;
        private String title;
        private String button_tag;
        private String left_title;
        private String right_title;
        /**
         * The getter hands back this same list, so changes made through it show up in the bean and
         * in anything else holding the list.
         */
        private List<CommonAudioRoomUserBean> userlist;
        /**
         * mike_model is a free-form String. This class defines no allowed values, and setting it
         * changes no other field.
         */
        private String mike_model;

        public String getMike_model() {
            return mike_model;
        }

        public void setMike_model(String mike_model) {
            this.mike_model = mike_model;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public String getLeft_title() {
            return left_title;
        }

        public void setLeft_title(String left_title) {
            this.left_title = left_title;
        }

        public String getRight_title() {
            return right_title;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public List<CommonAudioRoomUserBean> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<CommonAudioRoomUserBean> userlist) {
            this.userlist = userlist;
        }

    }


}
