/*
 * Wraps one DataBean holding two Strings and a list of CommonAudioRoomUserBean. The accessors
 * store and return references without copying, checking or defaulting, so each value is null until
 * set.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomMicInviteUserListResultBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String invite_text;
        private String title;
        /**
         * Order and duplicates stay as the setter received them, and nothing here filters users.
         */
        private List<CommonAudioRoomUserBean> userlist;

        public String getInvite_text() {
            return invite_text;
        }

        public String getTitle() {
            return title;
        }

        public List<CommonAudioRoomUserBean> getUserlist() {
            return userlist;
        }

        public void setInvite_text(String invite_text) {
            this.invite_text = invite_text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserlist(List<CommonAudioRoomUserBean> userlist) {
            this.userlist = userlist;
        }
    }
}
