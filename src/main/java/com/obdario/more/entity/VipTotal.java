package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

public class VipTotal implements Serializable {
    private String title;
    private List<VipInfo> info;
    private List<VipRight> rights;

    public String getTitle() {
        return title;
    }

    public List<VipInfo> getInfo() {
        return info;
    }

    public List<VipRight> getRights() {
        return rights;
    }
}
