package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class RechentMessageEntity extends DBEntity {

    private Long _id;
    private String msgID;
    private String roomID;
    private String chatRoomType;
    private String isatme;
    private String showName;
    private String message;
    private String createTime;
    private int commType;
    private int state;
    private String distance;
    private String userid;
    private String giftCancled;
    private String msgSendType;
    private String accostText;
    private String fromUserid;
    private String localFileName;
    private int newNum;
    private int flag;
    private String userExt;
    private long fileLength;
    private String mwStatus;
    private String gender;
    private int top;
    private String system_accost_tag;
    private String is_new_system_accost;
    private String saccost_girl_replay;
    private String saccost_boy_replay;

    public RechentMessageEntity() {
    }

    public RechentMessageEntity(Long _id, String msgID, String roomID, String chatRoomType, String isatme, String showName, String message, String createTime, int commType, int state, String distance, String userid, String giftCancled, String msgSendType, String accostText, String fromUserid, String localFileName, int newNum, int flag, String userExt, long fileLength, String mwStatus, String gender, int top, String system_accost_tag, String is_new_system_accost, String saccost_girl_replay, String saccost_boy_replay) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.chatRoomType = chatRoomType;
        this.isatme = isatme;
        this.showName = showName;
        this.message = message;
        this.createTime = createTime;
        this.commType = commType;
        this.state = state;
        this.distance = distance;
        this.userid = userid;
        this.giftCancled = giftCancled;
        this.msgSendType = msgSendType;
        this.accostText = accostText;
        this.fromUserid = fromUserid;
        this.localFileName = localFileName;
        this.newNum = newNum;
        this.flag = flag;
        this.userExt = userExt;
        this.fileLength = fileLength;
        this.mwStatus = mwStatus;
        this.gender = gender;
        this.top = top;
        this.system_accost_tag = system_accost_tag;
        this.is_new_system_accost = is_new_system_accost;
        this.saccost_girl_replay = saccost_girl_replay;
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public String getIs_new_system_accost() {
        return is_new_system_accost;
    }

    public void setIs_new_system_accost(String is_new_system_accost) {
        this.is_new_system_accost = is_new_system_accost;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }
}
