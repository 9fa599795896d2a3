/*
 * Adds one MarryPopupBean field to what CommonTagBean carries; that field reads back null until
 * setPopup_info is called.
 */
package com.obdario.marry.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class MarryUpdateWeddingApplyResult extends CommonTagBean {
    private MarryPopupBean popup_info;

    public MarryPopupBean getPopup_info() {
        return popup_info;
    }
    public void setPopup_info(MarryPopupBean popup_info) {
        this.popup_info = popup_info;
    }
}
