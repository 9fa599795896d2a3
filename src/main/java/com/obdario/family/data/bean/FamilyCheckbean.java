package com.obdario.family.data.bean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

import java.io.Serializable;
import java.util.List;

public class FamilyCheckbean implements Serializable {
    public CommonFamilyRecommendBean popo_info;
    public int errno;

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
}
