/*
 * Serializable holder for the quick-function settings of the chat bottom bar. It keeps the bubble
 * time, the invite guide text and the show-guide value as strings, together with a list of
 * ChatInviteVideoQuickBean invite entries.
 */
package com.obdario.user.model;

import com.obdario.chat.entity.ChatInviteVideoQuickBean;

import java.io.Serializable;
import java.util.List;

public class ChatBottomQuickFunctionBean implements Serializable {

    private String bubble_time;
    private String invite_guide_text;
    /**
     * This stays null until it is set, and the getter hands back the stored list reference itself.
     */
    private List<ChatInviteVideoQuickBean> invite_list;
    private String show_guide;

    public String getBubble_time() {
        return bubble_time;
    }

    public String getInvite_guide_text() {
        return invite_guide_text;
    }

    public List<ChatInviteVideoQuickBean> getInvite_list() {
        return invite_list;
    }

    public String getShow_guide() {
        return show_guide;
    }

    public void setBubble_time(String bubble_time) {
        this.bubble_time = bubble_time;
    }

    public void setInvite_guide_text(String invite_guide_text) {
        this.invite_guide_text = invite_guide_text;
    }

    public void setInvite_list(List<ChatInviteVideoQuickBean> invite_list) {
        this.invite_list = invite_list;
    }

    public void setShow_guide(String show_guide) {
        this.show_guide = show_guide;
    }
}
