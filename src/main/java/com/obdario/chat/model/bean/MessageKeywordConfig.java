package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息关键词动效配置（Gson 解析）：关键词列表、动效时长与次数，以及私聊/群聊/房间的拦截间隔。
 */
public class MessageKeywordConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MessageKeywordInfo> list;
    private String anim_time;
    private String anim_count;
    private String chat_intercept_time;
    private String family_intercept_time;
    private String room_intercept_time;

    public List<MessageKeywordInfo> getList() {
        return list;
    }


    public String getAnim_time() {
        return anim_time;
    }

    public String getAnim_count() {
        return anim_count;
    }

    public String getChat_intercept_time() {
        return chat_intercept_time;
    }

    public String getFamily_intercept_time() {
        return family_intercept_time;
    }

    public String getRoom_intercept_time() {
        return room_intercept_time;
    }
}
