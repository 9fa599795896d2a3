package com.obdario.nearby.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.util.List;

/**
 * 语音房: the user's audio room (title, level icon, tag link, text), shown as a user-info
 * section; create_tips_popup/create_tips_toast tell why a room can't be created yet.
 */
public class AudioRoomBean extends UserinfoBase {

    private String level_icon;
    private String tag;
    private String text;
    private List<DialogButton> create_tips_popup;
    private String create_tips_toast;

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DialogButton> getCreate_tips_popup() {
        return create_tips_popup;
    }

    public String getCreate_tips_toast() {
        return create_tips_toast;
    }
}
