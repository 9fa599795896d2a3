/*
 * Pairs the CommonTagBean fields with a nested DataBean payload for entering a room. DataBean
 * holds a background picture, a live mode, a room id and a DialogButton popup, and all its
 * accessors pass values through unchanged.
 */
package com.obdario.privatelive.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 创建描述: 请求进入直播间
 */
public class PrivateLiveEnterResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a mapper or caller can create it without an outer instance.
     */
    public static class DataBean implements Serializable {

        private String bgpic;
        private DialogButton confirm_popup;
        /**
         * live_model is text, so a caller choosing a mode must compare the string itself.
         */
        private String live_model;
        private String roomid;

        public String getBgpic() {
            return bgpic;
        }

        public DialogButton getConfirm_popup() {
            return confirm_popup;
        }

        public String getLive_model() {
            return live_model;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setBgpic(String bgpic) {
            this.bgpic = bgpic;
        }

        public void setConfirm_popup(DialogButton confirm_popup) {
            this.confirm_popup = confirm_popup;
        }

        public void setLive_model(String live_model) {
            this.live_model = live_model;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }
    }
}
