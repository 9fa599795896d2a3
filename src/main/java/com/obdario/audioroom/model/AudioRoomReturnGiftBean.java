/*
 * Pairs a Gift with its count, which is held as a string, and passes both through unchanged.
 */
package com.obdario.audioroom.model;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;

public class AudioRoomReturnGiftBean implements Serializable {
    private Gift gift;
    /**
     * The count is stored as text, so a value of "0", an empty string or non-numeric text is kept
     * without complaint.
     */
    private String giftNum;

    public Gift getGift() {
        return this.gift;
    }

    public String getGiftNum() {
        return this.giftNum;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }
}
