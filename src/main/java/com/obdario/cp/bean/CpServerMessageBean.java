/*
 * Holds one entry of the CP default message list as nine public String fields. Each field has a
 * getter and setter that only read or write it, so direct field access and the accessors behave
 * the same. The type field picks the kind of entry, and tag, pic and subtitle carry that entry's
 * content. No serialVersionUID is declared, so the serialized version is computed from the class
 * shape and changes when its members change.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * CP默认消息列表的数据实体
 */

public class CpServerMessageBean implements Serializable {
    public String tag;//标签内容
    /**
     * Kept as a raw String rather than an enum, so an unlisted value is stored as is and a missing
     * one stays null.
     */
    public String type;//标签类型  OPEN_ALBUM：开启相册后发这条消息  OPEN_ALBUM_CANCEL：取消开启相册后发这条消息  HAD_ALBUM：有相册之后发这条消息  SETTING_SUBTITLE_CLICK：点击去填写副标题   SETTING_SUBTITLE_EMPTY：副标题为空时发这条消息   SETTING_SUBTITLE_PASS：填写并通过审核后发这条消息
    public String userid;//用户ID
    public String pic;//相册封面
    public String subtitle;//副标题
    public String content;
    public String cp_id;
    public String button;
    public String msgid;

    public String getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getPic() {
        return pic;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }


    public void setButton(String button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
