/*
 * Response wrapper that adds an AuthCountryInitDataBean payload to CommonTagBean's tag and popup
 * fields.
 */
package com.obdario.me.model.bean;

public class AuthCountryInitBean extends CommonTagBean {

    public AuthCountryInitDataBean data;

    public AuthCountryInitDataBean getData() {
        return data;
    }

    public void setData(AuthCountryInitDataBean data) {
        this.data = data;
    }
}
