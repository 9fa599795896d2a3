package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * Default images by gender.
 */
public class ImageConfigModel implements Serializable {
    public String boy;
    public String girl;

    public String getBoy() {
        return boy;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public String getGirl() {
        return girl;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }
}
