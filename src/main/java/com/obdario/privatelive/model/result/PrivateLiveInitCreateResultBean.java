/*
 * Adds a top-level popup_dialog and a nested DataBean to the CommonTagBean fields; roomid is the
 * DataBean's only field. A caller reading the room id must first check that data is not null, and
 * popup_dialog does not depend on data.
 */
package com.obdario.privatelive.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 创建描述: 创建直播间结果
 */
public class PrivateLiveInitCreateResultBean extends CommonTagBean {

    private DataBean data;
    private DialogButton popup_dialog;

    public DataBean getData() {
        return data;
    }

    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }

    public static class DataBean implements Serializable {

        /**
         * Nothing here checks that roomid is non-null or non-empty.
         */
        private String roomid;

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }
    }


}
