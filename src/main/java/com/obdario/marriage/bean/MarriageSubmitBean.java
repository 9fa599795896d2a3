package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageSubmitBean implements Serializable {
    public String m_id;
    public ReplyDataBean reply_data;
    public String content;
    public String userid;
    public String reply_text;
    public String button_text;
    public String title;
    public com.obdario.user.model.UserInfo.MessageTips message_tips;
    public String tips_text;

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public ReplyDataBean getReply_data() {
        return reply_data;
    }

    public String getContent() {
        return content;
    }

    public String getUserid() {
        return userid;
    }

    public String getReply_text() {
        return reply_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getTitle() {
        return title;
    }

    public com.obdario.user.model.UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public String getTips_text() {
        return tips_text;
    }
}
