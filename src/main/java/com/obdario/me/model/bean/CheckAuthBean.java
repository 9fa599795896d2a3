/*
 * Holds three picture values from an authentication check, auth_single_pic, left_pic and
 * right_pic, as plain strings with pass-through accessors on top of BaseBean.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CheckAuthBean extends BaseBean {

    /**
     * Each picture field is null unless filled; no URL or path format is checked.
     */
    public String auth_single_pic;
    public String left_pic;
    public String right_pic;

    public String getAuth_single_pic() {
        return auth_single_pic;
    }

    public String getLeft_pic() {
        return left_pic;
    }

    public String getRight_pic() {
        return right_pic;
    }

    public void setAuth_single_pic(String auth_single_pic) {
        this.auth_single_pic = auth_single_pic;
    }

    public void setLeft_pic(String left_pic) {
        this.left_pic = left_pic;
    }

    public void setRight_pic(String right_pic) {
        this.right_pic = right_pic;
    }
}
