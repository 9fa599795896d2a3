package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class DartConditionBean implements Serializable {
    public String name;
    public String key;
    public String color;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getColor() {
        return color;
    }
}
