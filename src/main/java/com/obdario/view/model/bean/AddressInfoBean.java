package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * The prize delivery address of the user.
 */
public class AddressInfoBean implements Serializable {
    public String truename;
    public String mobile;
    public String address;
    public String address_detail;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }
}
