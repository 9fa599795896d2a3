package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 主菜单项
 */
public class MainMenuInfo2 implements Serializable {
    private String name;
    private String flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
