/*
 * Mutable per-call record made of a flat set of private fields, each exposed through a getter and
 * setter that store and return the reference as given, with no validation or derived values.
 * Beyond storage, the only behaviour is reset, which clears a subset of the fields in place. Two
 * public string constants, "0" and "1", are also defined here.
 */
package com.rensavio.im.data.avc;

import com.rensavio.im.data.msg.ObdaRioSipMessage;

import java.io.Serializable;

/**
 * Serializable state for one call. Any object stored in obdaRioSipMessage, callout_user_info or
 * avChatExtData must also be serializable, or writing the whole object fails.
 */
public class ObdarioAVCData implements Serializable {
    /**
     * A fixed serialVersionUID lets previously written instances still deserialize after
     * compatible field changes; changing this value makes reading them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8054528032768678244L;

    public final static String    CALL_OUT           = "0"; //主叫
    public final static String    CALL_IN            = "1";  //被叫

    private String   fromId;
    private String   toId;
    private String   roomId;
    private String   roomToken;
    private String   toRoomToken;
    private String   msgRoomId;
    /**
     * Defaults to 0 in a new object, but reset sets it to -1, so the two states can be told apart.
     */
    private int      code;
    private ObdaRioSipMessage obdaRioSipMessage;
    private int uid;


    private String channelId;

    /**
     * Null until set, and reset leaves it alone; enum constants are serialized by name, so
     * renaming a CallTypeEnum constant breaks reading earlier serialized data.
     */
    private CallTypeEnum callTypeEnum;

    private String talkStatus;
    private String talkTime;
    private String video_dating_match;
    private String callin_match_model;
    /**
     * Held by reference; reset drops the reference rather than clearing the object's fields.
     */
    private CalloutUserInfo callout_user_info;
    private String match_auto_answer;
    private String video_card_income;
    private String voipTo;
    private String voipNumber;

    private String is_invite_mode;
    private String invite_callin_mode;
    private String invite_tips;
    private AVChatExtData avChatExtData;

    public AVChatExtData getAvChatExtData() {
        return avChatExtData;
    }

    public CallTypeEnum getCallTypeEnum() {
        return callTypeEnum;
    }

    public String getCallin_match_model() {
        return callin_match_model;
    }

    public CalloutUserInfo getCallout_user_info() {
        return callout_user_info;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCode() {
        return code;
    }

    public String getFromId() {
        return fromId;
    }

    public String getInvite_callin_mode() {
        return invite_callin_mode;
    }

    public String getInvite_tips() {
        return invite_tips;
    }

    public String getIs_invite_mode() {
        return is_invite_mode;
    }

    public String getMatch_auto_answer() {
        return match_auto_answer;
    }

    public ObdaRioSipMessage getObdaRioSipMessage() {
        return obdaRioSipMessage;
    }

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public String getToId() {
        return toId;
    }

    public String getToRoomToken() {
        return toRoomToken;
    }

    public int getUid() {
        return uid;
    }

    public String getVideo_card_income() {
        return video_card_income;
    }

    public String getVideo_dating_match() {
        return video_dating_match;
    }

    public String getVoipNumber() {
        return voipNumber;
    }

    public String getVoipTo() {
        return voipTo;
    }

    /**
     * Sets six string fields, fromId through msgRoomId, to "" rather than null, and sets code to
     * -1. It also nulls the three nested objects and blanks video_dating_match,
     * callin_match_model, match_auto_answer and video_card_income. uid, channelId, callTypeEnum,
     * talkStatus, talkTime, voipTo, voipNumber, is_invite_mode, invite_callin_mode and invite_tips
     * keep their values, so callers that need them cleared must set them.
     */
    public void reset() {
        fromId = "";
        toId = "";
        roomId = "";
        roomToken = "";
        toRoomToken = "";
        msgRoomId = "";
        code = -1;
        // Nulling rather than clearing means any other holder of the old message or ext data still
        // sees its contents.
        obdaRioSipMessage = null;
        avChatExtData = null;
        video_dating_match = "";
        callin_match_model = "";
        callout_user_info = null;
        match_auto_answer = "";
        video_card_income = "";
    }

    public void setAvChatExtData(AVChatExtData avChatExtData) {
        this.avChatExtData = avChatExtData;
    }

    public void setCallTypeEnum(CallTypeEnum callTypeEnum) {
        this.callTypeEnum = callTypeEnum;
    }

    public void setCallin_match_model(String callin_match_model) {
        this.callin_match_model = callin_match_model;
    }

    public void setCallout_user_info(CalloutUserInfo callout_user_info) {
        this.callout_user_info = callout_user_info;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setInvite_callin_mode(String invite_callin_mode) {
        this.invite_callin_mode = invite_callin_mode;
    }

    public void setInvite_tips(String invite_tips) {
        this.invite_tips = invite_tips;
    }

    public void setIs_invite_mode(String is_invite_mode) {
        this.is_invite_mode = is_invite_mode;
    }

    public void setMatch_auto_answer(String match_auto_answer) {
        this.match_auto_answer = match_auto_answer;
    }

    /**
     * Stored as given; the object must itself be serializable for this record to be written.
     */
    public void setObdaRioSipMessage(ObdaRioSipMessage obdaRioSipMessage) {
        this.obdaRioSipMessage = obdaRioSipMessage;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToRoomToken(String toRoomToken) {
        this.toRoomToken = toRoomToken;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVideo_card_income(String video_card_income) {
        this.video_card_income = video_card_income;
    }

    public void setVideo_dating_match(String video_dating_match) {
        this.video_dating_match = video_dating_match;
    }

    public void setVoipNumber(String voipNumber) {
        this.voipNumber = voipNumber;
    }

    public void setVoipTo(String voipTo) {
        this.voipTo = voipTo;
    }
}
