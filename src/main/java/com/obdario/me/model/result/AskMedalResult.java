/*
 * Holds an AskMedalBean and a message id string on top of what CommonTagBean carries, with only
 * plain getters and setters, and either field stays null until set.
 */
package com.obdario.me.model.result;

import com.obdario.live.entity.AskMedalBean;
import com.obdario.me.model.bean.CommonTagBean;

public class AskMedalResult extends CommonTagBean {

    private AskMedalBean ask_medal;
    private String message_id;

    public AskMedalBean getAsk_medal() {
        return ask_medal;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setAsk_medal(AskMedalBean ask_medal) {
        this.ask_medal = ask_medal;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
