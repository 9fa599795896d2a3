/*
 * Declares callbacks for a chosen gift with its size string, and for dismissal.
 */
package com.obdario.audioroom.callback;

import com.obdario.chat.entity.Gift;

/**
 * 送礼回调
 */
public interface GiftSendListener {
    void onGiftSelected(Gift gift, String size);
    void onDismiss();
}
