/*
 * Gathers the state of one call in a single Serializable object: user ids, display data, timing,
 * direction and origin flags, audio toggles, VoIP settings, room and call ids, and a
 * TalkTimeResult.NoMoneyData. It holds no logic, and each accessor reads or writes exactly one
 * field. Any agreement between related values, such as callOut with callingVoip or time with
 * timeStr, is left to the code that sets them.
 */
package com.obdario.chat.data;

import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.VoipConfig;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the identifier
 * Java serialization derives. Previously written instances then no longer read back.
 */
public class VideoCallBean implements Serializable {
    private String userid;
    private String callingUserid;
    /**
     * The field is named isCalling, but its accessors are isCalling() and setCalling(), so
     * bean-property tools see a property called calling while field-based tools see isCalling.
     */
    private boolean isCalling;
    /**
     * realTime, time and timeStr are stored independently, and no setter touches another field. A
     * caller that updates time must update timeStr itself to keep them in step.
     */
    private int realTime;
    private int time;
    private String timeStr;
    private String avatar;
    private String nickname;
    private String msgID;
    private boolean callOut;
    private boolean callingVoip;
    /**
     * The explicit false equals Java's boolean default, so a new instance starts with both
     * loudSpeaker and mute false either way.
     */
    private boolean loudSpeaker = false;
    private boolean mute = false;
    private boolean fromInvite;
    private boolean fromMatch;
    private boolean fromDating;
    private boolean datingMatchSilentWaiting;
    private boolean directCallVoip;
    /**
     * Java serialization of this object also writes voip_conf and noMoneyData. NoMoneyData
     * implements Serializable, and any other referenced object must be serializable too or writing
     * fails.
     */
    private VoipConfig voip_conf;
    private int voip_switch;
    /**
     * mRole and mRoomid keep their m prefix in the accessor names (getmRole, setmRoomid).
     * Bean-property tools therefore report the properties as mRole and mRoomid.
     */
    private int mRole;
    private String mRoomid;
    private String callId;

    private TalkTimeResult.NoMoneyData noMoneyData;//没钱/没使用次数弹窗中带的复合返回值

    public String getAvatar() {
        return avatar;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallingUserid() {
        return callingUserid;
    }


    public String getMsgID() {
        return msgID;
    }

    public String getNickname() {
        return nickname;
    }

    public TalkTimeResult.NoMoneyData getNoMoneyData() {
        return noMoneyData;
    }

    public int getRealTime() {
        return realTime;
    }

    public int getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getUserid() {
        return userid;
    }

    public VoipConfig getVoip_conf() {
        return voip_conf;
    }

    public int getVoip_switch() {
        return voip_switch;
    }

    public int getmRole() {
        return mRole;
    }

    public String getmRoomid() {
        return mRoomid;
    }

    public boolean isCallOut() {
        return callOut;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public boolean isCallingVoip() {
        return callingVoip;
    }

    public boolean isDatingMatchSilentWaiting() {
        return datingMatchSilentWaiting;
    }

    public boolean isDirectCallVoip() {
        return directCallVoip;
    }

    public boolean isFromDating() {
        return fromDating;
    }

    public boolean isFromInvite() {
        return fromInvite;
    }

    public boolean isFromMatch() {
        return fromMatch;
    }

    public boolean isLoudSpeaker() {
        return loudSpeaker;
    }

    public boolean isMute() {
        return mute;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCallOut(boolean callOut) {
        this.callOut = callOut;
    }

    /**
     * The parameter is named calling, so it does not hide the field, and the assignment needs no
     * this qualifier.
     */
    public void setCalling(boolean calling) {
        isCalling = calling;
    }

    public void setCallingUserid(String callingUserid) {
        this.callingUserid = callingUserid;
    }

    public void setCallingVoip(boolean callingVoip) {
        this.callingVoip = callingVoip;
    }

    public void setDatingMatchSilentWaiting(boolean datingMatchSilentWaiting) {
        this.datingMatchSilentWaiting = datingMatchSilentWaiting;
    }

    public void setDirectCallVoip(boolean directCallVoip) {
        this.directCallVoip = directCallVoip;
    }

    public void setFromDating(boolean fromDating) {
        this.fromDating = fromDating;
    }

    public void setFromInvite(boolean fromInvite) {
        this.fromInvite = fromInvite;
    }

    public void setFromMatch(boolean fromMatch) {
        this.fromMatch = fromMatch;
    }

    public void setLoudSpeaker(boolean loudSpeaker) {
        this.loudSpeaker = loudSpeaker;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
        this.noMoneyData = noMoneyData;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVoip_conf(VoipConfig voip_conf) {
        this.voip_conf = voip_conf;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }



    public void setmRole(int mRole) {
        this.mRole = mRole;
    }

    public void setmRoomid(String mRoomid) {
        this.mRoomid = mRoomid;
    }
}
