package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.ChatHistoryDateBean;

import java.util.List;

/**
 * The days on which the chat with a user has messages.
 */
public class ChatDateHistoryResult extends BaseBean {
    private List<ChatHistoryDateBean> chatHistoryDateBeans;

    public List<ChatHistoryDateBean> getChatHistoryDateBeans() {
        return chatHistoryDateBeans;
    }

    public void setChatHistoryDateBeans(List<ChatHistoryDateBean> chatHistoryDateBeans) {
        this.chatHistoryDateBeans = chatHistoryDateBeans;
    }
}
