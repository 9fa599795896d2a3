package com.obdario.airdrop.entity;

import java.io.Serializable;

public class CallAirDropResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {

    public CallAirDropBean data;
}
