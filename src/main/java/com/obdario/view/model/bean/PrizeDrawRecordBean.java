/*
 * Wraps a single RecordDataBean, whose list of RecordDataItemBean entries is defined in its own
 * file. data stays null until set.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class PrizeDrawRecordBean extends BaseBean {

    public RecordDataBean data;

    public RecordDataBean getData() {
        return data;
    }

    public void setData(RecordDataBean data) {
        this.data = data;
    }

}
