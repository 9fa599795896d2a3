/*
 * Serializable carrier for a candy gift command. It names who sent and who received the gift,
 * gives the gift's id, name, image, price and count, and holds the room plus progress fields such
 * as is_finish and close_time. Every field is a string exposed through a plain getter and setter,
 * with no parsing, defaults or checks.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

/**
 * Declares no constructor, so a new instance starts with every field null until its setters fill
 * it.
 */
public class MarryCandyCmdData implements Serializable {

    /**
     * Sender and receiver are each described by a parallel set of fields: userid, name and avatar.
     */
    private String sender_name;
    private String roomid;
    private String gift_name;
    private String sender_avatar;
    private String gift_id;
    private String receive_name;
    /**
     * gift_price and gift_num are text. Callers doing arithmetic must parse them, and nothing here
     * rejects a non-numeric value.
     */
    private String gift_price;
    private String sender_userid;
    /**
     * candies_id has the same field name as in MarryCandyEntity and CallMarryCandyBean, so a
     * caller can match a command to a candy by comparing these strings.
     */
    private String candies_id;
    /**
     * is_finish is a string rather than a boolean, so checks on it must compare text.
     */
    private String is_finish;
    private String receive_userid;
    private String close_time;
    private String receive_avatar;
    private String anim_type;
    private String gift_image;
    private String gift_num;

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getCandies_id() {
        return candies_id;
    }

    public void setCandies_id(String candies_id) {
        this.candies_id = candies_id;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getReceive_avatar() {
        return receive_avatar;
    }

    public void setReceive_avatar(String receive_avatar) {
        this.receive_avatar = receive_avatar;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getReceive_userid() {
        return receive_userid;
    }

    public void setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_userid() {
        return sender_userid;
    }

    public void setSender_userid(String sender_userid) {
        this.sender_userid = sender_userid;
    }
}
