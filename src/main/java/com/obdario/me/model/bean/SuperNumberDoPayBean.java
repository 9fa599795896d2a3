/*
 * Adds one SuperNumberDoPayResult data field to CommonTagBean, reached through getData and setData
 * and null until set.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.result.SuperNumberDoPayResult;

public class SuperNumberDoPayBean extends CommonTagBean{

    public SuperNumberDoPayResult data;

    public SuperNumberDoPayResult getData() {
        return data;
    }

    public void setData(SuperNumberDoPayResult data) {
        this.data = data;
    }
}
