/*
 * Holds a parsed room-background list result. The wrapper extends CommonTagBean and carries one
 * nested DataBean, which groups preset backgrounds, background tabs, custom backgrounds and two
 * upload-related strings as plain fields with getters and setters and no logic.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomBgBean;
import com.obdario.audioroom.model.AudioRoomBgTabBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomBgListResult extends CommonTagBean {

    /**
     * Null until setData is called, and getData returns it as is, so callers must handle a missing
     * payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implementing Serializable lets a DataBean pass through Java serialization, which at runtime
     * also needs the elements of its three lists to be serializable.
     */
    public static class DataBean implements Serializable {
        private String upload_method;
        private List<AudioRoomBgBean> room_bg_list;
        private List<AudioRoomBgTabBean> tab_list;
        private List<AudioRoomBgBean> custom_bg_list;
        /**
         * Kept as a String, with no parsing or range check here, so any numeric reading belongs to
         * the caller.
         */
        private String upload_video_time_limit;


        public List<AudioRoomBgBean> getCustom_bg_list() {
            return custom_bg_list;
        }

        public List<AudioRoomBgBean> getRoom_bg_list() {
            return room_bg_list;
        }

        public List<AudioRoomBgTabBean> getTab_list() {
            return tab_list;
        }

        public String getUpload_method() {
            return upload_method;
        }

        public String getUpload_video_time_limit() {
            return upload_video_time_limit;
        }

        public void setCustom_bg_list(List<AudioRoomBgBean> custom_bg_list) {
            this.custom_bg_list = custom_bg_list;
        }

        public void setRoom_bg_list(List<AudioRoomBgBean> room_bg_list) {
            this.room_bg_list = room_bg_list;
        }

        public void setTab_list(List<AudioRoomBgTabBean> tab_list) {
            this.tab_list = tab_list;
        }

        public void setUpload_method(String upload_method) {
            this.upload_method = upload_method;
        }

        public void setUpload_video_time_limit(String upload_video_time_limit) {
            this.upload_video_time_limit = upload_video_time_limit;
        }
    }
}
