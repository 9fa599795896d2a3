package com.obdario.model.entity;

import java.io.Serializable;

/**
 * H5 页面送出的礼物
 */
public class H5GiftBean implements Serializable {
    private String giftId;
    private String giftCount;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
