package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;

/**
 * One queued audio-room gift send (GiftSender's queue): the gift, one receiver (uid, nickname,
 * avatar), the count, the multi-click count, the room, and whether it came from a blind box.
 */
public class GiftSendManagerData {
    private Gift mGift;
    private String receiverUid;
    private String receiverNickname;
    private String receiverAvatar;
    private String giftNum;
    private int multiClickGiftNum;
    private boolean fromBlindBox;
    private String roomId;

    public Gift getmGift() {
        return mGift;
    }

    public void setmGift(Gift mGift) {
        this.mGift = mGift;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public int getMultiClickGiftNum() {
        return multiClickGiftNum;
    }

    public void setMultiClickGiftNum(int multiClickGiftNum) {
        this.multiClickGiftNum = multiClickGiftNum;
    }

    public void setFromBlindBox(boolean fromBlindBox) {
        this.fromBlindBox = fromBlindBox;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
