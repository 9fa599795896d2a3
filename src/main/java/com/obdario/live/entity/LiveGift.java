/*
 * Models one gift in a live room, carrying both catalog data (id, name, image, price and its
 * description) and the details of a single send: who sent it to whom, how many, where the message
 * came from, and how its animation should play. All numeric values are held as strings, so callers
 * parse them. Every field is a plain getter and setter pair with no validation.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 直播间礼物model
 */

public class LiveGift implements Serializable {
    private String image; //图标
    private String name;// 礼物名
    private String id;// 礼物id
    private String price;//尊贵币价格
    private String price_desc;//尊贵币描述
    /**
     * Defaults to "0" rather than null, so a fresh gift shows a zero count. It is kept apart from
     * giftNum so that the displayed count and the submitted count can differ.
     */
    private String giftCount = "0"; //礼物的数量,ui显示
    /**
     * Compare with "0", "1" or "2" using equals; any other string matches none of the listed
     * cases.
     */
    private String anim_type = "0";//播放豪华动画的条件,引导充值-0,多倍效果-1,豪华坐骑-2；默认充值
    private String giftNum = "0"; //礼物的数量,给后台
    private String comefrom; //消息来源id
    private String giftSender; //送礼人昵称
    private String giftSenderId;//送礼人id
    private String giftSenderAvatar;//送礼人头像
    private String giftReceiver;//收礼人昵称
    private String giftReceiverAvatar;//收礼人头像
    /**
     * The receiver id sits beside giftReceiver and giftReceiverAvatar; set all three together so
     * the receiver's name, picture and id stay consistent.
     */
    private String giftReceiverId;
    /**
     * 礼物的相关说明
     */
    private String gift_message;
    /**
     * Stored as text; checking whether a total is a multiple of it needs parsing first and a guard
     * against null, zero or non-numeric values.
     */
    private String multi; //播放多倍动画的条件,当总金额是此倍数时播放
    /**
     * ---------------------- 预留 ----------------------
     **/
    private String version;
    /**
     * Defaults to false, so an animation is treated as optional unless setMustPlay(true) is
     * called.
     */
    private boolean mustPlay = false;  //判断是不是一定会播放的动画
    /**
     * The accessors are isFromBlindBox and setFromBlindBox, so the bean property name drops the is
     * prefix that the field carries.
     */
    private boolean isFromBlindBox = false; // 是否是盲盒礼物
    private String sendAnchorOrViceA; //1送给主播，0送给副播 暂时不用

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public boolean isMustPlay() {
        return mustPlay;
    }

    public void setMustPlay(boolean mustPlay) {
        this.mustPlay = mustPlay;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGiftReceiverAvatar() {
        return giftReceiverAvatar;
    }

    public void setGiftReceiverAvatar(String giftReceiverAvatar) {
        this.giftReceiverAvatar = giftReceiverAvatar;
    }

    public String getGiftSenderId() {
        return giftSenderId;
    }

    public void setGiftSenderId(String giftSenderId) {
        this.giftSenderId = giftSenderId;
    }

    public String getGiftSenderAvatar() {
        return giftSenderAvatar;
    }

    public void setGiftSenderAvatar(String giftSenderAvatar) {
        this.giftSenderAvatar = giftSenderAvatar;
    }

    public String getGiftSender() {
        return giftSender;
    }

    public void setGiftSender(String giftSender) {
        this.giftSender = giftSender;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getGift_message() {
        return gift_message;
    }

    public void setGift_message(String gift_message) {
        this.gift_message = gift_message;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public boolean isFromBlindBox() {
        return isFromBlindBox;
    }

    public void setFromBlindBox(boolean fromBlindBox) {
        isFromBlindBox = fromBlindBox;
    }

    public String getGiftReceiverId() {
        return giftReceiverId;
    }

    public void setGiftReceiverId(String giftReceiverId) {
        this.giftReceiverId = giftReceiverId;
    }

    public String getSendAnchorOrViceA() {
        return sendAnchorOrViceA;
    }

    public void setSendAnchorOrViceA(String sendAnchorOrViceA) {
        this.sendAnchorOrViceA = sendAnchorOrViceA;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }



}
