package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpPushRelieveBean implements Serializable {
    public String avatar;
    public String sub_title;
    public String title;
    public String nickname;
    public String cp_id;

    public String getAvatar() {
        return avatar;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCp_id() {
        return cp_id;
    }
}
