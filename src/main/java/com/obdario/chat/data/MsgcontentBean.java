/*
 * Carries one chat message's content: the message text, its type and command, Lat and Lon strings,
 * a file length, the sender's nickname, a read flag, a greeting text, a UserExt and a ConnectBean.
 * Every field is public and mirrored by plain accessors without checks, so values are only as
 * valid as whatever filled them.
 */
package com.obdario.chat.data;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

public class MsgcontentBean implements Serializable {


    public String Message;
    public String filelength ;
    /**
     * Lat, Lon and filelength are Strings; a caller doing math must parse them, e.g.
     * Double.parseDouble("39.9") gives 39.9, while null throws NullPointerException.
     */
    public String Lat;
    public String nickname;
    public String Lon;
    public String MsgID;
    /**
     * A primitive int, so it reads 0 when never set, unlike the String fields, which read null.
     */
    public int is_read;
    public String MsgType;
    public String cmd;


    /**
     * A String rather than a boolean, so callers compare text values.
     */
    public String is_chatters;

    public String accostText;// 打招呼内容

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setFilelength(String filelength) {
        this.filelength = filelength;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLon(String Lon) {
        this.Lon = Lon;
    }

    public void setMsgID(String MsgID) {
        this.MsgID = MsgID;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setMsgType(String MsgType) {
        this.MsgType = MsgType;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMessage() {
        return Message;
    }

    public String getFilelength() {
        return filelength;
    }

    public String getLat() {
        return Lat;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLon() {
        return Lon;
    }

    public String getMsgID() {
        return MsgID;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getMsgType() {
        return MsgType;
    }

    public String getCmd() {
        return cmd;
    }

    public String getIs_chatters() {
        return is_chatters;
    }

    public void setIs_chatters(String is_chatters) {
        this.is_chatters = is_chatters;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public UserExt userExt;

    public ConnectBean data;

    public ConnectBean getData() {
        return data;
    }

    public void setData(ConnectBean data) {
        this.data = data;
    }
}
