package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FamilyListbean extends BaseBean {
    public List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
