/*
 * Serializable holder of four string values, one each for audio room, chat, chat room and live.
 * There is no validation, and any field stays null until its setter is called.
 */
package com.obdario.gift.model;

import java.io.Serializable;

public class GiftMemoryBean implements Serializable {
    private String audio_room;
    private String chat;
    private String chat_room;
    private String live;

    public String getAudio_room() {
        return audio_room;
    }

    public String getChat() {
        return chat;
    }

    public String getChat_room() {
        return chat_room;
    }

    public String getLive() {
        return live;
    }

    public void setAudio_room(String audio_room) {
        this.audio_room = audio_room;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public void setChat_room(String chat_room) {
        this.chat_room = chat_room;
    }

    public void setLive(String live) {
        this.live = live;
    }
}
