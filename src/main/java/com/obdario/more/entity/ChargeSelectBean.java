package com.obdario.more.entity;

import java.io.Serializable;

public class ChargeSelectBean implements Serializable {
    private String cid;
    private String name;
    private String desc;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
