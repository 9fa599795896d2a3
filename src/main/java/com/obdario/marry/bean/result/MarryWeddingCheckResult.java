/*
 * Carries the wedding check response directly on the result, with no data wrapper: two
 * MarryPopupBean values and a list of user id strings, each null until set.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class MarryWeddingCheckResult extends CommonTagBean {

    private MarryPopupBean check_dialog;
    private MarryPopupBean popup_info;
    /**
     * Ids are kept as strings in the given order; duplicates are not removed, and the list is
     * returned without copying.
     */
    private List<String> filter_userids;

    public MarryPopupBean getCheck_dialog() {
        return check_dialog;
    }

    public void setCheck_dialog(MarryPopupBean check_dialog) {
        this.check_dialog = check_dialog;
    }

    public MarryPopupBean getPopup_info() {
        return popup_info;
    }

    public void setPopup_info(MarryPopupBean popup_info) {
        this.popup_info = popup_info;
    }

    public List<String> getFilter_userids() {
        return filter_userids;
    }

    public void setFilter_userids(List<String> filter_userids) {
        this.filter_userids = filter_userids;
    }
}
