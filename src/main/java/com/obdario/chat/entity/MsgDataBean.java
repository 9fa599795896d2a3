package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One decrypted page of the conversation list: its entries, next_page ("0" on the last page) and
 * the time stamp to ask the next page with.
 */
public class MsgDataBean implements Serializable {
    private List<MsgListBean> list;
    private String next_page;
    private String timestamp;

    public List<MsgListBean> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
