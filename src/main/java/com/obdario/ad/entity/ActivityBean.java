/*
 * Serializable holder for three strings, an image, a URL and a type, each null until its setter
 * runs and returned as stored.
 */
package com.obdario.ad.entity;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4073637271366921753L;
    private String act_img;
    private String act_url;
    private String type;

    public String getAct_img() {
        return act_img;
    }

    public String getAct_url() {
        return act_url;
    }

    public String getType() {
        return type;
    }

    public void setAct_img(String act_img) {
        this.act_img = act_img;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
