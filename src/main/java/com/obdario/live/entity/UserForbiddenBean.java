/*
 * Serializable holder for a user's mute state: is_muted and open_forbidden strings, a nickname and
 * a DialogButton in muted_popup.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class UserForbiddenBean implements Serializable{
    /**
     * A String flag, compared as text rather than as a boolean.
     */
    private String is_muted;
    /**
     * Stored and returned by reference, so changes made through the returned object also change
     * this bean's popup.
     */
    private DialogButton muted_popup;
    private String nickname;
    private String open_forbidden;

    public String getIs_muted() {
        return is_muted;
    }

    public DialogButton getMuted_popup() {
        return muted_popup;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpen_forbidden() {
        return open_forbidden;
    }

    public void setIs_muted(String is_muted) {
        this.is_muted = is_muted;
    }

    public void setMuted_popup(DialogButton muted_popup) {
        this.muted_popup = muted_popup;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpen_forbidden(String open_forbidden) {
        this.open_forbidden = open_forbidden;
    }
}
