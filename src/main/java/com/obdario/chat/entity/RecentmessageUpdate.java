package com.obdario.chat.entity;

/**
 * 会话列表的更新事件（RxEventBus，RecentMsgFragment 频道，code 1001）。
 * updateType：1 状态，2 新消息（recentMessage），3 来源更新（sourceType, flag），4 未读数，5 用户信息更新（flag）。
 */
public class RecentmessageUpdate {
    private String userid;
    private int updateType;
    private int sourceType;
    private String flag;
    private int state;
    private int newNum;
    private RecentMessage recentMessage;

    public RecentmessageUpdate(String userid, int updateType) {
        this.userid = userid;
        this.updateType = updateType;
    }

    public RecentmessageUpdate(String userid, int updateType, String flag) {
        this(userid, updateType);
        this.flag = flag;
    }

    public RecentmessageUpdate(String userid, int updateType, RecentMessage recentMessage) {
        this(userid, updateType);
        this.recentMessage = recentMessage;
    }

    public RecentmessageUpdate(String userid, int updateType, int sourceType, String flag) {
        this(userid, updateType, flag);
        this.sourceType = sourceType;
    }

    public String getUserid() {
        return userid;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getFlag() {
        return flag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public RecentMessage getRecentMessage() {
        return recentMessage;
    }
}
