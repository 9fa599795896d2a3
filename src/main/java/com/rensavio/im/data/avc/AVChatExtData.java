package com.rensavio.im.data.avc;

import java.io.Serializable;

/**
 * 音视频通话消息里的扩展数据：通话 token、房间和超时
 */
public class AVChatExtData implements Serializable {
    /**
     * ext_code
     */
    private int state;
    private String token;
    private String toToken;
    /**
     * call_id
     */
    private String roomId;
    /**
     * room_id
     */
    private String msgRoomId;
    /**
     * time_expired_ms
     */
    private long timeOut;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToToken() {
        return toToken;
    }

    public void setToToken(String toToken) {
        this.toToken = toToken;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }
}
