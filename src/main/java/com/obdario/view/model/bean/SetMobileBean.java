/*
 * Holds a mobile number string and an int switch under BaseBean.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SetMobileBean extends BaseBean {

    public String mobile;
    /**
     * An int, so it reads 0 when never set, and no check limits it to particular values.
     */
    public int voip_switch;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getVoip_switch() {
        return voip_switch;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }
}
