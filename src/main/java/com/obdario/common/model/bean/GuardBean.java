/*
 * Holds a WatchGuardUserResult in data on top of BaseBean; the getter and setter only read and
 * write that field.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.data.bean.WatchGuardUserResult;

public class GuardBean extends BaseBean {

    public WatchGuardUserResult data;

    public WatchGuardUserResult getData() {
        return data;
    }

    public void setData(WatchGuardUserResult data) {
        this.data = data;
    }
}
