/*
 * Describes a ringing match offer: the other user's id, nickname and avatar, descriptive texts, an
 * expiry value, a match id and a list of buttons, each with an icon, tag and text. Values are
 * strings copied in and out unchanged, and the button list is held by reference.
 */
package com.obdario.dating.model;

import java.io.Serializable;
import java.util.List;

public class VideoDatingMatchRingBean implements Serializable {
    private String avatar;
    /**
     * The getter returns the same list object the setter received, so edits made from either side
     * are shared. A null list means none was set.
     */
    private List<ButtonBean> button_list;
    private String desc;
    /**
     * Stored as text; turning it into a duration or deadline is up to the caller, which must
     * handle null or malformed input.
     */
    private String expire_ms;
    private String match_id;
    private String nickname;
    private String tip;
    private String title_icon;
    private String userid;

    public String getAvatar() {
        return avatar;
    }

    public List<ButtonBean> getButton_list() {
        return button_list;
    }

    public String getDesc() {
        return desc;
    }

    public String getExpire_ms() {
        return expire_ms;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setButton_list(List<ButtonBean> button_list) {
        this.button_list = button_list;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpire_ms(String expire_ms) {
        this.expire_ms = expire_ms;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Static nested element type of button_list. Each instance carries its own icon, tag and text,
     * with no link back to the ring bean.
     */
    public static class ButtonBean implements Serializable {
        private String icon;
        private String tag;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
