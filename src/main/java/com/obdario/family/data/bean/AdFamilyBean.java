package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class AdFamilyBean extends BaseBean {
    public String data;

    public String getData() {
        return data;
    }
}
