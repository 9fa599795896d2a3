/*
 * Serializable record of one call's forwarding state: caller and callee user ids, two call ids,
 * two time strings, a description, coin and price amounts, a status code and an optional popup.
 * Every member is a private field with a bare getter and setter. Nothing is computed or validated,
 * so unset String fields read as null.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class CallFwStatusBean implements Serializable {
    private String callid;  //通话id
    /**
     * Time values here and in put_time are strings, and this class fixes no format for them.
     */
    private String cmd_time;
    private String desc;    //描述
    private String from_userid; //发起用户id
    /**
     * Held as text, not a number, so any arithmetic on coins needs parsing by the caller.
     */
    private String goldcoin;    //金币
    private String ori_callid;
    private DialogButton popup; //弹框
    private String put_time;
    /**
     * Primitive int, so a status that was never set reads as 0, the same as an explicit 0.
     */
    private int status;    //状态
    private String to_userid;   //接收用户
    /**
     * Also text; like goldcoin, it must be parsed before any price calculation.
     */
    private String voice_price; //语音价格

    public String getCallid() {
        return callid;
    }

    public String getCmd_time() {
        return cmd_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getOri_callid() {
        return ori_callid;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public String getPut_time() {
        return put_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public String getVoice_price() {
        return voice_price;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setCmd_time(String cmd_time) {
        this.cmd_time = cmd_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setOri_callid(String ori_callid) {
        this.ori_callid = ori_callid;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setPut_time(String put_time) {
        this.put_time = put_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public void setVoice_price(String voice_price) {
        this.voice_price = voice_price;
    }
}
