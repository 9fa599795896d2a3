/*
 * Carries an invitation to join a co-host link: sender and receiver identifiers, a content line,
 * accept and refuse captions, and a refuse_show_time value. Every field is a public String with a
 * plain getter and setter. The sample in the class comment shows only four keys, so from_roomid,
 * from_userid and userid stay null when not provided.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LivePkIntercationInviteBean implements Serializable {
    /**
     * {"accept_button":"邀请并网","content":"56 连麦邀请","refuse_button":"取消邀请","refuse_show_time":"5"}
     **/
    public String  accept_button;
    public String  content;
    public String  from_roomid;
    public String  from_userid;
    public String  refuse_button;
    /**
     * Unlike the int field of the same name in InvitePkReceiverBean, this one is a String such as
     * "5", so it must be parsed, and a null or non-numeric value must be handled.
     */
    public String  refuse_show_time;
    public String  userid;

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

    public String getRefuse_show_time() {
        return refuse_show_time;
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

    public void setRefuse_show_time(String refuse_show_time) {
        this.refuse_show_time = refuse_show_time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
