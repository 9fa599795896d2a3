/*
 * Holds the result of a three-stone publish as flat public fields with plain accessors: ids and
 * text as strings, plus a tips object of the nested UserInfo.MessageTips type. No field is checked
 * or defaulted, and any field not filled stays null.
 */
package com.obdario.threestone.model;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class ThreeStonePublishBean implements Serializable {

    public String userid;
    public String content;
    public String send_message;
    /**
     * This type is nested in UserInfo, so it also has to be serializable for this bean to
     * serialize without error.
     */
    public UserInfo.MessageTips message_tips;
    /**
     * finish_tag and tag are separate strings; this class never compares them or derives one from
     * the other.
     */
    public String finish_tag;
    public String button_text;
    public String tag;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_message() {
        return send_message;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public String getFinish_tag() {
        return finish_tag;
    }

    public void setFinish_tag(String finish_tag) {
        this.finish_tag = finish_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
