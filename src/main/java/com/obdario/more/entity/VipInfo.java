package com.obdario.more.entity;

import java.io.Serializable;

public class VipInfo implements Serializable {
    private String name;
    private String icon;
    private String title;
    private String price_text;
    private String product_id;
    private String pay_modes;
    private String description;
    private String goldcoin;
    private String level;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
