package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A "went live" notice (parsed by ConfigResponseParser): the text shown, the room id (rid) and the
 * anchor's userid.
 */
public class LiveNotifyInfo implements Serializable {
    private String content;
    private String rid;
    private String userid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
