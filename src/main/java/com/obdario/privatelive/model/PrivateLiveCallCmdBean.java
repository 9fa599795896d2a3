/*
 * Carries the eight string fields of a call command, each reached through a getter and setter pair
 * that passes the reference in or out unchanged. Values such as starttime and marquee_count are
 * kept as text, so code that needs a number or a time must parse them itself and handle null or
 * non-numeric input.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * 创建描述: 开始一对一通话，房间关闭，重置房间通知， 回首页的描述
 */
public class PrivateLiveCallCmdBean implements Serializable {

    /**
     * Fields stay null until set, because only the implicit constructor exists and no value is
     * defaulted.
     */
    private String avatar;
    private String callid;
    private String marquee_count;
    private String marquee_tips;
    private String nickname;
    private String roomid;
    private String starttime;
    private String userid;

    public String getAvatar() {
        return avatar;
    }

    public String getCallid() {
        return callid;
    }

    public String getMarquee_count() {
        return marquee_count;
    }

    public String getMarquee_tips() {
        return marquee_tips;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setMarquee_count(String marquee_count) {
        this.marquee_count = marquee_count;
    }

    public void setMarquee_tips(String marquee_tips) {
        this.marquee_tips = marquee_tips;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
