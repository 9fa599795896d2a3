/*
 * Wraps one DataBean that pairs a list of AudioRoomMicInfoBean with two String fields. Getters
 * return the stored references, setters overwrite them, and every value is null until set.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomMicInfoBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：麦位信息
 *
 */
public class AudioRoomMicInfoResultBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable holder whose list is kept by reference. A caller iterating getPermission_list
     * must handle null as well as an empty list, since the bean supplies no default.
     */
    public static class DataBean implements Serializable {
        private List<AudioRoomMicInfoBean> permission_list;
        private String title;
        private String title_icon;

        public List<AudioRoomMicInfoBean> getPermission_list() {
            return permission_list;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_icon() {
            return title_icon;
        }

        public void setPermission_list(List<AudioRoomMicInfoBean> permission_list) {
            this.permission_list = permission_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_icon(String title_icon) {
            this.title_icon = title_icon;
        }
    }
}
