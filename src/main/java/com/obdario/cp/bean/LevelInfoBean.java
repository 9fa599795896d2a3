package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class LevelInfoBean implements Serializable {
    public String icon;
    public String level;
    public String level_name;

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }
}
