package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.CupidPopupInfo;

/**
 * The answer of get_cupid_popup.php (乱点红娘弹窗): the popup to show under "data", null when there
 * is none.
 */
public class CupidPopupInfoBean extends BaseBean {

    public CupidPopupInfo data;

    public CupidPopupInfo getData() {
        return data;
    }

    public void setData(CupidPopupInfo data) {
        this.data = data;
    }
}
