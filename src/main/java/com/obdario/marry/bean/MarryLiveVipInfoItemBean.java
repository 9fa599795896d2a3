package com.obdario.marry.bean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveVipInfoItemBean implements Serializable {
    public String name;
    public String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
