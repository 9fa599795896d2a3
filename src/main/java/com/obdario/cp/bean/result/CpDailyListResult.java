package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpDailyListBean;
import java.io.Serializable;
import java.util.List;

public class CpDailyListResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<CpDailyListBean> list;

        public List<CpDailyListBean> getList() {
            return list;
        }
    }
}
