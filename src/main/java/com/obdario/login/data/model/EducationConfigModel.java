package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * Education settings by gender: the default value and the choice and description for each gender.
 */
public class EducationConfigModel implements Serializable {
    public String default_value;
    public String boy;
    public String boy_desc;
    public String girl;
    public String girl_desc;

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public String getBoy() {
        return boy;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public String getBoy_desc() {
        return boy_desc;
    }

    public void setBoy_desc(String boy_desc) {
        this.boy_desc = boy_desc;
    }

    public String getGirl() {
        return girl;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }

    public String getGirl_desc() {
        return girl_desc;
    }

    public void setGirl_desc(String girl_desc) {
        this.girl_desc = girl_desc;
    }
}
