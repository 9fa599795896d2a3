/*
 * Plain data holder extending CommonTagBean that carries several string fields and a list of
 * RetrieveAccountBean entries. Each value has a getter and setter with no checks or defaults.
 */
package com.obdario.login.data.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class IdentificationResult extends CommonTagBean {
    private String action;
    private String certifyid;
    private String idnumber;
    /**
     * Stays null until setList is called, and setList stores the given reference as is.
     */
    private List<RetrieveAccountBean> list;
    private String truename;
    private String userid;

    public String getAction() {
        return this.action;
    }

    public String getCertifyid() {
        return this.certifyid;
    }

    public String getIdnumber() {
        return this.idnumber;
    }

    public List<RetrieveAccountBean> getList() {
        return this.list;
    }

    public String getTruename() {
        return this.truename;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCertifyid(String certifyid) {
        this.certifyid = certifyid;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setList(List<RetrieveAccountBean> list) {
        this.list = list;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
