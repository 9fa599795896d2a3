/*
 * Extends BaseBean with a ListBean under data and a MarriageSelfBean under detail_info, the same
 * detail_info field that CheckActionBean carries. The two values are set independently.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class MarriageDetailsBean extends BaseBean {
    public MarriageSelfBean detail_info;
    public ListBean data;

    public ListBean getData() {
        return data;
    }

    public MarriageSelfBean getDetail_info() {
        return detail_info;
    }

    public void setData(ListBean data) {
        this.data = data;
    }

    public void setDetail_info(MarriageSelfBean detail_info) {
        this.detail_info = detail_info;
    }
}
