package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CpUserListResult extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String tips;
        public List<CpUserListData> list;

        public String getTips() {
            return tips;
        }

        public List<CpUserListData> getList() {
            return list;
        }
    }
}
