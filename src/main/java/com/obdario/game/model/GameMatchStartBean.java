/*
 * Serializable holder for the data of a game-match start. It has caller and callee call texts and
 * call modes, a game id and type, a message id, a room code and a user id, all as strings with
 * plain accessors.
 */
package com.obdario.game.model;

import java.io.Serializable;

public class GameMatchStartBean implements Serializable {

    private String call_desc;//呼叫文案
    private String other_call_desc;//被叫方呼叫文案
    private String game_id;//游戏英文ID
    private String gametype;//游戏类型
    private String msg_id;//消息ID
    /**
     * The mode codes are strings, so a branch must compare "1" or "2" by value. Any other text, or
     * null, matches neither, and the caller must choose a fallback.
     */
    private String other_show_call;//被叫方呼叫方式1是铃音，2是自定义文字
    private String show_call;//主叫呼叫方式1是铃音，2是自定义文字
    /**
     * Unlike the fields above, roomcode and userid carry no inline note; they are set and returned
     * unchanged.
     */
    private String roomcode;
    private String userid;

    public String getCall_desc() {
        return call_desc;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGametype() {
        return gametype;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getOther_call_desc() {
        return other_call_desc;
    }

    public String getOther_show_call() {
        return other_show_call;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public String getShow_call() {
        return show_call;
    }

    public String getUserid() {
        return userid;
    }

    public void setCall_desc(String call_desc) {
        this.call_desc = call_desc;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setOther_call_desc(String other_call_desc) {
        this.other_call_desc = other_call_desc;
    }

    public void setOther_show_call(String other_show_call) {
        this.other_show_call = other_show_call;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public void setShow_call(String show_call) {
        this.show_call = show_call;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
