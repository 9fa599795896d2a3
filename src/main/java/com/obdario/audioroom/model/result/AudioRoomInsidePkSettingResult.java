/*
 * Holds a settings payload: a DataBean on top of CommonTagBean with display strings, a default
 * value with its description, and a list of LivePkSettingValueListBean choices. The class has no
 * logic; it stores and returns each value as set, and each field is null until set.
 */
package com.obdario.audioroom.model.result;

import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomInsidePkSettingResult extends CommonTagBean {
    /**
     * Null until setData runs, so getData().getTime_list() needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        private String button_text;
        /**
         * Kept apart from time_list, and nothing here checks that it matches any entry in the
         * list. A caller choosing the initial entry must compare the two itself.
         */
        private String default_value;
        private String default_value_desc;
        private String desc;
        private String img;
        private String select_time_text;
        /**
         * The getter hands back the stored reference, so changes made through its result affect
         * this bean.
         */
        private List<LivePkSettingValueListBean> time_list;
        private String title;

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getDefault_value() {
            return default_value;
        }

        public void setDefault_value(String default_value) {
            this.default_value = default_value;
        }

        public String getDefault_value_desc() {
            return default_value_desc;
        }

        public void setDefault_value_desc(String default_value_desc) {
            this.default_value_desc = default_value_desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSelect_time_text() {
            return select_time_text;
        }

        public void setSelect_time_text(String select_time_text) {
            this.select_time_text = select_time_text;
        }

        public List<LivePkSettingValueListBean> getTime_list() {
            return time_list;
        }

        public void setTime_list(List<LivePkSettingValueListBean> time_list) {
            this.time_list = time_list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
