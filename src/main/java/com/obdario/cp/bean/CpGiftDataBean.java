/*
 * Adds a CpGiftListDataBean payload to the shared CommonTagBean response base. The fixed
 * serialVersionUID keeps serialized instances compatible while the fields stay the same.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * @description 送礼物的返回值
 *
 */
public class CpGiftDataBean extends CommonTagBean {
    public static final long serialVersionUID = 2998260279338883856L;
    public CpGiftListDataBean data;

    public CpGiftListDataBean getData() {
        return data;
    }

    public void setData(CpGiftListDataBean data) {
        this.data = data;
    }
}
