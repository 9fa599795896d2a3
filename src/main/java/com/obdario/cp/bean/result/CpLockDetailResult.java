package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpLockDetailDataBean;

import java.io.Serializable;
import java.util.List;

public class CpLockDetailResult extends BaseBean {
    public List<CpLockDetailDataBean> data;

    public List<CpLockDetailDataBean> getData() {
        return data;
    }
}
