package com.obdario.chat.helper;

import com.obdario.chat.effect.EffectScaleCenter;

/**
 * The row effect of the chat list: rows near the list's middle line are drawn full size, rows
 * away from it smaller.
 */
public class ChatHelper extends EffectScaleCenter {

    /**
     * @param listHeight height of the message list
     */
    public ChatHelper(int listHeight) {
        super(listHeight);
    }
}
