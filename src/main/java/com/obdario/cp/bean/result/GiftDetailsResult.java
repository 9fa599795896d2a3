/*
 * Wraps a single Gift as data, which stays null until setData assigns it.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.Gift;

public class GiftDetailsResult extends BaseBean {
    public Gift data;

    public Gift getData() {
        return data;
    }

    public void setData(Gift data) {
        this.data = data;
    }
}
