package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpClockDateBean;
import java.io.Serializable;
import java.util.List;

public class CpClockDateResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<CpClockDateBean> date_list;

        public List<CpClockDateBean> getDate_list() {
            return date_list;
        }
    }
}
