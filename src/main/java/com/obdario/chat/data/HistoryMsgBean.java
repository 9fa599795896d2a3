package com.obdario.chat.data;

import java.io.Serializable;

/**
 * The last message of a conversation in the server's list: time ("yyyy-MM-dd HH:mm:ss"), sender,
 * receiver and content.
 */
public class HistoryMsgBean implements Serializable {
    private String time;
    private String fromid;
    private String toid;
    private MsgcontentBean msgcontent;

    public String getTime() {
        return time;
    }

    public String getFromid() {
        return fromid;
    }

    public String getToid() {
        return toid;
    }

    public MsgcontentBean getMsgcontent() {
        return msgcontent;
    }
}
