package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class ButtonBean implements Serializable {
    public String tag;

    public String getTag() {
        return tag;
    }
}
