/*
 * Declares what an audio-room gift view accepts: room id, side flag, user-click callback, emoji
 * animation, a boolean send check, and a sent notice with balance.
 */
package com.obdario.audioroom.callback;

import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.chat.entity.Gift;

public interface AudioRoomGiftView {
    void setRoomId(String roomId);

    void setIsLeft(boolean isLeftViewPager);

    void setCallBack(RoomUserClickListener callBack);

    void showEmojiAnim(final AudioRoomEmojiAnimBean messageSrc, String type);

    boolean canSendGift(String someoneName, int multiClickGiftNum, Gift gift, boolean isSendAll);

    void onGiftSent(boolean isMeSend, String name, double balance);
}
