/*
 * Extends CommonTagBean with one data field holding the props popup content, behind a plain getter
 * and setter.
 */
package com.obdario.game.model;

import com.obdario.me.model.bean.CommonTagBean;

public class SudGamePropsPopupResult extends CommonTagBean {

    private SudGamePropsPopupDataBean data;

    public SudGamePropsPopupDataBean getData() {
        return data;
    }

    public void setData(SudGamePropsPopupDataBean data) {
        this.data = data;
    }
}
