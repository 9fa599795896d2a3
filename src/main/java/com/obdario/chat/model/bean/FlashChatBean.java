/*
 * Holds the flash chat settings: an icon, a version string, rate and time texts, two show flags
 * kept as "0" or "1" strings, and message tips typed as UserInfo.MessageTips. The accessors are
 * plain and do no checks or conversions.
 */
package com.obdario.chat.model.bean;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class FlashChatBean implements Serializable {
    private String                 icon;
    private UserInfo.MessageTips message_tips;
    /**
     烟花弹版本
     */
    private String                 model;
    private String point_rate_desc;
    /**
     是否展示烟花消息tips：0：不展示、1：展示
     */
    private String show_hint;
    /**
     0：不展示、1：展示
     */
    private String status;
    private String time;

    public String getIcon() {
        return icon;
    }

    /**
     * Java serialization of this bean succeeds only if the MessageTips object it holds is itself
     * serializable.
     */
    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public String getModel() {
        return model;
    }

    public String getPoint_rate_desc() {
        return point_rate_desc;
    }

    /**
     * Returns "0" or "1" as text, per the field comment, or null when the key was absent; callers
     * must handle null apart from "0". getStatus works the same way.
     */
    public String getShow_hint() {
        return show_hint;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPoint_rate_desc(String point_rate_desc) {
        this.point_rate_desc = point_rate_desc;
    }

    public void setShow_hint(String show_hint) {
        this.show_hint = show_hint;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
