/*
 * Carries the texts for a dialog that invites the other user: title, message, one tag action given
 * by its type, url and title, plus right_show_card and push_content. Every field is a String that
 * starts null and is only copied in and out by plain accessors.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 邀请使用的 title
 */
public class CallInviteBean implements Serializable {

    /**
     * title : 此功能仅限微聊以上等级会员使用
     * message : 要邀请他开通视频吗？无需担心无法联系\n对方，我们会通知他给你发消息
     * tag_type :
     * tag_url :
     * tag_title : 开通微聊以上会员
     */

    private String title;
    private String message;
    /**
     * tag_type, tag_url and tag_title describe one action together. As the sample above shows,
     * they can arrive empty, so check for empty as well as null.
     */
    private String tag_type;
    private String tag_url;
    private String tag_title;
    /**
     * right_show_card is a string, not a boolean, and nothing in this class interprets it.
     */
    private String right_show_card;
    private String push_content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public String getRight_show_card() {
        return right_show_card;
    }

    public void setRight_show_card(String right_show_card) {
        this.right_show_card = right_show_card;
    }

    public String getPush_content() {
        return push_content;
    }

    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }
}
