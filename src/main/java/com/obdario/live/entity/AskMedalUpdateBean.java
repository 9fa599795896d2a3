/*
 * Wraps an AskMedalBean together with a message id and a user id. The nested bean may be null, so
 * check getAsk_medal before reading its fields.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class AskMedalUpdateBean implements Serializable {

    private AskMedalBean ask_medal;
    private String messageid;
    private String userid;

    public AskMedalBean getAsk_medal() {
        return ask_medal;
    }

    public void setAsk_medal(AskMedalBean ask_medal) {
        this.ask_medal = ask_medal;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
