package com.obdario.pay.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class GetRechargePopupBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends RechargeData implements Serializable {


    }
}
