/*
 * Has the same shape as SuperNumberDoPayBean, but its data field holds a SuperNumberPayResult and
 * is null until set.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.result.SuperNumberPayResult;

public class SuperNumberPayDataBean extends CommonTagBean{

    public SuperNumberPayResult data;

    public SuperNumberPayResult getData() {
        return data;
    }

    public void setData(SuperNumberPayResult data) {
        this.data = data;
    }

}
