package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class AirDropListResult extends BaseBean implements Serializable {

    private AirDropListBean data;

    public AirDropListBean getData() {
        return data;
    }
}
