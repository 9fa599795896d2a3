/*
 * Wraps a CardInfoListBean as data under the common fields inherited from CommonTagBean; data
 * stays null until set.
 */
package com.obdario.chat.model.bean;

import com.obdario.common.model.bean.CardInfoListBean;
import com.obdario.me.model.bean.CommonTagBean;

public class GetQuitCardDialogBean extends CommonTagBean {
    private CardInfoListBean data;

    public CardInfoListBean getData() {
        return data;
    }

    public void setData(CardInfoListBean data) {
        this.data = data;
    }
}
