package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpMemorialDayBean;

import java.io.Serializable;
import java.util.List;

public class CpMemorialDayDetailsResult extends BaseBean {
    public CpMemorialDayBean data;

    public CpMemorialDayBean getData() {
        return data;
    }
}
