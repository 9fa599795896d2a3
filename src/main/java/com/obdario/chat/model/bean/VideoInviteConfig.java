/*
 * Wraps a single InviteVideoPopup, null until set, so callers must check it before reading any
 * popup setting.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class VideoInviteConfig implements Serializable {
    private InviteVideoPopup invite_popup;

    public InviteVideoPopup getInvite_popup() {
        return invite_popup;
    }

    public void setInvite_popup(InviteVideoPopup invite_popup) {
        this.invite_popup = invite_popup;
    }
}
