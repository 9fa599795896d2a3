/*
 * Groups three CpEmptyBntBean empty-state entries, my, to and all, used as
 * CpDailyConfigBean.empty_info. Each entry is independent and null when unset, so callers must
 * check the one they read.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * cp空间-恋爱日常数据配置
 *
 */
public class CpEmptyInfoBean implements Serializable {

    public CpEmptyBntBean my;
    public CpEmptyBntBean to;
    public CpEmptyBntBean all;

    public CpEmptyBntBean getAll() {
        return all;
    }

    public CpEmptyBntBean getMy() {
        return my;
    }

    public CpEmptyBntBean getTo() {
        return to;
    }

    public void setAll(CpEmptyBntBean all) {
        this.all = all;
    }

    public void setMy(CpEmptyBntBean my) {
        this.my = my;
    }

    public void setTo(CpEmptyBntBean to) {
        this.to = to;
    }
}
