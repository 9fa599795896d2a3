/*
 * Holds two independent payloads on top of CommonTagBean: popup_dialog, a DialogButton, and data,
 * a DataBean. DataBean in turn may carry an InviteDialogBean alongside room identifiers held as
 * strings. Both nested classes are static and Serializable and hold no logic. A reader walking
 * getData().getInvite_dialog() must therefore check each level for null.
 */
package com.obdario.audioroom.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 语音房创建返回数据
 */
public class AudioRoomCreateResultBean extends CommonTagBean {
    /**
     * Sits beside data rather than inside it, so it can be set or read whether or not data is
     * present.
     */
    private DialogButton popup_dialog;
    private DataBean     data;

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

    public static class InviteDialogBean implements Serializable {
        private String button;
        private String content;
        /**
         * delay and time are both strings, so any numeric use needs parsing by the caller, which
         * must also handle null or non-numeric text.
         */
        private String delay;
        private String time;
        private String title;

        public String getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public String getDelay() {
            return delay;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class DataBean implements Serializable {

        /**
         * Holds a nested InviteDialogBean by reference. It stays null when never set rather than
         * defaulting to an empty object.
         */
        private InviteDialogBean invite_dialog;
        /**
         * room_token and roomid are stored as separate strings, and no link between them is
         * checked.
         */
        private String           room_token;
        private String           roomid;
        private String           show_game_popup;

        public InviteDialogBean getInvite_dialog() {
            return invite_dialog;
        }

        public String getRoom_token() {
            return room_token;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getShow_game_popup() {
            return show_game_popup;
        }

        public void setInvite_dialog(InviteDialogBean invite_dialog) {
            this.invite_dialog = invite_dialog;
        }

        public void setRoom_token(String room_token) {
            this.room_token = room_token;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setShow_game_popup(String show_game_popup) {
            this.show_game_popup = show_game_popup;
        }

    }
}
