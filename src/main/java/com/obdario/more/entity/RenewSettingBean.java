/*
 * Pairs the fields inherited from CommonTagBean with one RenewSettingResult payload in data, null
 * until set.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class RenewSettingBean extends CommonTagBean {
    public RenewSettingResult data;

    public RenewSettingResult getData() {
        return data;
    }

    public void setData(RenewSettingResult data) {
        this.data = data;
    }
}
