/*
 * Carries one price option as ten String fields, each with a plain getter and setter that store
 * and return the value as given. Nothing is parsed or validated, so even is_promotion and
 * pay_modes stay as text. Any interpretation of these values happens in callers.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so Java computes one from the class shape.
 * Adding or removing a member changes that value, and previously serialized instances then fail to
 * load.
 */
public class NoblePriceBean implements Serializable {

    private String color;
    private String product_id;
    private String price_text;
    private String desc_money;
    private String description;
    private String buy_tips;
    private String buy_tips_icon;
    private String pay_modes;
    /**
     * Held as a String rather than a boolean, so a missing value is null and each caller decides
     * which text counts as true.
     */
    private String is_promotion;
    private String text_icon;
    
    public String getBuy_tips() {
        return buy_tips;
    }

    public String getBuy_tips_icon() {
        return buy_tips_icon;
    }

    public String getColor() {
        return color;
    }

    public String getDesc_money() {
        return desc_money;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getText_icon() {
        return text_icon;
    }

    public void setBuy_tips(String buy_tips) {
        this.buy_tips = buy_tips;
    }

    public void setBuy_tips_icon(String buy_tips_icon) {
        this.buy_tips_icon = buy_tips_icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDesc_money(String desc_money) {
        this.desc_money = desc_money;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setText_icon(String text_icon) {
        this.text_icon = text_icon;
    }
}
