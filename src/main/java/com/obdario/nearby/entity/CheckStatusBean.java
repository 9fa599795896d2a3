package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 状态检查结果: status 1 means the checked items are to be removed from the list.
 */
public class CheckStatusBean extends BaseBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
