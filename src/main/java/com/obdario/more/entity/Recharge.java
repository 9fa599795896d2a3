package com.obdario.more.entity;

import java.io.Serializable;

public class Recharge implements Serializable {
    private String title;
    private String price_text;
    private String id;
    private String pay_modes;
    private String icon;
    private String list_title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getId() {
        return id;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getIcon() {
        return icon;
    }

    public String getList_title() {
        return list_title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
