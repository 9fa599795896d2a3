package com.obdario.common.entity;

import com.obdario.chat.entity.ChatMessage;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 聊天历史图片视频列表中的一项：按月的标题或一组消息
 */
public class HistoryVideoPicModel implements Serializable, MultiItemEntity {
    private String moth;
    private int itemType;
    private List<ChatMessage> messageList;

    public String getMoth() {
        return moth;
    }

    public void setMoth(String moth) {
        this.moth = moth;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<ChatMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<ChatMessage> messageList) {
        this.messageList = messageList;
    }
}
