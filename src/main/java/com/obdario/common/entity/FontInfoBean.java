/*
 * Pairs two strings, info and self, set either through the two-argument constructor or through the
 * no-argument one followed by the setters.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class FontInfoBean implements Serializable {
    private String info;
    private String self;

    /**
     * The empty constructor leaves both fields null until the setters run.
     */
    public FontInfoBean() {
    }

    public FontInfoBean(String info, String self) {
        this.info = info;
        this.self = self;
    }

    public String getInfo() {
        return info;
    }

    public String getSelf() {
        return self;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSelf(String self) {
        this.self = self;
    }
}
