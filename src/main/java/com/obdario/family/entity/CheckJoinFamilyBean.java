package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CheckJoinFamilyBean extends BaseBean {
    public String popo_info;

    public String getPopo_info() {
        return popo_info;
    }
}
