/*
 * Serializable holder for a list of DiscoverBean.DiscoverDataBean entries, reachable through its
 * getter and setter.
 */
package com.obdario.discover.model.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverDataListBean implements Serializable{


    public List<DiscoverBean.DiscoverDataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DiscoverBean.DiscoverDataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Being public, this field can also be read or replaced without the accessors.
     */
    public List<DiscoverBean.DiscoverDataBean> dataList;



}
