/*
 * Wraps a list of ChargeBean entries under data; the getter returns the stored list itself.
 */
package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

public class ChargeListBean implements Serializable {

    public List<ChargeBean> data;


    public List<ChargeBean> getData() {
        return data;
    }

    public void setData(List<ChargeBean> data) {
        this.data = data;
    }

}
