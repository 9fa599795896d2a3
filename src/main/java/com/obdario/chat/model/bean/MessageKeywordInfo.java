package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息关键词动效：消息正文含 key 时播放 images 中的一张；各场景开关为 "1" 时生效。msgId、roomId、userId、self 为匹配时记下的消息信息。
 */
public class MessageKeywordInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private List<String> images;
    private String chat_enable;
    private String room_enable;
    private String family_enable;
    private String msgId;
    private String roomId;
    private String userId;
    private boolean self;

    public String getKey() {
        return key;
    }


    public List<String> getImages() {
        return images;
    }


    public String getChat_enable() {
        return chat_enable;
    }

    public String getRoom_enable() {
        return room_enable;
    }

    public String getFamily_enable() {
        return family_enable;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
