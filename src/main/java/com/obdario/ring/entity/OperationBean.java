package com.obdario.ring.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OperationBean extends BaseBean {
    public String go_buy;
    public PopupInfo data;
    public String oid;
    public String tag;

    public String getGo_buy() {
        return go_buy;
    }

    public PopupInfo getData() {
        return data;
    }

    public String getOid() {
        return oid;
    }

    public String getTag() {
        return tag;
    }
}
