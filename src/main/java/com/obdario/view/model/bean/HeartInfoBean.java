/*
 * Groups bg_url and title_url strings, a UserInfo, content text and a CommButtonBean button, each
 * with a plain getter and setter; HeartInfoResult holds one of these in its data field.
 */
package com.obdario.view.model.bean;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class HeartInfoBean implements Serializable {

    public String bg_url;
    public String title_url;
    /**
     * Neither userinfo nor button is transient, so Java serialization succeeds only if UserInfo
     * and CommButtonBean are serializable whenever these fields are set.
     */
    public UserInfo userinfo;
    public String content;
    public CommButtonBean button;


    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getTitle_url() {
        return title_url;
    }

    public void setTitle_url(String title_url) {
        this.title_url = title_url;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommButtonBean getButton() {
        return button;
    }

    public void setButton(CommButtonBean button) {
        this.button = button;
    }

}
