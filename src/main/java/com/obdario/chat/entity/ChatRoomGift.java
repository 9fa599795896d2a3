package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊礼物消息正文：送出的礼物与被 @ 的接收人 id 列表（forward）。
 */
public class ChatRoomGift implements Serializable {
    private static final long serialVersionUID = 1L;

    private Gift gift;
    private List<String> forward;

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public List<String> getForward() {
        return forward;
    }
}
