package com.obdario.me.model.bean;

import java.io.Serializable;

public class CheckNobilityLevelBean implements Serializable {
    private NoblePriceBean noblePriceBean;

    public NoblePriceBean getNoblePriceBean() {
        return noblePriceBean;
    }

    public void setNoblePriceBean(NoblePriceBean noblePriceBean) {
        this.noblePriceBean = noblePriceBean;
    }
}
