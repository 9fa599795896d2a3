/*
 * Places a single MorePropsListBean under data on the CommonTagBean base used by the list results;
 * data is null until set.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class MorePropsListDialogBean extends CommonTagBean {
    private MorePropsListBean data;

    public MorePropsListBean getData() {
        return data;
    }

    public void setData(MorePropsListBean data) {
        this.data = data;
    }
}
