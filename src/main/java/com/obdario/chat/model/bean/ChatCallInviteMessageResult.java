/*
 * Wraps one DataBean payload on top of CommonTagBean. The outer class is a plain holder, and
 * DataBean carries four string fields, each returned and set as is.
 */
package com.obdario.chat.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class ChatCallInviteMessageResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable itself, which Java serialization needs whenever this nested object
     * is written, alone or inside a serializable parent. Any of its fields may be null when unset.
     */
    public static class DataBean implements Serializable {
        private String message;
        private String msgid;
        private String right_show_card;
        private String title;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getRight_show_card() {
            return right_show_card;
        }

        public void setRight_show_card(String right_show_card) {
            this.right_show_card = right_show_card;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
