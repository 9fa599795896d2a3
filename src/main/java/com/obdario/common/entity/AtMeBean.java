/*
 * Serializable holder for one room's mentions, with public fields and plain getters and setters:
 * the room id and type, a message count, a text and a list of message ids.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AtMeBean implements Serializable {

    public String messageroomid;
    public String roomtype;
    public int msg_nums;
    public String text;
    /**
     * Starts as an empty list, so getAtMsgIdList returns a non-null list until setAtMsgIdList is
     * handed null; the setter stores the caller's list itself, so later edits to that list show
     * here.
     */
    public List<String> atMsgIdList = new ArrayList<>();

    public List<String> getAtMsgIdList() {
        return atMsgIdList;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public int getMsg_nums() {
        return msg_nums;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public String getText() {
        return text;
    }

    public void setAtMsgIdList(List<String> atMsgIdList) {
        this.atMsgIdList = atMsgIdList;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setMsg_nums(int msg_nums) {
        this.msg_nums = msg_nums;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public void setText(String text) {
        this.text = text;
    }
}
