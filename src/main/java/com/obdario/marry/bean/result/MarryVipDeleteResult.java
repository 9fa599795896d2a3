package com.obdario.marry.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarryVipDeleteResult extends BaseBean {
    public String tips;

    public String getTips() {
        return tips;
    }
}
