package com.obdario.user.model;

import java.io.Serializable;

/**
 * 用户资料中的图标
 */
public class UserIconList implements Serializable {
    private String pic;
    private String tag;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
