package com.obdario.ring.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class RingInfoDataBean extends BaseBean {
    public RingInfoBean data;

    public RingInfoBean getData() {
        return data;
    }
}
