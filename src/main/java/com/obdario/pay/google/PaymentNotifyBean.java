/*
 * Payment notification data: a product ID, a purchase token and a nested OrderInfo carrying
 * revenue, sbox and contentId strings. It extends BaseBean and is Serializable; OrderInfo is
 * Serializable too, which Java serialization requires for a non-null order field to be written.
 */
package com.obdario.pay.google;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 付款通知的Bean
 */
public class PaymentNotifyBean extends BaseBean implements Serializable {

    private String productId;
    private String purchaseToken;
    /**
     * Null until setOrder is called, so getOrder().getRevenue() and similar calls need a null
     * check first.
     */
    private OrderInfo order;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    /**
     * Static, so an OrderInfo holds no reference to an enclosing notification and can be created
     * and serialized by itself.
     */
    public static class OrderInfo implements Serializable {

        private String revenue;
        private String sbox;
        private String contentId;

        public String getRevenue() {
            return revenue;
        }

        public void setRevenue(String revenue) {
            this.revenue = revenue;
        }

        public String getSbox() {
            return sbox;
        }

        public void setSbox(String sbox) {
            this.sbox = sbox;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }
    }
}
