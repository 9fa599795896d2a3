package com.obdario.pay.model;

import com.obdario.common.entity.ProductListDataBean;
import java.io.Serializable;
import java.util.List;

/**
 * 充值弹窗里的档位区块（multitype 的一项）
 */
public class PayDataBean implements Serializable {

    private String show_arrow;
    private String arrow_tag;
    private List<ProductListDataBean> dataBeans;

    public String getShow_arrow() {
        return show_arrow;
    }

    public void setShow_arrow(String show_arrow) {
        this.show_arrow = show_arrow;
    }

    public String getArrow_tag() {
        return arrow_tag;
    }

    public void setArrow_tag(String arrow_tag) {
        this.arrow_tag = arrow_tag;
    }

    public List<ProductListDataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<ProductListDataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }
}
