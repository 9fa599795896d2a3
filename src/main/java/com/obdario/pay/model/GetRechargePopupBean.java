package com.obdario.pay.model;

import java.io.Serializable;

public class GetRechargePopupBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {


    }
}
