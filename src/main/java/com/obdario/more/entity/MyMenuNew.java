package com.obdario.more.entity;

import java.io.Serializable;

public class MyMenuNew implements Serializable {
    private String text;
    private String type;
    private String tag;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
