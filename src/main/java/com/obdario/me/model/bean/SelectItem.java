package com.obdario.me.model.bean;

import java.io.Serializable;

public class SelectItem implements Serializable {
    private String key;
    private String default_desc;
    private String value;

    public String getKey() {
        return key;
    }

    public String getDefault_desc() {
        return default_desc;
    }

    public String getValue() {
        return value;
    }
}
