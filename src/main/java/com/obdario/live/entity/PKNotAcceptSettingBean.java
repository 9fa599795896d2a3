package com.obdario.live.entity;

/**
 * One row of the PK "don't accept" settings list: type 0 is a setting row (title), other types a
 * user row (avatar, user_name, sub_title).
 */
public class PKNotAcceptSettingBean {
    private int type;
    private String title;
    private String avatar;
    private String user_name;
    private String sub_title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
