/*
 * Callback that receives the ID of the clicked gift.
 */
package com.obdario.gift.listener;

/**
 * 礼物点击监听
 */
public interface GiftSelectListener {
    void onClick(String giftId);
}
