package com.obdario.me.model.bean;

import java.io.Serializable;

public class CustomLabel implements Serializable {
    private int max_custom_length;
    private String title;
    private int type;

    public int getMax_custom_length() {
        return max_custom_length;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public CustomLabel(int max_custom_length, int type) {
        this.max_custom_length = max_custom_length;
        this.type = type;
    }
}
