/*
 * Holds one candy-rain command as plain serializable data: who sent which gift to whom, in which
 * room, and how long until it closes. Each value is held as a String and is reachable both as a
 * public field and through matching getters and setters. No accessor converts or checks its value.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole object be carried in an Intent extra or a Bundle. It
 * declares no serialVersionUID of its own.
 */
public class CandyCmdData implements Serializable {
    public String airdrop_id;//糖果雨id
    public String gift_id;//礼物id
    /**
     * The count, price, countdown and finished flag below are Strings as well, so any caller doing
     * arithmetic or a boolean test must parse them and allow for null.
     */
    public String gift_num;//礼物数量
    public String gift_name;//礼物名称
    public String gift_image;//礼物图片
    public String gift_price;//礼物价格
    public String sender_userid;//发送者id
    public String sender_name;//发送者昵称
    public String sender_avatar;//发送者头像
    public String receive_userid;//接收者id
    public String receive_name;//接收者昵称
    public String receive_avatar;//接收者头像
    public String close_time;//剩余关闭倒计时
    /**
     * Nothing in this class reads this value. It is stored and returned as given.
     */
    public String anim_type;
    public String is_finish;//是否已结束
    public String roomid;//房间id

    /**
     * Each getter returns its field unchanged. A value never set comes back as null.
     */
    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_price() {
        return gift_price;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getReceive_avatar() {
        return receive_avatar;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_userid() {
        return receive_userid;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_userid() {
        return sender_userid;
    }

    /**
     * Setters only assign. Because the fields are public, direct writes skip them with the same
     * effect.
     */
    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public void setReceive_avatar(String receive_avatar) {
        this.receive_avatar = receive_avatar;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSender_userid(String sender_userid) {
        this.sender_userid = sender_userid;
    }
}
