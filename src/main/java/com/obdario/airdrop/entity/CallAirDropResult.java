package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * 发起空投接口的返回
 */
public class CallAirDropResult extends BaseBean implements Serializable {

    public CallAirDropBean data;
}
