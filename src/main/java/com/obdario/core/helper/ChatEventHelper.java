package com.obdario.core.helper;

import android.content.Intent;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.manager.BoardCastManager;

/**
 * Tells the screens what a sent gift changed, through the app's broadcasts: the coin count, the
 * new message for the open chat, and the gift animation (BaseActivity and the gift screens show
 * it from SHOW_GIFT_ANIMATION).
 */
public final class ChatEventHelper {

    private ChatEventHelper() {
    }

    /** The coins went down: the coin views reload their count. */
    public static void notifyGiftSent() {
        BoardCastManager.sendUpdateCoinNumberBroadcast();
    }

    /** A sent message for the chat screens to add. */
    public static void notifyMessageSent(ChatMessage chatMessage) {
        BoardCastManager.sendAddMessageBroadcast(chatMessage);
    }

    public static void playGiftAnim(String imageUrl, String giftNumber, int type) {
        BoardCastManager.sendPlayGiftAnimationBroadcast(imageUrl, giftNumber, type);
    }

    /** The same animation, with the gift and the receiver it went to. */
    public static void playGiftAnimTo(String imageUrl, String giftId, String giftNumber, String receiverId, int type) {
        ApplicationBase.ctx.sendOrderedBroadcast(new Intent("com.obdario.intent.action.SHOW_GIFT_ANIMATION")
                .putExtra("gift_image_url", imageUrl).putExtra("gift_number", giftNumber).putExtra("type", type)
                .putExtra("gift_id", giftId).putExtra("to_userid", receiverId), null);
    }
}
