package com.obdario.chat.model.bean;

import com.obdario.chat.entity.ChatBoxEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 聊天宝箱的发送/开启/回复接口返回（Gson 解析）：data 为宝箱卡片。
 */
public class ChatBoxSendBean extends BaseBean {
    private ChatBoxEntity data;

    public ChatBoxEntity getData() {
        return data;
    }
}
