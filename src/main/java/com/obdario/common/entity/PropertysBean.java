package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 用户属性
 */
public class PropertysBean implements Serializable {
    private String watchAngel;

    public String getWatchAngel() {
        return watchAngel;
    }

    public void setWatchAngel(String watchAngel) {
        this.watchAngel = watchAngel;
    }
}
