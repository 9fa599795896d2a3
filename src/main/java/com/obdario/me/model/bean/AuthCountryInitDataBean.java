/*
 * Serializable payload of four strings, appID, bizSeq, orgID and type, carried in
 * AuthCountryInitBean.data; the accessors only read or write the fields and nothing checks their
 * contents.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class AuthCountryInitDataBean implements Serializable {

    public String appID;
    public String bizSeq;
    public String orgID;
    public String type;

    public String getAppID() {
        return appID;
    }

    public String getBizSeq() {
        return bizSeq;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getType() {
        return type;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
