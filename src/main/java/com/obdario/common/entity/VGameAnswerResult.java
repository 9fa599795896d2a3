/*
 * Adds a single data page of type VGameAnswerPageBean to CommonTagBean; it is null until set.
 */
package com.obdario.common.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class VGameAnswerResult extends CommonTagBean {
    private VGameAnswerPageBean data;

    public VGameAnswerPageBean getData() {
        return data;
    }

    public void setData(VGameAnswerPageBean data) {
        this.data = data;
    }


}
