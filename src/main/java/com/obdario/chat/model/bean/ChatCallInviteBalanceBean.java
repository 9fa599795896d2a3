/*
 * Holds a goldcoin value as a string alongside whatever CommonTagBean carries, with plain
 * accessors and no logic.
 */
package com.obdario.chat.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class ChatCallInviteBalanceBean extends CommonTagBean {
    private String goldcoin;

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }
}
