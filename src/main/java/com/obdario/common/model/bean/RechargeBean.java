package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值档位列表：档位、横幅图、可用的支付方式与挽留弹窗
 */
public class RechargeBean extends BaseBean {
    private List<RechargeDataBean> data;
    private String url;
    private String pay_modes;
    private SecondPopup second_popup;

    public List<RechargeDataBean> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    /** 充值档位，default_ 为 1 时默认选中 */
    public static class RechargeDataBean implements Serializable {
        private String product_id;
        private String title;
        private String price_text;
        private String description;
        @SerializedName("default")
        private int default_;

        public String getProduct_id() {
            return product_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getDescription() {
            return description;
        }

        public int getDefault_() {
            return default_;
        }
    }
}
