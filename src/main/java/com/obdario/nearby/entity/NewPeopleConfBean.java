package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 新人配置: for how many days after registering (register_day) a new user gets the new-user feeds; nearlist/blog_list "1" turn them on.
 */
public class NewPeopleConfBean implements Serializable {

    private String register_day;
    private String nearlist;
    private String blog_list;

    public String getRegister_day() {
        return register_day;
    }

    public String getNearlist() {
        return nearlist;
    }

    public String getBlog_list() {
        return blog_list;
    }
}
