/*
 * Serializable request parameters for a payment: a channel name and a goods ID. buildGooglePay
 * fills both for the Google channel, and the setters allow any other combination.
 */
package com.obdario.pay.google;

import java.io.Serializable;

public class PayParameters implements Serializable {
    private String payment; // 支付渠道
    private String goodsId; // 商品ID

    public PayParameters() {
    }

    /*封装一个创建Google支付所需的参数的方法*/
    public static PayParameters buildGooglePay(String goodsId) {
        PayParameters payParameters = new PayParameters();
        payParameters.setGoodsId(goodsId);
        // The channel is always the literal "google" here; goodsId is passed through unchecked, so
        // a null ID yields an object with a null goodsId.
        payParameters.setPayment("google");
        return payParameters;
    }


    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String toString() {
        return "PayParameters{" +
                "payment='" + payment + '\'' +
                ", goodsId='" + goodsId + '\'' +
                '}';
    }
}
