package com.obdario.audioroom.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import java.io.Serializable;
import java.util.List;

/**
 * The rank tabs of an audio room; each tab may carry sub tabs, and checked "1" marks the tab opened first.
 */
public class LiveAudioRoomRankTabResult extends CommonTagBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** A top tab: "room_users" is the user list, any other key a rank list. */
    public static class DataBean implements Serializable {

        private String key;
        private String name;
        private String checked;
        private List<SubTabBean> sub_tab;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }

        public List<SubTabBean> getSub_tab() {
            return sub_tab;
        }

        public void setSub_tab(List<SubTabBean> sub_tab) {
            this.sub_tab = sub_tab;
        }
    }

    /** A sub tab of a rank list. */
    public static class SubTabBean implements Serializable {

        private String key;
        private String name;
        private String checked;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }
    }
}
