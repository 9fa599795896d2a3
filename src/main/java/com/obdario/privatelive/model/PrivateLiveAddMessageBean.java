/*
 * Holds one new chat message as seven plain strings, each with a getter and setter that store or
 * return the value with no checks or conversion. A caller fills it through the setters, or a
 * reflective mapper through the fields, and then reads the values back. A field that was never set
 * reads as null.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * 创建描述: 接收新增消息
 */
public class PrivateLiveAddMessageBean implements Serializable {

    /**
     * The from_ and to_ pairs keep sender and recipient apart, and nothing here checks that the
     * two differ.
     */
    private String from_nickname;
    private String from_userid;
    private String message_list_content;
    private String msgtips;
    private String time_text;
    private String to_nickname;
    private String to_userid;

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getMessage_list_content() {
        return message_list_content;
    }

    public String getMsgtips() {
        return msgtips;
    }

    public String getTime_text() {
        return time_text;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setMessage_list_content(String message_list_content) {
        this.message_list_content = message_list_content;
    }

    public void setMsgtips(String msgtips) {
        this.msgtips = msgtips;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }
}
