package com.obdario.user.model;

import java.io.Serializable;

/**
 * 用户资料中的标签
 */
public class UserBaseBean implements Serializable {
    private String title;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
