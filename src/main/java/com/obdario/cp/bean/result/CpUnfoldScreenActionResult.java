package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenActionResult extends BaseBean {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String id;
        public List<com.obdario.cp.bean.CpUnfoldScreenBean.ButtonBean> button;

        public String getId() {
            return id;
        }

        public List<com.obdario.cp.bean.CpUnfoldScreenBean.ButtonBean> getButton() {
            return button;
        }
    }
}
