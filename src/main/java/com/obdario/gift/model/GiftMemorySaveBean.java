/*
 * Serializable pair of a gift id and the gift tab it belongs to. The constructor sets both, and
 * the setters can change either later.
 */
package com.obdario.gift.model;

import java.io.Serializable;

public class GiftMemorySaveBean implements Serializable  {
    private String gift_id;
    private int gift_tab;

    public GiftMemorySaveBean(String gift_id,int gift_tab) {
        this.gift_id = gift_id;
        this.gift_tab = gift_tab;
    }

    public String getGift_id() {
        return gift_id;
    }

    public int getGift_tab() {
        return gift_tab;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_tab(int gift_tab) {
        this.gift_tab = gift_tab;
    }
}
