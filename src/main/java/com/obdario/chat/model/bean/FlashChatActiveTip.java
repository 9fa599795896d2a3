/*
 * Wraps one flash chat message record: its creation time, its message id, its send type and the
 * nested FlashChatMsgBean with its own status fields.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class FlashChatActiveTip implements Serializable {
    /**
     * Version 1 keeps serialized copies readable across compatible changes; the nested
     * FlashChatMsgBean declares no version of its own.
     */
    private static final long serialVersionUID = 1L;
    private long   create_time;
    private FlashChatMsgBean flash_chat;
    private String msg_id;
    /**
     2 ： Fireworks 烟花消息
     */
    private String msg_send_type;

    /**
     * The field is a primitive long, so a missing value reads as 0 rather than null.
     */
    public long getCreate_time() {
        return create_time;
    }

    public FlashChatMsgBean getFlash_chat() {
        return flash_chat;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_send_type() {
        return msg_send_type;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFlash_chat(FlashChatMsgBean flash_chat) {
        this.flash_chat = flash_chat;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_send_type(String msg_send_type) {
        this.msg_send_type = msg_send_type;
    }
}
