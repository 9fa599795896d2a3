/*
 * Pairs a CP id with a name, on top of the fields of CommonTagBean. Both are Strings with
 * accessors that add no checks.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class CpTitleCmdBean extends CommonTagBean {

    /**
     * 版本号.
     */
    public static final long serialVersionUID = -315713578228414314L;
    public String cp_id;
    public String cp_name;

    public CpTitleCmdBean() {
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }
}
