package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 幸运星 (star glory) of a user: level ("0" = none), its value, name and icons.
 */
public class XingguanEntity implements Serializable {

    private String level;
    private String value;
    private String name;
    private String icon;
    private String bigicon;

    public String getLevel() {
        return level;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBigicon() {
        return bigicon;
    }
}
