/*
 * Holds the state of one red packet: sender identity, packet and detail ids, count and amount
 * strings, source and scene codes, claim status and display tags. All members are plain public
 * fields with getters and setters. Most fields are declared after the methods, which Java permits.
 * msgId and fromUserid start as empty strings and the two ints start at 0, while every other
 * String starts null. status and scene_type are ints whose codes are listed in the comments beside
 * them.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveRedPacket implements Serializable {
    /**
     * msgId and fromUserid are the only String fields with a non-null default; their accessors sit
     * among the others.
     */
    public String msgId = "";
    public String fromUserid = "";

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getNum() {
        return num;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getMoneysum() {
        return moneysum;
    }

    public String getContent() {
        return content;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public String getPkdtlid() {
        return pkdtlid;
    }

    public String getPacketstype() {
        return packetstype;
    }

    public String getPacketstp() {
        return packetstp;
    }

    public String getFromtype() {
        return fromtype;
    }

    public String getFromtp() {
        return fromtp;
    }


    public String getOptimal() {
        return optimal;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getPacketstime() {
        return packetstime;
    }

    /**
     * Returns the raw int; an instance where status was never set returns 0, which is not among
     * the listed codes 1 to 5.
     */
    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }


    public String getPacketsname_tag() {
        return packetsname_tag;
    }

    public String getAvatar_tag() {
        return avatar_tag;
    }

    /**
     * scene_type is also an int that defaults to 0, outside the listed scene codes 1 to 3, until
     * set.
     */
    public int getScene_type() {
        return scene_type;
    }

    public String getTitle_tips() {
        return title_tips;
    }

    public String getRed_packet_new() {
        return red_packet_new;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public void setMoneysum(String moneysum) {
        this.moneysum = moneysum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public void setPkdtlid(String pkdtlid) {
        this.pkdtlid = pkdtlid;
    }

    public void setPacketstype(String packetstype) {
        this.packetstype = packetstype;
    }

    public void setPacketstp(String packetstp) {
        this.packetstp = packetstp;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public void setFromtp(String fromtp) {
        this.fromtp = fromtp;
    }


    public void setOptimal(String optimal) {
        this.optimal = optimal;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPacketstime(String packetstime) {
        this.packetstime = packetstime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setPacketsname_tag(String packetsname_tag) {
        this.packetsname_tag = packetsname_tag;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setTitle_tips(String title_tips) {
        this.title_tips = title_tips;
    }

    public void setRed_packet_new(String red_packet_new) {
        this.red_packet_new = red_packet_new;
    }

    /**
     * Prints 18 fields, avatar through packetstime, and leaves out msgId, fromUserid, statusDesc,
     * packetsname_tag, avatar_tag, red_packet_new, scene_type and title_tips. status is an int but
     * is still wrapped in quotes, so status 4 prints as status='4'. Null Strings print as the word
     * null.
     */
    @Override
    public String toString() {
        return "LiveRedPacket{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userid='" + userid + '\'' +
                ", num='" + num + '\'' +
                ", goldnum='" + goldnum + '\'' +
                ", moneysum='" + moneysum + '\'' +
                ", content='" + content + '\'' +
                ", packetsid='" + packetsid + '\'' +
                ", pkdtlid='" + pkdtlid + '\'' +
                ", packetstype='" + packetstype + '\'' +
                ", packetstp='" + packetstp + '\'' +
                ", fromtype='" + fromtype + '\'' +
                ", fromtp='" + fromtp + '\'' +
                ", status='" + status + '\'' +
                ", optimal='" + optimal + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", packetstime='" + packetstime + '\'' +
                '}';
    }

    /**
     * status
     * 红包状态
     * 1-已领取
     * 2-被抢光
     * 3-已过期
     * 4-可以抢
     * 5-砸蛋红包动画放完，会用到这个状态 status=2
     */

    public int    status;
    public String avatar;        //头像
    public String nickname;    //昵称
    public String userid;        //用户id
    /**
     * num, goldnum and moneysum are Strings, so counts and amounts must be parsed before any
     * arithmetic.
     */
    public String num;            //红包数量
    public String goldnum;        //能够抢到的金额
    public String moneysum;    //抢红包的人数
    public String content;        //发送红包人的文本内容
    public String packetsid;    //红包id
    public String pkdtlid;        //明细id
    public String packetstype;    //红包的类型
    public String packetstp;
    /**
     * fromtype, optimal and gender are string codes with their values listed inline; nothing here
     * validates them, so any string can be stored.
     */
    public String fromtype;//（1 聊天，2 群聊，3 直播，4机器人)
    public String fromtp;
    public String optimal;//是否手气最佳 （2 手气最佳，1 否）
    public String gender;//2:男   3:女
    public String age;//年龄
    public String statusDesc;//状态描述
    public String packetstime;//领取时间
    public String packetsname_tag;//套餐红包标记
    /**
     * avatar_tag and red_packet_new carry no note; they are plain Strings left null until set.
     */
    public String avatar_tag;
    public String red_packet_new;
    /**
     * 1 礼物红包 语音 视频 游戏
     * 2 群红包 + 爱聊宝箱
     * 3 私聊红包
     */
    public int scene_type;
    public String         title_tips;

}
