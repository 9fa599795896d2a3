package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpHistoryBean;
import java.io.Serializable;
import java.util.List;

public class CpHistoryListResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<CpHistoryBean> list;
        public String timestamp;

        public List<CpHistoryBean> getList() {
            return list;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
