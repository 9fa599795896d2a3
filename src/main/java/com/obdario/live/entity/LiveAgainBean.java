/*
 * Holds the fields of a prompt message whose sample in the class comment has type live_again, a
 * content line, and accept and refuse captions. The sender and receiver fields from_roomid,
 * from_userid and userid do not appear in that sample, so they stay null when absent. All fields
 * are public Strings with plain accessors and no logic.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveAgainBean implements Serializable{
    /**
     * {"type":"live_again","content":"主播快去直播吧，猜你今天想播直播啦","accept_button":"确定","refuse_button":"取消"}
     */

    public String accept_button;
    public String content;
    public String from_roomid;
    public String from_userid;
    public String refuse_button;
    /**
     * type is kept as a raw string; nothing here checks that it equals live_again.
     */
    public String type;
    public String userid;

    public String getAccept_button() {
        return accept_button;
    }

    public String getContent() {
        return content;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom_roomid(String from_roomid) {
        this.from_roomid = from_roomid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
