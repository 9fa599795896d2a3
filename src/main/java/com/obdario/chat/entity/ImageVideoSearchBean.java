package com.obdario.chat.entity;

import java.util.List;

/**
 * 图片/视频聊天记录的查询结果。
 */
public class ImageVideoSearchBean {
    private boolean hasData;
    private List<ChatMessage> searchMessage;

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public List<ChatMessage> getSearchMessage() {
        return searchMessage;
    }

    public void setSearchMessage(List<ChatMessage> searchMessage) {
        this.searchMessage = searchMessage;
    }
}
