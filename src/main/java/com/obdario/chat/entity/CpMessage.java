package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * CP 邀请/提醒消息卡片（消息扩展 cp_info，Gson 解析）。type 为空或 "invite" 是邀请，status 为邀请状态 "0".."6"，expire_time 为剩余秒数。
 */
public class CpMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String status;
    private String cp_id;
    private String invite_id;
    private String pic;
    private String subtitle;
    private String button;
    private String tag;
    private String expire_time;

    public String getType() {
        return type;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getInvite_id() {
        return invite_id;
    }


    public String getPic() {
        return pic;
    }


    public String getSubtitle() {
        return subtitle;
    }


    public String getButton() {
        return button;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExpire_time() {
        return expire_time;
    }

}
