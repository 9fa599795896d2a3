package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the real-time list: its date and rows.
 */
public class RealTimeListBean implements Serializable {
    public String date;
    public List<RealTimeListListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<RealTimeListListBean> getList() {
        return list;
    }

    public void setList(List<RealTimeListListBean> list) {
        this.list = list;
    }
}
