/*
 * Holds four strings, icon, icon_small, level and name, as a serializable bean with plain getters
 * and setters. There is no constructor or default, so each field stays null until its setter runs.
 */
package com.obdario.find.entity;

import java.io.Serializable;

public class TuhaoEntity implements Serializable {
    private String icon;
    private String icon_small;
    private String level;
    private String name;


    public String getIcon() {
        return icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }
}
