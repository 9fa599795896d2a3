/*
 * Groups a list of CountBean items with one button whose type comes from
 * InviteFriendProfitBean.DataBean.ButtonBean.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

public class CountListBean implements Serializable {
    /**
     * Because button is not transient, writing this object with Java serialization succeeds only
     * if a set button is serializable too.
     */
    public static final long serialVersionUID = 148264588947389264L;
    public List<CountBean> data;
    public InviteFriendProfitBean.DataBean.ButtonBean button;

    public InviteFriendProfitBean.DataBean.ButtonBean getButton() {
        return button;
    }

    public void setButton(InviteFriendProfitBean.DataBean.ButtonBean button) {
        this.button = button;
    }

    public List<CountBean> getData() {
        return data;
    }

    public void setData(List<CountBean> data) {
        this.data = data;
    }
}
