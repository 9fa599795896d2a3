/*
 * Wraps a DataBean on top of CommonTagBean that carries a ChtCardBean, a content string, an
 * is_send flag and a message id. Each is stored and returned unchanged, with no logic.
 */
package com.obdario.audioroom.model.result;

import com.rensavio.im.data.msg.ChtCardBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class AudioRoomInviteSendResult extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * Stored beside content, with no check that the two agree.
         */
        private ChtCardBean chat_card;
        private String content;
        /**
         * A string, so callers compare its text themselves and must treat null as never set.
         */
        private String is_send;
        private String msgid;

        public ChtCardBean getChat_card() {
            return chat_card;
        }

        public String getContent() {
            return content;
        }

        public String getIs_send() {
            return is_send;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setChat_card(ChtCardBean chat_card) {
            this.chat_card = chat_card;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIs_send(String is_send) {
            this.is_send = is_send;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }
    }
}
