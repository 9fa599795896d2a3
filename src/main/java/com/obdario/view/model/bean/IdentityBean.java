/*
 * Adds two string properties, action and certifyid, with plain getters and setters on top of
 * CommonTagBean; both stay null until set.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class IdentityBean extends CommonTagBean {
    private String action;
    private String certifyid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCertifyid() {
        return certifyid;
    }

    public void setCertifyid(String certifyid) {
        this.certifyid = certifyid;
    }
}
