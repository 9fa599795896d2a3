package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class ConditionBean implements Serializable {
    public String color;
    public String text;
    public String type;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
