/*
 * Extends CommonTagBean with a raw data string and a PatCheckBean in realData; the two are set
 * separately, and setting one never updates the other.
 */
package com.obdario.chat.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class PatCheckTeaBean extends CommonTagBean {

    public static final long serialVersionUID = 4527034916822310210L;
    public String data;
    public PatCheckBean realData;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public PatCheckBean getRealData() {
        return realData;
    }

    public void setRealData(PatCheckBean realData) {
        this.realData = realData;
    }
}
