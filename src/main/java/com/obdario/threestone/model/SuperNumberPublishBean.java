/*
 * Holds a publish result made of content, tag, button and display strings, a UserInfo.MessageTips
 * object and a list of TextBean entries, with accessors that only read or assign their fields.
 */
package com.obdario.threestone.model;

import com.obdario.chat.entity.TextBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class SuperNumberPublishBean implements Serializable {

    public String content;
    public String tag;
    public UserInfo.MessageTips message_tips;
    public String button_text;
    public String show_text;
    /**
     * text_conf keeps whatever list reference setText_conf receives, so the caller's later changes
     * show through getText_conf; Java serialization of this bean also needs TextBean and
     * UserInfo.MessageTips to be serializable once those fields are non-null.
     */
    public List<TextBean> text_conf;

    public String getButton_text() {
        return button_text;
    }

    public String getContent() {
        return content;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public String getShow_text() {
        return show_text;
    }

    public String getTag() {
        return tag;
    }

    public List<TextBean> getText_conf() {
        return text_conf;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText_conf(List<TextBean> text_conf) {
        this.text_conf = text_conf;
    }

}
