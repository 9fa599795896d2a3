/*
 * Serializable holder for a list of ProvideBean entries.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBean  implements Serializable {
    /**
     * Starts as an empty ArrayList, so getData returns a non-null list unless setData is given
     * null.
     */
    public List<ProvideBean> data = new ArrayList<>();

    public List<ProvideBean> getData() {
        return data;
    }

    public void setData(List<ProvideBean> data) {
        this.data = data;
    }
}
