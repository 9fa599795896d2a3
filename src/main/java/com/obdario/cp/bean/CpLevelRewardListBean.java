package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpLevelRewardListBean implements Serializable {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
