package com.obdario.gift.model;

import java.io.Serializable;

/**
 * 礼物面板里的特殊标签页（如互动）
 */
public class GiftSpecialTabBean implements Serializable {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
