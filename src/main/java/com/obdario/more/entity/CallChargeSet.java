package com.obdario.more.entity;

import java.io.Serializable;

public class CallChargeSet implements Serializable {
    private String selected;
    private String cid;
    private String name;

    public String getSelected() {
        return selected;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
