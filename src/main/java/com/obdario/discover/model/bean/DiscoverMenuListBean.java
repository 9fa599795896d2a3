/*
 * Serializable holder for a list of DiscoverBean.DiscoverDataBean entries, readable and writable
 * either directly or through its accessors.
 */
package com.obdario.discover.model.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverMenuListBean implements Serializable {

    /**
     * Shares its element type with DiscoverDataListBean's list, so the same entries can fill
     * either holder.
     */
    public List<DiscoverBean.DiscoverDataBean> meMenuBeanList;

    public List<DiscoverBean.DiscoverDataBean> getMeMenuBeanList() {
        return meMenuBeanList;
    }

    public void setMeMenuBeanList(List<DiscoverBean.DiscoverDataBean> meMenuBeanList) {
        this.meMenuBeanList = meMenuBeanList;
    }
}
