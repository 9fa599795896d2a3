package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * The call invitation command: the inviting user, the dialog title and button, the tag the button
 * opens and the call type.
 */
public class CallInviteCmdBean implements Serializable {
    private String userid;
    private String avatar;
    private String name;
    private String title;
    private String button;
    private String tag;
    private String call_type;

    public String getUserid() {
        return userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getButton() {
        return button;
    }

    public String getTag() {
        return tag;
    }

    public String getCall_type() {
        return call_type;
    }
}
