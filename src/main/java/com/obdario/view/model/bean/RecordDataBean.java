/*
 * Holds only a list of RecordDataItemBean entries and serves as the data of PrizeDrawRecordBean.
 * The list is null until set, not empty.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

public class RecordDataBean implements Serializable{
    public List<RecordDataItemBean> list;

    public List<RecordDataItemBean> getList() {
        return list;
    }

    public void setList(List<RecordDataItemBean> list) {
        this.list = list;
    }
}
