/*
 * Serializable pair of card setting strings, boot_in_card and back_to_list, both defaulting to
 * empty strings so a fresh instance reads empty rather than null.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 描述:名片设置中的一些设置
 */

public class CardSettingData implements Serializable {
    public String boot_in_card = "";
    public String back_to_list = "";

    public String getBack_to_list() {
        return back_to_list;
    }

    public String getBoot_in_card() {
        return boot_in_card;
    }

    public void setBack_to_list(String back_to_list) {
        this.back_to_list = back_to_list;
    }

    public void setBoot_in_card(String boot_in_card) {
        this.boot_in_card = boot_in_card;
    }
}
