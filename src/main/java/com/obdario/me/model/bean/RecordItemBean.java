package com.obdario.me.model.bean;

import java.io.Serializable;

public class RecordItemBean implements Serializable {
    private int resId;
    private String text;

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}
