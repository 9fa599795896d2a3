package com.obdario.audioroom.model;

import com.obdario.chat.entity.Gift;
import java.io.Serializable;

/**
 * A gift already shown in the room, kept with the user who received it so it can be replayed on that seat.
 */
public class AudioRoomHistoryGiftBean implements Serializable {

    private String receiverId;
    private Gift gift;

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }
}
