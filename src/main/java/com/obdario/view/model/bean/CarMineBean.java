/*
 * Extends BaseBean with a DataBean payload that pairs a MySuperNumResult.DataTipsBean object with
 * a list of MyCarBean entries.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.result.MySuperNumResult;

import java.io.Serializable;
import java.util.List;

public class CarMineBean extends BaseBean {
    /**
     * 序列号
     */
    public static final long serialVersionUID = 5650780951839381514L;

    /**
     * Null until setData is called, so check it before reading data_tips or date_list.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable so Java serialization of an enclosing object can include it; its
     * setters keep the given reference, so a list passed to setDate_list stays shared with the
     * caller.
     */
    public static class DataBean implements Serializable{

        public MySuperNumResult.DataTipsBean data_tips;
        public List<MyCarBean> date_list;

        public MySuperNumResult.DataTipsBean getData_tips() {
            return data_tips;
        }

        public List<MyCarBean> getDate_list() {
            return date_list;
        }

        public void setData_tips(MySuperNumResult.DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public void setDate_list(List<MyCarBean> date_list) {
            this.date_list = date_list;
        }
    }
}
