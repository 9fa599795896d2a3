package com.obdario.airdrop.entity;

import java.io.Serializable;

public class AirDropListResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {

    private AirDropListBean data;

    public AirDropListBean getData() {
        return data;
    }
}
