/*
 * Holds one coin red packet's data as strings, an int status and a status description, plus shared
 * status texts and the STATE codes for status. All string fields except statusDesc start as "", so
 * a fresh packet has no null strings of that kind; statusDesc starts null and status starts 0.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/** 红包信息 */
public class RedPacket implements Serializable {

    /**
     * LEFT_RECEIVED and LEFT_RECEIVED2 are static but not final, so assigning either at runtime
     * changes the text for every user of the class; the other three texts are constants.
     */
    public static String LEFT_RECEIVED = "已存入账户，可以去搭讪美女啦~";//领取红包后自己显示的状态--单聊

    public static final String RIGHT_RECEIVED = "对方已领取你的金币红包";//发出红包后对方显示的状态--单聊

    public static String LEFT_RECEIVED2 = "已存入账户，可以去给美女打招呼啦~";//领取红包后自己显示的状态--群聊

    public static final String RIGHT_WAIT_RECEIVED = "等待对方领取";//发出红包后等待对方领取的状态--单聊

    public static final String EXPIRE = "该红包已超过24小时。如已领取，可在“收支记录”中查看";//过期红包显示的状态

    /** 用户 ID */
    public String userid = "";

    /** 收到这个红包的用户的id */
    public String fromUserid = "";

    /** 红包的类型--群聊 2  单聊 1 */
    public String type = "";

    /** 红包的金币数 */
    public String goldnum = "";

    /** 红包数量 */
    public String num = "";

    /** 发红包用户昵称 */
    public String nickname = "";

    /** 发红包用户的头像图标 */
    public String avatar = "";

    /** 红包的备注 */
    public String content = "";

    // 红包id
    public String packetsid = "";

    // 消息id
    public String msgId = "";

    /**
     * status holds one of the STATE codes. A freshly built packet has 0, which is STATE_UNCLAIMED,
     * until setStatus or direct assignment changes it.
     */
    public int status;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    // 状态描述
    public String statusDesc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Fields of an interface are implicitly public static final, so these codes are compile-time
     * constants, read as RedPacket.STATE.STATE_RECEIVED. setStatus accepts any int, not only these
     * four.
     */
    public interface STATE {
        /**
         * 未领取
         */
        int STATE_UNCLAIMED = 0;
        /**
         * 已领取
         */
        int STATE_RECEIVED = 1;
        /**
         * 已过期
         */
        int STATE_EXPIRE = 2;
        /**
         * 已领完
         */
        int STATE_SOLD_OUT = 3;
    }

    /**
     * The explicit no-argument constructor leaves every field at its declared default.
     */
    public RedPacket() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
