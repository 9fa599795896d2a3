/*
 * Holds one accost result as a plain mutable holder: a popup flag with its dialog content, a chat
 * message background, message tips, the message itself and a gift. Every field starts null and
 * nothing is validated, so callers must null-check each one before use.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;
import com.obdario.nearby.entity.Dialog;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class AccostInfo implements Serializable {
    /** 是否弹窗提示用户：1 弹窗 */
    private String check_accost_popup; // 1 弹窗， 其他无弹窗
    /** 弹窗内容 */
    private Dialog dialog;
    /** 主播消息专属背景 */
    private String chat_message_bg;
    /**
     * Java serialization of an instance throws NotSerializableException unless each non-null value
     * in these three fields is itself serializable.
     */
    private UserInfo.MessageTips message_tips;
    private AccostMessage msg_info;
    private Gift gift_info;

    public String getChat_message_bg() {
        return chat_message_bg;
    }

    public void setChat_message_bg(String chat_message_bg) {
        this.chat_message_bg = chat_message_bg;
    }

    public String getCheck_accost_popup() {
        return check_accost_popup;
    }

    public void setCheck_accost_popup(String check_accost_popup) {
        this.check_accost_popup = check_accost_popup;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public AccostMessage getMsg_info() {
        return msg_info;
    }

    public void setMsg_info(AccostMessage msg_info) {
        this.msg_info = msg_info;
    }

    public Gift getGift_info() {
        return gift_info;
    }

    public void setGift_info(Gift gift_info) {
        this.gift_info = gift_info;
    }
}
