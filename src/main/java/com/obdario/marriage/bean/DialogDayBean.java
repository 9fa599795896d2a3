package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class DialogDayBean implements Serializable {
    public String is_default;
    public String value;
    public String name;

    public String getIs_default() {
        return is_default;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
