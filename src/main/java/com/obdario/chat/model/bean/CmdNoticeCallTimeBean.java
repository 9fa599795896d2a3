/*
 * Holds a call-duration notice: the call id, the id it refers back to, a numeric state and the
 * duration as ready-made text.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 通话时长命令bean
 */
public class CmdNoticeCallTimeBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps copies serialized earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 7517262034628954873L;

    /**
     通话ID
     */
    private String callid;
    /**
     原内容通话ID
     */
    private String ori_callid;
    /**
     0：语音用户提示
     1：语音时时通话
     2：视频用户提示
     3：视频时时通话
     */
    private int stats;
    /**
     通话时长
     */
    private String time_text;

    public String getCallid() {
        return callid;
    }

    public String getOri_callid() {
        return ori_callid;
    }

    /**
     * The field is an int that defaults to 0 when never set, so an unset state cannot be told
     * apart from state 0.
     */
    public int getStats() {
        return stats;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setOri_callid(String ori_callid) {
        this.ori_callid = ori_callid;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }
}
