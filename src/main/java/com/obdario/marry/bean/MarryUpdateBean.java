/*
 * Plain holder for three String values and one ChatMarryBean; getters return stored fields and
 * setters replace them, with nothing validated and unset fields reading back null. It is
 * Serializable without a serialVersionUID, so its stream form changes whenever its fields change.
 */
package com.obdario.marry.bean;

import com.obdario.chat.entity.ChatMarryBean;

import java.io.Serializable;

public class MarryUpdateBean implements Serializable {
    private String messageid;
    private String userid;
    private String type;
    private ChatMarryBean marry_info;

    public ChatMarryBean getMarry_info() {
        return marry_info;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setMarry_info(ChatMarryBean marry_info) {
        this.marry_info = marry_info;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
