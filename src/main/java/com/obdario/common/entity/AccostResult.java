/*
 * Wraps an AccostInfo payload through BaseObjectDataBean and adds one string, chat_message_bg,
 * which is stored and returned exactly as set.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.live.entity.AccostInfo;

public class AccostResult extends BaseObjectDataBean<AccostInfo> {
    private String chat_message_bg;

    public String getChat_message_bg() {
        return chat_message_bg;
    }

    public void setChat_message_bg(String chat_message_bg) {
        this.chat_message_bg = chat_message_bg;
    }
}
