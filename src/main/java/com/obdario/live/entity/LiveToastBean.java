package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A toast the room's messages ask for (passed on in the liveToastBean broadcast): toast is shown
 * to userid, or to everyone when all is "1"; action names what happened (such as
 * "refuse_invite_pk") and from_userid who did it.
 */
public class LiveToastBean implements Serializable {
    private String toast;
    private String all;
    private String userid;
    private String action;
    private String from_userid;

    public String getToast() {
        return toast;
    }

    public String getAll() {
        return all;
    }

    public String getUserid() {
        return userid;
    }

    public String getAction() {
        return action;
    }

    public String getFrom_userid() {
        return from_userid;
    }
}
