package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpLockBean;

import java.io.Serializable;
import java.util.List;

public class CpLockResult extends BaseBean {
    public CpLockBean data;

    public CpLockBean getData() {
        return data;
    }
}
