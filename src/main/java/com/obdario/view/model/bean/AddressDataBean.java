/*
 * Extends BaseBean with a single AddressInfoBean payload held in data.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class AddressDataBean extends BaseBean{

    /**
     * Changing this id makes earlier serialized forms unreadable.
     */
    public static final long serialVersionUID = -7197947574428874917L;

    public AddressInfoBean data;

    public AddressInfoBean getData() {
        return data;
    }

    public void setData(AddressInfoBean data) {
        this.data = data;
    }
}
