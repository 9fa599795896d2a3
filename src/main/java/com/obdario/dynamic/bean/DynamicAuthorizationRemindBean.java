package com.obdario.dynamic.bean;

import java.io.Serializable;

/**
 * A request to authorize the use of the user's blog (动态授权提醒): remind_id is sent back with the
 * answer ("1" agree, "2" disagree); message is the text shown in the remind dialog.
 */
public class DynamicAuthorizationRemindBean implements Serializable {

    public String remind_id;
    public String message;

    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
