/*
 * Holds the reply for a list of users on the live mic, on top of the fields inherited from
 * CommonTagBean. The payload is one DataBean with a title, two invite texts and a list of
 * MarryUserInfo entries.
 */
package com.obdario.marry.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveMicUserListBean extends CommonTagBean {

    /**
     * Null until setData is called, so callers check it before reading the user list.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String title;
        /**
         * Two separate invite texts, each stored and returned on its own with no link between
         * them.
         */
        private String invite_text;
        private String invite_friend_text;
        /**
         * The setter keeps the caller's list reference, so later edits to that list are seen
         * through getUserlist.
         */
        private List<MarryUserInfo> userlist;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public void setInvite_text(String invite_text) {
            this.invite_text = invite_text;
        }

        public String getInvite_friend_text() {
            return invite_friend_text;
        }

        public void setInvite_friend_text(String invite_friend_text) {
            this.invite_friend_text = invite_friend_text;
        }

        public List<MarryUserInfo> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<MarryUserInfo> userlist) {
            this.userlist = userlist;
        }
    }
}
